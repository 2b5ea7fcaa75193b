/*
 * Ties a watched switch on the movie details screen to its presenter: checking calls markAsWatched
 * directly, while unchecking launches RemoveWatchedAction in the presenter's coroutine scope.
 */
package ui.tv.switches

import android.widget.CompoundButton
import app.tv.coroutines.RemoveWatchedAction
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import moxy.presenterScope
import kotlinx.coroutines.launch

class TvMovieDetailsCheckedListener(private val controller: TvMovieDetailsController) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if(isChecked){
            controller.presenter.markAsWatched()
        }else if (!isChecked){
            controller.presenter.presenterScope.launch { RemoveWatchedAction(controller.presenter) }
        }
    }
}
