package ru.quasatec.api.stream.videocdn;

import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.stream.FallbackExtractor;

public class VideocdnFallbackExtractor extends FallbackExtractor {

    public VideocdnFallbackExtractor(IHttpClient httpClient, String extractorTag) {
        super(httpClient, extractorTag);
    }
}
