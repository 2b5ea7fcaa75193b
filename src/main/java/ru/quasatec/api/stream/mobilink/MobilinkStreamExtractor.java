package ru.quasatec.api.stream.mobilink;

import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.stream.FallbackExtractor;

/** Streams of this source are resolved by the stream server's extractor "mobilink". */
public class MobilinkStreamExtractor extends FallbackExtractor {

    public static final String TAG = "mobilink";

    public MobilinkStreamExtractor(IHttpClient httpClient) {
        super(httpClient, TAG);
    }
}
