/*
 * Loads one person's filmography through the API, rewrites each movie's cover and poster against
 * an image server address kept in preferences, and hands the result to the view. The view is told
 * loading has started, then gets either the list or the empty state, then is told loading has
 * ended.
 */
package mobi.quasatec.mvp.presenter.movie_details

import android.content.SharedPreferences
import app.analytics.resolveUrl
import kotlinx.coroutines.launch
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Movie
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution

class FilmographyPresenter(
    private val zonaApi: ApiSwitcher<ZonaApi>, private val sharedPrefs: SharedPreferences
) : MvpPresenter<FilmographyPresenter.FilmographyView>() {

    /**
     * OneExecution is the default for the view, so the title, empty and loading commands reach the
     * current view once and are not replayed to a view that attaches later.
     */
    @OneExecution
    interface FilmographyView : MvpView {
        /**
         * AddToEnd keeps every filmography command, so a view that attaches later gets each list
         * shown so far, in order.
         */
        @AddToEnd
        fun showFilmography(films: List<Movie>)

        fun showTitle(title: String)

        fun showEmpty()

        fun setLoading(loading: Boolean)
    }

    /**
     * Loads the person's movies with their images on the image server. A failed load or an empty
     * result shows the empty state.
     */
    fun loadFilmography(personId: String) {
        // presenterScope is cancelled when the presenter is destroyed, so a load still running
        // then shows nothing.
        presenterScope.launch {
            viewState.setLoading(true)
            // The try covers both the forced unwrap of api and the network call, so a missing API
            // instance also ends in the empty state.
            val films = try {
                zonaApi.api!!.getFilmography(personId).data.map { movie ->
                    movie.copy(
                        coverUrl = resolveUrl(movie.coverUrl, imageServerUrl),
                        poster = resolveUrl(movie.poster, imageServerUrl)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the result is an empty list, so the check below shows the empty state
                // for it too.
                emptyList()
            }
            if (films.isEmpty()) viewState.showEmpty() else viewState.showFilmography(films)
            viewState.setLoading(false)
        }
    }

    companion object {
        private const val IMAGE_SERVER_URL_KEY = "image_server_url"
    }

    /**
     * Read from preferences on each access; a missing key gives an empty string.
     */
    private val imageServerUrl
        get() = sharedPrefs.getString(IMAGE_SERVER_URL_KEY, null) ?: ""
}
