/*
 * Presents seasons and episodes to the view and, on first attach, warns it when the device runs
 * API level 28 (P) or newer.
 */
package mobi.quasatec.mvp.presenter.player

import android.content.SharedPreferences
import android.os.Build
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Season
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution

class PlayerSeasonsPresenter(
    val sharedPrefsEpisodes: SharedPreferences
) :
    MvpPresenter<PlayerSeasonsPresenter.SeasonsView>() {

    /**
     * Season lists and the warning are kept and replayed to a view that attaches later.
     */
    @AddToEnd
    interface SeasonsView : MvpView {
        fun showSeasons(seasons: List<Season>)

        /**
         * An episode is shown once and not replayed.
         */
        @OneExecution
        fun showEpisode(episode: Episode)

        fun showSdkWarning()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            viewState.showSdkWarning()
        }
    }

}
