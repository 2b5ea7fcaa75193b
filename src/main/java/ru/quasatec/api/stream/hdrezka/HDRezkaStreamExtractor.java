/*
 * Finds playable stream links for a title key on HDRezka pages. getStreams builds a page URL from
 * the current host, using random type, genre, slug and year segments around the key, and downloads
 * it with retries and host switching. It then rejects restricted pages and reads the translators
 * from the page markup. For each translator it either decodes the streams value embedded in the
 * page or posts to the CDN endpoint and decodes the returned url field. playerjsParser turns that
 * value into a comma-separated list of "[quality]url or url" entries. The mutable host field is
 * shared state: setHosts and failed page downloads replace it, and every URL built later uses the
 * new value.
 */
package ru.quasatec.api.stream.hdrezka;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.quasatec.api.common.http.HttpResponse;
import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.common.utils.StringUtils;
import ru.quasatec.api.common.utils.TranslationUtils;
import ru.quasatec.api.common.utils.valueholder.IValueHolder;
import ru.quasatec.api.common.utils.valueholder.StringHolder;
import ru.quasatec.api.stream.HostProvider;
import ru.quasatec.api.stream.IHostProvider;
import ru.quasatec.api.stream.IStreamExtractor;
import ru.quasatec.api.stream.PlayerjsParser;
import ru.quasatec.api.stream.StreamInfo;
import ru.quasatec.api.stream.Translator;

public class HDRezkaStreamExtractor implements IStreamExtractor {

    /**
     * Path of the POST endpoint; getCdnUrl appends the current time in milliseconds as the t
     * value.
     */
    private static final String CDN_URL_PART = "/ajax/get_cdn_series/?t=";
    /**
     * Handed to PlayerjsParser together with BK and TAG when the parser is built.
     */
    private static final String FILE_SEPARATOR = "//_//";
    /**
     * getPageContent accepts a downloaded page only if it contains this marker; a page without it
     * counts as a failed attempt.
     */
    private static final String GOOD_CONTENT_MARKER = "<div class=\"b-content__main\">";
    public static final String TAG = "hdrezka";
    /**
     * Read once from the useSystemOut system property; when true, pages and translator matches are
     * printed to standard output.
     */
    private static final boolean USE_SYSTEM_OUT = Boolean.getBoolean("useSystemOut");

    private static final Pattern PLAYER_TEXT_PATTERN = Pattern.compile("<span class=\"b-player__restricted__block_message\">([^<>]+)");
    /**
     * Groups: 1 title, 2 data-id, 3 translator id, 4 camrip, 5 ads and 6 director flags, 7 the
     * item's inner HTML, which is searched for a language image. The attributes must appear in
     * exactly this order to match.
     */
    private static final Pattern MOVIE_TRANSLATOR_PATTERN = Pattern.compile("<li title=\"([^\"]+)\".*? data-id=\"(\\d+)\" data-translator_id=\"(\\d+)\" data-camrip=\"(\\d+)\" data-ads=\"(\\d+)\" data-director=\"(\\d+)\"[^>]+>(.*?)</li>");
    private static final Pattern TRANSLATOR_LANG_PATTERN = Pattern.compile("<img title=\"([^\"]+)\"");
    /**
     * Groups: 1 title, 2 translator id, 3 the rest of the item, which is searched for a language
     * image.
     */
    private static final Pattern SERIES_TRANSLATOR_PATTERN = Pattern.compile("<li title=\"([^\"]+)\".*? data-translator_id=\"(\\d+)\"(.*?)</li>");
    /**
     * Captures the second numeric argument of the player init call, used as the translator id when
     * the page lists no translators.
     */
    private static final Pattern DEF_TRANSLATOR_PATTERN = Pattern.compile("sof.tv.initCDN(?:Ser|Mov)iesEvents\\(\\d+, (\\d+),");
    /**
     * Encoded streams value embedded in the page itself, used for movie translators that have no
     * extra POST data.
     */
    private static final Pattern STREAMS_PAGE_PATTERN = Pattern.compile("\"streams\":\"([^\"]+)\"");
    /**
     * The url field of the POST response, holding the encoded streams for one translator.
     */
    private static final Pattern STREAMS_JSON_PATTERN = Pattern.compile("\"url\":\"([^\"]+)\"");
    /**
     * Captures the text shown after the translation heading; it names the fallback translator.
     */
    private static final Pattern TRANSLATION_PATTERN = Pattern.compile("<h2>В переводе</h2>:</td>\\s+<td>([^<]+)</td>");

