/*
 * Supplies Moxy with a new MovieDetailsViewState, which holds and replays commands for the movie
 * details view.
 */
package mobi.quasatec.mvp.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.movie.details.MovieDetailsViewState

class `MovieDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return MovieDetailsViewState()
    }
}
