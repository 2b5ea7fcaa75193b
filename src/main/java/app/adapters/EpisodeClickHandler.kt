/*
 * Implements Function1 so an instance can be passed anywhere an (Episode) -> Unit callback is
 * expected, relaying each click to the season holder.
 */
package app.adapters

import mobi.quasatec.data.model.Episode

/** Forwards a clicked episode to [SeasonAdapter.SeasonViewHolder.onEpisodeClicked]. */
class EpisodeClickHandler(
    private val owner: SeasonAdapter.SeasonViewHolder
) : Function1<Episode, Unit> {
    override fun invoke(p1: Episode) {
        owner.onEpisodeClicked.invoke(p1)
    }
}
