/*
 * Routes toolbar menu clicks to one of two controllers, chosen by kind. Kind 5 treats the target
 * as a MovieDetailsController. For the alertError item, it pushes a ReportErrorController for the
 * current movie onto the parent controller's router, with fade transitions. Any other kind
 * forwards the click to a DeleteFavoriteController's own listener.
 */
package app.media.flac

import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.RouterTransaction
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.profile.DeleteFavoriteController
import mobi.quasatec.ui.controller.report_error.ReportErrorController

class MenuActionHandler(val target: Any, val kind: Int) :
    Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (kind) {
            5 ->
            {
                val c = target as MovieDetailsController

                val itemIdReport = menuItem.itemId

                if (itemIdReport == R.id.alertError) {
                    c.movie?.let { movie ->
                        val reportController = ReportErrorController(movie)
                        // Setting targetController before the push ties the report screen to the
                        // details controller that opened it.
                        reportController.targetController = c

                        val transaction = RouterTransaction.with(reportController)
                        // Each of the two calls gets its own FadeChangeHandler instance; they
                        // share no object.
                        transaction.pushChangeHandler(FadeChangeHandler())
                        transaction.popChangeHandler(FadeChangeHandler())

                        // Without a parent controller, nothing is pushed and the report
                        // controller is dropped.
                        c.parentController?.router?.pushController(transaction)
                    }
                }
                // Kind 5 reports every item as handled, including items other than alertError and
                // clicks made while movie is null.
                return true
            }

            else ->
            {
                return (target as DeleteFavoriteController).menuItemClickListener.onMenuItemClick(menuItem)
            }
        }
    }
}
