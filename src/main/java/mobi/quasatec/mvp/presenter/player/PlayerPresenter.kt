/*
 * Restores and clears a movie's saved playback position in preferences, and keeps a fixed list of
 * resize modes. The position key is the movie id followed by a caller-given suffix, so restore and
 * clear must be given the same suffix to reach the same entry.
 */
package mobi.quasatec.mvp.presenter.player

import android.content.Context
import android.content.SharedPreferences
import app.analytics.AnalyticsReporter
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.database.WatchMoviesDao
import mobi.quasatec.data.database.WatchSeriesDao
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.AppDataManager
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEndSingle
import ru.quasatec.api.stream.StreamsProvider

class PlayerPresenter(
    context: Context,
    zonaApi: ApiSwitcher<ZonaApi>,
    private val yandexMetricaExtensions: AnalyticsReporter,
    appDataManager: AppDataManager,
    streamsProvider: StreamsProvider,
    private val sharedPrefs: SharedPreferences,
    sharedPrefsSeenEpisodes: SharedPreferences,
    private val watchedMoviesDao: WatchMoviesDao,
    watchedSerialsDao: WatchSeriesDao,
    sharedPrefsLastEpisode: SharedPreferences,
    sharedPrefsLastQuality: SharedPreferences,
    sharedPrefsLastTranslation: SharedPreferences,
    sharedPrefsVastUri: SharedPreferences
) : MvpPresenter<PlayerPresenter.PlayerView2>() {

    /**
     * AddToEnd is the default for the view, so its commands are kept and replayed to a view that
     * attaches later.
     */
    @StateStrategyType(AddToEndStrategy::class)
    interface PlayerView2 : MvpView {

        /**
         * AddToEndSingle keeps only the latest resume position, so a reattached view gets the most
         * recent value and not each one.
         */
        @AddToEndSingle
        fun showResumePosition(position: Long)
    }

    /**
     * Holds one resize mode as an int.
     */
    class ResizeMode2(val mode: Int)

    private val watchedSeriesDao: WatchSeriesDao = watchedSerialsDao

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        resizeModes.first()
    }

    fun onMovieChanged(movie: Movie) {
    }

    /**
     * With id 42 and suffix "abc" the key is "42abc"; a missing key gives 0, which is still sent
     * to the view.
     */
    fun restorePlaybackPosition(currentMovie: Movie, suffix: String) {
        val position = sharedPrefs.getLong("${currentMovie.id}$suffix", 0)
        viewState.showResumePosition(position)
    }

    /**
     * apply() writes to disk in the background; the change is seen at once by later reads through
     * these preferences.
     */
    fun clearPlaybackPosition(movie: Movie, suffix: String) {
        sharedPrefs.edit().remove("${movie.id}$suffix").apply()
    }

    /**
     * Shared by all instances, in this order: 0, 3, 1.
     */
    companion object {
        private val resizeModes = listOf(
            ResizeMode2(0),
            ResizeMode2(3),
            ResizeMode2(1)
        )
    }
}
