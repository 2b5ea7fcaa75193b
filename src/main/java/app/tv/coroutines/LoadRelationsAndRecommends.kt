/*
 * Fetches sequel relations and recommendations for one movie on the IO dispatcher, sending the
 * given relations serialized with Gson. It then shows or hides each view section separately,
 * depending on whether that list is empty. Two specific network errors change the on-screen
 * message, and any other exception is only printed.
 */
package app.tv.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.data.model.Rel
import mobi.quasatec.data.model.request.RelationsRequest
import mobi.quasatec.data.model.response.RelationsResponse
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

class LoadRelationsAndRecommends(private val presenter: TvMovieDetailsPresenter,
                                 private val movieId: Long,
                                 private val relations: List<Rel>) {

    suspend fun load() {
        try {
            val relationsResponse: RelationsResponse = withContext(Dispatchers.IO) {
                val api = presenter.zonaApiSwitcher.api!!
                val json = presenter.gson.toJson(relations)
                // The relations list travels as a JSON string inside the request, not as
                // structured objects.
                val body = RelationsRequest(movieId, json, true)
                api.getRelations(body)
            }
            if (relationsResponse.relations.isNotEmpty()) {
                presenter.viewState.showSequels(relationsResponse.relations)
            } else {
                presenter.viewState.hideSequels()
            }

            if (relationsResponse.recommendations.isNotEmpty()) {
                presenter.viewState.showSimilarMovies(relationsResponse.recommendations)
            } else {
                presenter.viewState.hideRecommendations()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A TLS handshake failure shows the date_time_error text as progress, an unknown host
            // hides the message, and other exception types leave the view unchanged.
            when (e) {
                is SSLHandshakeException -> presenter.viewState.setProgress(R.string.date_time_error)
                is UnknownHostException -> presenter.viewState.hideMessage()
            }
        }
    }
}
