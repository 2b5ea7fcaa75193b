/*
 * Collects playable streams for a Filmix id. It first tries a JSON API, then falls back to the
 * site's player page whenever the API gives nothing or fails with anything other than a 404. On
 * the site path, PlayerjsParser decodes the player's encoded link strings. Both paths turn
 * quality-tagged links into StreamInfo entries, drop 1080p, and pass the result through the stream
 * checker chosen at construction. The mutable host field is shared state: getStreams sets it from
 * the API provider and then from the site provider. getApiUrl, getDecodedData and downloadUrl read
 * it, and retry loops reassign it. Retries make up to five attempts. Any exception whose text
 * contains "response code: 404" stops them and propagates.
 */
package ru.quasatec.api.stream.filmix;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.quasatec.api.common.http.HttpResponse;
import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.common.json.JSON;
import ru.quasatec.api.common.utils.Cookies;
import ru.quasatec.api.common.utils.StringUtils;
import ru.quasatec.api.common.utils.TranslationUtils;
import ru.quasatec.api.stream.HostProvider;
import ru.quasatec.api.stream.IHostProvider;
import ru.quasatec.api.stream.IStreamExtractor;
import ru.quasatec.api.stream.PlayerjsParser;
import ru.quasatec.api.stream.StreamInfo;
import ru.quasatec.api.stream.checker.IStreamChecker;
import ru.quasatec.api.stream.checker.StreamCheckerFactory;

public class FilmixStreamExtractor implements IStreamExtractor {
    public static final String TAG = "filmix";
    /**
     * Passed to PlayerjsParser together with FILE_SEPARATOR to decode the player's encoded link
     * strings.
     */
    private static final String[] decodeKeys = {"2owKDUoGzsuLNEyhNx",
            "19n1iKBr89ubskS5zT",
            "IDaBt08C9Wf7lYr0eH",
            "lNjI9V5U1gMnsxt4Qr",
            "o9wPt0ii42GWeS7L7A"};
    private static final String FILE_SEPARATOR = ":<:";
    private static final String FILMIX_HOST = "https://filmix.ac";
    private static final String FILMIX_API_HOST = "http://filmixapp.cyou";
    private static final String API_URL = "/api/movies/player_data?t=";
    /**
     * Group 1 is the bracketed quality and group 2 the URL up to the next comma or quote;
     * "[480p]U1,[720p]U2" yields (480p, U1) and (720p, U2).
     */
    private static final Pattern LINK_PATTERN = Pattern.compile("\\[(\\d+p)]([^,\"]+)");
    /**
     * Captures the bracketed list before ".mp4"; for "name_[360,480,].mp4" group 1 is "360,480,".
     */
    private static final Pattern QUALITY_PATTERN = Pattern.compile("\\[(.*?)\\]\\.mp4");
    public final IHttpClient httpClient;
    public IHostProvider apiHostProvider;
    public IHostProvider siteHostProvider;
    /**
     * Base URL read by getApiUrl, getDecodedData and downloadUrl; getStreams and retry loops
     * reassign it.
     */
    public String host;
    private final PlayerjsParser playerjsParser;
    private final IStreamChecker streamChecker;

    /**
     * The user_dev_id is a random string drawn from hex digits and regenerated on every call, so
     * each retry sends a different value.
     */
    public String getApiUrl(String id) {
        StringBuilder builder = new StringBuilder();
        builder.append(host).append("/api/v2/post/").append(id).append("?user_dev_id=")
                .append(StringUtils.getRandomString(16, 16, "0123456789abcdef"));
        return builder.toString();
    }

