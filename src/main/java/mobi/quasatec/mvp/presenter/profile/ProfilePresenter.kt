/*
 * Declares the profile screen's view contract and holds the profile repository, API switcher and
 * analytics reporter it is constructed with. Navigation, errors, messages, dialogs and loading
 * changes each run once. Notification settings are kept and replayed, and the ads flag is dropped
 * when no view is attached.
 */
package mobi.quasatec.mvp.presenter.profile

import app.analytics.AnalyticsReporter
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.repositories.ProfileRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

class ProfilePresenter(
    val profileRepository: ProfileRepository,
    val zonaApi: ApiSwitcher<ZonaApi>,
    val yandexExtentions: AnalyticsReporter
): MvpPresenter<ProfilePresenter.ProfileView>() {
    interface ProfileView: MvpView {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun navigateToLogin()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showError(error: Throwable)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMessage(message: String)

        /**
         * Every settings call is kept, so a reattached view replays them in order and ends on the
         * latest push and sound values.
         */
        @StateStrategyType(AddToEndStrategy::class)
        fun setNotificationSettings(push: Boolean, sound: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showExitDialog()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun hideLoading()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showSubscription()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showLoginScreen()

        /**
         * SkipStrategy stores nothing, so a view that attaches later never receives this flag from
         * an earlier call.
         */
        @StateStrategyType(SkipStrategy::class)
        fun setAdsEnabled(newState: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showProfileLoading()
    }
}
