package ru.quasatec.api.stream.config;

import java.io.IOException;
import java.util.Map;

import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.common.json.JSON;

/** A config file of the stream server: one JSON object. */
public class BaseConfig {

    @SuppressWarnings("unchecked")
    public static Map<String, Object> loadConfig(IHttpClient httpClient, String url) throws IOException {
        return (Map<String, Object>) JSON.parse(httpClient.get(url, null, null).getContent());
    }
}
