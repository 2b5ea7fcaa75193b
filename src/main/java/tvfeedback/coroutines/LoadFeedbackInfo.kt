/*
 * Shows the movie's name and year, then the presenter's error items, on the view.
 */
package tvfeedback.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.report_error.TvFeedbackPresenter

suspend fun TvFeedbackPresenter.loadFeedbackInfo(movie: Movie?) {
    // View calls run on the main dispatcher, and each null value skips only its own call.
    withContext(Dispatchers.Main) {
        movie?.let {
            viewState.showErrorMessage(it.name, it.year)
        }
        errorItems?.let {
            viewState.showErrorItems(it)
        }
    }
}
