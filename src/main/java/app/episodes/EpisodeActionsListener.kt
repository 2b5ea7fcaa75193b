package app.episodes

import mobi.quasatec.data.model.Episode

/** What a season page reports to the controller that holds it. */
interface EpisodeActionsListener {
    fun selectEpisode(episode: Episode)
    fun toggleWatched(episode: Episode)
}
