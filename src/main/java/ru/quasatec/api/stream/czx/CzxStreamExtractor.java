/*
 * Resolves streams for an id by fetching a page on this class's own host, pulling an embed hash
 * out of its HTML, and handing that hash to the inherited Bazon extraction with the same season
 * and episode. The page path mixes the id with random segments and is built once per call, so
 * every attempt requests the same path. Up to three attempts are made. After each failed attempt,
 * updateHostAndReferer either takes both this class's page host and the superclass host from one
 * provider entry of the form "pagehost?iframe=bazonhost", or defers to the superclass. Each
 * tag-taking overload ignores its tag.
 */
package ru.quasatec.api.stream.czx;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.quasatec.api.common.http.HttpResponse;
import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.common.utils.StringUtils;
import ru.quasatec.api.stream.StreamInfo;
import ru.quasatec.api.stream.bazon.BazonConfig;
import ru.quasatec.api.stream.bazon.BazonException;
import ru.quasatec.api.stream.bazon.BazonStreamExtractor;

public class CzxStreamExtractor extends BazonStreamExtractor {

    public static final String TAG = "czx";
    private static final String HOST = "https://x61.czx.to";
    /**
     * Used as a regex by String.split, so the question mark is escaped; it separates the page host
     * from the Bazon host within one provider entry.
     */
    private static final String DELIM = "\\?iframe=";
    /**
     * Group 1 takes everything after "/embed/" up to the quote that is followed by class="player";
     * for example, /embed/abc123" class="player" yields abc123.
     */
    private static final Pattern BAZON_HASH_PATTERN = Pattern.compile("/embed/([^\"]+)\" class=\"player\"");
    // own page host, separate from the Bazon host of the superclass
    private String host = HOST;

    public CzxStreamExtractor(IHttpClient httpClient) {
        super(httpClient);
    }

    /**
     * Produces "/R1/key-R2.html", where R1 comes from getRandomString(1, 5) and R2 from
     * getRandomString(); for key 42 that is "/R1/42-R2.html".
     */
    private String createPathFromKey(String key)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("/")
                .append(StringUtils.getRandomString(1, 5))
                .append("/")
                .append(key).append("-")
                .append(StringUtils.getRandomString())
                .append(".html");
        return sb.toString();
    }

    @Override
    public List<StreamInfo> getStreams(String id) throws IOException, BazonException {
        // Uses -1 for season and episode, the same values the tag-taking movie overload passes.
        return getStreams(id, -1, -1);
    }

    @Override
    public List<StreamInfo> getStreams(String id, int season, int episode) throws IOException, BazonException {
        String path = createPathFromKey(id);
        String uri = host + path;
        BazonConfig bazonConfig = getBazonConfig();
        HashMap<String, String> requestHeaders = new HashMap<>();
        HashMap<String, List<String>> responseHeaders = new HashMap<>();
        requestHeaders.put("User-Agent", bazonConfig.getUserAgent());
        IOException lastException = null;
        int tryNum = 1;
        while (tryNum <= 3) {
            try {
                // Recomputed on each attempt so a host replaced by updateHostAndReferer takes
                // effect, and so the final error names the last URI tried.
                uri = host + path;
                HttpResponse response = httpClient.get(uri, requestHeaders, responseHeaders);
                // Sets the inherited referer field to the page's redirect URL before
                // super.getStreams runs.
                referer = response.getRedirectUrl();
                String content = response.getContent();
                Matcher matcher = BAZON_HASH_PATTERN.matcher(content);
                if (!matcher.find()) {
                    // A page without the embed marker counts as an I/O failure, so it is retried
                    // like a network error.
                    throw new IOException("Bazon hash not found");
                }
                String hash = matcher.group(1);
                // An IOException from the superclass is caught and the page is fetched again; a
                // BazonException is not caught and ends the loop at once.
                return super.getStreams(hash, season, episode);
            }
            catch (IOException ex) {
                lastException = ex;
            }

            // Also runs after the third failure, so the hosts can change even though no attempt
            // follows.
            updateHostAndReferer(bazonConfig);
            tryNum++;
        }

        // Reached only after three failed attempts, so lastException is set.
        throw new IOException("Error while downloading page " + uri + ": " + lastException);
    }

    @Override
    public List<StreamInfo> getStreams(String id, int season, int episode, Map<String, Object> tag) throws IOException, BazonException {
        return getStreams(id, season, episode);
    }

    @Override
    public List<StreamInfo> getStreams(String id, Map<String, Object> tag) throws IOException, BazonException {
        return getStreams(id, -1, -1);
    }

    @Override
    public void updateHostAndReferer(BazonConfig config) {
        String currentHost = hostProvider.getHost();
        // For example, "A?iframe=B" splits into page host A and Bazon host B; an entry without the
        // delimiter, or with it twice, gives a length other than 2 and falls through to the
        // superclass update.
        String[] split = currentHost.split(DELIM);
        if (split.length == 2)
        {
            host = split[0];
            super.host = split[1];
        }
        else {
            super.updateHostAndReferer(config);
        }
    }
}
