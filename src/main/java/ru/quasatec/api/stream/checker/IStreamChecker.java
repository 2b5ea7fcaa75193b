package ru.quasatec.api.stream.checker;

import java.util.List;

import ru.quasatec.api.stream.StreamInfo;

public interface IStreamChecker {
    /** Returns the streams that can be played; referer, when not null, is sent with the check. */
    List<StreamInfo> filterBadStreams(List<StreamInfo> streams, String referer);
}
