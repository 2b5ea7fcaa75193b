package listeners

import android.widget.RadioGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import mobi.quasatec.data.Utils
import mobi.quasatec.ui.tv_controller.TvChannelsController
import mobi.quasatec.ui.tv_controller.TvMainController
import mobi.quasatec.ui.tv_controller.TvMoviesController
import mobi.quasatec.ui.tv_controller.TvSeriesController
import mobi.quasatec.ui.tv_controller.profile.TvProfileController
import mobi.quasatec.ui.tv_controller.recommendations.TvRecommendationsController
import mobi.quasatec.ui.tv_controller.search.TvSearchController

/**
 * Shows the checked toolbar tab in TvMainController's child router, tagged like
 * TvMainController.onBackPressed reads it: a tab already in the back stack comes back to the top,
 * any other is pushed.
 */
class ToolbarCheckedChangeListener(private val controller: TvMainController) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val tag = Utils.getTagWithHeaderRadioGroup(checkedId)
        val router = controller.mainRouter
        if (router.getControllerWithTag(tag) != null) {
            router.popToTag(tag)
            return
        }
        val tab: Controller = when (tag) {
            Utils.TAG_RECOMMENDATIONS -> TvRecommendationsController()
            Utils.TAG_SERIES -> TvSeriesController()
            Utils.TAG_TV_CHANNELS -> TvChannelsController()
            Utils.TAG_SEARCH -> TvSearchController()
            Utils.TAG_PROFILE -> TvProfileController()
            else -> TvMoviesController()
        }
        val transaction = RouterTransaction.with(tab).tag(tag)
        if (router.hasRootController()) router.pushController(transaction) else router.setRoot(transaction)
    }
}
