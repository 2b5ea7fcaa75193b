/*
 * Drives a movie details screen. showMovie pushes the movie's fields to the view and starts
 * loaders on presenterScope; each loader gets this presenter and so shares its movie, seasons and
 * videoSources state. The favorite and watched toggles launch sync or delete tasks once a movie is
 * set. Watch and episode presses either hand off to the view's own player or go through
 * showAdThenPlay, which may first show an interstitial. From there the ad listener and a timeout
 * coroutine both lead to startPlayer, which builds a YouTube player intent from videoSources.
 * Companion helpers mark episodes as enabled or watched and read the image server address from
 * preferences.
 */
package mobi.quasatec.mvp.presenter

import ads.DownloadDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.details.coroutines.DeleteFavoriteTask
import app.details.coroutines.DeleteWatchedTask
import app.details.coroutines.FavoriteMovieSync
import app.details.coroutines.LoadMovieDetails
import app.details.coroutines.MovieEpisodesLoader
import app.details.coroutines.MovieInfoLoader
import app.details.coroutines.RelationsLoader
import app.details.coroutines.WatchedMovieSync
import com.google.gson.Gson
import app.config.DefaultConfig
import java.io.Serializable
import java.math.RoundingMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Rel
import mobi.quasatec.data.model.Season
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.DetailMovieRepository
import mobi.quasatec.data.repositories.SearchLastQueryRepository
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.player.youtube.YoutubePlayerActivity
import result.DownloadResult
import ru.quasatec.api.stream.VideoSource
import app.analytics.AnalyticsReporter
import app.analytics.KeyUtils
import app.movie.details.MovieDetailsView

