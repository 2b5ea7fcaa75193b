package app.adapters

import mobi.quasatec.data.model.Episode
import seasons.EpisodeListHolder

/** Forwards a clicked episode to [EpisodeListHolder.onEpisodeClicked]. */
class EpisodeClickHandler(
    private val owner: EpisodeListHolder
) : Function1<Episode, Unit> {
    /**
     * Passes the clicked episode through unchanged.
     */
    override fun invoke(p1: Episode) {
        owner.onEpisodeClicked.invoke(p1)
    }
}
