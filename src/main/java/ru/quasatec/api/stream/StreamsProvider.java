/*
 * Loads playable streams for a list of video sources by picking, for each source type id, a
 * primary stream extractor and sometimes a fallback extractor, and wraps each outcome in a
 * VideoSourceStreams. Before each load, per-type host lists are read from a cached map fetched
 * from the stream server, and a daemon timer clears that cache hourly so it is refetched. A
 * FallbackStrategy decides whether the primary extractor, the fallback, or both are tried. Results
 * are returned as a list, or pushed from a thread pool to a consumer.
 */
package ru.quasatec.api.stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.quasatec.api.common.http.ApiConfig;
import ru.quasatec.api.common.http.IHttpClient;
import ru.quasatec.api.common.json.JSON;
import ru.quasatec.api.common.utils.StringUtils;
import ru.quasatec.api.stream.alloha.AllohaStreamExtractor;
import ru.quasatec.api.stream.awmzone.AwmzoneStreamExtractor;
import ru.quasatec.api.stream.bazon.BazonStreamExtractor;
import ru.quasatec.api.stream.config.BaseConfig;
import ru.quasatec.api.stream.czx.CzxStreamExtractor;
import ru.quasatec.api.stream.filmix.FilmixStreamExtractor;
import ru.quasatec.api.stream.hdrezka.HDRezkaStreamExtractor;
import ru.quasatec.api.stream.iframe.IframeStreamExtractor;
import ru.quasatec.api.stream.kholobok.KholobokStreamExtractor;
import ru.quasatec.api.stream.kinomania.KinomaniaStreamExtractor;
import ru.quasatec.api.stream.kinoteatr.KinoteatrStreamExtractor;
import ru.quasatec.api.stream.kinovod.KinovodStreamExtractor;
import ru.quasatec.api.stream.kodik.KodikStreamExtractor;
import ru.quasatec.api.stream.lordfilms.LordfilmsStreamExtractor;
import ru.quasatec.api.stream.mobilink.MobilinkStreamExtractor;
import ru.quasatec.api.stream.ustore.UstoreStreamExtractor;
import ru.quasatec.api.stream.videocdn.VideocdnFallbackExtractor;
import ru.quasatec.api.stream.videocdn.VideocdnStreamExtractor;

public class StreamsProvider {

    /**
     * DEFAULT tries the primary extractor and then the fallback when no streams came back;
     * FALLBACK_ONLY runs only the fallback; FALLBACK_DISABLED runs only the primary.
     */
    public enum FallbackStrategy {
        DEFAULT, FALLBACK_ONLY, FALLBACK_DISABLED
    }

    /**
     * Appended to the stream server URL; the loaded config maps a source type id, as a string, to
     * its array of hosts.
     */
    private static final String DOMAINS_URL = "/static/list3.txt";
    /**
     * 3,600,000 ms, used as both the first delay and the period of the cache-clearing timer.
     */
    private static final long HOUR = 60 * 60 * 1000;
    private static final int CONTENT_TYPE_MOVIE = 1;
    private static final int CONTENT_TYPE_EPISODE = 2;
    /**
     * find() accepts the pattern anywhere in the key, so "S02E10" gives season 2 and episode 10.
     */
    private static final Pattern EPISODE_PATTERN = Pattern.compile("S(\\d+)E(\\d+)");
    /**
     * Source type ids key both extractor maps and the host config; Mobilink results are moved to
     * the end of the synchronous result list.
     */
    private static final Integer MOBILINK_SOURCE_TYPE = 1;
    private static final Integer HDREZKA_SOURCE_TYPE = 2;
    private static final Integer FILMIX_SOURCE_TYPE = 3;
    private static final Integer BAZON_SOURCE_TYPE = 5;
    private static final Integer VIDEOCDN_SOURCE_TYPE = 6;
    private static final Integer KINOMANIA_SOURCE_TYPE = 7;
    private static final Integer ALLOHA_SOURCE_TYPE = 8;
    private static final Integer AWMZONE_SOURCE_TYPE = 9;
    private static final Integer CZX_SOURCE_TYPE = 10;
    private static final int CONTENT_TYPE_TRAILER = 3;
    private static final Integer USTORE_SOURCE_TYPE = 11;
    private static final Integer LORDFILMS_SOURCE_TYPE = 12;
    private static final Integer KHOLOBOK_SOURCE_TYPE = 13;
    private static final Integer KINOTEATR_SOURCE_TYPE = 14;
    private static final Integer KODIK_SOURCE_TYPE = 15;
    public static final Integer IFRAME_SOURCE_TYPE = 16;
    public static final Integer KINOVOD_SOURCE_TYPE = 17;

    /**
     * Cached host config; null means not yet loaded, cleared by the timer, or failed to load. Read
     * and written only while holding this instance's monitor.
     */
    private Map<String, Object> domains;

    private final IHttpClient httpClient;
    /**
     * One shared extractor per type, so hosts set on it persist into later loads.
     */
    private final Map<Integer, IStreamExtractor> streamExtractors;
    private final Map<Integer, FallbackExtractor> fallbackExtractors;
    private final Timer domainsCleanTimer;

