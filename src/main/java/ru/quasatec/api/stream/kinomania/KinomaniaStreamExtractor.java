/*
 * Fetches a film's trailers page and turns every downloadable file link on it into a StreamInfo.
 * getStreams builds the page URL from the current host and the film id, downloads it with up to
 * three attempts and hands the HTML to parseTrailers. parseTrailers first looks for one featured
 * trailer block and searches the whole page for its file links, then walks the trailer list and
 * searches each entry's own quality list. Every file is titled with the HTML-unescaped trailer
 * name from group 2 of the trailer match. setHosts changes the host that later page URLs are built
 * from.
 */
package ru.quasatec.api.stream.kinomania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.stream.HostProvider;
import ru.quasatec.api.stream.IHostProvider;
import ru.quasatec.api.stream.IStreamExtractor;
import ru.quasatec.api.stream.StreamInfo;

public class KinomaniaStreamExtractor implements IStreamExtractor {

    public static final String TAG = "kinomania";

    /**
     * Group 1 is the numeric trailer id, group 2 the trailer title and group 3 the added text;
     * only group 2 is read, through trailerFromMatcher.
     */
    private static final Pattern MAIN_TRAILER_PATTERN = Pattern.compile("<div class=\"trailer__title\">\\s+<p class=\"title\"><a href=\".*?/trailers/(\\d+)\">([^<>]+)</a></p>\\s+<p class=\"create__trailer-date\">Добавлен:\\s+([^<>]+)</p>");
    /**
     * Group 1 starts at the protocol-relative "//" so parseTrailerFiles can prefix "https:"; group
     * 2 is the link text, used as the file title.
     */
    private static final Pattern MAIN_TRAILER_FILE_PATTERN = Pattern.compile("<div class=\"dop-download-item\">\\s+<a[^<]+</a>\\s+<a href=\".*?(//[^\"]+)\">([^<>]+)");
    /**
     * DOTALL lets the lazy .*? cross line breaks before the quality list; group 4 is the list
     * body, which is scanned again with TRAILER_FILE_PATTERN.
     */
    private static final Pattern TRAILER_PATTERN = Pattern.compile("<div class=\"trailer-list-title\"><a href=\".*?/trailers/(\\d+)\">([^<>]+)</a></div>\\s+<div class=\"trailer-list-add\">Добавлен:\\s+([^<>]+)</div>.*?<ul class=\"trailer-list-view-quality trailer-view-quality-display\">(.*?)</ul>", Pattern.DOTALL);
    private static final Pattern TRAILER_FILE_PATTERN = Pattern.compile("<a href=\"([^\"]+)\"[^>]+><span>([^<>]+)</span>");


    private final IHostProvider hostProvider;
    private final IHttpClient httpClient;
    /**
     * Used by getPageUrl until setHosts replaces it; hostProvider starts with this same single
     * entry.
     */
    private String host = "https://www.kinomania.ru";

    public KinomaniaStreamExtractor(IHttpClient httpClient) {
        this.httpClient = httpClient;
        hostProvider = new HostProvider(Collections.singletonList("https://www.kinomania.ru"));
    }

    @Override
    public List<StreamInfo> getStreams(String filmId) throws Exception {
        String pageUrl = getPageUrl(filmId);
        String pageContent = null;

        Map<String, String> headers = new HashMap<>();

        headers.put("User-Agent", httpClient.getUserAgent(TAG));

        // A successful get breaks out of the loop. A 404, detected only from the exception text,
        // is rethrown at once because another attempt would fail the same way. Any other
        // IOException is rethrown on the third attempt, and other exception types escape
        // immediately, so two timeouts followed by a success return the third response.
        for (int i = 1; i <= 3; i++) {
            try {
                pageContent = httpClient.get(pageUrl, headers, null).getContent();
                break;
            } catch (IOException e) {
                if (e.toString().contains("response code: 404")) {
                    throw e;
                }
                if (i == 3) {
                    throw e;
                }
            }
        }

        // Only reached when a response came back with null content.
        if (pageContent == null) {
            throw new Exception("Content is null for key: " + filmId);
        }

        return parseTrailers(pageContent);
    }

    private List<StreamInfo> parseTrailers(String pageContent) {
        List<StreamInfo> trailers = new ArrayList<>();

        Matcher matcher = MAIN_TRAILER_PATTERN.matcher(pageContent);

        // Only the first featured block is used, and its file pattern runs over the whole page, so
        // every matching download item is credited to this trailer.
        if (matcher.find()) {
            List<StreamInfo> mainTrailer = parseTrailerFiles(trailerFromMatcher(matcher), pageContent, MAIN_TRAILER_FILE_PATTERN);

            trailers.addAll(mainTrailer);
        }

        matcher = TRAILER_PATTERN.matcher(pageContent);

        // Each entry's files are matched only inside its own group 4, so they carry that entry's
        // title. The featured files come first, then the list entries in page order; if nothing
        // matches, the list is empty.
        while (matcher.find()) {
            List<StreamInfo> video = parseTrailerFiles(trailerFromMatcher(matcher), matcher.group(4), TRAILER_FILE_PATTERN);

            trailers.addAll(video);
        }

        return trailers;
    }

    private List<StreamInfo> parseTrailerFiles(String trailer, String content, Pattern pattern) {
        List<StreamInfo> files = new ArrayList<>();
        Matcher matcher = pattern.matcher(content);

        while (matcher.find()) {
            String url = "https:" + matcher.group(1);
            String fileTitle = matcher.group(2);

            StreamInfo streamInfo = new StreamInfo(trailer, fileTitle, url, true, httpClient.getUserAgent(TAG));

            files.add(streamInfo);
        }

        return files;
    }

    @Override
    public List<StreamInfo> getStreams(String s, int i, int i1) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public List<StreamInfo> getStreams(String s, int i, int i1, Map<String, Object> map) {
        return getStreams(s, i, i1);
    }

    @Override
    public List<StreamInfo> getStreams(String s, Map<String, Object> map) throws Exception {
        return getStreams(s);
    }

    private String trailerFromMatcher(Matcher matcher) {
        return httpClient.htmlUnescape(matcher.group(2));
    }

    @Override
    public void setHosts(List<String> hosts) {
        hostProvider.updateHosts(hosts);
        // Later page URLs use whichever host the provider picks from the new list.
        host = hostProvider.getHost();
    }

    private String getPageUrl(String key) {
        // For example, key "123" gives host + "/film/123/trailers"; the key is inserted without
        // encoding.
        return host + "/film/" + key + "/trailers";
    }
}
