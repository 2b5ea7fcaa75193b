/*
 * Result of loading one video source: the stream list, which may be null or empty, any error text,
 * and whether the fallback extractor was used. StreamsProvider sets the flag and the error after
 * construction.
 */
package ru.quasatec.api.stream;

import java.util.List;

public class VideoSourceStreams {
    private final IVideoSource videoSource;
    private final List<StreamInfo> streams;
    private boolean loadedFromServer;
    private String error;

    public VideoSourceStreams(final IVideoSource videoSource, final String error) {
        // The cast selects the list constructor, since a bare null would match both constructors.
        this(videoSource, (List<StreamInfo>)null);
        this.error = error;
    }

    public VideoSourceStreams(final IVideoSource videoSource, final List<StreamInfo> streams) {
        this.videoSource = videoSource;
        this.streams = streams;
    }

    public String getError() {
        return error;
    }

    public List<StreamInfo> getStreams() {
        return streams;
    }

    public IVideoSource getVideoSource() {
        return videoSource;
    }

    public boolean isLoadedFromServer() {
        // True when a fallback attempt was made, whether or not it succeeded.
        return loadedFromServer;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setLoadedFromServer(boolean loadedFromServer) {
        this.loadedFromServer = loadedFromServer;
    }
}