    private List<StreamInfo> loadStreams(IVideoSource videoSource, IStreamExtractor extractor) throws Exception {
        if (extractor == null) {
            throw new Exception("Unknown stream extractor: " + videoSource.getVideoSourceTypeId());
        }
        String sInfo = videoSource.getInfo();
        // An empty info string gives an empty map, so extractors always receive a non-null map.
        final Map info = !StringUtils.isEmpty(sInfo) ? (Map) JSON.parse(sInfo) : Collections.emptyMap();
        switch(videoSource.getVideoContentTypeId()) {
            case CONTENT_TYPE_MOVIE:
            // A trailer is fetched with the same movie-style call, without season or episode.
            case CONTENT_TYPE_TRAILER:
                return extractor.getStreams(videoSource.getDownloadLinkKey(), info);
            case CONTENT_TYPE_EPISODE:
                String episodeKey = videoSource.getEpisodeKey();
                Matcher matcher = EPISODE_PATTERN.matcher(episodeKey);
                if (!matcher.find()) {
                    throw new Exception("Wrong episode key: " + episodeKey);
                }
                int season = Integer.parseInt(matcher.group(1));
                int episode = Integer.parseInt(matcher.group(2));
                return extractor.getStreams(videoSource.getDownloadLinkKey(), season, episode, info);
            // Any content type other than 1, 2 or 3 ends as an error in the caller's result.
            default:
                throw new Exception("Unexpected error");
        }
    }

