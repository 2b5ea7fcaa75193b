/*
 * Removes streams whose URL contains an "/abuse_<digits>.mp4" segment and passes the remainder to
 * the generic StreamChecker filtering registered under the Filmix tag. A null input becomes an
 * empty list before the superclass call.
 */
package ru.quasatec.api.stream.filmix;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.stream.StreamInfo;
import ru.quasatec.api.stream.checker.StreamChecker;

public class FilmixStreamChecker extends StreamChecker {
    /**
     * Matches segments such as "/abuse_12.mp4"; find() allows the segment anywhere in the URL.
     */
    private static final Pattern ABUSE_PATTERN = Pattern.compile("/abuse_\\d+\\.mp4");

    public FilmixStreamChecker(IHttpClient httpClient) {
        super(FilmixStreamExtractor.TAG, httpClient);
    }

    @Override
    public List<StreamInfo> filterBadStreams(List<StreamInfo> streams, String referer) {
        List<StreamInfo> newStreams = new ArrayList<>();
        if (streams != null) {
            for (StreamInfo stream : streams) {
                String url = stream.getUrl();
                Matcher abuseMatcher = ABUSE_PATTERN.matcher(url);
                if (!abuseMatcher.find()) {
                    newStreams.add(stream);
                }
            }
        }
        return super.filterBadStreams(newStreams, referer);
    }
}
