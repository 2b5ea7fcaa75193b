package ru.quasatec.api.stream;

/** Receives the result of one video source; called from StreamsProvider's pool threads. */
public interface IStreamsConsumer {
    void accept(VideoSourceStreams streams);
}