    private static final String[] TYPES = {"films", "series", "cartoons"};
    private static final String[] GENRES = {"western", "arthouse", "crime", "fiction", "horror", "documentary", "cognitive",
                                            "short", "family", "action", "adventures", "comedy", "musical", "erotic",
                                            "theatre", "our", "fantasy", "military", "drama", "melodrama", "kids",
                                            "concert", "ukrainian", "biographical", "detective", "sport", "thriller",
                                            "historical", "travel", "standup", "foreign"};

    private static final String [] BK = {"$$#!!@#!@##", "^^^!@##!!##", "####^!!##!@@", "@@@@@!##!^^^", "$$!!@$$@^!@#$$@"};

    /**
     * Default host until setHosts or a failed page download replaces it.
     */
    private String host = "http://hdrezka-router.com";
    private final IHttpClient httpClient;
    private final PlayerjsParser playerjsParser;
    /**
     * Moves site quality labels one step down. For example, "720p" becomes "480p" and "1080p
     * Ultra" becomes "1080p". Labels not in the map pass through unchanged.
     */
    private final Map<String, String> qualityFixMap;
    private final IHostProvider hostProvider;

    /**
     * Only the key comes from the caller; type, genre, slug and year are drawn anew on each call.
     * An example result is host/films/drama/123-ab12c-1999.html.
     */
    public static String getActualPageUrl(String host, String key) {
        StringBuilder sb = new StringBuilder(host);
        sb.append("/");
        sb.append(getRandomType());
        sb.append("/");
        sb.append(getRandomGenre()).append("/").append(key).append("-");
        sb.append(getRandomName()).append("-").append(getRandomYear()).append(".html");
        return sb.toString();
    }

    /**
     * Skips ids listed in params under disabled_tids. Series entries carry no extra data. Movie
     * entries keep their camrip, ads and director flags as extra POST fields. If neither list
     * yields a translator, the id from the player init call is used with the page's translation
     * title, which may be null. The method throws when nothing remains, including when the only
     * translator is disabled.
     */
    private List<TranslatorData> getTranslators(String key, String pageHtml, Map<String, Object> params, boolean isSeries) throws Exception {
        String translatorId, name, lang;
        List<TranslatorData> result = new ArrayList<>();
        Set<String> disabledTranslators = getDisabledTranslators(params);

        if (isSeries) {
            Matcher matcher = SERIES_TRANSLATOR_PATTERN.matcher(pageHtml);
            while (matcher.find()) {
                translatorId = matcher.group(2);

                if (disabledTranslators.contains(translatorId)) {
                    continue;
                }

                name = matcher.group(1).trim();
                // The language image is looked up only inside the captured item, so one
                // translator's flag cannot be attributed to the next.
                Matcher m = TRANSLATOR_LANG_PATTERN.matcher(matcher.group(3));
                if (m.find()) {
                    lang = m.group(1).trim();
                    result.add(new TranslatorData(new Translator(translatorId, name, TranslationUtils.languageCodeFromString(lang)), Collections.emptyMap()));
                } else {
                    result.add(new TranslatorData(new Translator(translatorId, name), Collections.emptyMap()));
                }
            }
        } else {
            Matcher matcher = MOVIE_TRANSLATOR_PATTERN.matcher(pageHtml);
            if (USE_SYSTEM_OUT) System.out.println("HDREZKA: search translators on page:\n" + pageHtml);

            while (matcher.find()) {
                boolean isDebug = USE_SYSTEM_OUT;

                if (isDebug)System.out.println("HDREZKA: translator found: " + matcher.group());

                translatorId = matcher.group(3);

                if (disabledTranslators.contains(translatorId)) {
                    continue;
                }

                name = matcher.group(1).trim();
                HashMap<String, String> data = new HashMap<>();
                data.put("is_camrip", matcher.group(4));
                data.put("is_ads", matcher.group(5));
                data.put("is_director", matcher.group(6));

                if (isDebug) System.out.println("HDREKZA: search translator lang in group 7: " + matcher.group(7));
                Matcher m = TRANSLATOR_LANG_PATTERN.matcher(matcher.group(7));

                if (m.find()) {
                    // Movie language titles are lowercased before conversion; series titles are
                    // only trimmed.
                    lang = m.group(1).toLowerCase().trim();

                    if (isDebug) System.out.println("HDREKZA: translator lang found: " + lang);

                    result.add(new TranslatorData(new Translator(translatorId, name, TranslationUtils.languageCodeFromString(lang)), data));
                } else {
                    if (isDebug) System.out.println("HDREZKA: translator lang not found");
                    result.add(new TranslatorData(new Translator(translatorId, name), data));
                }
            }
        }

        // Fallback for pages without a translator list: take the id passed to the player init
        // script.
        if (result.isEmpty()) {
            Matcher matcher = DEF_TRANSLATOR_PATTERN.matcher(pageHtml);
            if (matcher.find()) {
                translatorId = matcher.group(1);

                String title = null;
                matcher = TRANSLATION_PATTERN.matcher(pageHtml);
                if (matcher.find()) {
                    title = httpClient.htmlUnescape(matcher.group(1)).trim();
                }

                if (!disabledTranslators.contains(translatorId)) {
                    result.add(new TranslatorData(new Translator(translatorId, title), Collections.emptyMap()));
                }
            }
        }

        if (result.isEmpty()) {
            throw new Exception("No translators found for key='" + key + "'");
        }

        return result;
    }

