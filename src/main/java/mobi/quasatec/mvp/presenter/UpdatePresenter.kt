/*
 * Declares an update view and its presenter; OneExecution makes showUpdate run once and not replay
 * when a view reattaches.
 */
package mobi.quasatec.mvp.presenter

import android.content.Context
import android.content.SharedPreferences
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

class UpdatePresenter(
    val deviceTypePrefs: SharedPreferences,
    val context: Context
) : MvpPresenter<UpdatePresenter.UpdateView>() {

    @OneExecution
    interface UpdateView : MvpView {
        fun showUpdate(context: Context)
    }
}
