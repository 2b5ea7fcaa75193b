/*
 * Builds a player request for a video id: getStreams joins the current host, the player path and
 * the id into a URL and sends it with a User-Agent looked up by TAG and a Referer built by
 * makeReferer. The host starts as a fixed default, which also seeds the host provider. setHosts
 * gives the provider a new list and takes whichever host it then picks, so later URLs and referers
 * both use that host. The overloads that take an options map ignore the map and call the shorter
 * overloads.
 */
package ru.quasatec.api.stream.zetflix;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.quasatec.api.common.http.HttpResponse;
import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.stream.HostProvider;
import ru.quasatec.api.stream.IHostProvider;
import ru.quasatec.api.stream.IStreamExtractor;
import ru.quasatec.api.stream.StreamInfo;

public class ZetflixStreamExtractor implements IStreamExtractor {

    public static final String TAG = "zetflix";

    private static final String PLAYER_URL = "/iplayer/videodb.php?kp=";

    private final IHttpClient httpClient;

    private final IHostProvider hostProvider;

    /**
     * Read by getStreams and makeReferer on every call, so a setHosts call changes both the
     * request URL and the referer from then on.
     */
    private String host = "https://vhd.zetflix.online";

    public ZetflixStreamExtractor(IHttpClient httpClient) {
        this.httpClient = httpClient;
        this.hostProvider = new HostProvider(Collections.singletonList(host));
    }

    @Override
    public void setHosts(List<String> hosts) {
        hostProvider.updateHosts(hosts);
        // The host is read back from the provider rather than taken from the list, so the provider
        // decides which entry is used.
        host = hostProvider.getHost();
    }

    @Override
    public List<StreamInfo> getStreams(String kpId, Map<String, Object> options) throws Exception {
        return getStreams(kpId);
    }

    @Override
    public List<StreamInfo> getStreams(String kpId) throws Exception {
        String referer = makeReferer(kpId);

        StringBuilder url = new StringBuilder();
        url.append(host).append(PLAYER_URL).append(kpId);

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", httpClient.getUserAgent(TAG));
        headers.put("Referer", referer);

        HttpResponse response = httpClient.get(url.toString(), headers, null);
        System.out.println(response.getContent());

        return null;
    }

    /**
     * The referer points at the player page on the same host and carries the request path (player
     * path plus id), first URL-encoded as UTF-8 and then Base64-encoded through the HTTP client.
     */
    private String makeReferer(String kpId) throws Exception {
        StringBuilder referer = new StringBuilder();
        referer.append(host).append("/iplayer/player.php?id=");

        String path = PLAYER_URL + kpId;

        try {
            String encodePath = httpClient.encodeBase64(URLEncoder.encode(path, "UTF-8"));
            referer.append(encodePath);
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this branch is reached only if that
            // guarantee fails; the message names the id that was being encoded.
            throw new Exception("Error while creating referer for key = " + kpId);
        }

        return referer.toString();
    }

    @Override
    public List<StreamInfo> getStreams(String s, int i, int i1) {
        return null;
    }

    @Override
    public List<StreamInfo> getStreams(String s, int i, int i1, Map<String, Object> map) {
        return getStreams(s, i, i1);
    }
}
