/*
 * Declares a view contract for a message, sorting items and a progress flag, and holds an
 * AppDataManager and SharedPreferences for the presenter. The class itself issues no view
 * commands.
 */
package mobi.quasatec.mvp.presenter.filters

import android.content.SharedPreferences
import mobi.quasatec.data.model.SortingItem
import mobi.quasatec.data.repositories.AppDataManager
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

class FilterResultPresenter(
    appDataManager: AppDataManager,
    sharedPreferencesFlag: SharedPreferences
) : MvpPresenter<FilterResultPresenter.FilterResultView>() {
    val appDataManager: AppDataManager
    val sharedPreferences: SharedPreferences

    /**
     * None of the three methods names its own strategy, so this interface-level OneExecution
     * applies to all of them. Each command runs once and is not replayed to a recreated view.
     */
    @OneExecution
    interface FilterResultView : MvpView {
        fun showMessage(message: String)

        fun showSortingItems(items: List<SortingItem>)

        fun setProgressVisible(progressVisible: Boolean)
    }

    init {
        this.appDataManager = appDataManager
        this.sharedPreferences = sharedPreferencesFlag
    }
}
