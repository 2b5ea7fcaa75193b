/*
 * Downloads a video page and builds one StreamInfo for each video source tag found on it.
 * getStreams takes a language from the h1 title, first from a language phrase and otherwise from a
 * subtitles phrase, and takes the category header as the type. It then makes each source into a
 * stream whose quality is the size plus "p" and whose URL is the host plus the src. downloadUrl
 * makes up to three attempts; after any failure other than a 404 it asks hostProvider for a host
 * and rewrites the page URL. This changes the host field that the source URLs are later built
 * from. The overloads with extra arguments ignore those arguments and call getStreams(String).
 */
package ru.quasatec.api.stream.kinoteatr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.common.utils.LanguageInfo;
import ru.quasatec.api.stream.HostProvider;
import ru.quasatec.api.stream.IHostProvider;
import ru.quasatec.api.stream.IStreamExtractor;
import ru.quasatec.api.stream.StreamInfo;

public class KinoteatrStreamExtractor implements IStreamExtractor {

    private static final String HOST = "https://www.kino-teatr.ru";

    public static final String TAG = "kinoteatr";

    private static final Pattern TITLE_PATTERN = Pattern.compile("<h1 itemprop=\"name\">([^<]+)");
    private static final Pattern TYPE_PATTERN = Pattern.compile("<div class=\"category_header_nolink\"><h3>([^<]+)");
    /**
     * Group 1 is the single non-space word before "язык" that ends in one of the listed endings;
     * the result goes to LanguageInfo.parseLanguage.
     */
    private static final Pattern LANGUAGE_PATTERN = Pattern.compile("([^\\s]+(?:ком|кий)) язык");
    private static final Pattern SUBTITLES_PATTERN = Pattern.compile("([^\\s]+(?:кими|кие)) субтитр");
    /**
     * No DOTALL, so src and size must sit on the same line; group 1 is the src and group 2 the
     * numeric size.
     */
    private static final Pattern FILE_PATTERN = Pattern.compile("source src=\"(.*?)\".*?size=\"(\\d+)\"");

    private final IHttpClient httpClient;
    /**
     * Read after downloadUrl returns, so source URLs are prefixed with the host that served the
     * page.
     */
    private String host;
    private final IHostProvider hostProvider = new HostProvider(Collections.singletonList(HOST));

    public KinoteatrStreamExtractor(IHttpClient httpClient) {
        this.httpClient = httpClient;
        host = hostProvider.getHost();
    }

    @Override
    public List<StreamInfo> getStreams(String s, int i, int i1) throws Exception {
        return getStreams(s);
    }

    @Override
    public List<StreamInfo> getStreams(String s, int i, int i1, Map<String, Object> map) throws Exception {
        return getStreams(s);
    }

    @Override
    public List<StreamInfo> getStreams(String videoId) throws Exception {
        String videoPage = host + "/video/" + videoId;
        String userAgent = httpClient.getUserAgent(TAG);

        String content = downloadUrl(videoPage, userAgent);

        // Stays null when there is no title or neither phrase matches; type likewise stays null
        // without a category header.
        String language = null;
        Matcher matcher = TITLE_PATTERN.matcher(content);

        if (matcher.find()) {
            language = parseLanguageFromTitle(matcher.group(1), LANGUAGE_PATTERN);

            // The subtitles phrase is only tried when the title has no language phrase.
            if (language == null) {
                language = parseLanguageFromTitle(matcher.group(1), SUBTITLES_PATTERN);
            }
        }

        matcher = TYPE_PATTERN.matcher(content);

        String type = null;

        if (matcher.find()) {
            type = matcher.group(1);
        }

        List<StreamInfo> streams = new ArrayList<>();

        matcher = FILE_PATTERN.matcher(content);

        while (matcher.find()) {
            String quality = matcher.group(2);
            String source = matcher.group(1);

            // For example, size "720" and src "/v/a.mp4" give quality "720p" and URL host +
            // "/v/a.mp4", so src is treated as host-relative.
            StreamInfo stream = new StreamInfo(type, language, quality + "p", host + source, true, userAgent);

            streams.add(stream);
        }

        return streams;
    }

    private String parseLanguageFromTitle(String title, Pattern pattern) {
        Matcher languageMatcher = pattern.matcher(title);

        if (languageMatcher.find()) {
            String currentLanguage = languageMatcher.group(1);

            LanguageInfo languageInfo = LanguageInfo.parseLanguage(currentLanguage);
            return languageInfo.getOnlyOneLanguage();
        }

        return null;
    }

    private String downloadUrl(String videoPage, String userAgent) throws Exception {
        Map<String, String> headers = new HashMap<>();

        headers.put("User-Agent", userAgent);

        IOException lastException = null;

        // A 404 is rethrown at once. Any other IOException is kept as lastException before the
        // next attempt, and other exception types escape immediately.
        for (int i = 0; i < 3; i++) {
            try {
                return httpClient.get(videoPage, headers, null).getContent();
            } catch (IOException e) {
                lastException = e;
                if (e.toString().contains("response code: 404")) {
                    throw e;
                }

                String oldHost = host;
                host = hostProvider.getHost();
                // Swaps the host prefix by cutting off as many characters as oldHost has. For
                // example, old host "A" and page "A/video/5" with new host "B" give "B/video/5".
                // This relies on videoPage having been built from host.
                videoPage = host + videoPage.substring(oldHost.length());
            }
        }

        // After three failed attempts; the message shows the last rewritten URL and the cause is
        // the last IOException.
        throw new Exception("Error while downloading page '" + videoPage + "'", lastException);
    }

    @Override
    public List<StreamInfo> getStreams(String s, Map<String, Object> map) throws Exception {
        return getStreams(s);
    }

    @Override
    public void setHosts(List<String> hosts) {
        hostProvider.updateHosts(hosts);
        host = hostProvider.getHost();
    }
}
