package app.adapters

/** Scrolls the embedded RecyclerView in [SeasonAdapter.SeasonViewHolder] to the given position. */
class ScrollToPositionHandler(
    private val owner: SeasonAdapter.SeasonViewHolder
) : Function1<Int, Unit> {
    /**
     * Passes the position through unchanged to scrollToPosition.
     */
    override fun invoke(p1: Int) {
        owner.innerRecycler.scrollToPosition(p1)
    }
}