    /**
     * Downloads the API post with up to five attempts, switching host from apiHostProvider after
     * each IOException. Non-I/O exceptions and 404 responses propagate at once. With a negative
     * season or episode it reads the "movie" and "trailer" arrays. Otherwise it walks playlist,
     * then season, then translation, then episode.
     */
    private List<StreamInfo> getStreamsFromFilmixApi(String id, int season, int episode) throws Exception {
        HashMap<String, String> headers = new HashMap<>();
        String content = null;
        int tries = 1;
        IOException lastException = null;
        // tries only grows on failure, so the loop ends on the first downloaded body or after five
        // failures.
        while (content == null && tries <= 5) {
            try {
                String url = getApiUrl(id);
                HttpResponse response = httpClient.get(url, headers, null);
                content = response.getContent();
            }
            catch (Exception ex) {
                // only I/O failures are retried
                if (!(ex instanceof IOException)) {
                    throw ex;
                }
                lastException = (IOException) ex;
                if (lastException.toString().contains("response code: 404")) {
                    throw ex;
                }
                tries++;
                host = apiHostProvider.getHost();
            }
        }

        if (content == null)
        {
            // Content is null here only when all five attempts failed, so lastException is set.
            throw new Exception("Error while downloading api page: " + lastException);
        }

        // The casts expect JSON objects as Map and arrays as Object[]; any other shape throws
        // ClassCastException to the caller.
        Map<String , Object> map = (Map<String, Object>) JSON.parse(content);
        Map<String, Object> linksMap = (Map<String, Object>) map.get("player_links");
        if (linksMap == null) {
            throw new Exception("player_links not found");
        }

        List<StreamInfo> streams = new ArrayList<>();
        if (season < 0 || episode < 0) {
            Object[] movies = (Object[]) linksMap.get("movie");
            streams.addAll(parseMovieStreams(movies, false));
            Object[] trailers = (Object[]) linksMap.get("trailer");
            streams.addAll(parseMovieStreams(trailers, true));
        }
        else {
            Map<String, Object> playlist = (Map<String, Object>) linksMap.get("playlist");
            if (playlist == null) {
                throw new Exception("playlist not found");
            }

            String seasonKey = String.valueOf(season);
            Map<String, Object> seasonMap = (Map<String, Object>) playlist.get(seasonKey);
            // Season 1 falls back to key "-1" when the playlist has no "1" entry.
            if (seasonMap == null && season == 1) {
                seasonMap = (Map<String, Object>) playlist.get("-1");
            }
            if (seasonMap == null) {
                throw new Exception("season " + season + " not found");
            }

            for (Map.Entry<String, Object> trMapEntry : seasonMap.entrySet()) {
                String trName = trMapEntry.getKey();
                String lang = TranslationUtils.languageCodeFromString(trName);
                Map<String, Object> trMap = (Map<String, Object>) trMapEntry.getValue();
                // Episode keys are strings, and translations without the requested episode add
                // nothing.
                Map<String, Object> epMap = (Map<String, Object>) trMap.get(String.valueOf(episode));
                if (epMap != null) {
                    String urlFormat = (String) epMap.get("link");
                    Object[] qualities = (Object[]) epMap.get("qualities");
                    for (Object qual : qualities) {
                        // The cast requires the JSON parser to return integral numbers as Long.
                        long size = (long) qual;
                        if (size < 1080) {
                            // For a link "…/%d.mp4" and quality 720, the URL becomes "…/720.mp4"
                            // with title "720p"; qualities of 1080 and above are skipped.
                            String url = String.format(urlFormat, size);
                            String title = size + "p";
                            streams.add(new StreamInfo(trName, lang, title, url, false,
                                    httpClient.getUserAgent(TAG)));
                        }
                    }
                }
            }

            // Trailers are added alongside the episode streams.
            Object[] trailers = (Object[]) linksMap.get("trailer");
            streams.addAll(parseMovieStreams(trailers, true));
        }

        return streams;
    }

