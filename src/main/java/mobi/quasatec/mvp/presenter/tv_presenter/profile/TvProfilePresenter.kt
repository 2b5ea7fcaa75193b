/*
 * Backs the TV profile screen. Five suspend loaders each fetch one list from profileRepository,
 * favorite channels, favorite or watched series, or favorite or watched movies, and pass it to the
 * view together with context. refreshAllProfileData launches a job in presenterScope that receives
 * this presenter. reportControllerEvent forwards input-controller events to the analytics
 * reporter. Every view command is one-shot, so the lists are not replayed to a view that attaches
 * again.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.profile

import app.analytics.AnalyticsReporter
import android.content.Context
import android.content.Intent
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.ProfileRepository
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import tvprofile.jobs.RefreshAllProfileDataJob
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class TvProfilePresenter(
    private val yandexMetricaExtensions: AnalyticsReporter,
    val context: Context,
    private val profileRepository: ProfileRepository,
    zonaApi: ApiSwitcher<ZonaApi>
) : MvpPresenter<TvProfilePresenter.TvProfileView>() {

    /**
     * Because presenterScope is Moxy's presenter-bound scope, the refresh is cancelled when the
     * presenter is destroyed.
     */
    fun refreshAllProfileData() {
        presenterScope.launch { RefreshAllProfileDataJob(this@TvProfilePresenter).run() }
    }

    /**
     * Passes a null touchMode to the reporter unchanged.
     */
    fun reportControllerEvent(controllerName: String, touchMode: Boolean?) =
        yandexMetricaExtensions.reportControllerEvent(controllerName, touchMode)

    /**
     * Suspends until the repository returns the channels, then sends them to the view. It must be
     * called from a coroutine.
     */
    suspend fun loadFavoriteTvs() {
        val channels = profileRepository.getFavoriteTvs()
        viewState.showFavoriteTvs(context, channels)
    }

    suspend fun loadFavoriteSeries() {
        val movies = profileRepository.getListFavoriteSeries()
        viewState.showFavoriteSeries(context, movies)
    }

    suspend fun loadFavoriteMovies() {
        val movies = profileRepository.getListFavoriteMovies()
        viewState.showFavoriteMovies(context, movies)
    }

    suspend fun loadWatchedMovies() {
        val movies = profileRepository.getListWatchedMovies()
        viewState.showWatchedMovies(context, movies)
    }

    suspend fun loadWatchedSeries() {
        val movies = profileRepository.getListWatchedSeries()
        viewState.showWatchedSeries(context, movies)
    }

    interface TvProfileView : MvpView {
        /**
         * OneExecutionStateStrategy runs the command once and then removes it from the queue, so a
         * recreated view does not receive it again.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openIntent(intent: Intent)
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showFavoriteTvs(context: Context, channels: List<Channel>)
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showFavoriteSeries(context: Context, movies: List<Movie>)
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showWatchedSeries(context: Context, movies: List<Movie>)
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showFavoriteMovies(context: Context, movies: List<Movie>)
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showWatchedMovies(context: Context, movies: List<Movie>)
    }
}
