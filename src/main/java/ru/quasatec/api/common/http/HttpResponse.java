package ru.quasatec.api.common.http;

public class HttpResponse {
    private final String content;
    /** Final URL after redirects, or null when the request was not redirected. */
    private final String redirectUrl;

    public HttpResponse(String content, String redirectUrl) {
        this.content = content;
        this.redirectUrl = redirectUrl;
    }

    public String getContent() {
        return content;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
