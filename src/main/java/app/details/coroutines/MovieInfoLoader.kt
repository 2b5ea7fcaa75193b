/*
 * Fetches the full details for one movie and hands them to the presenter with all image URLs
 * resolved. Only the first entry of the response is used. An empty response leaves the presenter
 * unchanged, and any thrown error shows a generic error.
 */
package app.details.coroutines

import app.analytics.resolveUrl
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.MovieDetailsPresenter

class MovieInfoLoader(
    private val presenter: MovieDetailsPresenter,
    private val movie: Movie
) {

    suspend fun load() {
        try {
            val zonaApi = presenter.zonaApiSwitcher.api!! as ZonaApi
            val id = movie.id.toString()

            val result = zonaApi.getMovie(id).data.firstOrNull()
            result?.let {
                // The cover, the poster and each actor avatar are resolved against the same image
                // server URL taken from the presenter.
                val coverUrl = resolveUrl(it.coverUrl, MovieDetailsPresenter.getImageServerUrl(presenter))
                val posterUrl = resolveUrl(it.poster, MovieDetailsPresenter.getImageServerUrl(presenter))
                val movieWithResolvedActors = it.copy(
                    coverUrl = coverUrl,
                    poster = posterUrl,
                    actors = it.actors.map { actor ->
                        actor.copy(avatarUrl = resolveUrl(actor.avatarUrl, MovieDetailsPresenter.getImageServerUrl(presenter)))
                    }
                )
                presenter.movie = movieWithResolvedActors
                presenter.showMovie(movieWithResolvedActors)
            }
        } catch (e: Throwable) {
            presenter.viewState.showError()
            e.printStackTrace()
        }

    }
}
