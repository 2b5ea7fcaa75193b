package app.adapters

import seasons.EpisodeListHolder

/** Scrolls the embedded RecyclerView in [EpisodeListHolder] to the given position. */
class ScrollToPositionHandler(
    private val owner: EpisodeListHolder
) : Function1<Int, Unit> {
    /**
     * Passes the position through unchanged to j0.
     */
    override fun invoke(p1: Int) {
        owner.episodesRecyclerView.j0(p1)
    }
}
