/*
 * Reacts to checked-state changes on two TV screens, chosen by type. FAVORITE launches either a
 * favorite toggle or a removal coroutine in the details presenter's scope, depending on the new
 * state. Any other type resets the version switcher's selection when checked. The target must be
 * the matching controller subclass, or the cast throws.
 */
package ui.tv.switches

import android.widget.CompoundButton
import app.mvp2.BaseMvpController
import app.tv.coroutines.FavoriteToggleCoroutine
import app.tv.coroutines.RemoveFavoriteAction
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.profile.TvSwitchVersionController
import moxy.presenterScope
import kotlinx.coroutines.launch

class TvCheckedChangeListener(
    private val `object`: BaseMvpController,
    private val type: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (type) {
            Type.FAVORITE -> {
                `object` as TvMovieDetailsController
                `object`.presenter.run {
                    if (isChecked) {
                        presenterScope.launch { FavoriteToggleCoroutine(`object`.presenter)() }
                    } else {
                        presenterScope.launch { RemoveFavoriteAction(`object`.presenter) }
                    }
                }
            }
            else -> {
                `object` as TvSwitchVersionController
                // Unchecking does nothing in this branch.
                if (isChecked) {
                    `object`.resetSelection()
                }
            }
        }
    }

    companion object Type {
        const val FAVORITE = 0
    }
}
