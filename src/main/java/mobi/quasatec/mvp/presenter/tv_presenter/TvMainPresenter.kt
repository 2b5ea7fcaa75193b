/*
 * Declares a presenter typed on NoticeView that takes an API switcher and preferences, plus a
 * nested TvMainView contract with a single onTvDetected callback.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import android.content.SharedPreferences
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.UpdateZonaApi
import moxy.MvpPresenter
import app.movie.details.NoticeView

class TvMainPresenter(
    updateZonaApi: ApiSwitcher<UpdateZonaApi>,
    val isTvPrefs: SharedPreferences
) : MvpPresenter<NoticeView>() {

    init {
        System.currentTimeMillis()
    }

    interface TvMainView {
        fun onTvDetected()
    }
}
