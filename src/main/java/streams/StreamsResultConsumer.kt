/*
 * Takes the streams resolved for one video source and turns them into analytics events and
 * playable entries on the player presenter. Results are ignored when their source id is not in the
 * presenter's pendingUrls, or when there is no stream list or no movie. Each batch is reported to
 * YandexMetrica under one of four event names, chosen by whether the list is empty and whether it
 * came from the server. Non-empty lists are copied into StreamInfo objects with nulls replaced,
 * filtered to the presenter's trailer mode, and appended to presenter.streams. The firstLoadFlag
 * reference is cleared once presenter.streams first becomes non-empty, so saveSeenEpisode is
 * scheduled only once through that reference.
 */
package streams

import com.yandex.metrica.YandexMetrica

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.data.model.request.AnalyticRequest
import mobi.quasatec.mvp.presenter.player.new_player.PlayerPresenter

import moxy.presenterScope

import ru.quasatec.api.stream.VideoSourceStreams

/**
 * firstLoadFlag is read and written only inside the synchronized block in accept; true means
 * saveSeenEpisode has not yet been scheduled.
 */
internal class StreamsResultConsumer(
        private val presenter: PlayerPresenter,
        private val firstLoadFlag: Ref.BooleanRef
) : ru.quasatec.api.stream.IStreamsConsumer {

    override fun accept(streams : VideoSourceStreams) {
        // Results for sources that are no longer in pendingUrls are dropped before any reporting,
        // so they neither add streams nor send analytics.
        if (!presenter.pendingUrls.contains(streams.videoSource.id)) {
            return
        }

        val streamInfos = streams.streams
        val movie = presenter.movie
        // A null stream list returns silently, while an empty list goes on to the error reporting
        // branch further down.
        if (streamInfos == null || movie == null) {
            return
        }

        if (!streamInfos.isEmpty()) {
            // isLoadedFromServer only changes the event name; the params are built the same way in
            // both branches.
            if (streams.isLoadedFromServer) {
                val episodeKey = presenter.currentEpisode.episode_key
                val videoSourceTypeId = streams.videoSource?.videoSourceTypeId!!
                val streamsCount = streams.streams.size
                val isTrailer = presenter.isTrailer
                val params = HashMap<String, Any>()
                // For a source with type id 5 that returned 3 streams, params start as
                // videosource_type_id=5 and stream_list_size=3, and putAll then adds the player
                // params, overwriting either key if they share its name.
                params["videosource_type_id"] = videoSourceTypeId
                params["stream_list_size"] = streamsCount
                params.putAll(presenter.yandexMetrics.buildPlayerParams(
                        movie = movie,
                        episodeKey = episodeKey,
                        isTrailer = isTrailer
                ))
                AnalyticRequest(params)
                // Reporting failures are caught and printed, so a metrics error cannot stop the
                // streams from being stored below.
                try {
                    YandexMetrica.reportEvent("STREAMS_SERVER_SIDE_SUCCESS", params)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                val episodeKey = presenter.currentEpisode.episode_key
                val videoSourceTypeId = streams.videoSource?.videoSourceTypeId!!
                val streamsCount = streams.streams.size
                val isTrailer = presenter.isTrailer
                val params = HashMap<String, Any>()
                params["videosource_type_id"] = videoSourceTypeId
                params["stream_list_size"] = streamsCount
                params.putAll(presenter.yandexMetrics.buildPlayerParams(
                        movie = movie,
                        episodeKey = episodeKey,
                        isTrailer = isTrailer
                ))
                AnalyticRequest(params)
                try {
                    YandexMetrica.reportEvent("STREAMS_CLIENT_SIDE_SUCCESS", params)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Null text fields become empty strings and null headers an empty map, and each copy
            // takes its videoSourceTypeId from the source, not from the stream.
            val loadedStreams: List<StreamInfo> = ArrayList<StreamInfo>(streamInfos.size).apply {
                for (streamInfo in streamInfos) {
                    add(
                            StreamInfo(
                                    streamInfo.url ?: "",
                                    streamInfo.translation ?: "",
                                    streamInfo.language ?: "",
                                    streamInfo.quality ?: "",
                                    streamInfo.userAgent ?: "",
                                    streamInfo.headers ?: emptyMap(),
                                    isTrailer = streamInfo.isTrailer,
                                    videoSourceTypeId = streams.videoSource.videoSourceTypeId
                            )
                )
                }
            }.filter {
                // Keeps only streams whose trailer flag matches the presenter's mode: with
                // isTrailer false and three streams of which one is a trailer, two are appended.
                if (presenter.isTrailer) {
                    it.isTrailer
                } else {
                    !it.isTrailer
                }
            }

            // Results arrive on several pool threads at once, so appending and the first-load check
            // run under one lock. Streams from several sources accumulate in presenter.streams,
            // and nothing here clears that list.
            synchronized(presenter) {
                presenter.streams.addAll(loadedStreams)
                // The check runs after addAll, so a batch the filter emptied keeps the flag set
                // while presenter.streams stays empty, and a later batch can still trigger the
                // save.
                if (firstLoadFlag.element && presenter.streams.isNotEmpty()) {
                    // saveSeenEpisode runs on the main dispatcher in presenterScope, not on the
                    // calling thread; the flag is cleared right after the launch, still under the
                    // lock.
                    presenter.presenterScope.launch(Dispatchers.Main) {
                        presenter.saveSeenEpisode()
                    }
                    firstLoadFlag.element = false
                }
            }
        } else {
            // An empty list is reported as an error: streams.error goes into the params and, with
            // the movie description appended, into reportError.
            if (streams.isLoadedFromServer) {
                val episodeKey = presenter.currentEpisode.episode_key
                val videoSourceTypeId = streams.videoSource?.videoSourceTypeId!!
                val streamsCount = streams.streams.size
                val error = streams.error
                val isTrailer = presenter.isTrailer
                val params = HashMap<String, Any>()
                params["videosource_type_id"] = videoSourceTypeId
                params["stream_list_size"] = streamsCount
                params.putAll(presenter.yandexMetrics.buildPlayerParams(
                        movie = movie,
                        episodeKey = episodeKey,
                        errorMessage = error,
                        isTrailer = isTrailer
                ))
                AnalyticRequest(params)
                try {
                    YandexMetrica.reportEvent("STREAMS_SERVER_SIDE_ERROR", params)
                    YandexMetrica.reportError("STREAMS_SERVER_SIDE_ERROR",
                            error + presenter.yandexMetrics.describeMovie(movie, null, episodeKey))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                val episodeKey = presenter.currentEpisode.episode_key
                val videoSourceTypeId = streams.videoSource?.videoSourceTypeId!!
                val streamsCount = streams.streams.size
                val error = streams.error
                val isTrailer = presenter.isTrailer
                val params = HashMap<String, Any>()
                params["videosource_type_id"] = videoSourceTypeId
                params["stream_list_size"] = streamsCount
                params.putAll(presenter.yandexMetrics.buildPlayerParams(
                        movie = movie,
                        episodeKey = episodeKey,
                        errorMessage = error,
                        isTrailer = isTrailer
                ))
                AnalyticRequest(params)
                try {
                    YandexMetrica.reportEvent("STREAMS_CLIENT_SIDE_ERROR", params)
                    YandexMetrica.reportError("STREAMS_CLIENT_SIDE_ERROR",
                            error + presenter.yandexMetrics.describeMovie(movie, null, episodeKey))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