    @Override
    public List<StreamInfo> getStreams(String key, int season, int episode, Map<String, Object> params) throws Exception {
        List<StreamInfo> infos = new ArrayList<>();
        String actualPageUrl = getActualPageUrl(key);

        IValueHolder<String> redirectUrlHolder = new StringHolder();
        String pageHtml = getPageContent(actualPageUrl, redirectUrlHolder);
        final Matcher playerErrorMatcher = PLAYER_TEXT_PATTERN.matcher(pageHtml);

        // A restriction message aborts before any translator or stream work is done.
        if (playerErrorMatcher.find()) {
            throw new Exception("Restricted (" + playerErrorMatcher.group(1).trim() + ")");
        }

        // Uses the address after redirect when there is one, so the Referer header and the CDN URL
        // derive from the final page.
        if (!StringUtils.isEmpty(redirectUrlHolder.getValue())) {
            actualPageUrl = redirectUrlHolder.getValue();
        }

        boolean isSeries = season > 0 && episode >= 0;
        List<TranslatorData> translators = getTranslators(key, pageHtml, params, isSeries);

        // One map is reused across all translators: translator_id is overwritten each time and
        // putAll adds that translator's flags on top of the previous values.
        Map<String, String> p;

        if (isSeries) {
            p = getSeriesPostParams(season, episode, key);
        } else {
            p = getMoviesPostParams(key);
        }

        Set<String> errors = new LinkedHashSet<>();

        for (TranslatorData data : translators) {
            Translator translator = data.getTranslator();

            // On the movie path only the init-call fallback has empty data, since list entries
            // always carry three flags. Its streams come from the page itself, and decode errors
            // here propagate instead of being collected.
            if (!isSeries && data.getData().isEmpty()) {
                Matcher matcher = STREAMS_PAGE_PATTERN.matcher(pageHtml);
                if (matcher.find()) {
                    infos.addAll(parseStreams(key, pageHtml, actualPageUrl, translator.getName(), translator.getLanguage(), matcher.group(1)));
                }
            } else {
                p.put("translator_id", translator.getId());
                p.putAll(data.getData());

                try {
                    String html = executePost(p, actualPageUrl);
                    infos.addAll(getStreams(key, pageHtml, actualPageUrl, html, translator.getName(), translator.getLanguage()));
                } catch (Exception ex) {
                    errors.add(ex.toString());
                }
            }
        }

        // Collected errors are reported, joined by "|", only when no translator produced a stream.
        if (infos.isEmpty()) {
            if (USE_SYSTEM_OUT) System.out.println("HDREZKA empty streams:\n" + pageHtml);
            if (!errors.isEmpty()) {
                throw new Exception("No streams were found: " + StringUtils.concat(errors, "|"));
            }
            throw new Exception("No streams were found.");
        }

        return infos;
    }

    /**
     * Takes the first url field of the POST response. The exception for a missing field is caught
     * and recorded by the caller.
     */
    private List<StreamInfo> getStreams(String key, String pageHtml, String actualPageUrl, String
            html, String translatorTitle, String lang) throws Exception {

        Matcher matcher = STREAMS_JSON_PATTERN.matcher(html);
        if (!matcher.find())
            throw new Exception("Streams were not found for key '" + key + "'");

        return parseStreams(key, pageHtml, actualPageUrl, translatorTitle, lang, matcher.group(1));
    }

    @Override
    public List<StreamInfo> getStreams(String key) throws Exception {
        // A null params map means no translators are disabled; getDisabledTranslators checks for
        // null.
        return getStreams(key, null);
    }

