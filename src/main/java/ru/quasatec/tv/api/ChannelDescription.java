package ru.quasatec.tv.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDescription {

    public static final Map<String, Integer> PORTS = new HashMap<String, Integer>();

    public static final List<String> PROTOCOLS = new ArrayList<String>();

    static {
        PORTS.put("rtmp", 1935);
        PORTS.put("mms", 1755);
        PORTS.put("http", 80);
        PORTS.put("https", 443);
        // PROTOCOLS follows the HashMap's key order, not the order of the puts above.
        for (String protocol : PORTS.keySet()) {
            PROTOCOLS.add(protocol + "://");
        }
    }

    public static Integer getDefaultPort(String url) {
        if (url.contains("#")) {
            url = url.substring(0, url.indexOf('#'));
        }
        String[] parts = url.split("://");
        Integer port = null;
        if (parts.length == 2) {
            Integer candidate = PORTS.get(parts[0]);
            if (candidate != null) {
                port = candidate;
            }
        }
        return port;
    }

}
