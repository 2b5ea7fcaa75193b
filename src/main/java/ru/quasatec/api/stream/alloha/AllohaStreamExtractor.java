package ru.quasatec.api.stream.alloha;

import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.stream.FallbackExtractor;

/** Streams of this source are resolved by the stream server's extractor "alloha". */
public class AllohaStreamExtractor extends FallbackExtractor {

    public static final String TAG = "alloha";

    public AllohaStreamExtractor(IHttpClient httpClient) {
        super(httpClient, TAG);
    }
}
