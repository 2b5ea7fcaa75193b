/*
 * Serializable data holder implementing IVideoSource, exposing only getters. StreamsProvider uses
 * its type ids to choose extractors, and for episodes it parses the episode key into a season and
 * an episode.
 */
package ru.quasatec.api.stream;

import java.io.Serializable;

public class VideoSource implements IVideoSource, Serializable {
    private String id;
    private int videoSourceTypeId;
    private String downloadLinkKey;
    /**
     * For content type 2 it must contain S<number>E<number>, or the load fails.
     */
    private String episodeKey;
    /**
     * 1 is a movie, 2 an episode and 3 a trailer; other values fail to load.
     */
    private int videoContentTypeId;
    private long kinopoiskId;
    /**
     * JSON text parsed into the map handed to extractors.
     */
    private String info;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getVideoSourceTypeId() {
        return videoSourceTypeId;
    }

    @Override
    public String getDownloadLinkKey() {
        return downloadLinkKey;
    }

    @Override
    public String getEpisodeKey() {
        return episodeKey;
    }

    @Override
    public int getVideoContentTypeId() {
        return videoContentTypeId;
    }

    @Override
    public long getKinopoiskId() {
        return kinopoiskId;
    }

    @Override
    public String getInfo() {
        return info;
    }
}
