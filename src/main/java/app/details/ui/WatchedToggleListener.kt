/*
 * Keeps a movie's watched state in step with a checkbox: checking launches the presenter's
 * WatchedMovieSync and unchecking launches a DeleteWatchedTask. Both run in the presenter's
 * coroutine scope, so the listener returns at once.
 */
package app.details.ui

import android.widget.CompoundButton
import app.details.coroutines.DeleteWatchedTask
import app.details.coroutines.WatchedMovieSync
import kotlinx.coroutines.launch
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import moxy.presenterScope

class WatchedToggleListener(
    private val controller: MovieDetailsController,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // With no movie on the controller, the toggle changes only the button and nothing is
            // launched.
            controller.movie?.also {
                val presenter = controller.presenter
                presenter.presenterScope.launch { presenter.WatchedMovieSync() }
            }
        } else {
            controller.movie?.also {
                val presenter = controller.presenter
                presenter.presenterScope.launch { DeleteWatchedTask(presenter)() }
            }
        }
    }
}