    /**
     * Loads the /play/id page, copies its response cookies into the request headers, and posts
     * post_id and showfull to the player_data endpoint. It then decodes every video and trailer
     * translation. Each result map holds "name" and "links", plus "isTrailer" for trailers.
     */
    public List<Map<String, String>> getDecodedData(String id) throws IOException {
        List<Map<String, String>> decodedData = new ArrayList<>();
        HashMap<String, List<String>> responseHeaders = new HashMap<>();
        HashMap<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("User-Agent", httpClient.getUserAgent(TAG));
        String pageUrl = host + "/play/" + id;
        String content = downloadUrl(pageUrl, requestHeaders, responseHeaders);
        Cookies.toRequestHeaders(Cookies.fromResponseHeaders(responseHeaders), requestHeaders);
        // The current time in milliseconds makes the endpoint URL differ on each call.
        String apiUrl = host + API_URL + new Date().getTime();
        // LinkedHashMap keeps the form fields in insertion order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("post_id", id);
        params.put("showfull", "true");
        requestHeaders.put("X-Requested-With", "XMLHttpRequest");
        HttpResponse response = httpClient.post(apiUrl, params, requestHeaders, null);
        String playerData = response.getContent();
        Map<String, Object> jsonMap = (Map<String, Object>) JSON.parse(playerData);
        Map<String, Object> message = (Map<String, Object>) jsonMap.get("message");
        Map<String, Object> translations = (Map<String, Object>) message.get("translations");
        Map<String, String> videoMap;
        // When "video" is absent or not an object, only trailers are processed.
        if (translations.get("video") instanceof Map) {
            videoMap = (Map<String, String>) translations.get("video");
        }
        else {
            videoMap = Collections.emptyMap();
        }

        Map<String, String> trailerMap = (Map<String, String>) translations.get("trailers");

        for (Map.Entry<String, String> entry : videoMap.entrySet()) {
            Map<String, String> decodedPair = decodeNameLinksPair(pageUrl, content, requestHeaders, entry.getKey(), entry.getValue());
            decodedData.add(decodedPair);
        }

        if (trailerMap != null) {
            for (Map.Entry<String, String> entry : trailerMap.entrySet()) {
                Map<String, String> decodedPair = decodeNameLinksPair(pageUrl, content, requestHeaders, entry.getKey(), entry.getValue());
                // Callers test only for the key's presence, not its value.
                decodedPair.put("isTrailer", "true");
                decodedData.add(decodedPair);
            }
        }

        return decodedData;
    }

    /**
     * When the decoded text ends with ".txt", it is a URL whose body holds further encoded links.
     * That body is downloaded and decoded once more against the same page content; there is only
     * one such level.
     */
    private Map<String, String> decodeNameLinksPair(String pageUrl, String content, Map<String, String> requestHeaders, String name, String encodedLinks) throws IOException {
        String links;
        HashMap<String, String> map = new HashMap<>();
        links = playerjsParser.decode(content, pageUrl, encodedLinks);
        if (links.endsWith(".txt")) {
            // Only spaces are escaped before the download.
            links = links.replaceAll(" ", "%20");
            links = downloadUrl(links, requestHeaders, null);
            map.put("name", name);
            map.put("links", playerjsParser.decode(content, pageUrl, links));
        }
        else {
            map.put("name", name);
            map.put("links", links);
        }

        return map;
    }

