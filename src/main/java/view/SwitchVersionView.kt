package view

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

/**
 * The view of the app-type switch, phone (restarts with its intent) and TV (saves, then opens the
 * phone version). Each screen overrides the commands it shows; the others do nothing there.
 */
interface SwitchVersionView : MvpView {
    @OneExecution
    fun restartWithIntent() {}

    @OneExecution
    fun onSaveComplete() {}

    @OneExecution
    fun navigateToMain() {}
}
