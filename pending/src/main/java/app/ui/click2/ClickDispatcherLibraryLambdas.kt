package app.ui.click2

import android.view.View
import com.my.target.o
import mobi.quasatec.ui.tv_controller.search.TvSearchResultsController

/**
 * The library-internal kind of the merged click-listener class (an ad SDK view, kind 1); its app
 * kinds are ClickDispatcher.
 */
class ClickDispatcherLibraryLambdas(
    val target: Any,
    val dispatchIndex: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any index outside 0..16 falls through to the else branch, which needs a
        // TvSearchResultsController.
        when (dispatchIndex) {
            1 -> ((target as o).u)?.c();
        }
    }
}
