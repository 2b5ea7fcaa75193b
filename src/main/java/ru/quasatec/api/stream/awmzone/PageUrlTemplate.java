package ru.quasatec.api.stream.awmzone;

/** A mirror page URL with "{id}" and "{name}" placeholders. */
public class PageUrlTemplate {
    private final String template;
    private final boolean disabled;
    private final boolean fullReferer;

    public PageUrlTemplate(String template, boolean disabled, boolean fullReferer) {
        this.template = template;
        this.disabled = disabled;
        this.fullReferer = fullReferer;
    }

    public String getTemplate() {
        return template;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /** True when the whole page URL, not only its origin, is sent as referer. */
    public boolean isFullReferer() {
        return fullReferer;
    }
}