    public StreamsProvider(IHttpClient httpClient) {
        this.httpClient = httpClient;
        streamExtractors = new HashMap<>();
        streamExtractors.put(MOBILINK_SOURCE_TYPE, new MobilinkStreamExtractor(httpClient));
        streamExtractors.put(HDREZKA_SOURCE_TYPE, new HDRezkaStreamExtractor(httpClient));
        streamExtractors.put(FILMIX_SOURCE_TYPE, new FilmixStreamExtractor(httpClient));
        streamExtractors.put(BAZON_SOURCE_TYPE, new BazonStreamExtractor(httpClient));
        streamExtractors.put(VIDEOCDN_SOURCE_TYPE, new VideocdnStreamExtractor(httpClient));
        streamExtractors.put(KINOMANIA_SOURCE_TYPE, new KinomaniaStreamExtractor(httpClient));
        streamExtractors.put(ALLOHA_SOURCE_TYPE, new AllohaStreamExtractor(httpClient));
        streamExtractors.put(AWMZONE_SOURCE_TYPE, new AwmzoneStreamExtractor(httpClient));
        streamExtractors.put(CZX_SOURCE_TYPE, new CzxStreamExtractor(httpClient));
        streamExtractors.put(USTORE_SOURCE_TYPE, new UstoreStreamExtractor(httpClient));
        streamExtractors.put(LORDFILMS_SOURCE_TYPE, new LordfilmsStreamExtractor(httpClient));
        streamExtractors.put(KHOLOBOK_SOURCE_TYPE, new KholobokStreamExtractor(httpClient));
        streamExtractors.put(KINOTEATR_SOURCE_TYPE, new KinoteatrStreamExtractor(httpClient));
        streamExtractors.put(KODIK_SOURCE_TYPE, new KodikStreamExtractor(httpClient));
        streamExtractors.put(IFRAME_SOURCE_TYPE, new IframeStreamExtractor(httpClient));
        streamExtractors.put(KINOVOD_SOURCE_TYPE, new KinovodStreamExtractor(httpClient));

        // Only these four types have a fallback; the others never get a second attempt.
        fallbackExtractors = new HashMap<>();
        fallbackExtractors.put(HDREZKA_SOURCE_TYPE, new FallbackExtractor(httpClient, "hdrezka"));
        fallbackExtractors.put(FILMIX_SOURCE_TYPE, new FallbackExtractor(httpClient, "filmix"));
        fallbackExtractors.put(VIDEOCDN_SOURCE_TYPE, new VideocdnFallbackExtractor(httpClient, "videocdn"));
        fallbackExtractors.put(KINOMANIA_SOURCE_TYPE, new FallbackExtractor(httpClient, "kinomania"));

        // The daemon flag keeps this thread from holding the JVM open.
        domainsCleanTimer = new Timer("Domains clean timer", true);
        domainsCleanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Same lock as getDomains, so a clear can't run in the middle of a read.
                synchronized (StreamsProvider.this) {
                    domains = null;
                }
            }
        }, HOUR, HOUR);
    }

    @SuppressWarnings("unchecked")
    private List<String> getDomains(final Integer videoSourceTypeId) {
        synchronized (this) {
            if (domains == null) {
                try {
                    domains = BaseConfig.loadConfig(httpClient, ApiConfig.getInstance().getVideoStreamServerUrl(httpClient) + DOMAINS_URL);
                } catch (Throwable e) {
                    if (e instanceof ThreadDeath) {
                        throw(ThreadDeath)e;
                    }
                    // ignore
                }
            }
            if (domains == null) {
                return null;
            }
            List<String> result = new ArrayList<>();
            // The type id becomes a string key, e.g. 2 becomes "2".
            Object[] d = (Object[])domains.get(String.valueOf(videoSourceTypeId));
            if (d != null) {
                for (Object o : d) {
                    String host = o.toString();
                    result.add(host);
                }
            }
            return result;
        }
    }

    /**
     * Runs the chosen extractors for one source and never throws: each failure text ends up in the
     * result's error field.
     */
    private VideoSourceStreams loadStreams(IVideoSource videoSource, FallbackStrategy fallbackStrategy) {
        IStreamExtractor extractor = streamExtractors.get(videoSource.getVideoSourceTypeId());
        FallbackExtractor fallbackExtractor = fallbackExtractors.get(videoSource.getVideoSourceTypeId());
        // A local list of hosts for this type, not the cached map.
        List<String> domains = getDomains(videoSource.getVideoSourceTypeId());
        // A null or empty list leaves the extractors' earlier hosts in place.
        if (domains != null && domains.size() > 0) {
            if (extractor != null) {
                extractor.setHosts(domains);
            }
            if (fallbackExtractor != null) {
                fallbackExtractor.setHosts(domains);
            }
        }
        VideoSourceStreams streams;
        String error = null;
        List<StreamInfo> streamInfoList = null;
        boolean loadedFromServer = false;
        if (fallbackStrategy == FallbackStrategy.FALLBACK_ONLY) {
            try {
                loadedFromServer = true;
                // With no fallback registered for the type, the helper throws and only the error
                // is kept.
                streamInfoList = loadStreams(videoSource, fallbackExtractor);
            } catch (Exception e) {
                error = e.toString();
            }
        } else {
            try {
                streamInfoList = loadStreams(videoSource, extractor);
            } catch (Exception e) {
                // "c: " marks a primary failure, so it can be told apart from the "s: " fallback
                // failure.
                error = "c: " + e;
                // A 404 from the primary stops the fallback from being tried.
                if (error.contains("response code: 404")) {
                    fallbackStrategy = FallbackStrategy.FALLBACK_DISABLED;
                }
            }
            // The fallback runs when the primary returned null or an empty list, whether or not it
            // threw.
            if ((streamInfoList == null || streamInfoList.size() == 0) &&
                    fallbackExtractor != null && fallbackStrategy != FallbackStrategy.FALLBACK_DISABLED) {
                try {
                    // Hands the primary's error text (possibly null) to the fallback before it
                    // runs.
                    fallbackExtractor.setErrorMessage(error);
                    // Set before the call, so it stays true even when the fallback fails.
                    loadedFromServer = true;
                    streamInfoList = loadStreams(videoSource, fallbackExtractor);
                } catch (Exception e) {
                    // E.g. a primary "timeout" and a fallback "refused" give "c: timeout, s:
                    // refused".
                    error = error == null ? "s: " + e : error + ", s: " + e;
                }
            }
        }
        streams = new VideoSourceStreams(videoSource, streamInfoList);
        streams.setLoadedFromServer(loadedFromServer);
        streams.setError(error);
        return streams;
    }

    public List<VideoSourceStreams> getStreams(List<IVideoSource> videoSources) {
        return getStreams(videoSources, FallbackStrategy.DEFAULT);
    }

    public List<VideoSourceStreams> getStreams(List<IVideoSource> videoSources, FallbackStrategy fallbackStrategy) {
        List<VideoSourceStreams> result = new ArrayList<>();
        // Sources are handled one after another on the calling thread. Non-Mobilink results are
        // inserted at the front, so for types [2, 1, 3] the result order is 3, 2, then 1.
        for (IVideoSource videoSource : videoSources) {
            VideoSourceStreams streams = loadStreams(videoSource, fallbackStrategy);
            // The Integer constant is unboxed, so the ids are compared by value.
            if (videoSource.getVideoSourceTypeId() == MOBILINK_SOURCE_TYPE) {
                result.add(streams);
            } else {
                result.add(0, streams);
            }

        }
        return result;
    }

    public void getStreams(final List<IVideoSource> videoSources, final IStreamsConsumer streamsConsumer) {
        getStreams(videoSources, streamsConsumer, FallbackStrategy.DEFAULT);
    }

    /**
     * Loads every source at the same time and returns at once. The consumer is called on pool
     * threads, possibly concurrently and in completion order.
     */
    public void getStreams(final List<IVideoSource> videoSources, final IStreamsConsumer streamsConsumer, final FallbackStrategy fallbackStrategy) {
        // a thread pool cannot be created with zero threads
        if (videoSources.isEmpty()) {
            return;
        }
        // One thread per source, so every load starts immediately.
        ExecutorService executorService = Executors.newFixedThreadPool(videoSources.size());
        for (IVideoSource videoSource : videoSources) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    VideoSourceStreams streams = loadStreams(videoSource, fallbackStrategy);
                    streamsConsumer.accept(streams);
                }
            });
        }
        // Lets queued tasks finish and frees the pool threads afterwards; it does not wait for
        // them.
        executorService.shutdown();
    }

}
