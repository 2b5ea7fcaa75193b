package ru.quasatec.api.stream.videocdn;

import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.stream.FallbackExtractor;

/** Streams of this source are resolved by the stream server's extractor "videocdn". */
public class VideocdnStreamExtractor extends FallbackExtractor {

    public static final String TAG = "videocdn";

    public VideocdnStreamExtractor(IHttpClient httpClient) {
        super(httpClient, TAG);
    }
}
