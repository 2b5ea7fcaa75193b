package ru.quasatec.api.stream.bazon;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.stream.FallbackExtractor;
import ru.quasatec.api.stream.HostProvider;
import ru.quasatec.api.stream.IHostProvider;
import ru.quasatec.api.stream.IStreamExtractor;
import ru.quasatec.api.stream.StreamInfo;
import ru.quasatec.api.stream.utils.ConfigManager;

/**
 * A player hash is resolved by the stream server's extractor "bazon"; the page referer found by
 * a subclass goes along to the stream check.
 */
public class BazonStreamExtractor implements IStreamExtractor {

    public static final String TAG = "bazon";

    protected final IHttpClient httpClient;
    protected final IHostProvider hostProvider = new HostProvider(Collections.<String>emptyList());
    protected String host;
    protected String referer;
    private final FallbackExtractor serverExtractor;

    public BazonStreamExtractor(IHttpClient httpClient) {
        this.httpClient = httpClient;
        this.serverExtractor = new FallbackExtractor(httpClient, TAG);
    }

    /** The user agent is key "u" of the stream server's list2.txt. */
    protected BazonConfig getBazonConfig() throws BazonException {
        try {
            return new BazonConfig(ConfigManager.INSTANCE.getUserAgent(ConfigManager.INSTANCE.loadConfig(httpClient, "list2.txt")));
        } catch (Exception e) {
            throw new BazonException("Bazon config is not available", e);
        }
    }

    public void updateHostAndReferer(BazonConfig config) {
        host = hostProvider.getHost();
    }

    @Override
    public void setHosts(List<String> videoHosts) {
        hostProvider.updateHosts(videoHosts);
    }

    @Override
    public List<StreamInfo> getStreams(String id) throws IOException, BazonException {
        return getStreams(id, -1, -1);
    }

    @Override
    public List<StreamInfo> getStreams(String id, int season, int episode) throws IOException, BazonException {
        serverExtractor.referer = referer;
        return season < 0 ? serverExtractor.getStreams(id) : serverExtractor.getStreams(id, season, episode);
    }

    @Override
    public List<StreamInfo> getStreams(String id, int season, int episode, Map<String, Object> params) throws IOException, BazonException {
        return getStreams(id, season, episode);
    }

    @Override
    public List<StreamInfo> getStreams(String id, Map<String, Object> params) throws IOException, BazonException {
        return getStreams(id);
    }
}
