/*
 * Loads a person's filmography for a TV details screen and rewrites its image links against a
 * server URL kept in shared preferences. Callers set actor first and then call the suspend
 * loadFilmography. It fetches through the API switcher and passes each movie's cover, poster and
 * actor avatars through resolveUrl.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.person

import android.content.Context
import android.content.SharedPreferences

import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Movie

import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEnd

import app.analytics.resolveUrl
import app.movie.details.NoticeView

class TvPersonDetailsPresenter(
    val context: Context,
    private val zonaApi: ApiSwitcher<ZonaApi>,
    private val sharedPrefs: SharedPreferences
) : MvpPresenter<TvPersonDetailsPresenter.TvPersonDetailsView>() {

    var actor: Actor? = null

    suspend fun loadFilmography(): List<Movie> {
        // Throws NullPointerException if actor or its id is null, or if the switcher holds no API.
        val filmography = zonaApi.api!!.getFilmography(actor?.id!!)

        return filmography.data.map { movie ->
            movie.copy(
                coverUrl = resolveUrl(movie.coverUrl, imageServerUrl),
                poster = resolveUrl(movie.poster, imageServerUrl),
                actors = movie.actors.map { actor ->
                    actor.copy(avatarUrl = resolveUrl(actor.avatarUrl, imageServerUrl))
                }
            )
        }
    }

    /**
     * The preference is read on every access, so a changed value applies to the next load; an
     * unset value gives an empty string.
     */
    private val imageServerUrl: String
        get() = sharedPrefs.getString("image_server_url", null) ?: ""

    @AddToEnd
    interface TvPersonDetailsView : MvpView, NoticeView {
        fun showName(name: String)
        fun showFilmography(movies: List<Movie>)
        fun setLoading(isLoading: Boolean)
    }
}
