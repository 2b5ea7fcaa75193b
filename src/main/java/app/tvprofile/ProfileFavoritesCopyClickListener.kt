/*
 * On click, pushes a TvFavoriteItemsController onto the profile's parent router, with the parent
 * as its target. Kind 0 shows favorite TV channels and every other kind shows favorite movies. If
 * parentController is null, nothing is pushed.
 */
package app.tvprofile

import android.view.View
import com.bluelinelabs.conductor.RouterTransaction
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.ui.tv_controller.profile.TvFavoriteItemsController
import mobi.quasatec.ui.tv_controller.profile.TvProfileController

class ProfileFavoritesCopyClickListener(
    private val controller: TvProfileController,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> controller.let { ctrl ->
                ctrl.parentController?.let { parent -> parent.router.pushController(RouterTransaction.with(TvFavoriteItemsController(MoviesState.FAVORITE_TV_CHANNELS).apply { targetController = parent })) }
            }
            else -> controller.let { ctrl ->
                ctrl.parentController?.let { parent -> parent.router.pushController(RouterTransaction.with(TvFavoriteItemsController(MoviesState.FAVORITE_MOVIES).apply { targetController = parent })) }
            }
        }
    }
}
