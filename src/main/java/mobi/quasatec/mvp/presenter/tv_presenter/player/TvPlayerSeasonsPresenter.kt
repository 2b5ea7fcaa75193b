/*
 * Presents the seasons of a serial and marks episodes as watched using episode keys stored in
 * shared preferences under the serial's name.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.player

import android.content.SharedPreferences
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Season
import moxy.InjectViewState
import mobi.quasatec.data.model.Movie
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution

@InjectViewState
class TvPlayerSeasonsPresenter(
    private val sharedPrefsEpisodes: SharedPreferences
) : MvpPresenter<TvPlayerSeasonsPresenter.TvPlayerSeasonsView>() {

    /** Marks the episodes seen before (stored per serial name) as watched and shows the seasons. */
    fun setData(seasons: List<Season>, serial: Movie) {
        // When nothing is stored for this name, the set is empty and no episode is marked.
        val watched = sharedPrefsEpisodes.getStringSet(serial.name, null).orEmpty()
        // Matching episodes are set to watched on the passed objects in place. Flags are only ever
        // set to true here, never cleared.
        seasons.forEach { season -> season.episodes.forEach { if (watched.contains(it.episode_key)) it.isWatched = true } }
        viewState.provideSeasons(seasons)
    }


    /**
     * provideSeasons is replayed to a reattached view, while openEpisode runs only once.
     */
    @AddToEnd
    interface TvPlayerSeasonsView : MvpView {
        @OneExecution
        fun openEpisode(episode: Episode)

        fun provideSeasons(seasons: List<Season>)
    }

}
