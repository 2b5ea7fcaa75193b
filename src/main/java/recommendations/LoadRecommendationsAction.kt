/*
 * Loads recommendations into the presenter's view. It shows the loading indicator, waits 500 ms,
 * then fetches and shows the collections. Failures are mapped to a view message, and afterwards
 * the loading indicator is hidden and the empty state shown.
 */
package recommendations

import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.TvRecommendationsPresenter
import kotlinx.coroutines.delay

class LoadRecommendationsAction(private val presenter: TvRecommendationsPresenter) {

    suspend fun load() = with(presenter) {
        viewState.showLoading(true)
        delay(500)
        try {
            val recommendations = recommendationsRepository.getRecommendations()
            // If the view is not a TvRecommendationsView, the cast throws inside the try and ends
            // in the generic message branch.
            with(viewState as TvRecommendationsPresenter.TvRecommendationsView) {
                showCollections(recommendations.collections)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An SSL handshake failure shows a date/time error, no host hides the message, and
            // anything else shows the exception text.
            when (e) {
                is SSLHandshakeException -> viewState.setProgress(R.string.date_time_error)
                is UnknownHostException -> viewState.hideMessage()
                else -> viewState.showMessage(e.message.toString())
            }
        }
        // Reached after success and after a caught failure, so showEmptyState is called in both
        // cases.
        viewState.showLoading(false)
        viewState.showEmptyState()
    }

}
