/*
 * Serves the notifications screen; its only action is deletion, which tells the view to show its
 * empty state.
 */
package mobi.quasatec.mvp.presenter.profile

import mobi.quasatec.data.model.Notification
import mobi.quasatec.data.repositories.ProfileRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class NotificationsPresenter(
    val errorManager: ProfileRepository,
    ): MvpPresenter<NotificationsPresenter.NotificationsView>() {
    /** The list is not stored anywhere, so deleting leaves the empty state. */
    fun deleteNotifications() {
        viewState.showEmptyState()
    }

    interface NotificationsView: MvpView {
        /**
         * Each batch is stored and replayed in order whenever a view reattaches; showEmptyState
         * does not clear these stored batches.
         */
        @StateStrategyType(AddToEndStrategy::class)
        fun addNotifications(notifications: List<Notification>)

        /**
         * Runs once; queued until a view attaches if none is present.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showEmptyState()
    }
}
