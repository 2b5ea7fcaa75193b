/*
 * Reads the set of watched episodes saved under a movie name in SharedPreferences and passes it as
 * a list to the view, whose command uses the AddToEndSingle strategy.
 */
package mobi.quasatec.mvp.presenter.player.new_player

import android.content.SharedPreferences

import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle

class SeasonsPresenter (val watchedEpisodesSharedPrefs: SharedPreferences): MvpPresenter<SeasonsPresenter.SeasonsView>(){

    @AddToEndSingle
    interface SeasonsView : MvpView {
      fun onUpdateWatchedEpisodes(watchedEpisodes: List<String?>)

    }

    fun loadWatchedEpisodes(movieName: String){

      val set = watchedEpisodesSharedPrefs.getStringSet(movieName,setOf())?.toList()
      // A missing key yields the empty default; rebuilding a set drops any duplicate entries
      // before the list goes to the view.
      val uniqueSet = (set ?: listOf()).toMutableSet().toList()
      viewState.onUpdateWatchedEpisodes(uniqueSet)

    }

}
