/*
 * Fetches full details for a movie from the API, resolves its image links against the presenter's
 * image server and stores the result as the presenter's current movie. On success it launches a
 * follow-up MovieDetailsLoader in the presenter's scope. On failure it prints the exception,
 * reports it to analytics and shows a view state chosen by the exception type.
 */
package app.tv.coroutines

import app.analytics.resolveUrl
import com.yandex.metrica.YandexMetrica
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.launch
import moxy.presenterScope
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

class MovieDetailsLoader2(
    private val presenter: TvMovieDetailsPresenter,
    private val movie: Movie
) {
    suspend fun load() {
        try {
            val response = (presenter.zonaApiSwitcher.api as ZonaApi).getMovie(movie.id.toString())
            // Only the first entry of the response data is used; an empty list leaves currentMovie
            // unchanged and triggers no follow-up.
            val result = response.data.firstOrNull()
            if (result != null) {
                // Actor avatars, cover and poster are each resolved against the image server URL,
                // which is looked up again for every actor and field.
                presenter.currentMovie = result.copy(
                    actors = result.actors.map {
                        it.copy(avatarUrl = it.avatarUrl.resolveUrl(TvMovieDetailsPresenter.getImageServerUrl(presenter)))
                    },
                    coverUrl = result.coverUrl.resolveUrl(TvMovieDetailsPresenter.getImageServerUrl(presenter)),
                    poster = result.poster.resolveUrl(TvMovieDetailsPresenter.getImageServerUrl(presenter))
                )

                presenter.presenterScope.launch {
                    // The follow-up loader runs only if currentMovie is still non-null when the
                    // launched coroutine starts.
                    presenter.currentMovie?.let { MovieDetailsLoader(presenter).load() }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            presenter.presenterScope.launch {
                when (e) {
                    is SSLHandshakeException -> {
                        YandexMetrica.reportError("ERROR_DEVICE", "Device has invalid date/time", e)
                        presenter.viewState.setProgress(R.string.date_time_error)
                    }
                    is UnknownHostException -> {
                        YandexMetrica.reportError("ERROR_DEVICE", "Problems with internet connection", e)
                        // A connection failure only hides the message; no error text is shown.
                        presenter.viewState.hideMessage()
                    }
                    else -> {
                        YandexMetrica.reportError("ERROR_UNKNOWN", "Unknown exception in the MovieDetails screen", e)
                        presenter.viewState.setProgress(R.string.cannot_get_data)
                    }
                }
            }
        }
    }
}
