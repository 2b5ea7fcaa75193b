package ru.quasatec.api.stream.bazon;

public class BazonConfig {
    private final String userAgent;

    public BazonConfig(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
