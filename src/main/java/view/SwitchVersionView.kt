package view

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

/**
 * The version switch screens (TV and phone settings): told once that the choice was saved and
 * when to restart into MainActivity.
 */
@OneExecution
interface SwitchVersionView : MvpView {
    fun onSaveComplete()
    fun navigateToMain()
}
