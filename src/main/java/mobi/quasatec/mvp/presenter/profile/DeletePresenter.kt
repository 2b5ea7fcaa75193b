/*
 * Feeds the deletion screen the favorites that callers pass in, and relies on per-method
 * strategies to decide what a reattached view sees. Delete results are shown once, while the
 * favorites list keeps only its latest copy.
 */
package mobi.quasatec.mvp.presenter.profile

import mobi.quasatec.data.model.DeleteFavoriteModel
import mobi.quasatec.data.model.MoviesState
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class DeletePresenter : MvpPresenter<DeletePresenter.DeleteView>() {
    interface DeleteView: MvpView {
        /**
         * Runs once: with no view attached it waits for the next attach and is then removed from
         * the view state.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showDeleteResult(ids: List<Long>, state: MoviesState)

        /**
         * SingleState clears all earlier queued commands, so a reattached view gets only the most
         * recent favorites list.
         */
        @StateStrategyType(SingleStateStrategy::class)
        fun showDeleteFavorites(favorites: List<DeleteFavoriteModel>)
    }

    fun showDeleteFavorites(favorites: List<DeleteFavoriteModel>) {
        viewState.showDeleteFavorites(favorites)
    }
}