    @Override
    public List<StreamInfo> getStreams(String key, int season, int episode) throws Exception {
        return getStreams(key, season, episode, null);
    }

    @Override
    public List<StreamInfo> getStreams(String key, Map<String, Object> params) throws Exception {
        return getStreams(key, -1, -1, params);
    }

    @Override
    public void setHosts(List<String> hosts) {
        // The provider picks the host at once, so the next page URL already uses the new list.
        hostProvider.updateHosts(hosts);
        host = hostProvider.getHost();
    }

    public HDRezkaStreamExtractor(IHttpClient httpClient) {
        this.httpClient = httpClient;
        this.playerjsParser = new PlayerjsParser(httpClient, TAG, BK, FILE_SEPARATOR);

        qualityFixMap = new HashMap<>();
        // The provider knows only the default host until setHosts is called.
        hostProvider = new HostProvider(Collections.singletonList(host));

        qualityFixMap.put("360p", "240p");
        qualityFixMap.put("480p", "360p");
        qualityFixMap.put("720p", "480p");
        qualityFixMap.put("1080p", "720p");
        qualityFixMap.put("1080p Ultra", "1080p");
    }

    /**
     * Up to 5 attempts. After each failure it sleeps (i+1)*500 ms: 1000, 1500, 2000, 2500 and 3000
     * ms, including once before the final exception. A success returns the body without checking
     * the status or the content.
     */
    private String executePost(Map<String, String> p, String actualPageUrl) throws Exception {
        HashMap<String, String> h = new HashMap<>();
        h.put("Origin", getBaseUrl());
        h.put("Referer", actualPageUrl);
        h.put("User-Agent", httpClient.getUserAgent(TAG));

        // The POST goes to the origin of the page that was actually loaded, not to the current
        // host field.
        String actualPostUrl = getCdnUrl(actualPageUrl);

        for (int i=1; i<=5; i++) {
            if (Thread.interrupted()) {
                throw new RuntimeException("Thread was interrupted");
            }

            try {
                HttpResponse response = httpClient.post(actualPostUrl, p, h, null);
                return response.getContent();
            } catch (Exception ex) {
                long timeout = (i+1) * 500L;
                try {
                    Thread.sleep(timeout);
                } catch (InterruptedException ignore) {
                }
                if (i == 5) {
                    throw new Exception("Error while executing post with params '" + p + "': " + ex);
                }

            }
        }
        throw new Exception("Unknown error while executing post with params '" + p + "'");
    }

    private String getActualPageUrl(String key) { return getActualPageUrl(getBaseUrl(), key); }

    private String getBaseUrl() { return host; }

    /**
     * Uses the page's own protocol, host and port plus a millisecond timestamp for t; falls back to the
     * current host if the page URL does not parse.
     */
    private String getCdnUrl(String pageUrl) {
        try {
            URL url = new URL(pageUrl);
            return url.getProtocol() + "://" + url.getAuthority() + CDN_URL_PART + System.currentTimeMillis();
        } catch (MalformedURLException ignore) {}

        return getBaseUrl() + CDN_URL_PART + System.currentTimeMillis();
    }

    /**
     * disabled_tids is read as an Object array. Each element goes through String.valueOf, so
     * numeric ids compare equal to the string ids captured by the regexes.
     */
    private Set<String> getDisabledTranslators(Map<String, Object> params) {
        Set<String> translators = new HashSet<>();
        if (params != null) {
            Object[] values = (Object[])params.get("disabled_tids");
            if (values != null) {
                for (Object o : values) {
                    translators.add(String.valueOf(o));
                }
            }
        }
        return translators;
    }

    /**
     * Movie request: get_movie with the key as id; translator fields are added per translator in
     * getStreams.
     */
    private Map<String, String> getMoviesPostParams(String key) {
        Map<String, String> result = new HashMap<>();
        result.put("action", "get_movie");
        result.put("id", key);

        return result;
    }

