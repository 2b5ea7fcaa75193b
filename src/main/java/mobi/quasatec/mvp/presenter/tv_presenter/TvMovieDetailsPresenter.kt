/*
 * Backs a TV movie details screen: it starts a coroutine loader for a movie, keeps the loaded
 * movie, video sources, seasons and episodes in fields, and sends display commands to a view.
 * Playback goes through launchYoutubePlayer, which picks a link from videoSources, records the
 * title as watched, and asks the view to start a player activity with the movie, episode and
 * matching sources as extras. The ad dialog callback calls the same method on both success and
 * error. Static helpers take the presenter as an argument to mark watched episodes, keep only
 * episodes that have sources, and read the image server URL.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import app.analytics.AnalyticsReporter
import app.analytics.KeyUtils
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import cache.RequestCache
import com.yandex.metrica.YandexMetrica
import ads.DownloadDialog
import com.google.gson.Gson
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import ru.quasatec.api.stream.VideoSource
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.DetailMovieRepository
import mobi.quasatec.data.repositories.SearchLastQueryRepository
import mobi.quasatec.ui.controller.player.youtube.YoutubePlayerActivity
import app.movie.details.NoticeView
import app.tv.coroutines.MovieDetailsLoader2
import result.DownloadResult
import webview.WebViewPackageFinder
import webviewinfo.WebViewPackageInfoProvider
import java.io.Serializable
import java.lang.reflect.InvocationTargetException

class TvMovieDetailsPresenter(
    val context: Context,
    val zonaApiSwitcher: ApiSwitcher<ZonaApi>,
    val yandexMetricaExtensions: AnalyticsReporter,
    val detailMovieRepository: DetailMovieRepository,
    val searchLastQueryRepository: SearchLastQueryRepository,
    private val seenEpisodesSharedPrefs: SharedPreferences,
    val lastEpisodePrefs: SharedPreferences,
    val appDataManager: AppDataManager,
    private val sharedPrefs: SharedPreferences
) : MvpPresenter<TvMovieDetailsPresenter.TvMovieDetailsView>() {

    /**
     * Stays null until assigned elsewhere. While it is null, showMovie and markAsWatched do
     * nothing, and the player intent carries a null movie extra.
     */
    var currentMovie: Movie? = null
    /**
     * This must be assigned before getDownloadLink or launchYoutubePlayer runs, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var videoSources: List<VideoSource>
    var isDownloading = false
    var downloadDialog: DownloadDialog? = null
    var episodes: List<Episode>? = null
    /**
     * launchYoutubePlayer reads this to limit the sources it passes to the player. While it is
     * empty, the player gets an empty sources array.
     */
    val seasons = arrayListOf<Season>()
    val gson = Gson()
    private val requestCache = RequestCache()

    /**
     * Under SingleStateStrategy, each new command clears the saved queue, so a re-attached view
     * replays only the latest one. The commands marked one-execution run once and are never
     * replayed.
     */
    @StateStrategyType(SingleStateStrategy::class)
    interface TvMovieDetailsView : MvpView, NoticeView {
        fun hideSeasons()
        fun showSequels(movies: List<Movie>)
        fun showSimilarMovies(movies: List<Movie>)
        fun showActors(actors: List<Actor>)
        fun showSeasonsAndEpisodes(seasons: List<Season>, episodes: List<Episode>, selectedEpisodeKey: String?)
        fun showDirectors(director: String, directors: List<Actor>)
        fun showWriters(scenario: String, writers: List<Actor>)
        fun showMetadata(zonaRating: String, imdbRating: String, ksRating: String)
        fun showDuration(duration: String)
        fun showYear(year: String)
        fun showCover(coverUrl: String, skipBlur: Boolean)
        fun hideSequels()
        fun setUpFocus()
        fun setFavoriteState(isFavorite: Boolean)
        fun setWatchedState(isWatched: Boolean)
        fun hideRecommendations()
        fun showGenres(genres: String)
        fun showCountries(countries: String)
        fun showTitle(title: String)
        fun showOriginalTitle(subTitle: String)
        fun showDescription(description: String)
        fun showPremiere(releaseDate: String)
        fun showTrailerButton(buttonText: String, isActivated: Boolean)
        @OneExecution
        fun startPlayerActivity(intent: Intent)
        fun showPlayer(buttonText: String, subscribed: Boolean, episodeReleased: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun playMovie(movie: Movie, selectedEpisodeKey: String? = null, playVideo: Boolean = false)
    }


    /**
     * Holds the episode key so that the same episode opens in the player whether the ad succeeds
     * or fails.
     */
    inner class DownloadDialogCallback(private val episodeKey: String?) :
        DownloadDialog.DownloadDialogListener {
        override fun onStart(dialog: DownloadDialog) {

        }

        override fun onSuccess(result: DownloadResult, dialog: DownloadDialog) {
            yandexMetricaExtensions.reportMyTargetSuccess()
            // Clears the flag that onDialogDismiss set.
            this@TvMovieDetailsPresenter.isDownloading = false
            launchYoutubePlayer(episodeKey)
            downloadDialog?.dialog?.dismiss()
        }

        override fun onCancel(dialog: DownloadDialog) {

        }

        override fun onError(key: String, dialog: DownloadDialog) {
            yandexMetricaExtensions.reportMyTargetError()
            launchYoutubePlayer(episodeKey)
        }

        override fun onCleanup(dialog: DownloadDialog) {

        }

        /**
         * The loaded ad is shown here; onSuccess dismisses it.
         */
        override fun onDialogDismiss(dialog: DownloadDialog) {
            this@TvMovieDetailsPresenter.isDownloading = true
            downloadDialog?.show()
        }

    }

    /** Fetches the movie's full record, then shows it (MovieDetailsLoader2, MovieDetailsLoader). */
    fun loadMovie(movie: Movie) {
        // This runs in presenterScope, so the load is cancelled when the presenter is destroyed.
        presenterScope.launch { MovieDetailsLoader2(this@TvMovieDetailsPresenter, movie).load() }
    }

    /** An episode chosen in the seasons list plays like Watch with that episode. */
    fun showMovie(episode: Episode) {
        currentMovie?.let { viewState.playMovie(it, episode.episode_key) }
    }

    val webViewPackageName = "com.google.android.webview"

    /**
     * Below Lollipop, it assumes a WebView exists. From O on, it asks the provider. Between those
     * versions, it tries the finder first, then asks the framework by reflection for the package
     * name. Any reflection failure or unknown package counts as no WebView.
     */
    fun isWebViewAvailable(): Boolean {
        val version = Build.VERSION.SDK_INT
        if (version < Build.VERSION_CODES.LOLLIPOP) {
            return true
        }
        val webViewPackage: PackageInfo?
        if (version >= Build.VERSION_CODES.O) {
            webViewPackage = WebViewPackageInfoProvider.get()
        } else {
            webViewPackage = try {
                WebViewPackageFinder.find()
                    ?: run {
                        // Get current WebView package from Android framework
                        val webviewpackage: String? = when {
                            // API 21 to 23 expose the name on WebViewFactory. Later versions in
                            // this branch, which are 24 and 25, use WebViewUpdateService.
                            version >= Build.VERSION_CODES.LOLLIPOP &&
                                    version <= Build.VERSION_CODES.M -> Class.forName("android.webkit.WebViewFactory")
                                .getMethod("getWebViewPackageName")
                                .invoke(null) as String?
                            else -> Class.forName("android.webkit.WebViewUpdateService")
                                .getMethod("getCurrentWebViewPackageName")
                                .invoke(null) as String?
                        }

                        webviewpackage?.let {
                            try {
                                context.packageManager.getPackageInfo(it, 0)
                            } catch (e: PackageManager.NameNotFoundException) {
                                null as PackageInfo?
                            }
                        }
                    }
            } catch (e: ClassNotFoundException) {
                null as PackageInfo?
            } catch (e: IllegalAccessException) {
                null as PackageInfo?
            } catch (e: InvocationTargetException) {
                null as PackageInfo?
            } catch (e: NoSuchMethodException) {
                null as PackageInfo?
            }
        }

        // A missing WebView is reported as an error event before returning false.
        if (webViewPackage == null) {
            YandexMetrica.reportError("ERROR_DEVICE", "Device has no WebView")
            return false
        }

        return true
    }

    /**
     * Serials and films go to separate watched tables. An existing row ends the coroutine early
     * through return@launch, so no duplicate is inserted. Any failure is printed, not rethrown.
     */
    fun markAsWatched() {
        presenterScope.launch {
            try {
                currentMovie?.let {
                    if (it.serial) {
                        // The inner it is the stored row and shadows the movie.
                        detailMovieRepository.getWatchedSerialById(it.id)?.let {
                            return@launch
                        }
                        detailMovieRepository.insertToWatchedSerials(it)
                    } else {
                        detailMovieRepository.getWatchedMovieById(it.id)?.let {
                            return@launch
                        }
                        detailMovieRepository.insertToWatchedMovies(it)
                    }
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    /**
     * With a null key, it returns the first source's link. With a key, it returns the link of the
     * source whose episodeKey matches, or null if none matches. An empty list also gives null.
     */
    fun getDownloadLink(episodeKey: String?): String? {
        if (videoSources.isEmpty())
            return null
        return if (episodeKey != null) {
            videoSources.find { it.episodeKey == episodeKey }?.downloadLinkKey
        } else {
            videoSources.first().downloadLinkKey
        }
    }

    fun launchYoutubePlayer(episodeKey: String?) {
        // If no link is found, it returns here, so the title is not marked watched and no player
        // starts.
        val videoId = getDownloadLink(episodeKey) ?: return
        markAsWatched()
        val youtubePlayerIntent = Intent(context, YoutubePlayerActivity::class.java)
        youtubePlayerIntent.putExtra("MOVIE_FROM_YOUTUBE", videoId)
        youtubePlayerIntent.putExtra(
            "YOUTUBE_KEY",
            KeyUtils.buildKey(appDataManager.youtubeApiKey ?: "apiKey")
        )
        youtubePlayerIntent.putExtra("EPISODE_KEY", episodeKey)
        youtubePlayerIntent.putExtra("CURRENT_MOVIE_KEY", currentMovie)
        // Sources whose episodeKey belongs to no loaded season episode are left out of
        // SEASONS_KEY. For example, keys k1 and k2 with only k1 in seasons pass just k1.
        val allEpisodes = seasons.map { it.episodes }.flatten()
        youtubePlayerIntent.putExtra(
            "SEASONS_KEY",
            videoSources.filter { source ->
                val episodeKeys = allEpisodes.map { it.episode_key }
                episodeKeys.contains(source.episodeKey)
            }.toTypedArray() as Serializable
        )
        viewState.startPlayerActivity(youtubePlayerIntent)
    }

    companion object {
        @JvmStatic
        fun markWatchedEpisodes(
            instance: TvMovieDetailsPresenter,
            episodes: List<Episode>,
            currentMovie: Movie
        ): List<Episode> {
            // The returned list holds the same Episode objects, changed in place, not copies.
            val newEpisodesWithWatchedMarks = arrayListOf<Episode>()
            // Watched keys are stored as a string set under the movie's name. If no set is stored,
            // the input list is returned untouched.
            instance.seenEpisodesSharedPrefs.getStringSet(currentMovie.name, null)?.let { episodesSet ->
                episodes.forEach { episode ->
                    if (episodesSet.contains(episode.episode_key)) {
                        // Episodes that are not in the set keep their current isWatched value. It
                        // is never reset to false here.
                        episode.isWatched = true
                    }
                    newEpisodesWithWatchedMarks.add(episode)
                }
                return newEpisodesWithWatchedMarks
            }
            return episodes
        }

        @JvmStatic
        fun filterEnabledEpisodes(
            instance: TvMovieDetailsPresenter,
            sources: List<VideoSource>,
            episodes: List<Episode>
        ): List<Episode> {
            // Every episode gets isEnable set, including those dropped from the result. For
            // example, a source key k1 with episodes k1 and k2 leaves k2.isEnable false and
            // returns only k1.
            val data = sources.map { it.episodeKey }
            episodes.forEach {
                it.isEnable = data.contains(it.episode_key)
            }
            return episodes.filter { data.contains(it.episode_key) }
        }

        @JvmStatic
        fun getImageServerUrl(instance: TvMovieDetailsPresenter) =
            instance.sharedPrefs.getString("image_server_url", null) ?: ""

        @JvmStatic
        fun launchYoutubePlayer(instance: TvMovieDetailsPresenter, episodeKey: String?) =
            instance.launchYoutubePlayer(episodeKey)
    }
}
