package ru.quasatec.api.common.http;

/**
 * Base URLs of the update, image and stream servers. All three come from the system property
 * "quasatec.server" (default http://127.0.0.1:8080), which a run points at its own server.
 */
public class ApiConfig {
    private static final ApiConfig INSTANCE = new ApiConfig();

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    private String getServerUrl() {
        String url = System.getProperty("quasatec.server", "http://127.0.0.1:8080");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** With a trailing "/", as Retrofit wants its base URL. */
    public String getUpdateServerUrl(IHttpClient httpClient) {
        return getServerUrl() + "/";
    }

    public String getImgServerUrl(IHttpClient httpClient) {
        return getServerUrl();
    }

    /** Without a trailing "/"; callers append "/static/..." and "/getStreams/...". */
    public String getVideoStreamServerUrl(IHttpClient httpClient) {
        return getServerUrl();
    }
}
