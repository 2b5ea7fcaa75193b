/*
 * Passes a clicked Collection to the receiver's presenter view state to show it, serving as a
 * (Collection) -> Unit callback.
 */
package app.recommendations.refs

import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.ui.controller.recommendations.RecommendationsController

class RecommendationsCollectionRef(private val receiver: RecommendationsController) :
    Function1<Collection, Unit> {
    override fun invoke(collection: Collection) {
        this.receiver.presenter.viewState.showCollection(collection)
    }
}
