package mobi.quasatec.mvp.presenter.movie_details

import android.content.SharedPreferences
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Movie
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution

class FilmographyPresenter(
    private val zonaApi: ApiSwitcher<ZonaApi>, private val sharedPrefs: SharedPreferences
) : MvpPresenter<FilmographyPresenter.FilmographyView>() {

    /**
     * OneExecution here applies to every command. showFilmography overrides it with AddToEnd, so
     * loaded lists are replayed to a re-attached view.
     */
    @OneExecution
    interface FilmographyView : MvpView {
        @AddToEnd
        fun showFilmography(films: List<Movie>)

        fun showTitle(title: String)

        fun showEmpty()

        fun setLoading(loading: Boolean)
    }

    companion object {
        private const val IMAGE_SERVER_URL_KEY = "image_server_url"
    }

    /**
     * Read on every access. A missing key gives an empty string instead of null.
     */
    private val imageServerUrl
        get() = sharedPrefs.getString(IMAGE_SERVER_URL_KEY, null) ?: ""
}