    /**
     * Expands one link into a link per quality below 1080, keyed in ascending order by the
     * TreeMap. For example, "x_[480,720,1080,].mp4" becomes {480: "x_480.mp4", 720: "x_720.mp4"}.
     * Empty and non-numeric entries are skipped, and a link without a bracket list gives an empty
     * map.
     */
    private Map<Integer, String> convertMovieLinks(String link) {
        Map<Integer, String> result = new TreeMap<>();
        Matcher qualsMatcher = QUALITY_PATTERN.matcher(link);
        if (qualsMatcher.find()) {
            String qualityString = qualsMatcher.group(1);
            String[] qualities = qualityString.split(",");
            for (String quality : qualities) {
                if (!StringUtils.isEmpty(quality)) {
                    try {
                        int qualityInt = Integer.parseInt(quality);
                        if (qualityInt < 1080) {
                            // replaceAll resets the matcher and rewrites every bracket-list match,
                            // which is why group 1 is read first.
                            String newLink = qualsMatcher.replaceAll(quality + ".mp4");
                            result.put(qualityInt, newLink);
                        }
                    }
                    catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads "link" and "translation" from each entry and emits one stream per expanded quality; a
     * null array gives an empty list.
     */
    private List<StreamInfo> parseMovieStreams(Object[] movies, boolean isTrailer) {
        List<StreamInfo> streams = new ArrayList<>();
        if (movies != null) {
            for (Object movieObj : movies) {
                Map<String, Object> movieMap = (Map<String, Object>) movieObj;
                String linksStr = (String) movieMap.get("link");
                String translation = (String) movieMap.get("translation");
                Map<Integer, String> links = convertMovieLinks(linksStr);
                String lang = TranslationUtils.languageCodeFromString(translation);
                for (Map.Entry<Integer, String> linkEntry : links.entrySet()) {
                    StreamInfo streamInfo = new StreamInfo(translation, lang, linkEntry.getKey() + "p", linkEntry.getValue(), isTrailer,
                            httpClient.getUserAgent(TAG));
                    streams.add(streamInfo);
                }
            }
        }
        return streams;
    }

    /**
     * Before each GET it posts page=1 to the notifications endpoint with the same headers. That
     * response is discarded, but its IOException aborts the download. The caller's header map is
     * copied, so the User-Agent set here does not alter it.
     */
    private String downloadUrl(String url, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException {
        Map<String, String> requestHeaders = new HashMap<>(headers);
        requestHeaders.put("User-Agent", httpClient.getUserAgent(TAG));
        String notifyUrl = host + "/api/notifications/get";
        Map<String, String> notifyHeaders = new HashMap<>();
        notifyHeaders.put("x-requested-with", "XMLHttpRequest");
        notifyHeaders.putAll(requestHeaders);
        Map<String, String> notifyParams = new HashMap<>();
        notifyParams.put("page", "1");
        httpClient.post(notifyUrl, notifyParams, notifyHeaders, null);
        HttpResponse response = httpClient.get(url, requestHeaders, responseHeaders);
        return response.getContent();
    }

    public FilmixStreamExtractor(IHttpClient httpClient) {
        this(httpClient, true);
    }

    /**
     * With useChecker false the dummy checker is used. Each provider starts with a single default
     * host until setHosts replaces it.
     */
    public FilmixStreamExtractor(IHttpClient httpClient, boolean useChecker) {
        this.httpClient = httpClient;
        this.playerjsParser = new PlayerjsParser(httpClient, TAG, decodeKeys, FILE_SEPARATOR);
        this.host = FILMIX_HOST;
        apiHostProvider = new HostProvider(Collections.singletonList(FILMIX_API_HOST));
        siteHostProvider = new HostProvider(Collections.singletonList(FILMIX_HOST));
        if (useChecker) {
            streamChecker = StreamCheckerFactory.createStreamChecker(TAG, httpClient);
        }
        else {
            streamChecker = StreamCheckerFactory.DUMMY_STREAM_CHECKER;
        }
    }

    /**
     * Tries the API first and returns its filtered streams if any. Otherwise it scrapes the site
     * for up to five attempts, stopping on the first attempt that yields streams. When every
     * attempt succeeds without streams, an empty filtered list is returned.
     */
    @Override
    public List<StreamInfo> getStreams(String id) throws Exception {
        try {
            host = apiHostProvider.getHost();
            if (host != null)
            {
                List<StreamInfo> apiStreams = getStreamsFromFilmixApi(id, -1, -1);
                if (!apiStreams.isEmpty()) {
                    return streamChecker.filterBadStreams(apiStreams, null);
                }
            }
        }
        catch (Exception ex) {
            // Only a 404 escapes; other API failures fall through to the site.
            if (ex.toString().contains("response code: 404")) {
                throw ex;
            }
        }

        host = siteHostProvider.getHost();
        // A null host from the site provider is reported as empty host lists.
        if (host == null) {
            throw new Exception("Filmix host lists are empty");
        }

        List<StreamInfo> streams = new ArrayList<>();
        int tries = 1;
        while (tries <= 5) {
            try {
                List<Map<String, String>> decodedData = getDecodedData(id);
                for (Map<String, String> map : decodedData) {
                    String name = map.get("name");
                    String links = map.get("links");
                    boolean isTrailer = map.containsKey("isTrailer");
                    Matcher matcher = LINK_PATTERN.matcher(links);
                    while (matcher.find()) {
                        String quality = matcher.group(1);
                        // Exactly "1080p" is skipped; other tags, such as "720p", pass.
                        if ("1080p".equals(quality)) {
                            continue;
                        }

                        String name2 = TranslationUtils.languageCodeFromString(name);
                        String url = matcher.group(2);
                        StreamInfo streamInfo = new StreamInfo(name, name2, quality, url, isTrailer,
                                httpClient.getUserAgent(TAG));
                        streams.add(streamInfo);
                    }
                }

                if (streams.size() > 0) {
                    break;
                }
            }
            catch (Exception ex) {
                if (ex.toString().contains("response code: 404")) {
                    throw ex;
                }
                // The next site host is used on the following attempt. An exception on the fifth
                // attempt is rethrown.
                host = siteHostProvider.getHost();
                if (tries == 5) {
                    throw ex;
                }
            }
            tries++;
        }

        return streamChecker.filterBadStreams(streams, null);
    }

    @Override
    public List<StreamInfo> getStreams(String id, int season, int episode) throws Exception {
        try {
            host = apiHostProvider.getHost();
            if (host != null)
            {
                List<StreamInfo> apiStreams = getStreamsFromFilmixApi(id, season, episode);
                if (!apiStreams.isEmpty()) {
                    return streamChecker.filterBadStreams(apiStreams, null);
                }
            }
        }
        catch (Exception ex) {
            if (ex.toString().contains("response code: 404")) {
                throw ex;
            }
        }

        host = siteHostProvider.getHost();
        if (host == null) {
            throw new Exception("Filmix host lists are empty");
        }

        List<StreamInfo> streams = new ArrayList<>();
        // Season 2, episode 5 gives "s2e5"; for season 1 the alternative id "s0e5" is also
        // accepted.
        String epEpId = String.format("s%de%d", season, episode);
        String epUzId = epEpId;
        if (season == 1) {
            epUzId = String.format("s0e%d", episode);
        }
        int tries = 1;
        while (tries <= 5) {
            try {
                List<Map<String, String>> decodedData = getDecodedData(id);
                String name = null;
                String links = null;
                boolean isTrailer = false;
                for (Map<String, String> map : decodedData) {
                    name = map.get("name");
                    links = map.get("links");
                    isTrailer = map.containsKey("isTrailer");
                    // A trailer's links are already a quality-tagged list, read as they are.
                    boolean found = isTrailer && links != null;
                    if (links != null && !isTrailer) {
                        // For non-trailers the links are a JSON array of players, each with a
                        // "folder" array of entries carrying "id" and "file". The first entry
                        // whose id equals either episode string is taken, and the labelled break
                        // leaves both loops. The ids are compared as strings by equals.
                        Object[] playersArr = (Object[]) JSON.parse(links);
                            players:
                            for (Object playerObj : playersArr) {
                                Map<String, Object> playerMap = (Map<String, Object>) playerObj;
                                Object[] folderArr = (Object[]) playerMap.get("folder");
                                if (folderArr != null) {
                                    for (Object folderObj : folderArr) {
                                        Map<String, Object> folderMap = (Map<String, Object>) folderObj;
                                        Object folderId = folderMap.get("id");
                                        if (epEpId.equals(folderId) || epUzId.equals(folderId)) {
                                            // A matching folder without "file" yields an empty
                                            // string: found, but no streams.
                                            links = (String) folderMap.getOrDefault("file", "");
                                            found = true;
                                            break players;
                                        }
                                    }
                                }
                            }
                    }

                    // translations without the requested episode are skipped
                    if (!found) {
                        continue;
                    }

                    Matcher matcher = LINK_PATTERN.matcher(links);
                    while (matcher.find()) {
                        String quality = matcher.group(1);
                        if ("1080p".equals(quality)) {
                            continue;
                        }

                        String name2 = TranslationUtils.languageCodeFromString(name);
                        String url = matcher.group(2);
                        StreamInfo streamInfo = new StreamInfo(name, name2, quality, url, isTrailer,
                                httpClient.getUserAgent(TAG));
                        streams.add(streamInfo);
                    }
                }

                if (streams.size() > 0) {
                    break;
                }
            }
            catch (Exception ex) {
                if (ex.toString().contains("response code: 404")) {
                    throw ex;
                }
                host = siteHostProvider.getHost();
                if (tries == 5) {
                    throw ex;
                }
            }
            tries++;
        }

        return streamChecker.filterBadStreams(streams, null);
    }

    @Override
    public List<StreamInfo> getStreams(String id, int season, int episode, Map<String, Object> tag) throws Exception {
        // The tag is ignored.
        return getStreams(id, season, episode);
    }

    @Override
    public List<StreamInfo> getStreams(String id, Map<String, Object> tag) throws Exception {
        // The tag is ignored.
        return getStreams(id);
    }

    @Override
    public void setHosts(List<String> hosts) {
        // Entries prefixed "api:" go, without the prefix, to the API list; for example, "api:A"
        // becomes API host A. All others go to the site list. Both providers are replaced on every
        // call, so a list without "api:" entries leaves the API provider with no hosts.
        List<String> apiHosts = new ArrayList<>();
        List<String> siteHosts = new ArrayList<>();
        for (String host : hosts) {
            if (host.startsWith("api:")) {
                apiHosts.add(host.substring(4));
            }
            else {
                siteHosts.add(host);
            }
        }

        apiHostProvider = new HostProvider(apiHosts);
        siteHostProvider = new HostProvider(siteHosts);
    }
}
