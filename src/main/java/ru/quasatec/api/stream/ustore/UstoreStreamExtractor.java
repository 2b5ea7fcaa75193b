package ru.quasatec.api.stream.ustore;

import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.stream.FallbackExtractor;

/** Streams of this source are resolved by the stream server's extractor "ustore". */
public class UstoreStreamExtractor extends FallbackExtractor {

    public static final String TAG = "ustore";

    public UstoreStreamExtractor(IHttpClient httpClient) {
        super(httpClient, TAG);
    }
}
