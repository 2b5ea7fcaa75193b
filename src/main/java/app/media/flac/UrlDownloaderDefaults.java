package app.media.flac;

import java.util.Collections;
import java.util.Map;

/**
 * What a downloader sends when its caller gives nothing: the request properties of the short
 * downloadUrl. DEFAULT sends none beyond the downloader's own.
 */
public class UrlDownloaderDefaults {

    public static final UrlDownloaderDefaults DEFAULT = new UrlDownloaderDefaults(Collections.<String, String>emptyMap());

    private final Map<String, String> requestProperties;

    public UrlDownloaderDefaults(Map<String, String> requestProperties) {
        this.requestProperties = requestProperties;
    }

    public Map<String, String> getRequestProperties() {
        return requestProperties;
    }
}
