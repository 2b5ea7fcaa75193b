package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import ru.quasatec.api.common.http.HttpResponse;
import ru.quasatec.api.common.http.IHttpClient;

/**
 * Stand-in for the app's IHttpClient in tests, over HttpURLConnection: any reply from 400 up
 * throws "Server returned HTTP response code: N". No script engine.
 */
public class UrlConnectionHttpClient implements IHttpClient {

    private HttpResponse request(String method, String url, String form, Map<String, String> headers,
                                 Map<String, List<String>> responseHeaders) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (headers != null) {
            headers.forEach(c::setRequestProperty);
        }
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        if (code >= 400) {
            throw new IOException("Server returned HTTP response code: " + code + " for URL: " + url);
        }
        if (responseHeaders != null) {
            responseHeaders.putAll(c.getHeaderFields());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (!"HEAD".equals(method)) {
            try (InputStream in = c.getInputStream()) {
                in.transferTo(body);
            }
        }
        String finalUrl = c.getURL().toString();
        return new HttpResponse(body.toString("UTF-8"), finalUrl.equals(url) ? null : finalUrl);
    }

    @Override
    public HttpResponse get(String url, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException {
        return request("GET", url, null, headers, responseHeaders);
    }

    @Override
    public HttpResponse post(String url, Map<String, String> params, Map<String, String> headers,
                             Map<String, List<String>> responseHeaders) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        return request("POST", url, form.toString(), headers, responseHeaders);
    }

    @Override
    public HttpResponse head(String url, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException {
        return request("HEAD", url, null, headers, responseHeaders);
    }

    @Override
    public String getUserAgent(String tag) {
        return "test/" + tag;
    }

    @Override
    public String getClientTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    public String encodeBase64(String data) {
        return Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String decodeBase64(String data, Charset charset) {
        return new String(Base64.getDecoder().decode(data), charset);
    }

    @Override
    public String htmlUnescape(String s) {
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    @Override
    public String evalJS(String js) {
        throw new UnsupportedOperationException("no script engine in this stand-in");
    }
}
