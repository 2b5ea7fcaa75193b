package ru.quasatec.api.stream.awmzone;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.stream.FallbackExtractor;
import ru.quasatec.api.stream.IStreamExtractor;
import ru.quasatec.api.stream.StreamInfo;
import ru.quasatec.api.stream.utils.ConfigManager;

/**
 * Finds the player URL for a key (by default the key is that URL) and has the stream server's
 * extractor "awmzone" resolve it, with the config's referer for the stream check. The config is
 * the stream server's awmzone.txt.
 */
public class AwmzoneStreamExtractor implements IStreamExtractor {

    public static final String TAG = "awmzone";

    protected final IHttpClient httpClient;
    private final FallbackExtractor serverExtractor;

    public AwmzoneStreamExtractor(IHttpClient httpClient) {
        this.httpClient = httpClient;
        this.serverExtractor = new FallbackExtractor(httpClient, TAG);
    }

    public String getPlayerUrl(String key, AwmzoneConfig config) throws Exception {
        return key;
    }

    public String downloadPage(String url, AwmzoneConfig config) throws IOException {
        return httpClient.get(url, config.getHeaders(), null).getContent();
    }

    @Override
    public void setHosts(List<String> videoHosts) {
    }

    @Override
    public List<StreamInfo> getStreams(String key) throws Exception {
        return getStreams(key, -1, -1, null);
    }

    @Override
    public List<StreamInfo> getStreams(String key, int season, int episode) throws Exception {
        return getStreams(key, season, episode, null);
    }

    @Override
    public List<StreamInfo> getStreams(String key, int season, int episode, Map<String, Object> params) throws Exception {
        AwmzoneConfig config = new AwmzoneConfig(ConfigManager.INSTANCE.loadConfig(httpClient, "awmzone.txt"));
        String playerUrl = getPlayerUrl(key, config);
        serverExtractor.referer = config.getHeaders().get("Referer");
        return season < 0 ? serverExtractor.getStreams(playerUrl, params)
                : serverExtractor.getStreams(playerUrl, season, episode, params);
    }

    @Override
    public List<StreamInfo> getStreams(String key, Map<String, Object> params) throws Exception {
        return getStreams(key, -1, -1, params);
    }
}
