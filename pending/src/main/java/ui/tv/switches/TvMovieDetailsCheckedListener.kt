package ui.tv.switches

import android.widget.CompoundButton
import app.tv.coroutines.RemoveWatchedAction
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import moxy.presenterScope
import app.core.z0_2

class TvMovieDetailsCheckedListener(private val controller: TvMovieDetailsController) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if(isChecked){
            // Marking is a direct presenter call, while removal runs as a job in the presenter's
            // scope.
            controller.presenter.markAsWatched()
        }else if (!isChecked){
            z0_2.g(
                controller.presenter.presenterScope, null, 0, RemoveWatchedAction(controller.presenter, null), 3
            )
        }
    }
}
