package ru.quasatec.api.stream.awmzone;

import java.util.HashMap;
import java.util.Map;

/**
 * Read from a JSON object: "pages" {id: {template, disabled, fullReferer}}, "pattern" finding the
 * player URL on a page, "template" rewriting the match, "headers" for the requests.
 */
public class AwmzoneConfig {
    private final Map<String, PageUrlTemplate> pageUrlTemplates = new HashMap<>();
    private final String pattern;
    private final String template;
    private final Map<String, String> headers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public AwmzoneConfig(Map<String, Object> json) {
        Map<String, Object> pages = (Map<String, Object>) json.get("pages");
        if (pages != null) {
            for (Map.Entry<String, Object> page : pages.entrySet()) {
                Map<String, Object> p = (Map<String, Object>) page.getValue();
                pageUrlTemplates.put(page.getKey(), new PageUrlTemplate((String) p.get("template"),
                        Boolean.TRUE.equals(p.get("disabled")), Boolean.TRUE.equals(p.get("fullReferer"))));
            }
        }
        pattern = (String) json.get("pattern");
        template = (String) json.get("template");
        Map<String, Object> h = (Map<String, Object>) json.get("headers");
        if (h != null) {
            for (Map.Entry<String, Object> header : h.entrySet()) {
                headers.put(header.getKey(), String.valueOf(header.getValue()));
            }
        }
    }

    public PageUrlTemplate getPageUrlTemplate(String id) {
        return pageUrlTemplates.get(id);
    }

    public String getPattern() {
        return pattern;
    }

    public String getTemplate() {
        return template;
    }

    /** Mutable: the referer of the last page read is put here. */
    public Map<String, String> getHeaders() {
        return headers;
    }
}
