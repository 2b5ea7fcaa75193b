package ru.quasatec.api.stream.checker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.stream.StreamInfo;

/** Keeps the streams whose URL answers a HEAD request with the stream's own headers. */
public class StreamChecker implements IStreamChecker {
    private final String tag;
    private final IHttpClient httpClient;

    public StreamChecker(String tag, IHttpClient httpClient) {
        this.tag = tag;
        this.httpClient = httpClient;
    }

    @Override
    public List<StreamInfo> filterBadStreams(List<StreamInfo> streams, String referer) {
        List<StreamInfo> result = new ArrayList<>();
        if (streams == null) {
            return result;
        }
        for (StreamInfo stream : streams) {
            Map<String, String> headers = stream.getHeaders();
            if (headers.get("User-Agent") == null) {
                headers.put("User-Agent", httpClient.getUserAgent(tag));
            }
            if (referer != null) {
                headers.put("Referer", referer);
            }
            try {
                httpClient.head(stream.getUrl(), headers, null);
                result.add(stream);
            } catch (IOException e) {
                // a stream that does not answer is dropped
            }
        }
        return result;
    }
}
