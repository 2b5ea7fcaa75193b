package app.tvprofile

import android.view.View
import c3.m_2
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.ui.tv_controller.profile.TvFavoriteItemsController
import mobi.quasatec.ui.tv_controller.profile.TvProfileController

class ProfileWatchedCopyClickListener(
    private val controller: TvProfileController,
    private val kind: Int
) : View.OnClickListener {
    /**
     * Kind 0 opens watched movies and any other value opens favorite serials. The click is ignored
     * while n is null.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> controller.let { ctrl ->
                ctrl.n?.let { parent -> parent.l.F(m_2(TvFavoriteItemsController(MoviesState.WATCHED_MOVIES).apply { q4(parent) })) }
            }
            else -> controller.let { ctrl ->
                ctrl.n?.let { parent -> parent.l.F(m_2(TvFavoriteItemsController(MoviesState.FAVORITE_SERIALS).apply { q4(parent) })) }
            }
        }
    }
}
