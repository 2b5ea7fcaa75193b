/*
 * Loads a series' seasons for the details screen and drives the watch button while it does so. It
 * asks the API for video sources, then the episode list, lets the presenter mark which episodes
 * are enabled and watched, groups the enabled ones into seasons sorted by number, and picks the
 * episode the watch button starts from. The results go into the presenter's seasons and view
 * state, and any failure is reported through onErrorSeasons.
 */
package app.details.coroutines

import app.analytics.formatRussianDate
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.mvp.presenter.MovieDetailsPresenter

class MovieEpisodesLoader(
    private val presenter: MovieDetailsPresenter,
    private val movie: Movie
) {

    suspend fun load() {
        try {
            presenter.viewState.showButtonLoading(true)
            // There is no return here, so after binding the not-available button the source lookup
            // still runs.
            if (movie.movieSourceTypes.isEmpty()) {
                presenter.viewState.showButtonLoading(false)
                presenter.viewState.bindWatchNotAvailableButton()
            }
            val zonaApi = presenter.zonaApiSwitcher.api!! as ZonaApi
            val rSeason = zonaApi.getVideoSource(movie.id)
            val listSeason = rSeason.data
            // An empty source list ends loading before any episodes are requested.
            if (listSeason.isEmpty()) {
                presenter.viewState.hideOnlyWatchButton()
                return
            }
            val response = zonaApi.getEpisodes(movie.id)

            val listEpisodes = ArrayList<Episode>()
            response.forEach {
                // A missing release date is passed to the formatter as an empty string.
                val ep = Episode(
                    it.title,
                    it.episode_key,
                    it.mobi_link_id,
                    it.season,
                    it.episode,
                    formatRussianDate(it.release_date ?: "")
                )
                listEpisodes.add(ep)
            }
            // The filter below reads isEnable as set by this call.
            MovieDetailsPresenter.markEnabledEpisodes(presenter, listSeason, listEpisodes)
            val listEps = listEpisodes.filter {
                it.isEnable
            }
            if (listEps.isEmpty()) {
                presenter.viewState.showButtonLoading(false)
                presenter.viewState.hideEpisodesAndInitWatchButton()
                return
            }
            val eps: List<Episode> = MovieDetailsPresenter.markWatchedEpisodes(presenter, listEpisodes, movie).filter {
                it.isEnable
            }
            // Throws NoSuchElementException when no enabled episodes remain
            val maxSeason = eps.maxOf { ep ->
                ep.season
            }

            val sd = ArrayList<Season>()
            // Seasons are numbered from 1 to the highest one seen. With episodes only in seasons 1
            // and 3, season 2 is created empty and then dropped when the seasons are stored.
            for (s in 1..maxSeason) {
                sd.add(Season(s, "$s сезон", ArrayList<Episode>()).apply {
                    eps.forEach {
                        if (it.season == s) {
                            this.episodes.add(it)
                        }
                    }
                    if (this.episodes.size > 1) this.episodes.sortWith(EpisodeNumberComparator())
                })
            }
            // A key saved under the movie name wins; otherwise the last enabled episode in list
            // order is used.
            val lastEpisodeKey =
                presenter.lastEpisodePrefs.getString(movie.name, null) ?: eps.last().episode_key


            // This searches all fetched episodes, not only the enabled ones, and binds the button
            // once for every match.
            for (epNeed in listEpisodes) {
                if (epNeed.episode_key == lastEpisodeKey) {
                    presenter.viewState.showButtonLoading(false)
                    presenter.viewState.bindWatchButton(epNeed)
                }
            }

            presenter.seasons = sd.filter { it.episodes.isNotEmpty() }
            presenter.viewState.provideSeasons(presenter.seasons, eps, lastEpisodeKey)
        } catch (e: Throwable) {
            e.printStackTrace()
            presenter.viewState.onErrorSeasons(e.message.toString())
        }
    }
}
