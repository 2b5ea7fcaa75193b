/*
 * Builds parameter maps from movie, stream, TV channel, ad and import data, and sends each one to
 * Yandex Metrica as a named event. Error cases also send an error report alongside the event. For
 * player errors, buildPlayerParams gives the structured map and describeMovie gives a one-line
 * text for the same movie, stream and episode. Most methods catch and print exceptions from the
 * SDK calls, so reporting does not fail the caller. The only shared pieces are the coroutine scope
 * and the session preferences that reportControllerEvent reads.
 */
package app.analytics

import android.content.SharedPreferences
import com.yandex.metrica.YandexMetrica
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.data.model.request.AnalyticRequest
import mobi.quasatec.data.repositories.AppDataManager

/**
 * Reports analytics events to Yandex Metrica.
 */
class AnalyticsReporter(
    val zonaApi: ApiSwitcher<ZonaApi>,
    val appDataManager: AppDataManager,
    val sessionSharedPrefs: SharedPreferences
) {
    /**
     * SupervisorJob keeps a failing child coroutine from cancelling the scope or its other
     * children, and Dispatchers.Default runs launched work off the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Collects the controller name, touch mode, optional ids and the stored session into one map;
     * unlike the other report methods it calls no SDK method.
     */
    fun reportControllerEvent(
        controllerName: String,
        touchMode: Boolean?,
        movieId: Long? = null,
        youtubeMovieId: String? = null
    ) {
        val params = hashMapOf<String, Any?>()
        // The movieId key appears only when an id is given, while touchMode and youtubeMovieId are
        // always put, possibly with null values.
        movieId?.let { params["movieId"] = it }
        params["controllerName"] = controllerName
        params["touchMode"] = touchMode
        params["youtubeMovieId"] = youtubeMovieId
        // Falls back to an empty string when no "generated_session" entry is stored.
        params["session"] = sessionSharedPrefs.getString("generated_session", "")
        val request = AnalyticRequest(params)
        // The branch is entered only when appDataManager.logLevel equals "INFO" exactly; the
        // comparison is case-sensitive.
        if ("lite" == "lite" &&
            appDataManager.logLevel == "INFO"
        ) {
            scope.launch { }
        }
    }

    /**
     * Text for the error report message, chosen by whether a stream is known and whether the movie
     * is a serial. For example, serial 5 with key "s1e2" and no stream gives "id=5, serial,
     * episodeKey = s1e2", and a null key prints as "null".
     */
    fun describeMovie(movie: Movie, streamInfo: StreamInfo?, episodeKey: String?): String {
        return if (streamInfo != null) {
            if (movie.serial) {
                "id=${movie.id}, serial, episodeKey = $episodeKey, url=${streamInfo.url},quality=${streamInfo.quality},translation=${streamInfo.translation}, "
            } else {
                "id=${movie.id}, movie, url=${streamInfo.url},quality=${streamInfo.quality},translation=${streamInfo.translation}, "
            }
        } else {
            // Unlike the other three variants, the serial-without-stream text has no trailing ",
            // ".
            if (movie.serial) {
                "id=${movie.id}, serial, episodeKey = $episodeKey"
            } else {
                "id=${movie.id}, movie, "
            }
        }
    }

    /**
     * Returns only String values, so every field is converted to text. A null isTrailer counts as
     * false. A null episodeKey becomes the text "null" for serials.
     */
    fun buildPlayerParams(
        movie: Movie,
        streamInfo: StreamInfo? = null,
        episodeKey: String?,
        errorMessage: String? = null,
        isTrailer: Boolean?
    ): Map<String, String> {
        val analyticsParams = mutableMapOf<String, String>()
        // With a stream, the map also gets url, quality, translation and videoSourceTypeId.
        // Without one it gets only id, type and, for serials, episodeKey. For example, non-serial
        // 42 with no stream and isTrailer true gives {id=42, type=trailer}.
        when {
            streamInfo != null -> {
                if (movie.serial) {
                    analyticsParams["id"] = movie.id.toString()
                    analyticsParams["type"] = if (isTrailer == true) "trailer" else "serial"
                    analyticsParams["episodeKey"] = episodeKey.toString()
                } else {
                    analyticsParams["id"] = movie.id.toString()
                    analyticsParams["type"] = if (isTrailer == true) "trailer" else "movie"
                }
                analyticsParams["url"] = streamInfo.url
                analyticsParams["quality"] = streamInfo.quality
                analyticsParams["translation"] = streamInfo.translation
                analyticsParams["videoSourceTypeId"] = streamInfo.videoSourceTypeId.toString()
            }
            else -> {
                analyticsParams["id"] = movie.id.toString()
                if (movie.serial) {
                    analyticsParams["type"] = if (isTrailer == true) "trailer" else "serial"
                    analyticsParams["episodeKey"] = episodeKey.toString()
                } else {
                    analyticsParams["type"] = if (isTrailer == true) "trailer" else "movie"
                }
            }
        }
        // errorMessage is added only when non-null, so callers that pass none get no such key.
        if (errorMessage != null) {
            analyticsParams["errorMessage"] = errorMessage
        }
        return analyticsParams
    }

    /**
     * Sends the same failure twice: once as an event with the structured map and once as an error
     * whose text is the describeMovie line followed by the message.
     */
    fun reportPlayerResultError(
        currentMovie: Movie,
        hlsStream: StreamInfo?,
        episodeKeyToPlay: String?,
        errorMessage: String,
        isTrailer: Boolean?
    ) {
        // The try also covers building the map and text, so an exception there is printed and
        // nothing is sent.
        try {
            val analyticsParams = buildPlayerParams(
                currentMovie, hlsStream, episodeKeyToPlay, errorMessage, isTrailer
            )

            AnalyticRequest(analyticsParams)
            val movieInfo = describeMovie(currentMovie, hlsStream, episodeKeyToPlay)

            YandexMetrica.reportEvent("MOVIE_PLAYER_RESULT_ERROR", analyticsParams)
            YandexMetrica.reportError(
                "MOVIE_PLAYER_RESULT_ERROR",
                "$movieInfo Message: $errorMessage"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportWatchButtonPressed(currentMovie: Movie, episodeKeyToPlay: String?) {
        val analyticsParams = hashMapOf<String, Any?>()

        analyticsParams["id"] = currentMovie.id
        if (currentMovie.serial) {
            // Serials always get an episode key, using a fixed placeholder text when none is
            // given. Non-serials send only the id.
            analyticsParams["episodeKeyToPlay"] = episodeKeyToPlay ?: "serial hasn't any episode"
        }
        AnalyticRequest(analyticsParams)
        try {
            YandexMetrica.reportEvent("MOVIE_PLAYER_WATCH_BUTTON_PRESSED", analyticsParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportTvPlayerResultError(tvChannel: Channel, url: String?, message: String, error: Exception?) {
        val analyticsParams = hashMapOf<String, Any?>()

        analyticsParams["id"] = tvChannel.id
        analyticsParams["url"] = url
        analyticsParams["errorMessage"] = message
        AnalyticRequest(analyticsParams)
        try {
            YandexMetrica.reportEvent("TV_PLAYER_RESULT_ERROR", analyticsParams)
            // The caught exception is passed through as the error's throwable and may be null.
            YandexMetrica.reportError(
                "TV_PLAYER_RESULT_ERROR",
                "id=${tvChannel.id}, url=$url, message: $message",
                error
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportTvPlayerTryOpen(tvChannel: Channel, streamUrl: String) {
        val analyticsParams = hashMapOf<String, Any?>()

        analyticsParams["id"] = tvChannel.id
        analyticsParams["url"] = streamUrl
        AnalyticRequest(analyticsParams)
        try {
            YandexMetrica.reportEvent("TV_PLAYER_TRY_OPEN", analyticsParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportAdResultError(adUrl: String, errorMessage: String) {
        val analyticsParams = hashMapOf<String, Any?>()

        // These keys contain spaces, unlike the camelCase keys of the movie events, so anything
        // reading them must use the exact spelling.
        analyticsParams["error message"] = errorMessage
        analyticsParams["ad url"] = adUrl
        AnalyticRequest(analyticsParams)
        try {
            YandexMetrica.reportEvent("AD_RESULT_ERROR", analyticsParams)
            YandexMetrica.reportError(
                "AD_RESULT_ERROR",
                errorMessage
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportAdStarted(adUrl: String, mediaType: AdType) {
        val analyticsParams = hashMapOf<String, Any?>()

        analyticsParams["ad url"] = adUrl
        analyticsParams["mediaType"] = mediaType.toString()
        AnalyticRequest(analyticsParams)
        try {
            YandexMetrica.reportEvent("AD_STARTED", analyticsParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportMyTargetError() {
        // Both MyTarget methods send their event with an empty parameter map.
        AnalyticRequest(emptyMap())
        try {
            YandexMetrica.reportEvent("MY_TARGET_ERROR", HashMap<String, Any>())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportMyTargetSuccess() {
        AnalyticRequest(emptyMap())
        try {
            YandexMetrica.reportEvent("MY_TARGET_SUCCESS", HashMap<String, Any>())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportInternalError(errorMessage: String) {
        val analyticsParams = hashMapOf<String, Any?>()

        analyticsParams["errorMessage"] = errorMessage
        AnalyticRequest(analyticsParams)
        try {
            YandexMetrica.reportEvent("ERROR_INTERNAL_APP", analyticsParams)
            YandexMetrica.reportError("ERROR_INTERNAL_APP", errorMessage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportImportTry(
        numberOfFavorites: Int,
        numberOfWatchedEpisodes: Int,
        databaseFileSize: Long
    ) {
        val analyticsParams = hashMapOf<String, Any?>()

        analyticsParams["databaseFileSize"] = databaseFileSize
        analyticsParams["numberOfFavorites"] = numberOfFavorites
        analyticsParams["numberOfWatchedEpisodes"] = numberOfWatchedEpisodes
        AnalyticRequest(analyticsParams)
        try {
            YandexMetrica.reportEvent("IMPORT_TRY", analyticsParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun reportImportError(t: Throwable, databaseData: HashMap<String, Any?>?) {
        val analyticsParams = hashMapOf<String, Any?>()
        // t.message may be null and is stored as a null value. t.cause.toString() gives the text
        // "null" when there is no cause.
        analyticsParams["ErrorMessage"] = t.message
        analyticsParams["ErrorCause"] = t.cause.toString()
        // The database data is flattened with the map's toString into one string value, and the
        // key is omitted when the map is null.
        databaseData?.let {
            analyticsParams["DatabaseInfo"] = databaseData.toString()
        }
        AnalyticRequest(analyticsParams)
        try {
            YandexMetrica.reportEvent("IMPORT_ERROR", analyticsParams)
            YandexMetrica.reportError("IMPORT_ERROR", t)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun reportImportSuccess(
        numberOfMovies: Int,
        numberOfEpisodes: Int,
        numberOfFavorites: Int,
        numberOfWatchedEpisodes: Int
    ) {
        val analyticsParams = hashMapOf<String, Any?>()

        // Each count is stored under a key name that differs from its parameter name, so the event
        // keys cannot be read off the parameters.
        analyticsParams["numberOfFavoritesInOld"] = numberOfFavorites
        analyticsParams["numberOfWatchedEpisodesInOld"] = numberOfWatchedEpisodes
        analyticsParams["numberOfCompletedMovies"] = numberOfMovies
        analyticsParams["numberOfCompletedEpisodes"] = numberOfEpisodes
        AnalyticRequest(analyticsParams)
        try {
            YandexMetrica.reportEvent("IMPORT_SUCCESS", analyticsParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun reportPlayNextEpisode(currentMovie: Movie, episodeKey: String?) {
        val analyticsParams = hashMapOf<String, Any?>()

        analyticsParams["id"] = currentMovie.id
        // The episode key is stored under a name that marks it as the finished episode, and it may
        // be null.
        analyticsParams["episodeKeyPlayFinished"] = episodeKey
        AnalyticRequest(analyticsParams)
        try {
            YandexMetrica.reportEvent("MOVIE_PLAYER_PLAY_NEXT_EPISODE", analyticsParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** A playback error the YouTube web player's script reported, with the video it played. */
    fun logJavaScriptError(state: String, videoId: String?) {
        val analyticsParams = hashMapOf<String, Any?>()

        analyticsParams["state"] = state
        // A null videoId is stored as a null value under "video_id".
        analyticsParams["video_id"] = videoId
        AnalyticRequest(analyticsParams)
        try {
            YandexMetrica.reportEvent("JS_PLAYER_ERROR", analyticsParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendAdCompleted(adUrl: String, mediaType: AdType) {
        val analyticsParams = hashMapOf<String, Any?>()

        analyticsParams["ad url"] = adUrl
        // Uses the same two keys as reportAdStarted, differing only in the event name.
        analyticsParams["mediaType"] = mediaType.toString()
        AnalyticRequest(analyticsParams)
        try {
            YandexMetrica.reportEvent("AD_COMPLETED", analyticsParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
