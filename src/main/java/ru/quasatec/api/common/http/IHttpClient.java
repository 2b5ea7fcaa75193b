package ru.quasatec.api.common.http;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * HTTP access for the stream extractors. A failed request throws an IOException whose text holds
 * "Server returned HTTP response code: N" (a 404 may come as FileNotFoundException).
 * responseHeaders, when not null, is filled with the reply's headers.
 */
public interface IHttpClient {
    HttpResponse get(String url, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException;

    default HttpResponse get(String url) throws IOException {
        return get(url, null, null);
    }

    HttpResponse post(String url, Map<String, String> params, Map<String, String> headers,
                      Map<String, List<String>> responseHeaders) throws IOException;

    default HttpResponse post(String url, Map<String, String> params) throws IOException {
        return post(url, params, null, null);
    }

    HttpResponse head(String url, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException;

    /** User agent to send to the site the extractor with this tag reads. */
    String getUserAgent(String tag);

    String getClientTime();

    String encodeBase64(String data);

    String decodeBase64(String data, Charset charset);

    String htmlUnescape(String s);

    /** Runs the script and returns what it printed through the print function the scripts call. */
    String evalJS(String js);
}
