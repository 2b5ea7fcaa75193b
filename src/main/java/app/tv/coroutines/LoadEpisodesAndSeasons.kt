/*
 * Loads a title's episodes on the IO dispatcher, then filters them and marks watched ones through
 * the presenter's static helpers. It groups them into ascending seasons and passes seasons,
 * episodes and the episode to preselect to the view. After that it sets the play-button label from
 * the last-watched key or the final episode, and it always restores focus. The presenter's
 * currentMovie, episodes and seasons fields are both read and written here.
 */
package app.tv.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Season
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

class LoadEpisodesAndSeasons(private val presenter: TvMovieDetailsPresenter) {

    suspend fun load() {
        try {
            // Stays empty when there is no current movie, because the block then returns early
            // without fetching.
            var episodes: List<Episode> = emptyList()
            withContext(Dispatchers.IO) {
                val movie = presenter.currentMovie ?: return@withContext null
                val api = presenter.zonaApiSwitcher.api!!
                episodes = api.getEpisodes(movie.id)
            }
            // An empty or all-disabled result takes the first branch below, which clears
            // isHasEpisodeKeys and hides the season list.
            val enabledEpisodes = TvMovieDetailsPresenter.filterEnabledEpisodes(presenter, presenter.videoSources, episodes)
            if (enabledEpisodes.none { it.isEnable }) {
                presenter.currentMovie?.isHasEpisodeKeys = false
                presenter.viewState.hideSeasons()
            } else {
                presenter.currentMovie?.isHasEpisodeKeys = true
            }
            presenter.episodes = if (presenter.currentMovie != null) {
                TvMovieDetailsPresenter.markWatchedEpisodes(presenter, enabledEpisodes, presenter.currentMovie!!)
            } else {
                null
            }
            // Cleared first so that a repeated load does not append duplicate seasons.
            presenter.seasons.clear()
            // Rebuilt for each season number, and each pass scans every episode: two season
            // numbers over ten episodes make twenty checks.
            var season: Season?
            presenter.episodes?.map { e -> e.season }?.distinct()?.sorted()
                ?.forEach { sn: Int ->
                    season = null
                    presenter.episodes?.forEach { e ->
                        if (e.season == sn) {
                            if (season == null) {
                                season = Season(id = sn, title = "$sn сезон", episodes = ArrayList())
                            }
                            season?.episodes?.add(e)
                        }
                    }
                    season?.let { s ->
                        if (s.episodes.size > 1) {
                            // Orders episodes within a season by episode number; the seasons are
                            // already ascending because the season numbers were sorted.
                            s.episodes.sortBy { it.episode }
                        }
                        presenter.seasons.add(s)
                    }
                }
            // The preference is keyed by the movie name, and without a stored value the last
            // episode in the list is preselected.
            val lastWatchedEpisodeKey =
                presenter.lastEpisodePrefs.getString(
                    presenter.currentMovie?.name,
                    null
                ) ?: presenter.episodes?.lastOrNull()?.episode_key
            // A null episode list throws here and lands in the catch, so the view does not get the
            // seasons.
            presenter.viewState.showSeasonsAndEpisodes(
                presenter.seasons,
                presenter.episodes!!,
                lastWatchedEpisodeKey
            )
        } catch (t: Throwable) {
            // Any failure above, such as a missing API or a null list, is only logged and
            // reported, and execution continues to the button setup below.
            t.printStackTrace()
            presenter.yandexMetricaExtensions.reportInternalError("Error with movie ${presenter.currentMovie?.name}, id=${presenter.currentMovie?.id}, exception message = ${t.message}")
        }

        // Runs even after a failure above, so isHasEpisodeKeys may hold whatever value it had
        // before the error.
        presenter.currentMovie?.let { movie ->
            if (movie.serial) {
                if (movie.isHasEpisodeKeys) {
                    val lastWatched: String? =
                        presenter.lastEpisodePrefs.getString(movie.name, null)
                    try {
                        // A key such as S01E05 splits on S and E into an empty string, 01 and 05,
                        // so indexes 1 and 2 give season 1 and episode 5 once toInt drops the
                        // leading zeros.
                        val seasonEpisode = when (lastWatched) {
                            null -> presenter.episodes!!.last().episode_key!!
                                .split("S", "E")

                            else -> lastWatched.split("S", "E")
                        }

                        val season = seasonEpisode[1].toInt().toString()
                        val episode = seasonEpisode[2].toInt().toString()
                        presenter.viewState.showPlayer(
                            presenter.context.getString(R.string.watch) + presenter.context.getString(R.string.space_symbol) + episode + presenter.context.getString(
                                R.string.space_symbol
                            ) + presenter.context.getString(R.string.episode_vinit_padezh) +
                                presenter.context.getString(R.string.space_symbol) + season + presenter.context.getString(
                                R.string.space_symbol
                            ) + presenter.context.getString(R.string.of_season)
                        , true, false)
                    } catch (e: Exception) {
                        // Any parse or lookup failure, such as a key missing either letter or an
                        // empty episode list, falls back to the generic serial label with the
                        // second flag false.
                        presenter.viewState.showPlayer(
                            presenter.context.getString(R.string.watch_unknown_episode_keys_serial), false, false)
                    }
                } else {
                    presenter.viewState.showPlayer(
                        presenter.context.resources.getString(R.string.watch_unknown_episode_keys_serial)
                    , true, false)
                }
            } else {
                presenter.viewState.showPlayer(presenter.context.getString(R.string.watch_movie_text), true, false)
            }
        }

        // Called in every case, after both the data and the button label have been handled.
        presenter.viewState.setUpFocus()
    }
}
