package ru.quasatec.api.stream.checker;

import java.util.List;

import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.stream.StreamInfo;
import ru.quasatec.api.stream.filmix.FilmixStreamChecker;
import ru.quasatec.api.stream.filmix.FilmixStreamExtractor;

public class StreamCheckerFactory {

    /** Passes every stream through unchecked. */
    public static final IStreamChecker DUMMY_STREAM_CHECKER = new IStreamChecker() {
        @Override
        public List<StreamInfo> filterBadStreams(List<StreamInfo> streams, String referer) {
            return streams;
        }
    };

    public static IStreamChecker createStreamChecker(String tag, IHttpClient httpClient) {
        if (FilmixStreamExtractor.TAG.equals(tag)) {
            return new FilmixStreamChecker(httpClient);
        }
        return new StreamChecker(tag, httpClient);
    }
}
