package ru.quasatec.api.common.utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Cookies {

    /** Name to value of every Set-Cookie header (the name matched in any case). */
    public static Map<String, String> fromResponseHeaders(Map<String, List<String>> responseHeaders) {
        Map<String, String> cookies = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                String pair = value.split(";", 2)[0];
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return cookies;
    }

    /** Puts the cookies into the "Cookie" request header, replacing any there. */
    public static void toRequestHeaders(Map<String, String> cookies, Map<String, String> requestHeaders) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            if (sb.length() != 0) {
                sb.append("; ");
            }
            sb.append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        if (sb.length() != 0) {
            requestHeaders.put("Cookie", sb.toString());
        }
    }
}
