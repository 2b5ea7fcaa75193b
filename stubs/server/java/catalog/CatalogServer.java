/*
 * Stand-in for the catalog, update and APK servers the app talks to (the real ones can't be had).
 * Not part of the app: a small HTTP server on 127.0.0.1 answering the paths of ZonaApi,
 * UpdateZonaApi and DownloadZonaApi from the data file stubs/server/catalog.json. Paging, search,
 * filters, sorting and lookups are computed from each request; posted feedback, URL statuses, logs
 * and error reports are kept in memory. Paths are matched by their endpoint segment, so any base
 * path in front of it works. It also stands in for the stream server and the video hosts it lists:
 * getStreams builds one stream on this server from the request's extractor and key, each
 * "streamPages" entry of the file answers the requests (path and query) its regex matches, and any
 * getStreams stream (/v/...) plays two minutes of silence; any other .mp4/.m3u8 path is an empty
 * file, which no player can play.
 *
 * By hand (after `mvn test-compile`, Gson on the class path):
 *   java -cp target/test-classes:gson-2.8.9.jar catalog.CatalogServer [port] [data file]
 */
package catalog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CatalogServer {
    private static final List<String> ENDPOINTS = Arrays.asList("getMetadata", "getMovies", "getSerials",
            "search", "getSuggestions", "getTv", "id", "link", "person", "getRecommendations",
            "getVideoSources", "getEpisodes", "getRelations", "userFeedback", "urlStatus", "reportError",
            "logcat", "getUpdate", "files", "getStreams");

    private final HttpServer server;
    private final String base;
    private final JsonObject data;
    private final List<JsonObject> movies = new ArrayList<>();
    /** Everything posted to userFeedback, urlStatus, reportError and logcat, in arrival order. */
    public final List<String[]> posted = Collections.synchronizedList(new ArrayList<>());

    public CatalogServer(int port, Path dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        for (JsonElement m : data.getAsJsonArray("movies")) movies.add(toMovie(m.getAsJsonObject()));
        server.createContext("/", this::handle);
    }

    public CatalogServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return base + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/server/catalog.json");
        System.out.println("catalog stand-in at " + new CatalogServer(port, file).start().baseUrl());
    }

    // ---- the Movie object the app's Gson model reads, built from the compact record in the file

    private JsonObject toMovie(JsonObject rec) {
        long id = rec.get("id").getAsLong();
        boolean serial = rec.get("serial").getAsBoolean();
        JsonArray types = new JsonArray();
        for (JsonElement t : data.getAsJsonArray("videoSourceTypes")) types.add(t.getAsString());
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("name", str(rec, "name"));
        m.addProperty("coverUrl", base + "/img/cover/" + id + ".jpg");
        m.addProperty("year", str(rec, "year"));
        m.addProperty("description", str(rec, "originalName") + ", " + str(rec, "year") + ". " + str(rec, "genres") + ".");
        m.addProperty("quality", str(rec, "quality"));
        m.add("trailerSourceTypes", types.deepCopy());
        m.add("movieSourceTypes", types);
        m.addProperty("genres", str(rec, "genres"));
        m.addProperty("countries", str(rec, "countries"));
        m.addProperty("zonaRating", str(rec, "zonaRating"));
        m.addProperty("imdbRating", str(rec, "imdbRating"));
        m.addProperty("ksRating", str(rec, "ksRating"));
        JsonArray directors = persons(rec.getAsJsonArray("directorIds"));
        JsonArray writers = persons(rec.getAsJsonArray("writerIds"));
        m.addProperty("director", names(directors));
        m.add("directors", directors);
        m.addProperty("scenario", names(writers));
        m.add("writers", writers);
        m.addProperty("releaseDateInt", str(rec, "year") + "0101");
        m.addProperty("releaseDateRus", "1 января " + str(rec, "year"));
        m.add("actors", persons(rec.getAsJsonArray("actorIds")));
        m.addProperty("originalName", str(rec, "originalName"));
        m.addProperty("duration", str(rec, "duration"));
        m.addProperty("poster", base + "/img/poster/" + id + ".jpg");
        m.add("rels", rec.get("rels"));
        m.addProperty("serial", serial);
        m.addProperty("isHasEpisodeKeys", serial && data.getAsJsonObject("episodes").has(String.valueOf(id)));
        m.addProperty("updatedAt", rec.get("updatedAt").getAsLong());
        m.addProperty("link", str(rec, "link"));
        return m;
    }

    private JsonArray persons(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids)
            for (JsonElement p : data.getAsJsonArray("persons"))
                if (p.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) out.add(p.deepCopy());
        return out;
    }

    private static String names(JsonArray persons) {
        List<String> out = new ArrayList<>();
        for (JsonElement p : persons) out.add(str(p.getAsJsonObject(), "name") + " " + str(p.getAsJsonObject(), "surname"));
        return String.join(", ", out);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The link field is the server's own, not the app's. */
    private static JsonObject forApp(JsonObject movie) {
        JsonObject m = movie.deepCopy();
        m.remove("link");
        return m;
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String target = ex.getRequestURI().toString();
            for (JsonElement page : data.getAsJsonArray("streamPages")) {
                if (target.matches(page.getAsJsonArray().get(0).getAsString())) {
                    JsonElement body = page.getAsJsonArray().get(1);
                    String text = body.isJsonPrimitive() ? body.getAsString() : new GsonBuilder().disableHtmlEscaping().create().toJson(body);
                    send(ex, 200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (ex.getRequestURI().getRawPath().matches("/v/.*\\.mp4")) {
                send(ex, 200, "video/mp4", SILENCE);
                return;
            }
            if (ex.getRequestURI().getRawPath().matches(".*\\.(mp4|m3u8)")) {
                send(ex, 200, "video/mp4", new byte[0]);
                return;
            }
            String[] segments = ex.getRequestURI().getRawPath().split("/");
            int at = 0;
            while (at < segments.length && !ENDPOINTS.contains(segments[at])) at++;
            if (at == segments.length) {
                send(ex, 404, "text/plain", "unknown path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String endpoint = segments[at];
            String arg = at + 1 < segments.length ? URLDecoder.decode(segments[at + 1], "UTF-8") : null;
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            boolean post = "POST".equals(ex.getRequestMethod());
            if (endpoint.equals("files")) {
                byte[] apk = apk(arg);
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            JsonElement out = answer(endpoint, arg, q, post, body, ex.getRequestHeaders().getFirst("Content-Type"));
            send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().serializeNulls().create().toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String endpoint, String arg, Map<String, String> q, boolean post, byte[] body,
                               String contentType) {
        String types = q.getOrDefault("movie_source_types", "4");
        switch (endpoint) {
            case "getMetadata":
                return data.get("metadata");
            case "getMovies":
            case "getSerials": {
                boolean serial = endpoint.equals("getSerials");
                if (!post)
                    return page(select(serial, types, null), intOf(q.get("offset"), 0), intOf(q.get("limit"), 20), null);
                JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                String reqTypes = req.has("movie_source_types") ? req.get("movie_source_types").getAsString() : types;
                JsonObject filter = req.has("filter") && req.get("filter").isJsonObject() ? req.getAsJsonObject("filter") : new JsonObject();
                List<JsonObject> list = select(serial, reqTypes, filter);
                sort(list, req.has("sortBy") ? req.get("sortBy").getAsString() : "popularity");
                return page(list, intOf(field(req, "offset"), 0), intOf(field(req, "limit"), 20), null);
            }
            case "search":
            case "getSuggestions": {
                String text = q.getOrDefault("query", "").toLowerCase(Locale.ROOT).trim();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject m : movies)
                    if (hasType(m, types) && !text.isEmpty() && (str(m, "name").toLowerCase(Locale.ROOT).contains(text)
                            || str(m, "originalName").toLowerCase(Locale.ROOT).contains(text))) found.add(m);
                if (endpoint.equals("getSuggestions")) return page(found, 0, 5, null);
                // Nothing found: a title word one letter away from the query is searched instead
                // and sent back as the collation ("did you mean").
                String collation = null;
                if (found.isEmpty() && !text.isEmpty())
                    for (JsonObject m : movies)
                        for (String word : str(m, "name").toLowerCase(Locale.ROOT).split(" "))
                            if (collation == null && hasType(m, types) && oneEditApart(word, text)) collation = word;
                if (collation != null)
                    for (JsonObject m : movies)
                        if (hasType(m, types) && str(m, "name").toLowerCase(Locale.ROOT).contains(collation)) found.add(m);
                return page(found, intOf(q.get("offset"), 0), intOf(q.get("limit"), 20), collation);
            }
            case "getTv":
                return data.get("channels");
            case "id":
            case "link":
            case "person": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject m : movies) {
                    boolean match = endpoint.equals("id") ? str(m, "id").equals(arg)
                            : endpoint.equals("link") ? str(m, "link").equals(arg) : playsIn(m, arg);
                    if (match) found.add(m);
                }
                return page(found, 0, found.size(), null);
            }
            case "getRecommendations": {
                JsonObject rec = data.getAsJsonObject("recommendations");
                JsonObject out = new JsonObject();
                out.add("recommendations", byIds(rec.getAsJsonArray("movies"), types));
                JsonArray collections = new JsonArray();
                for (JsonElement c : rec.getAsJsonArray("collections")) {
                    JsonObject col = new JsonObject();
                    col.add("id", c.getAsJsonObject().get("id"));
                    col.add("title", c.getAsJsonObject().get("title"));
                    col.add("data", byIds(c.getAsJsonObject().getAsJsonArray("movies"), types));
                    collections.add(col);
                }
                out.add("collections", collections);
                return out;
            }
            case "getVideoSources":
                return videoSources(q.get("kinopoisk_id"), types, q.get("episode_key"));
            case "getEpisodes":
                return episodes(q.get("id"));
            case "getRelations":
                return relations(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), types);
            case "getUpdate":
                return update();
            case "getStreams": {
                String file = q.get("key") + (q.containsKey("season") ? "-s" + q.get("season") + "e" + q.get("episode") : "");
                JsonObject stream = new JsonObject();
                stream.addProperty("translation", q.get("extractor"));
                stream.addProperty("quality", "720p");
                stream.addProperty("url", base + "/v/" + q.get("extractor") + "/" + URLEncoder.encode(file, StandardCharsets.UTF_8) + ".mp4");
                stream.addProperty("isTrailer", false);
                JsonArray out = new JsonArray();
                out.add(stream);
                return out;
            }
            default: {
                // userFeedback, urlStatus, reportError, logcat: kept as posted
                posted.add(new String[]{endpoint, contentType, new String(body, StandardCharsets.ISO_8859_1)});
                return new JsonObject();
            }
        }
    }

    private List<JsonObject> select(boolean serial, String types, JsonObject filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : movies)
            if (m.get("serial").getAsBoolean() == serial && hasType(m, types) && (filter == null || matches(m, filter)))
                out.add(m);
        return out;
    }

    private static boolean hasType(JsonObject m, String types) {
        for (String t : types.split(","))
            for (JsonElement have : m.getAsJsonArray("movieSourceTypes"))
                if (have.getAsString().equals(t.trim())) return true;
        return false;
    }

    /** Both the declared (genres, yearFrom...) and the snake_case (genre, year_from...) names count. */
    private boolean matches(JsonObject m, JsonObject f) {
        Set<String> movieGenres = split(str(m, "genres"));
        Set<String> movieCountries = split(str(m, "countries"));
        JsonElement genres = field(f, "genres", "genre");
        if (genres != null && genres.isJsonArray() && genres.getAsJsonArray().size() > 0) {
            boolean any = false;
            for (JsonElement g : genres.getAsJsonArray()) any |= movieGenres.contains(nameOf("genre", g.getAsString()));
            if (!any) return false;
        }
        JsonElement countries = field(f, "countries", "country_id");
        if (countries != null && countries.isJsonArray() && countries.getAsJsonArray().size() > 0) {
            boolean any = false;
            for (JsonElement c : countries.getAsJsonArray()) any |= movieCountries.contains(nameOf("country", c.getAsString()));
            if (!any) return false;
        }
        int year = intOf(str(m, "year"), 0);
        double rating = Double.parseDouble(str(m, "ksRating").replace(',', '.'));
        JsonElement yearFrom = field(f, "yearFrom", "year_from"), yearTo = field(f, "yearTo", "year_to");
        JsonElement ratingFrom = field(f, "ratingFrom", "rating_from"), ratingTo = field(f, "ratingTo", "rating_to");
        return (yearFrom == null || year >= yearFrom.getAsInt()) && (yearTo == null || year <= yearTo.getAsInt())
                && (ratingFrom == null || rating >= ratingFrom.getAsDouble())
                && (ratingTo == null || rating <= ratingTo.getAsDouble());
    }

    private String nameOf(String kind, String id) {
        for (JsonElement e : data.getAsJsonObject("metadata").getAsJsonObject("filters").getAsJsonArray(kind))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().get("name").getAsString();
        return null;
    }

    private static Set<String> split(String list) {
        Set<String> out = new HashSet<>();
        for (String s : list.split(",")) out.add(s.trim());
        return out;
    }

    private static void sort(List<JsonObject> list, String sortBy) {
        Comparator<JsonObject> by;
        switch (sortBy) {
            case "rating":
                by = Comparator.comparingDouble(m -> -Double.parseDouble(str(m, "ksRating").replace(',', '.')));
                break;
            case "year":
                by = Comparator.comparingInt(m -> -intOf(str(m, "year"), 0));
                break;
            case "date":
                by = Comparator.comparingLong(m -> -m.get("updatedAt").getAsLong());
                break;
            default:
                return; // popularity: the order of the data file
        }
        list.sort(by);
    }

    /** One letter changed, added or dropped turns a into b. */
    private static boolean oneEditApart(String a, String b) {
        if (Math.abs(a.length() - b.length()) > 1 || a.equals(b)) return false;
        int i = 0;
        while (i < a.length() && i < b.length() && a.charAt(i) == b.charAt(i)) i++;
        return a.substring(Math.min(a.length(), i + (a.length() >= b.length() ? 1 : 0)))
                .equals(b.substring(Math.min(b.length(), i + (b.length() >= a.length() ? 1 : 0))));
    }

    private static JsonObject page(List<JsonObject> list, int offset, int limit, String collation) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(offset, 0); i < list.size() && i < offset + limit; i++) out.add(forApp(list.get(i)));
        JsonObject r = new JsonObject();
        r.addProperty("total", list.size());
        r.add("data", out);
        r.add("collation", collation == null ? JsonNull.INSTANCE : new JsonPrimitive(collation));
        return r;
    }

    private boolean playsIn(JsonObject m, String personId) {
        for (String role : new String[]{"actors", "directors", "writers"})
            for (JsonElement p : m.getAsJsonArray(role))
                if (p.getAsJsonObject().get("id").getAsString().equals(personId)) return true;
        return false;
    }

    private JsonObject movie(long id) {
        for (JsonObject m : movies) if (m.get("id").getAsLong() == id) return m;
        return null;
    }

    private JsonArray byIds(JsonArray ids, String types) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject m = movie(id.getAsLong());
            if (m != null && hasType(m, types)) out.add(forApp(m));
        }
        return out;
    }

    private JsonArray episodes(String id) {
        JsonArray out = new JsonArray();
        JsonElement list = data.getAsJsonObject("episodes").get(id);
        if (list == null) return out;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonArray rec = e.getAsJsonArray();
            int season = rec.get(1).getAsInt(), episode = rec.get(2).getAsInt();
            JsonObject o = new JsonObject();
            o.add("title", rec.get(0));
            o.addProperty("episode_key", "S" + season + "E" + episode);
            o.addProperty("mobi_link_id", Long.parseLong(id) * 1000 + season * 100 + episode);
            o.addProperty("season", season);
            o.addProperty("episode", episode);
            o.addProperty("release_date", rec.get(3).getAsString() + "T00:00:00");
            o.addProperty("isWatched", false);
            o.addProperty("isEnable", false);
            out.add(o);
        }
        return out;
    }

    /**
     * The streams getStreams hands out play two minutes of A-law silence (a WAV: 8 kHz, 8 bit,
     * mono), a track the host has no decoder for, so a player runs it on its own clock.
     */
    private static final byte[] SILENCE = silence(120 * 8000);

    private static byte[] silence(int samples) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 6)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        while (b.hasRemaining()) b.put((byte) 0xd5);
        return b.array();
    }

    /** One source per type: the film itself (or each episode of a serial) and a trailer. */
    private JsonObject videoSources(String movieId, String types, String episodeKey) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject m = movie(Long.parseLong(movieId));
        if (m != null) {
            List<String> keys = new ArrayList<>();
            for (JsonElement e : episodes(movieId)) keys.add(e.getAsJsonObject().get("episode_key").getAsString());
            boolean serial = m.get("serial").getAsBoolean();
            for (String type : types.split(",")) {
                if (!hasType(m, type)) continue;
                if (episodeKey == null || episodeKey.isEmpty()) out.add(source(movieId, serial, type, 3, null));
                if (!serial) {
                    if (episodeKey == null || episodeKey.isEmpty()) out.add(source(movieId, serial, type, 1, null));
                } else {
                    for (String key : keys)
                        if (episodeKey == null || episodeKey.isEmpty() || episodeKey.equals(key)) out.add(source(movieId, serial, type, 2, key));
                }
            }
        }
        return page(out, 0, out.size(), null);
    }

    /** The key names the kind ("film-"/"serial-"), as the extractors that branch on it expect. */
    private JsonObject source(String movieId, boolean serial, String type, int contentType, String episodeKey) {
        JsonObject s = new JsonObject();
        String id = movieId + "-" + type + "-" + contentType + (episodeKey == null ? "" : "-" + episodeKey);
        s.addProperty("id", id);
        JsonObject extractors = data.getAsJsonObject("sourceExtractors");
        s.addProperty("videoSourceTypeId", extractors.has(type.trim()) ? extractors.get(type.trim()).getAsInt() : Integer.parseInt(type.trim()));
        s.addProperty("downloadLinkKey", (serial ? "serial-" : "film-") + Integer.toHexString(id.hashCode()));
        s.addProperty("episodeKey", episodeKey == null ? "" : episodeKey);
        s.addProperty("videoContentTypeId", contentType);
        s.addProperty("kinopoiskId", Long.parseLong(movieId));
        s.addProperty("info", "{}");
        return s;
    }

    /**
     * relations: the movies the posted rels point at (in order of p); recommendations: other
     * movies sharing a genre, unless the request's flag is false. The request's fields are told
     * apart by their kind, not their name.
     */
    private JsonObject relations(JsonObject req, String types) {
        long movieId = -1;
        boolean withRecommendations = true;
        JsonArray rels = new JsonArray();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            JsonElement v = e.getValue();
            if (!v.isJsonPrimitive()) continue;
            if (v.getAsJsonPrimitive().isBoolean()) withRecommendations = v.getAsBoolean();
            else if (v.getAsJsonPrimitive().isNumber()) movieId = v.getAsLong();
            else if (v.getAsJsonPrimitive().isString() && v.getAsString().trim().startsWith("["))
                rels = JsonParser.parseString(v.getAsString()).getAsJsonArray();
        }
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement r : rels) sorted.add(r.getAsJsonObject());
        sorted.sort(Comparator.comparingInt(r -> r.get("p").getAsInt()));
        JsonArray relIds = new JsonArray();
        Set<Long> seen = new HashSet<>();
        seen.add(movieId);
        for (JsonObject r : sorted) {
            long other = r.get("rmi").getAsLong() == movieId ? r.get("mi").getAsLong() : r.get("rmi").getAsLong();
            if (seen.add(other)) relIds.add(other);
        }
        JsonArray recIds = new JsonArray();
        JsonObject self = movie(movieId);
        if (self != null && withRecommendations) {
            Set<String> genres = split(str(self, "genres"));
            for (JsonObject m : movies) {
                Set<String> common = split(str(m, "genres"));
                common.retainAll(genres);
                if (!common.isEmpty() && !seen.contains(m.get("id").getAsLong())) recIds.add(m.get("id"));
            }
        }
        JsonObject out = new JsonObject();
        out.add("relations", byIds(relIds, types));
        out.add("recommendations", byIds(recIds, types));
        return out;
    }

    private JsonObject update() {
        JsonObject u = data.getAsJsonObject("update");
        JsonObject out = new JsonObject();
        out.addProperty("apkUrl", base + "/" + u.get("apk").getAsString());
        out.addProperty("apiHost", baseUrl());
        out.add("vastUrl", u.get("vastUrl"));
        out.add("whatsNew", u.get("whatsNew"));
        out.add("versionCode", u.get("versionCode"));
        return out;
    }

    /** A zip holding the update entry it was named by, so its length and content are real. */
    private byte[] apk(String name) throws IOException {
        JsonObject u = data.getAsJsonObject("update");
        if (!u.get("apk").getAsString().endsWith("/" + name)) throw new IllegalArgumentException("no file " + name);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("update.json"));
            zip.write(new Gson().toJson(update()).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static JsonElement field(JsonObject o, String... names) {
        for (String n : names) if (o.has(n) && !o.get(n).isJsonNull()) return o.get(n);
        return null;
    }

    private static String field(JsonObject o, String name) {
        JsonElement e = field(o, new String[]{name});
        return e == null ? null : e.getAsString();
    }

    private static int intOf(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }
}