    /**
     * Up to 5 attempts with no delay. A page without the content marker counts as a failure and is
     * retried, a 404 aborts at once, and exceptions other than IOException propagate immediately.
     * A switched host is used for the next attempt as well as for URLs built later.
     */
    private String getPageContent(String pageUrl, IValueHolder<String> redirectUrl) throws Exception {
        Set<String> errors = new LinkedHashSet<>();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", httpClient.getUserAgent(TAG));

        for (int i=1; i<=5; i++) {
            if (Thread.interrupted()) {
                throw new RuntimeException("Thread was interrupted");
            }

            try {
                HttpResponse response = httpClient.get(pageUrl, headers, null);
                // Set on every response, so the holder ends with the redirect of the last response
                // received.
                redirectUrl.setValue(response.getRedirectUrl());

                String content = response.getContent();
                if (content.contains(GOOD_CONTENT_MARKER)) {
                    return content;
                }
                throw new IOException("HDRezka content marker was not found");
            } catch (IOException ex) {
                // A 404 is recognised only from the exception text and is not retried on another
                // host.
                if (ex.toString().contains("response code: 404")) {
                    throw new Exception("Error while downloading page '" + pageUrl + "': " + ex);
                }

                String oldHost = host;
                host = hostProvider.getHost();
                pageUrl = host + pageUrl.substring(oldHost.length());
                errors.add(ex.toString());
            }
        }

        // The final message joins the distinct attempt errors with "|" and names the last URL
        // tried.
        StringBuilder sb = new StringBuilder();
        for (String error : errors) {
            if (sb.length() != 0) {
                sb.append("|");
            }
            sb.append(error);
        }

        throw new Exception("Error while downloading page '" + pageUrl + "': " + sb);
    }

    private static String getRandomGenre() {
        return GENRES[new Random().nextInt(GENRES.length)];
    }

    private static String getRandomName() {
        // Slug length is 5 to 24 characters, drawn from lowercase letters and digits.
        int len = new Random().nextInt(20) + 5;
        char[] chars = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<len; i++) {
            sb.append(chars[(int) (Math.random() * chars.length)]);
        }
        return sb.toString();
    }

    private static String getRandomType() {
        return TYPES[new Random().nextInt(TYPES.length)];
    }

    private static int getRandomYear() {
        // Year in 1980 to 2021 inclusive.
        return new Random().nextInt(42) + 1980;
    }

    /**
     * Series request: get_stream with the key as id plus season and episode as decimal strings.
     */
    private Map<String, String> getSeriesPostParams(int season, int episode, String key) {
        Map<String, String> result = new HashMap<>();
        result.put("action", "get_stream");
        result.put("id", key);
        result.put("season", String.valueOf(season));
        result.put("episode", String.valueOf(episode));

        return result;
    }

    /**
     * Decodes the encoded value and splits it on commas. Each entry may start with "[quality]" and
     * may list alternatives separated by " or ", of which only the first is kept. Decode failures
     * are rethrown with the key and translator in the message.
     */
    private List<StreamInfo> parseStreams(
        String key, String pageHtml, String actualPageUrl, String translatorTitle, String lang, String streamsValue) throws Exception {

        List<StreamInfo> videos = new ArrayList<>();
        String decodedValue;

        if (Thread.interrupted()) {
            throw new RuntimeException("Thread is interrupted");
        }

        try {
            decodedValue = playerjsParser.decode(pageHtml, actualPageUrl, streamsValue);
        } catch (Exception ex) {
            throw new Exception("Error while decoding streams for key '" + key + "' and translation '" + translatorTitle + "': " + ex);
        }

        Set<String> links = new HashSet<>();
        String[] files = decodedValue.split(",");
        String link;
        String quality;

        for (String file : files) {
            //[1080p]<url1> or <url2> or <urlN>
            String[] urls = file.split(" or ");
            int idx = urls[0].indexOf('[');
            if (idx >= 0) {
                int end = urls[0].indexOf(']');
                quality = urls[0].substring(idx + 1, end);
                String newQuality = qualityFixMap.get(quality);
                if (newQuality != null) {
                    quality = newQuality;
                }
                urls[0] = urls[0].substring(end + 1);
            } else {
                quality = null;
            }
            link = urls[0].replaceAll("\\\\/", "/");
            link = link.replaceFirst("https:", "http:");

            if (translatorTitle != null) {
                // Strips "(субтитры)" or "(+субтитры)" from the title; running it again on later
                // entries changes nothing.
                translatorTitle = translatorTitle.replaceAll("\\(\\+?субтитры\\)", "").trim();
            }

            try {
                // The URL constructor acts as a validity check: malformed links are dropped
                // silently. The links set drops links already added from earlier entries.
                new URL(link);
                if (links.add(link)) {
                    videos.add(new StreamInfo(translatorTitle, lang, quality, link, false, httpClient.getUserAgent(TAG)));
                }
            } catch (MalformedURLException ignore) {}
        }

        return videos;
    }
}
