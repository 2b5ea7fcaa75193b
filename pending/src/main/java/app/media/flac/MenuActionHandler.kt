package app.media.flac

import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.RouterTransaction
import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.profile.DeleteFavoriteController
import mobi.quasatec.ui.controller.report_error.ReportErrorController

class MenuActionHandler(val target: Any, val kind: Int) :
    s6.p.a_2,
    n0.d_2,
    com.my.target.e0_2.b_2,
    ia.r_2,
    Toolbar.OnMenuItemClickListener {
    override fun invoke(listener: Any?) {
        when (kind) {
            0 ->
            {
                val c = target as z1_2
                (listener as b2.c_2).J(c.n)
            }

            else ->
            {
                val c = listener as w4.b_2
                c.o0()
            }
        }
    }

    /**
     * A null item passes the cast. A non-null item that is not an ia.g1 throws ClassCastException.
     */
    override fun b(item: l3.c_2?, message: String?) {
        val c = target as ja.a_2
        c.a(item as ia.g1?, message)
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (kind) {
            // Kind 5 reports every menu item as handled, including items other than alertError.
            5 ->
            {
                val c = target as MovieDetailsController

                val itemIdReport = menuItem.itemId

                if (itemIdReport == R.id.alertError) {
                    // When movie is null, nothing is opened.
                    c.movie?.let { movie ->
                        val reportController = ReportErrorController(movie)
                        reportController.targetController = c

                        val transaction = RouterTransaction.with(reportController)
                        // Each of the two calls gets its own d3.c_2 instance; they share no
                        // object.
                        transaction.pushChangeHandler(FadeChangeHandler())
                        transaction.popChangeHandler(FadeChangeHandler())

                        // If n or its l is null, nothing is pushed and the report controller is
                        // dropped.
                        c.parentController?.router?.pushController(transaction)
                    }
                }
                return true
            }

            else ->
            {
                return (target as DeleteFavoriteController).menuItemClickListener.onMenuItemClick(menuItem)
            }
        }
    }

    override fun a(context: Context?) {
        val c = target as com.my.target.w1_2
        // i may be null, which skips e(); l() always runs.
        c.i?.e()
        c.l()

        // the view's own context is used, not the one passed in
        (c.b as com.my.target.z_2.a_2).f(c.a, c.c.context)
    }
}
