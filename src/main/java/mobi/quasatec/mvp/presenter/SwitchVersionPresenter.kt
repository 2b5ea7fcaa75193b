/*
 * Presenter for SwitchVersionView that keeps the version type preferences and adds no logic.
 */
package mobi.quasatec.mvp.presenter

import android.content.SharedPreferences
import moxy.MvpPresenter
import view.SwitchVersionView

class SwitchVersionPresenter(val versionTypePrefs: SharedPreferences) :
    MvpPresenter<SwitchVersionView>() {

}
