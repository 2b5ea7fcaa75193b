/*
 * Runs the player screen for a movie, a serial episode or a trailer, sending every visible change
 * to the view through Moxy's viewState. initialize must run first: it stores the title, sets the
 * lateinit mediaType that the ad reports read, and calls updateControls, which resets the stream
 * list and starts SourceLoader on the IO dispatcher. Playback goes from checkConnection,
 * chooseStream or the stream sheet through playStream to loadStream, which builds a data source
 * factory and hands the stream to the view. The helper tasks StreamLoader, SourceLoader,
 * TitleUpdater and SeenEpisodeSaver get the presenter itself, so its public fields such as
 * streams, currentStream and currentEpisode are shared with them. An ad failure starts parallel
 * URL checks, and their results go to the API together with the error.
 */
package mobi.quasatec.mvp.presenter.player.new_player

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import app.analytics.AdType
import app.analytics.AnalyticsReporter
import app.analytics.groupByQuality
import app.core.AppHelper
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSource
import com.yandex.metrica.YandexMetrica
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.Skip
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.BottomSheetListener
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.database.WatchMoviesDao
import mobi.quasatec.data.database.WatchSeriesDao
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.ResizeMode
import mobi.quasatec.data.model.Season
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.data.model.request.AnalyticRequest
import mobi.quasatec.data.model.request.UrlStatus
import mobi.quasatec.data.model.request.UrlStatusRequest
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.lite.R
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import player.tasks.SeenEpisodeSaver
import player.tasks.SourceLoader
import player.tasks.StreamLoader
import player.tasks.ResizeModeInterceptor
import player.tasks.TitleUpdater
import ru.quasatec.api.stream.StreamsProvider
import ru.quasatec.api.stream.VideoSource

