package ru.quasatec.api.common.http;

/**
 * Receives a page loaded in a WebView: its HTML once it is ready, and the replies of its ajax
 * calls.
 */
public interface IPageLoader {
    PageReadyState pageReady(String html);

    void ajaxReady(String responseUrl, String response) throws Exception;
}
