/*
 * Handles toolbar clicks for three controllers selected by kind. Kind 5 closes the bottom sheet
 * through the SeasonsController's parent. Kind 6 forwards to FavOrWatchedMoviesController's
 * listener. Any other kind pops the ReportErrorPlayerController off its router on close_report.
 */
package app.media.flac

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import mobi.quasatec.data.BottomSheetListener
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.player.seasons.SeasonsController
import mobi.quasatec.ui.controller.profile.FavOrWatchedMoviesController
import mobi.quasatec.ui.controller.report_error.ReportErrorPlayerController

class SheetMenuHandler(val target: Any, val kind: Int) :
    Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem)=
        when (kind) {
            5 ->
            {
                val c = target as SeasonsController
                if (menuItem.itemId == R.id.close_bottom_sheet) {
                    (c.parentController as? BottomSheetListener)?.hideBottomSheet()
                    true
                } else {
                    false
                }
            }

            6 -> (target as FavOrWatchedMoviesController).menuItemClickListener.onMenuItemClick(menuItem)

            else ->
            {
                val c = target as ReportErrorPlayerController
                val bs=menuItem.itemId
                if (bs== R.id.close_report) {
                    c.router?.popCurrentController()
                }
                // Every item is reported as handled here, even items other than close_report.
                true
            }
        }
}