class PlayerPresenter(
    private val context: Context,
    val streamsProvider: StreamsProvider,
    val zonaApi: ApiSwitcher<ZonaApi>,
    private val translationSharedPrefs: SharedPreferences,
    private val qualitySharedPrefs: SharedPreferences,
    private val positionSharedPrefs: SharedPreferences,
    private val sharedPrefsVastUri: SharedPreferences,
    val watchedEpisodesSharedPrefs: SharedPreferences,
    private val lastEpisodeSharedPrefs: SharedPreferences,
    private val appDataManager: AppDataManager,
    val yandexMetrics: AnalyticsReporter,
    val watchedMoviesDao: WatchMoviesDao,
    val watchedSerialsDao: WatchSeriesDao
) : MvpPresenter<PlayerPresenter.PlayerView2>() {

    /**
     * Holds the running resize-hint coroutine so that a new hint can cancel the old one's pending
     * hide.
     */
    private var resizeHintJob: Job? = null

    /**
     * Only initialize sets this, and reading it earlier throws, so reportAdLoaded and
     * reportAdShown depend on initialize having run.
     */
    lateinit var mediaType: AdType

    /**
     * Created by the first URL check and reused by later ones.
     */
    private var httpClient: OkHttpClient? = null
    /**
     * Collects URL check results; this class only adds to it, so each status request sends every
     * result gathered so far.
     */
    val urlStatuses = ArrayList<UrlStatus>()

    var resizeMode: ResizeMode =
        RESIZE_MODES.first()

    var movie: Movie? = null
    var isTrailer = false
    var seasons: List<Season> = emptyList()
    /**
     * All seasons' episodes in season order; currentEpisodeIndex indexes this flat list.
     */
    var allEpisodes = ArrayList<Episode>()
    /**
     * Keeps this default if initialize finds no episode with the requested key.
     */
    var currentEpisode: Episode = Episode()
    var currentEpisodeIndex = 0
    /**
     * Turns false once the user switches away from the episode passed to initialize.
     */
    var isInitialEpisode = true
    /**
     * updateControls replaces this with a new empty list before sources reload; the
     * unavailableQuality flag on its items marks streams that failed.
     */
    var streams = ArrayList<StreamInfo>()
    var currentStream: StreamInfo? = null
    var currentStreamIndex = 0
    var pendingUrls: List<String> = emptyList()

    /**
     * The music volume captured by the last muteAudio(true), which muteAudio(false) restores; null
     * means there is nothing to restore.
     */
    var savedVolume: Double? = null

    companion object {

        /**
         * The first entry, fit, is the initial resizeMode; the whole list is passed to the view
         * along with the hint.
         */
        val RESIZE_MODES: List<ResizeMode> = listOf(
            ResizeMode(
                AspectRatioFrameLayout.RESIZE_MODE_FIT,
                R.drawable.ic_icon_scale_100,
                R.string.scale_button_100
            ),
            ResizeMode(
                AspectRatioFrameLayout.RESIZE_MODE_FILL,
                R.drawable.ic_icon_stretch,
                R.string.scale_button_stretch
            ),
            ResizeMode(
                AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH,
                R.drawable.ic_icon_in_width,
                R.string.scale_button_width
            )
        )
    }

    /**
     * Runs TitleUpdater on the main thread; updateControls passes this as SourceLoader's error
     * handler.
     */
    fun retryPlayback() {
        presenterScope.launch (Dispatchers.Main) {
            TitleUpdater(this@PlayerPresenter).update()
        }
    }

    /** Starts resolving the sources' streams; StreamsResultConsumer adds them as they arrive. */
    fun loadStreams(videoSources: List<VideoSource>) {
        StreamLoader(presenterScope, this, videoSources).start()
    }

    fun saveSeenEpisode() {
        SeenEpisodeSaver(this).save()
    }

    val currentEpisodeTitle: String
        get() = getEpisodeTitle(currentEpisode)

    /** Seeks 10 seconds back from the given position, not before the start. */
    fun rewindPosition(position: Long) {
        // Positions are in milliseconds: 25000 goes to 15000, and 4000 is clamped to 0.
        viewState.seekTo(maxOf(0L, position - 10000L))
    }

    /** Seeks 10 seconds forward from the given position. */
    fun forwardPosition(position: Long) {
        viewState.seekTo(position + 10000L)
    }

    fun selectEpisodeFromSheet() {
        // Does nothing until initialize has set a movie.
        movie?.let { viewState.showMovieDetails(it, currentEpisode, seasons) }
    }

    fun replayCurrentStream() {
        // Restarts the current stream with no ad tag.
        loadStream(false)
    }

    /**
     * With isMute true it saves the music volume and sets it to ceil(saved ×
     * appDataManager.volume); with false it restores the saved level. For example, saved 7 with a
     * multiplier of 0.5 gives ceil(3.5) = 4.
     */
    fun muteAudio(isMute: Boolean) {
        // The volume is only touched while "Do Not Disturb" is off
        var audioPermission = true

        // Below API 23 the zen setting is not read, and audioPermission stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                audioPermission = Settings.Global.getInt(
                    context.contentResolver,
                    "zen_mode"
                ) == 0
            } catch (e: Exception) {
                e.printStackTrace()
                // A setting that can't be read counts as Do Not Disturb being on, so the volume is
                // left alone.
                audioPermission = false
            }
        }

        if (audioPermission) {
            try {
                val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

                if (isMute) {
                    // Falls back to 5 without an AudioManager; the restore branch uses the value
                    // saved here.
                    this.savedVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)?.toDouble() ?: 5.0

                    // With no stored multiplier the factor is 1, so the volume stays the same
                    // apart from rounding.
                    val newVolumeMultiplier = appDataManager.volume ?: 1.0
                    val volumeToSet = kotlin.math.ceil(savedVolume!! * newVolumeMultiplier).toInt()

                    audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volumeToSet, 0)
                } else {
                    savedVolume?.let {
                        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, it.toInt(), 0)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()

                // Errors that have no message are only printed.
                e.message?.let { yandexMetrics.reportInternalError(it) }
            }
        }
    }

    /**
     * Sends the collected urlStatuses with the device id, the error text and the ad URL; any
     * failure, including a null api, is only printed.
     */
    private suspend fun sendUrlStatus(responseBody: String, url: String) {
        try {
            val deviceID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val urlStatusRequest =
                UrlStatusRequest(deviceID, responseBody, url, urlStatuses)

            val api = zonaApi.api!!
            api.sendUrlStatus(urlStatusRequest)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Plays currentStream through the view. For a serial outside trailer mode it also stores the
     * current episode key under the movie name. A null currentStream skips playback, but the
     * episode key is still stored.
     */
    fun loadStream(isAdRequired: Boolean) {
        currentStream?.let { stream ->
            val factory =
                if (stream.headers.isEmpty()) {
                    AppHelper.loadDataSourceFactory(context, stream.userAgent)
                } else {
                    AppHelper.loadDataSourceFactory(context, stream.userAgent, stream.headers)
                }

            // Stays empty unless an ad is requested and a vast_uri has been saved.
            var adTag = ""
            if (isAdRequired) {
                adTag = sharedPrefsVastUri.getString("vast_uri", "") ?: ""
            }

            viewState.playSource(factory, stream, adTag)

            viewState.setLoading(false)
        }

        movie?.let {
            if (it.serial && !isTrailer) {
                lastEpisodeSharedPrefs.edit().putString(it.name, currentEpisode.episode_key).apply()
            }
        }
    }

    /**
     * Stores the title data, gives trailer precedence over serial when choosing mediaType, and
     * selects the episode whose key matches episodeKey before refreshing controls and reloading
     * sources.
     */
    fun initialize(movie: Movie, seasons: List<Season>, episodeKey: String, isTrailer: Boolean) {
        this.movie = movie
        this.seasons = seasons
        this.isTrailer = isTrailer
        mediaType = when {
            isTrailer -> AdType.TRAILER
            movie.serial -> AdType.SERIAL
            else -> AdType.MOVIE
        }
        this.allEpisodes = seasons.flatMap { season ->
            season.episodes
        }.toCollection(ArrayList())

        // If no key matches, currentEpisode and currentEpisodeIndex keep their earlier values.
        for (episode in this.allEpisodes) {
            if (episode.episode_key == episodeKey) {
                this.currentEpisode = episode
                this.currentEpisodeIndex = this.allEpisodes.indexOf(episode)

                break
            }
        }

        // This also starts SourceLoader, so sources begin loading as soon as a title is set.
        updateControls()
    }

    /**
     * The device counts as online when the active network uses Wi-Fi, cellular or Ethernet on API
     * 23 and above, or is of those types on older versions. When online, currentStream is played
     * again; otherwise the offline error is shown.
     */
    fun checkConnection() {
        val connMgr =
            context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isOnline =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkInfo = connMgr.activeNetwork
                if (networkInfo != null) {
                    val nc =
                        connMgr.getNetworkCapabilities(networkInfo)
                    if (nc != null) {
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    } else
                        false
                } else
                    false
            } else {

                val info = connMgr.activeNetworkInfo

                if (info != null) {
                    // Ethernet is grouped with Wi-Fi here, and both count as online just as mobile
                    // does.
                    val isWiFi = info.type == ConnectivityManager.TYPE_ETHERNET
                            || info.type == ConnectivityManager.TYPE_WIFI

                    val isMobile = info.type == ConnectivityManager.TYPE_MOBILE

                    isWiFi || isMobile
                } else
                    false
            }

        if (isOnline){
            // A null currentStream still turns on loading in playStream but plays nothing.
            playStream(currentStream)
        } else {
            // Only serials get an episode title here; movies get an empty string.
            viewState.showOfflineError(
                movie?.name ?: "",
                if (movie?.serial == true) {
                    getEpisodeTitle(currentEpisode)
                } else {
                    ""
                }
            )
        }
    }

    /**
     * Shows the resize button for 5 seconds; calling again cancels the pending hide and starts a
     * new 5 seconds.
     */
    fun showResizeHint() {
        resizeHintJob?.cancel()

        resizeHintJob = presenterScope.launch(Dispatchers.Main) {
            viewState.showResizeButton(resizeMode, RESIZE_MODES)
            delay(5000L)
            viewState.hideResizeHint()
        }
    }

    /**
     * Picks a stream using the saved global quality and the per-movie translation. An empty list
     * throws NoSuchElementException, which is why chooseStream checks for that first.
     */
    fun selectStream(): StreamInfo {

        // Works on a copy, so changes to the field during this pass don't affect it.
        val streams = streams.toList()

        val translationPreference =
            translationSharedPrefs.getString(movie?.id.toString(), null)
        val qualityPreference = qualitySharedPrefs.getString("quality_string_key", null)

        // Without saved preferences prefer Russian streams that are not of low quality
        if (qualityPreference == null && translationPreference == null) {
            // For example, [HD English, LQ Russian] matches nothing here, so the next filter
            // returns the LQ Russian stream.
            val russianStreams = streams.filter {
                it.quality != "LQ"
                    && it.language.lowercase() == "русский"
            }

            if (russianStreams.isEmpty()) {
                val russianStreams = streams.filter {
                    it.language.lowercase() == "русский"
                }
                if (russianStreams.isEmpty()) {
                    return streams.first()
                } else {
                    return russianStreams.first()
                }
            }

            return russianStreams.first()
        }

        // When only quality is saved, returns the first stream of that quality, preferring
        // translation "русский"; if no stream has that quality it falls through to the last
        // stream.
        if (qualityPreference != null && translationPreference == null) {
            val streamsByQuality = streams.filter { it.quality == qualityPreference }
            if (streamsByQuality.isNotEmpty()) {
                val russianStream = streamsByQuality.filter {
                    it.translation == "русский"
                }
                if (russianStream.isEmpty()) {
                    return streamsByQuality.first()
                } else {
                    return russianStream.first()
                }
            }
        }

        if  (qualityPreference != null && translationPreference != null) {

            // Narrow the quality groups by translation first, then by quality, falling back to the wider set
            val groupedStreams = groupByQuality(streams)
            var matchingStreamGroups = groupedStreams.filter { group ->
                group.streams.any { it.translation == translationPreference }
            }
            if (matchingStreamGroups.isEmpty()) {
                val localizedStreamGroups = groupedStreams.filter { group ->
                    group.streams.any { it.language.lowercase() == "русский" }
                }
                matchingStreamGroups = if (localizedStreamGroups.isNotEmpty()) localizedStreamGroups else groupedStreams
            }
            var qualityStreamGroups = matchingStreamGroups.filter { group ->
                group.streams.any { it.quality == qualityPreference }
            }
            if (qualityStreamGroups.isEmpty()) {
                val notLowQualityStreamGroups = matchingStreamGroups.filter { group ->
                    group.streams.any { it.quality != "LQ" }
                }
                qualityStreamGroups =
                    if (notLowQualityStreamGroups.isNotEmpty()) notLowQualityStreamGroups else matchingStreamGroups
            }
            // Only the first group left is searched, and only an exact quality and translation
            // match is returned; otherwise the last stream overall is used.
            qualityStreamGroups.firstOrNull()?.streams?.forEach {
                if (it.quality == qualityPreference) {
                    if (it.translation == translationPreference) {
                        return it
                    }
                }
            }
        }

        // Reached when only a translation is saved, or when no preferred match was found.
        return streams.last()
    }

    /**
     * Shows loading, makes stream current and plays it. A non-LQ choice is saved as the global
     * quality and as this movie's translation, which selectStream prefers next time. A null stream
     * leaves loading shown.
     */
    fun playStream(stream: StreamInfo?) {
        this.viewState.setLoading(true)

        stream?.let {
            this.currentStream = it
            movie?.let { movie ->
                if (it.quality != "LQ") {
                    qualitySharedPrefs.edit().putString("quality_string_key", it.quality).apply()
                    translationSharedPrefs.edit().putString(movie.id.toString(), it.translation).apply()
                }
            }

            this.loadStream(false)
        }
    }

    /**
     * Refreshes the title, episode title and navigation buttons, clears streams and pendingUrls,
     * launches SourceLoader on IO, then restores the saved position. Every episode change passes
     * through here.
     */
    fun updateControls() {

        movie?.let { movieValue ->
            viewState.setTitle(movieValue.name)

            if (movieValue.serial && seasons.isNotEmpty() && !isTrailer) {
                viewState.setEpisodeTitle(getEpisodeTitle(currentEpisode))
            }
        }

        if (movie?.serial == true && seasons.isNotEmpty() && !isTrailer) {
            // Next is disabled on the last flat episode: with 3 episodes, index 2 disables it.
            viewState.setNextEnabled(currentEpisodeIndex != allEpisodes.lastIndex)
        } else {
            viewState.setNextEnabled(false)
        }

        movie?.let {
            if (it.serial && !isTrailer) {
                // Previous needs a serial outside trailer mode and an index above 0; with no movie
                // this button's state is not touched.
                viewState.setPreviousEnabled(currentEpisodeIndex != 0)
            } else {
                viewState.setPreviousEnabled(false)
            }
        }

        if (movie?.serial == true && seasons.isNotEmpty() && !isTrailer) {
            viewState.showEpisodeList()
        }

        // Given to SourceLoader; each error it reports runs retryPlayback.
        val onError: (Throwable) -> Unit = {
            retryPlayback()
        }

        pendingUrls = emptyList()
        // A new list rather than clear(), so a list reference already handed out keeps its items.
        streams = ArrayList()

        presenterScope.launch (Dispatchers.IO) {
            SourceLoader(this@PlayerPresenter, onError).load()
        }

        // Runs right after the load is launched, without waiting for it to finish.
        restorePosition()
    }

    /**
     * Marks the current stream unavailable and plays the next unmarked one, walking the
     * quality-grouped order onward from currentStream. If every stream is marked, the unavailable
     * message is shown instead. A start stream missing from the grouped list ends the search
     * without playing anything.
     */
    fun selectNextAvailableStream() {
        // Stream from which the search for the next available one continues
        var searchFrom = currentStream
        do {
            val currentStreams = arrayListOf<StreamInfo>()
            // Rebuilt on each pass in grouped order, which is the order the search walks.
            groupByQuality(streams)
                .forEach { currentStreams.addAll(it.streams) }

            // all() is true for an empty list, so having no streams also shows this message.
            if (streams.all { it.unavailableQuality }) {
                viewState.showStreamsUnavailable(
                    movie?.name ?: "",
                    if (movie?.serial == true) {
                        getEpisodeTitle(currentEpisode)
                    } else {
                        ""
                    }
                )
                return
            }

            currentStreamIndex = currentStreams.indexOf(searchFrom)
            if (currentStreamIndex < 0 || currentStreamIndex >= currentStreams.size) {
                break
            }

            // Finds the failed stream by equality in the saved list and flags it.
            val currentStreamInSavedStreamsIndex = streams.indexOf(currentStream)
            if (currentStreamInSavedStreamsIndex >= 0 && currentStreamInSavedStreamsIndex < streams.size) {
                streams[currentStreamInSavedStreamsIndex].unavailableQuality = true
            }

            // Wraps around to the start: with 3 streams, index 2 becomes 0.
            currentStreamIndex = (currentStreamIndex + 1) % streams.size

            val stream = currentStreams[currentStreamIndex]
            if (!stream.unavailableQuality) {
                playStream(stream)
                break
            }
            // A stream that is already marked becomes the new starting point, so the next pass
            // steps past it.
            searchFrom = stream
        } while (true)
    }

    /**
     * Fills the episode_title resource with the episode's season and episode values.
     */
    private fun getEpisodeTitle(episode: Episode): String {
        return context.resources.getString(
            R.string.episode_title,
            episode.season,
            episode.episode
        )
    }

    /**
     * Replaces currentStream with selectStream's pick and plays it without an ad. Unlike
     * playStream, it saves no preferences and doesn't show loading, and it does nothing while no
     * streams are loaded.
     */
    fun chooseStream() {

        if (streams.isNotEmpty()) {
            currentStream = selectStream()
            this.loadStream(false)
        }
    }

    /**
     * Trailers get no start position; a position that was never saved reads as 0.
     */
    fun restorePosition() {
        val movie = movie ?: return
        if (!isTrailer) {
            // The key is the movie id followed by the episode key, so movie 42 with key s1e3 reads
            // "42s1e3".
            val position = positionSharedPrefs.getLong("${movie.id}${currentEpisode.episode_key}", 0)
            viewState.setStartPosition(position)
        }
    }

    /**
     * Moves one step forward in the flat order, crossing season boundaries, and reports the new
     * episode; at the last episode nothing happens.
     */
    fun nextEpisode() {
        if (isTrailer) return
        if (currentEpisodeIndex < allEpisodes.size - 1) {
            currentEpisodeIndex++
            currentEpisode = allEpisodes[currentEpisodeIndex]
            isInitialEpisode = false

            updateControls()
            movie?.let {
                yandexMetrics.reportPlayNextEpisode(
                    it,
                    currentEpisode.episode_key
                )
            }
        }
    }

    fun showPlayerInfo() {
        movie?.let {
            viewState.showMovieInfo(movie = it, episodeKey = currentEpisode.episode_key, stream = currentStream)
        }
    }

    /**
     * Passes the live streams list and the current stream; nothing is shown until both exist.
     */
    fun showStreamSelector() {
        if (streams.isNotEmpty() && currentStream != null) {
            viewState.showStreamList(streams, currentStream!!)
        }
    }

    /**
     * Moves one step back; at the first episode or in trailer mode nothing happens, and unlike
     * nextEpisode it reports nothing.
     */
    fun previousEpisode() {
        if (isTrailer) return
        if (currentEpisodeIndex < allEpisodes.size) {
            if (currentEpisodeIndex > 0) {
                currentEpisodeIndex--
                currentEpisode = allEpisodes[currentEpisodeIndex]
                isInitialEpisode = false

                updateControls()
            }
        }
    }

    /**
     * Writes under the same key that restorePosition reads, and 0 removes the entry. With no movie
     * the key starts with "null".
     */
    fun savePosition(position: Long) {

        if (isTrailer) return
        val key = "${movie?.id}${currentEpisode.episode_key}"
        positionSharedPrefs.edit().apply {
            if (position == 0L) {
                remove(key)
            } else {
                putLong(key, position)
            }
            apply()
        }
    }

    /**
     * Episodes whose key is not in allEpisodes are ignored. The key decides, since the episode
     * sheet hands back its own copy with its own watched mark.
     */
    fun selectEpisode(episode: Episode) {
        val indexOfEpisode = allEpisodes.indexOfFirst { it.episode_key == episode.episode_key }
        if (indexOfEpisode < 0 || indexOfEpisode >= allEpisodes.size) return

        currentEpisodeIndex = indexOfEpisode
        currentEpisode = allEpisodes[currentEpisodeIndex]
        isInitialEpisode = false

        updateControls()
    }


    /**
     * Reports AD_LOADED with the ad URL and mediaType; a reporting failure is only printed.
     */
    fun reportAdLoaded(adUrl: String) {
        val stringStringMap = hashMapOf<String, Any>(Pair("ad url", adUrl), Pair("mediaType", mediaType.toString()))
        val request =
            AnalyticRequest(
                stringStringMap
            )
        try {
            YandexMetrica.reportEvent("AD_LOADED", stringStringMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportAdShown(adUrl: String) {
        yandexMetrics.reportAdStarted(adUrl, mediaType)
    }

    /**
     * Reports the error with the current movie, stream, episode key and trailer flag, and does
     * nothing without a movie.
     */
    fun reportPlaybackError(errorMessage: String) {
        movie?.let {
            yandexMetrics.reportPlayerResultError(
              it,
              currentStream,
              currentEpisode.episode_key,
              errorMessage,
              isTrailer
            )
        }
    }

    /**
     * Requests every configured check URL in parallel on the IO dispatcher, records each code and
     * message (or the exception text) in urlStatuses, then sends them along with errorMessage and
     * adUrl. The ad error on the last line is reported at once, before the checks finish.
     */
    fun checkUrls(adUrl: String, errorMessage: String) {
        val urls = appDataManager.urlsForChecking ?: emptyList()
        presenterScope.launch {
            withContext(Dispatchers.IO) {
                // One async block per URL; awaitAll waits for all of them before the status is
                // sent.
                urls.indices.map {
                    async {
                        val url = urls[it]

                        if (httpClient == null) {
                            val okHttpBuilder = OkHttpClient.Builder()

                            val logging = HttpLoggingInterceptor()
                            logging.level = HttpLoggingInterceptor.Level.BODY
                            okHttpBuilder.addInterceptor(logging)
                            okHttpBuilder.addNetworkInterceptor(ResizeModeInterceptor)

                            httpClient = okHttpBuilder.build()
                        }

                        val request = Request.Builder().url(url).build()

                        try {
                            val response = httpClient?.newCall(request)?.execute()

                            // A null response stores the text "null" as both code and message.
                            val urlStatus =
                                UrlStatus(
                                    url,
                                    response?.code.toString(),
                                    response?.message.toString()
                                )
                            // The checks run in parallel, so the shared list is guarded
                            synchronized(urlStatuses) {
                                urlStatuses.add(urlStatus)
                            }
                        } catch (t: Throwable) {
                            // A failed request gets an empty code, and its message holds the
                            // exception message and its cause.
                            val urlStatus =
                                UrlStatus(
                                    url,
                                    "",
                                    t.message + "\ncause = " + t.cause
                                )
                            synchronized(urlStatuses) {
                                urlStatuses.add(urlStatus)
                            }
                        }
                    }
                }.awaitAll()

                // Nothing is sent when no URLs are configured.
                if (urls.isNotEmpty()) {
                    sendUrlStatus(errorMessage, adUrl)
                }
            }
        }
        yandexMetrics.reportAdResultError(adUrl, errorMessage)
    }

    /**
     * By default only the latest call of each command stays in the view state; OneExecution
     * commands run once and Skip commands are not stored.
     */
    @AddToEndSingle
    interface PlayerView2 : MvpView, BottomSheetListener {
        @OneExecution
        fun showMovieInfo(movie: Movie, episodeKey: String, stream: StreamInfo?)

        @Skip
        fun showStreamList(streams: ArrayList<StreamInfo>, currentStream: StreamInfo)

        fun setLoading(isLoading: Boolean)

        fun setResizeMode(resizeMode: ResizeMode)

        @OneExecution
        fun showErrorMessage(title: String, message: String)

        @Skip
        fun seekTo(position: Long)

        fun setPreviousEnabled(isEnabled: Boolean)

        fun hideResizeHint()

        fun showResizeButton(currentMode: ResizeMode, modes: List<ResizeMode>)

        fun showEpisodeList()

        fun setTitle(title: String)

        fun setStartPosition(position: Long)

        fun setNextEnabled(isEnabled: Boolean)

        fun playSource(dataSourceFactory: DataSource.Factory, stream: StreamInfo, adTagUrl: String)

        fun setEpisodeTitle(title: String)

        @OneExecution
        fun showStreamsUnavailable(title: String, episodeTitle: String)

        @Skip
        fun showMovieDetails(movie: Movie, episode: Episode, seasons: List<Season>)

        @OneExecution
        fun showOfflineError(title: String, episodeTitle: String)
    }
}
