/*
 * Handles toolbar menu clicks for catalog filters, TV filter results, notifications and
 * recommendations details, and switches the movie details toolbar background as the details view
 * scrolls. For the catalog filter item, it pushes a filter screen onto the parent controller's
 * router. Pager pages 0 and 1 get a FiltersController and page 2 gets a FiltersChannelsController.
 * onScrollChange always treats c as a MovieDetailsController, whatever a holds.
 */
package p0

import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import android.content.res.Resources
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.catalog.CatalogController
import mobi.quasatec.ui.controller.filters.FilterTvsResultController
import mobi.quasatec.ui.controller.filters.FiltersChannelsController
import mobi.quasatec.ui.controller.filters.FiltersController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.profile.NotificationsController
import mobi.quasatec.ui.controller.recommendations.RecommendationsDetailController

/**
 * One type serves several callbacks (toolbar menus, the details scroll; its IME, player and ad-SDK
 * callbacks are b_2LibraryLambdas). [a] selects the body, and [c] is cast to the type that body
 * expects, so an [a] and [c] pair that don't match throws ClassCastException.
 */
class b_2(
    /** The object the selected body works on. */
    @JvmField val c: Any,
    /** Selects which body [onMenuItemClick] runs. */
    @JvmField val a: Int
) : Toolbar.OnMenuItemClickListener, NestedScrollView.OnScrollChangeListener {

    /**
     * Returns true when the click is handled here, false otherwise; cases 5 and the fallback
     * return whatever the delegated listener returns.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Any value other than 4, 5 or 7 falls to the recommendations branch, so c must then be a
        // RecommendationsDetailController.
        when (a) {
            4 -> {
                val controller = c as CatalogController
                // A null item throws here, while case 7 just returns false for a null item.
                return if (item!!.itemId == R.id.catalogMenuFilters) {
                    // Nothing is pushed while a controller tagged "filter_tv_tag" is in the
                    // parent's router.
                    if (controller.parentController?.router?.getControllerWithTag("filter_tv_tag") == null) {
                        val currentItem = controller.viewPager2.currentItem
                        // Only pages 0 and 1 open FiltersController; any page outside 0 to 2
                        // pushes nothing.
                        if (currentItem in 0..1) {
                            controller.parentController?.let { parentController ->
                                val router = parentController.router
                                // The filter type code depends only on whether the current page is
                                // 0 or 1.
                                val filterType = if (controller.viewPager2.currentItem == 0) 3099032 else 320570329
                                val filtersController: Controller = FiltersController(filterType)
                                // The target is the parent controller, not the catalog controller
                                // that received the click.
                                filtersController.targetController = parentController
                                val transaction = RouterTransaction.with(filtersController)
                                transaction.pushChangeHandler(HorizontalChangeHandler())
                                // The guard above looks only for "filter_tv_tag", so this tag does
                                // not stop a later push of another FiltersController.
                                transaction.tag("filter_controller_tag")
                                transaction.popChangeHandler(HorizontalChangeHandler())
                                router.pushController(transaction)
                            }
                        } else if (currentItem == 2) {
                            // Unlike the page 0–1 path, this path also skips the push when the
                            // parent's router is null.
                            controller.parentController?.let { parentController ->
                                parentController.router?.let { router ->
                                    val filtersController: Controller = FiltersChannelsController(4386)
                                    filtersController.targetController = parentController
                                    val transaction = RouterTransaction.with(filtersController)
                                    transaction.pushChangeHandler(HorizontalChangeHandler())
                                    transaction.tag("filter_tv_tag")
                                    transaction.popChangeHandler(HorizontalChangeHandler())
                                    router.pushController(transaction)
                                }
                            }
                        }
                    }
                    // True is returned for the filter item even when the guard or the page check
                    // pushed nothing.
                    true
                } else {
                    false
                }
            }
            5 -> return (c as FilterTvsResultController).menuItemClickListener.onMenuItemClick(item)
            7 -> {
                val controller = c as NotificationsController
                return if (item?.itemId == R.id.delete_item) {
                    // Passes an empty list to the view state; this is the only call made for the
                    // delete item.
                    controller.presenter.viewState.addNotifications(emptyList())
                    true
                } else {
                    false
                }
            }
            else -> return (c as RecommendationsDetailController).menuItemClickListener.onMenuItemClick(item)
        }
    }

    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val controller = c as MovieDetailsController
        val toolbar: View
        val resources: Resources
        val resId: Int
        // Beyond 200 px of scroll the toolbar gets the solid colour, otherwise the shadow
        // drawable. activity!! throws if it returns null.
        if (scrollY > 200) {
            toolbar = controller.toolbar
            resources = controller.activity!!.resources
            resId = R.color.toolbar_color
        } else {
            toolbar = controller.toolbar
            resources = controller.activity!!.resources
            resId = R.drawable.shadow_player_top
        }
        // Runs on every scroll change and resets the background even when the choice is unchanged.
        // For example, scrollY 201 gives the colour and scrollY 200 gives the shadow; the null
        // theme argument loads the resource without a theme.
        toolbar.background = androidx.core.content.res.ResourcesCompat.getDrawable(resources, resId, null)
    }
}