class MovieDetailsPresenter(
    private val context: Context,
    val zonaApiSwitcher: ApiSwitcher<ZonaApi>,
    val yandexMetricaExtensions: AnalyticsReporter,
    val detailMovieRepository: DetailMovieRepository,
    private val searchLastQueryRepository: SearchLastQueryRepository,
    private val seenEpisodesPrefs: SharedPreferences,
    val lastEpisodePrefs: SharedPreferences,
    private val appDataManager: AppDataManager,
    private val sharedPrefs: SharedPreferences
) : MvpPresenter<MovieDetailsView>() {
    val gson = Gson()

    /**
     * Movie last passed to loadMovie; onFavoriteMarkChanged, onWatchedMarkChanged and the
     * no-argument onWatchClicked do nothing while it is null.
     */
    var movie: Movie? = null
    var seasons: List<Season> = listOf()
    /**
     * Playable sources read by findAndOpenYoutubeTrailer and startPlayer; while the list is empty,
     * neither of them opens a player.
     */
    var videoSources: List<VideoSource> = listOf()

    /**
     * The ad dialog and its shown flag are shared by the timeout coroutine in showAdThenPlay and
     * by InterstitialListener, which together decide who calls startPlayer.
     */
    private var loader: DownloadDialog? = null
    private var myTargetShown: Boolean = false

    /**
     * Keeps the given movie, then reloads it from the server with its images on the image server
     * and shows that.
     */
    fun loadMovie(movie: Movie) {
        // Stored before the launch, so the mark handlers and watch buttons can use the movie while
        // the loader is still running.
        this.movie = movie
        presenterScope.launch {
            MovieInfoLoader(this@MovieDetailsPresenter, movie).load()
        }
    }

    fun onFavoriteMarkChanged(isChecked: Boolean) {
        movie ?: return
        presenterScope.launch {
            if (isChecked) FavoriteMovieSync() else DeleteFavoriteTask(this@MovieDetailsPresenter)()
        }
    }

    fun onWatchedMarkChanged(isChecked: Boolean) {
        movie ?: return
        presenterScope.launch {
            if (isChecked) WatchedMovieSync() else DeleteWatchedTask(this@MovieDetailsPresenter)()
        }
    }

    fun findAndOpenYoutubeTrailer(movie: Movie) {
        // Picks the first source whose content type id is 3; if none matches, no intent is built
        // and the view is not called.
        val trailer = videoSources.firstOrNull { it.videoContentTypeId == 3 } ?: return
        val intent = Intent(context, YoutubePlayerActivity::class.java).apply {
            putExtra("MOVIE_FROM_YOUTUBE", trailer.downloadLinkKey)
            // A missing YouTube API key is passed to buildKey as an empty string rather than
            // skipped.
            putExtra("YOUTUBE_KEY", KeyUtils.buildKey(appDataManager.youtubeApiKey ?: ""))
            putExtra("CURRENT_MOVIE_KEY", movie)
        }
        viewState.watchYoutube(intent)
    }

    fun showMovie(movie: Movie) {
        // Falls back to coverUrl only when the poster string is empty.
        viewState.showCover(if (movie.poster.isEmpty()) movie.coverUrl else movie.poster)
        viewState.showTitle(movie.name)
        viewState.showSubTitle(movie.originalName)
        viewState.showPremierDate(movie.year)
        // Ratings may use a decimal comma, so it is swapped for a point before parsing. For
        // example "7,25" becomes "7.25" and rounds half-even to "7.2". An empty or non-numeric
        // rating becomes "0.0", which the view hides.
        val zonaRating = movie.zonaRating.replace(",", ".").toBigDecimalOrNull()
            ?.setScale(1, RoundingMode.HALF_EVEN)?.toString() ?: "0.0"
        val imdbRating = movie.imdbRating.replace(",", ".").toBigDecimalOrNull()
            ?.setScale(1, RoundingMode.HALF_EVEN)?.toString() ?: "0.0"
        val ksRating = movie.ksRating.replace(",", ".").toBigDecimalOrNull()
            ?.setScale(1, RoundingMode.HALF_EVEN)?.toString() ?: "0.0"
        viewState.showRatings(zonaRating, imdbRating, ksRating)
        viewState.showCountries(movie.countries)
        viewState.showGenres(movie.genres.capitalize())
        viewState.showDuration(movie.duration)
        viewState.showDirector(movie.director, movie.directors ?: listOf())
        viewState.showScenario(movie.scenario, movie.writers ?: listOf())
        // Example: with both dates set, the text has two lines: the world date plus its suffix,
        // then the Russian date plus its suffix. With only the world date it is one line, and with
        // neither date an empty string is shown.
        when {
            movie.releaseDateRus.isNotEmpty() -> viewState.showRelease(
                buildString {
                    if (movie.releaseDateInt.isNotEmpty()) {
                        append(movie.releaseDateInt)
                        append(' ')
                        append(context.getString(R.string.premier_world_suffix))
                        appendLine()
                    }
                    append(movie.releaseDateRus)
                    append(' ')
                    append(context.getString(R.string.premier_rus_suffix))
                }
            )
            movie.releaseDateInt.isNotEmpty() -> viewState.showRelease(
                buildString {
                    append(movie.releaseDateInt)
                    append(' ')
                    append(context.getString(R.string.premier_world_suffix))
                }
            )
            else -> viewState.showRelease("")
        }
        viewState.showDescription(movie.description)
        viewState.showActors(movie.actors)
        loadDetailsAndChecksum()
        searchLastQueryRepository.saveIntoLastViews(movie)
        // Checks the stored movie, not the argument, so episodes load only when the movie kept by
        // loadMovie is a serial.
        this.movie?.takeIf { it.serial }?.let {
            loadSerial(it)
        }
        val isSeriesAdded = movie.id
        val relations = movie.rels
        val sequels = relations.filter { it.getRelType() == Rel.RelType.Sequel }
        // Empty sequel or recommendation groups are hidden at once; the loader below runs only
        // when at least one relation of any type exists.
        if (sequels.isEmpty()) {
            viewState.hideSequels()
        }
        val recommendations = relations.filter { it.getRelType() == Rel.RelType.Recommend }
        if (recommendations.isEmpty()) {
            viewState.hideRecommendations()
        }
        if (relations.isNotEmpty()) {
            loadRelations(isSeriesAdded, relations)
        }
    }

    /**
     * Each of these three helpers launches one loader on presenterScope, so the work is cancelled
     * with the presenter. None is awaited, so showMovie returns before they finish.
     */
    private fun loadDetailsAndChecksum() {
        presenterScope.launch {
            LoadMovieDetails(this@MovieDetailsPresenter)()
        }
    }

    private fun loadRelations(id: Long, relations: List<Rel>) {
        presenterScope.launch {
            RelationsLoader(this@MovieDetailsPresenter, id, relations).load()
        }
    }

    private fun loadSerial(movie: Movie) {
        presenterScope.launch {
            MovieEpisodesLoader(this@MovieDetailsPresenter, movie).load()
        }
    }

    /**
     * Only an isNeedMyTarget of exactly true shows the ad; null or false plays at once. With the
     * ad, playback starts from onError, from onResult, or from the timeout below if the ad was
     * shown but no result came. Example: the default 45000 ms pass and myTargetShown is still true
     * after onShow, so the dialog is hidden and the player starts. If onResult already ran, it
     * reset the flag and the timeout does nothing.
     */
    private fun showAdThenPlay(episodeKey: String?) {
        val isNeedLoadMyTargetAd = appDataManager.isNeedMyTarget
        if (isNeedLoadMyTargetAd == true) {
            // A missing slot key falls back to the default config slot.
            val slotId = appDataManager.myTargetApiKey ?: DefaultConfig.MY_TARGET_SLOT_ID
            loader = DownloadDialog(slotId, context).apply {
                listener = InterstitialListener(episodeKey)
                load()
            }
            presenterScope.launch {
                viewState.showButtonLoading(true)
                delay(appDataManager.myTargetTimeout ?: 45000L)
                if (myTargetShown) {
                    loader?.hide()
                    startPlayer(episodeKey)
                }
            }
        } else {
            startPlayer(episodeKey)
        }
    }

    private fun startPlayer(episodeKey: String?) {
        // All episodes across all seasons, used below to keep only the sources that belong to this
        // serial's episodes.
        val episodesInSeason = seasons.flatMap { it.episodes }
        // With an episode key, the matching source's link is used; without one, the first source's
        // link is used. With no sources or no match, videoId is null and nothing opens.
        val videoId = if (videoSources.isNotEmpty()) {
            if (episodeKey != null) {
                videoSources.find { source -> source.episodeKey == episodeKey }?.downloadLinkKey
            } else {
                videoSources.firstOrNull()?.downloadLinkKey
            }
        } else {
            null
        }
        if (videoId != null) {
            presenterScope.launch {
            }
            val intent = Intent(context, YoutubePlayerActivity::class.java).apply {
                putExtra("MOVIE_FROM_YOUTUBE", videoId) // id фильма берём из videoSources
                putExtra("YOUTUBE_KEY", KeyUtils.buildKey(appDataManager.youtubeApiKey ?: ""))
                putExtra("EPISODE_KEY", episodeKey)
                putExtra("CURRENT_MOVIE_KEY", movie)
                // Example: the seasons hold episodes e1 and e2 and the sources have keys e1 and
                // e3, so only the e1 source is sent. The array goes in as a Serializable extra.
                putExtra(
                    "SEASONS_KEY",
                    videoSources.filter { source ->
                        episodesInSeason.map { it.episode_key }.contains(source.episodeKey)
                    }.toTypedArray() as Serializable
                )
            }
            viewState.watchYoutube(intent)
        }
    }

    /**
     * With a movie set, playback goes through showAdThenPlay with no episode key, so startPlayer
     * uses the first video source; the press is reported only when a movie exists.
     */
    fun onWatchClicked() {
        if ("lite" == "lite") {
            movie?.let {
                showAdThenPlay(null)
            }
        } else {
            movie?.let {
                viewState.watchMovie(it, null, false)
            }
        }
        movie?.let {
            yandexMetricaExtensions.reportWatchButtonPressed(it, null)
        }
    }

    /**
     * Movies served under source type "4" open the player; others go the way of onWatchClicked
     * and onEpisodeClicked.
     */
    fun onWatchClicked(movie: Movie, episode: Episode?) {
        // The "4" check runs first, so an episode reaches onEpisodeClicked only for other source
        // types. With no episode, the no-argument overload uses the stored movie, not this
        // argument.
        if (movie.movieSourceTypes.contains("4")) {
            viewState.watchMovie(movie, episode?.episode_key, false)
            yandexMetricaExtensions.reportWatchButtonPressed(movie, episode?.episode_key)
        } else if (episode != null) {
            onEpisodeClicked(episode, movie)
        } else {
            onWatchClicked()
        }
    }

    /**
     * Starts playback through showAdThenPlay with the episode key, then reports the press without
     * waiting for the ad or the player.
     */
    fun onEpisodeClicked(episode: Episode, movie: Movie) {
        if ("lite" == "lite") {
            showAdThenPlay(episode.episode_key)
        } else {
            viewState.watchMovie(movie, episode.episode_key, false)
        }
        yandexMetricaExtensions.reportWatchButtonPressed(movie, episode.episode_key)
    }

    /**
     * Receives the interstitial's callbacks for one playback request and carries that request's
     * episode key to startPlayer.
     */
    private inner class InterstitialListener(private val episodeKey: String?) :
        DownloadDialog.DownloadDialogListener {

        /**
         * Sets myTargetShown so that the timeout coroutine in showAdThenPlay starts the player if
         * no result arrives.
         */
        override fun onShow(adDialog: DownloadDialog) {
            presenterScope.launch {
                viewState.showButtonLoading(false)
            }
            myTargetShown = true
            loader?.show()
        }

        /**
         * Click, load and dismiss need no action; playback is driven by the show, error and result
         * callbacks.
         */
        override fun onClick(adDialog: DownloadDialog) {
        }

        override fun onLoad(adDialog: DownloadDialog) {
        }

        /**
         * The player starts at once and myTargetShown is left as it is, so unless onShow ran
         * earlier the timeout does not start a second player.
         */
        override fun onError(error: String, adDialog: DownloadDialog) {
            yandexMetricaExtensions.reportMyTargetError()
            presenterScope.launch {
                viewState.showButtonLoading(false)
            }
            startPlayer(episodeKey)
        }

        /**
         * Clears the flag before starting the player, so the pending timeout does not open a
         * second one.
         */
        override fun onResult(result: DownloadResult, adDialog: DownloadDialog) {
            yandexMetricaExtensions.reportMyTargetSuccess()
            myTargetShown = false
            startPlayer(episodeKey)
            loader?.hide()
        }

        override fun onDismiss(adDialog: DownloadDialog) {
        }

    }

    companion object {
        /**
         * Marks each episode enabled exactly when some video source has its key, changing the
         * episodes in place and returning the same list. Example: sources a and b with episodes a
         * and c leave a enabled and c disabled.
         */
        @JvmStatic
        fun markEnabledEpisodes(
            presenter: MovieDetailsPresenter,
            videoSources: List<VideoSource>,
            episodes: List<Episode>
        ): List<Episode> {
            val enabledEpisodeKeys = videoSources.map { it.episodeKey }

            return episodes.onEach {
                it.isEnable = it.episode_key in enabledEpisodeKeys
            }
        }

        /**
         * Reads the set of watched episode keys stored under the movie name; with no set, the list
         * comes back unchanged. Matching episodes get isWatched true, the others keep their flag,
         * and the same episode objects are returned.
         */
        @JvmStatic
        fun markWatchedEpisodes(
            presenter: MovieDetailsPresenter,
            episodes: List<Episode>,
            movie: Movie
        ): List<Episode> {
            val watched: Set<String?>? = presenter.seenEpisodesPrefs.getStringSet(movie.name, null)
            return if (watched == null) episodes else {
                episodes.map {
                    if (watched.contains(it.episode_key)) it.isWatched = true
                    it
                }
            }
        }

        /**
         * Returns the saved image server address, or an empty string when none is stored.
         */
        @JvmStatic
        fun getImageServerUrl(presenter: MovieDetailsPresenter) =
            presenter.sharedPrefs.getString("image_server_url", null) ?: ""
    }
}
