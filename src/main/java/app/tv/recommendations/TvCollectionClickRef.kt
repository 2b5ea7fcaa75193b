/*
 * Passes a clicked Collection to the TV controller's presenter view state to show it, as a
 * (Collection) -> Unit callback.
 */
package app.tv.recommendations

import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.ui.tv_controller.recommendations.TvRecommendationsController

class TvCollectionClickRef(private val receiver: TvRecommendationsController) :
    Function1<Collection, Unit> {
    override fun invoke(collection: Collection) {
        receiver.presenter.viewState.showCollection(collection)
    }
}
