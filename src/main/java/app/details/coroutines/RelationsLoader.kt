/*
 * Requests the sequels and recommendations related to a movie and shows or hides each section on
 * the details screen. The known relations are sent as a Gson JSON string inside a
 * RelationsRequest. On failure the error message goes to onErrorConnection.
 */
package app.details.coroutines

import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Rel
import mobi.quasatec.data.model.request.RelationsRequest
import mobi.quasatec.mvp.presenter.MovieDetailsPresenter

class RelationsLoader(
    private val presenter: MovieDetailsPresenter,
    private val movieId: Long,
    private val rels: List<Rel>
) {

    suspend fun load() {
        try {
            val zonaApi = presenter.zonaApiSwitcher.api!! as ZonaApi
            val relsJson: String = presenter.gson.toJson(rels)
            val relationsRequest = RelationsRequest(
                movieId,
                relsJson,
                true
            )
            val relations = zonaApi.getRelations(
                relationsRequest
            )
            // Sequels and recommendations are decided separately, so one list can be shown while
            // the other is hidden.
            if (relations.relations.isNotEmpty()) {
                presenter.viewState.showSequel(relations.relations)
            }
            if (relations.relations.isEmpty()) {
                presenter.viewState.hideSequels()
            }
            if (relations.recommendations.isEmpty()) {
                presenter.viewState.hideRecommendations()
            }
            if (relations.recommendations.isNotEmpty()) {
                presenter.viewState.showRecommendations(relations.recommendations)
            }
        } catch (e : Throwable) {
            e.printStackTrace()
            // A null message is sent as the text "null", because toString is called on the
            // nullable value.
            presenter.viewState.onErrorConnection(e.message.toString())
        }
    }
}
