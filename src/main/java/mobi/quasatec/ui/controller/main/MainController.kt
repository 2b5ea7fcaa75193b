/*
 * Hosts the main screen: a bottom navigation bar over a child router whose root is the catalog,
 * with the search, recommendations and profile tabs pushed above it. Tab taps, handleBack and
 * selectRecommendationTab all work by changing the bar's selection, whose listener pops back to a
 * tab already in the stack or pushes it new. onActivityResult pushes filter result screens onto
 * the same child router, and handleBack reads tags off that stack. The child router is created in
 * onCreateView, so the other methods need the view to exist first.
 */
package mobi.quasatec.ui.controller.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.google.android.material.bottomnavigation.BottomNavigationView
import mobi.quasatec.data.Utils
import moxy.MvpView
import moxy.presenter.InjectPresenter
import mobi.quasatec.Application
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvMainPresenter
import mobi.quasatec.ui.MainActivity
import mobi.quasatec.ui.controller.catalog.CatalogController
import mobi.quasatec.ui.controller.filters.FilterTvsResultController
import mobi.quasatec.ui.controller.filters.FiltersResultController
import mobi.quasatec.ui.controller.profile.ProfileController
import mobi.quasatec.ui.controller.recommendations.RecommendationsController
import mobi.quasatec.ui.controller.search.SearchController
import app.movie.details.NoticeView
import screen.MvpScreen

class MainController :
        BaseMvpController(), MvpView, NoticeView, MvpScreen {
    @InjectPresenter
    lateinit var presenter: TvMainPresenter

    private lateinit var contentLayout: ChangeHandlerFrameLayout
    lateinit var childRouter: Router
    private lateinit var bottomNavigation: BottomNavigationView

    init {
        // Keeps the view, and with it the tabs' child router, while detached.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    override fun handleBack(): Boolean {
        // A screen pushed over the tabs (the filter results) steps back through its own stack first.
        if (childRouter.backstackSize > 1 && childRouter.backstack.last().controller.handleBack()) return true
        val backstackSize = childRouter.backstack.size
        // Two entries mean the catalog root plus one tab. Selecting the catalog item fires the
        // listener, which pops back to the root, so back from any single tab lands on the catalog.
        if (backstackSize == 2) {
            bottomNavigation.selectedItemId = R.id.menu_item_catalog
            return true
        } else if (backstackSize == 3 || backstackSize == 4) {
            // With three or four entries, the entry just below the top names the scene to return
            // to. For example, [catalog, search, profile] gives search, and reselecting search
            // pops profile off. An untagged entry gives an empty string, matches none of the
            // literal tags and falls through.
            val rootScene = childRouter.backstack[childRouter.backstackSize - 2].tag() ?: ""

            if (rootScene == "profile") {
                bottomNavigation.selectedItemId = R.id.menu_item_profile
                return true
            } else if (rootScene == "search") {
                bottomNavigation.selectedItemId = R.id.menu_item_search
                return true
            } else if (rootScene == "recommendations") {
                bottomNavigation.selectedItemId = R.id.menu_item_recommendation
                return true
            }
        }
        // Any other stack size, or a tag not listed above, is left to the base class's back
        // handling.
        return super.handleBack()
    }

    // The presenter sends nothing to this screen.
    override fun hideMessage() {}

    override fun setProgress(i2: Int) {}

    override fun showMessage(str: String) {}

    /**
     * Setting the selected item fires the listener, which brings the recommendations tab to the
     * top, or pushes it if it was never opened.
     */
    override fun selectRecommendationTab() {
        bottomNavigation.selectedItemId = R.id.menu_item_recommendation
    }

    /**
     * The request code decides which extra keys are read and which result screen is built. That
     * screen goes onto the child router above the current tab, so the next back press reaches it
     * first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 2194) {
            if (data == null) return
            val searchFilter = data.extras?.getSerializable("FILTER_RESULT_NAME") as SearchFilter
            val params: Int? = data.extras?.getInt("FILTER_RESULT_NAME_ID")
            val filtersResultController = FiltersResultController(searchFilter, params!!)
            childRouter.pushController(RouterTransaction.with(filtersResultController))
        } else if (requestCode == 4386) {
            if (data == null) return
            val searchFilter = data.extras?.getSerializable("FILTER_RESULT_NAME_TV") as SearchFilter
            val filterResultController = FilterTvsResultController(searchFilter)
            childRouter.pushController(RouterTransaction.with(filterResultController))
        } else if (requestCode == 32948) {
            if (data == null) return
            // The update answer is read but not acted on here
            val update = data.extras?.getBoolean("UPDATE_ANSWER_BUNDLE", false) == true
        }
    }

    /**
     * Acts only when MainActivity holds a deep link. The parent router's stack is emptied and a
     * fresh MainController becomes its root, so tabs and results start over.
     */
    override fun restoreMainScreen(activity: Activity) {
        if (MainActivity.deepLink != null) {
            router.setBackstack(listOf(), FadeChangeHandler(true))
            router.setRoot(RouterTransaction.with(MainController()).pushChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun injectDependencies() {
        presenter = Application.getComponent().tvMainPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_main, container, false)
        contentLayout = view.findViewById(R.id.mainControllerContent)
        bottomNavigation = view.findViewById(R.id.bottomNavigationView)
        // A null tint list lets the menu icons keep their own drawn colours instead of being
        // tinted by selection state.
        bottomNavigation.itemIconTintList = null
        // The fixed tag ties the child router to this container across view re-creation, so the
        // catalog root is set only the first time and an existing tab stack is kept.
        childRouter = getChildRouter(contentLayout, "tagMainChildRouter", true) as Router
        if (!childRouter.hasRootController()) {
            val controller = CatalogController()
            childRouter.setRoot(
                    RouterTransaction.with(controller).tag("catalog")
            )
        }

        // The catalog is the child router's root; each other tab is pushed once under its tag and
        // brought back to the top by it, so handleBack can read the tabs off the back stack.
        bottomNavigation.setOnItemSelectedListener { item ->
            val tag = when (item.itemId) {
                R.id.menu_item_search -> Utils.TAG_SEARCH
                R.id.menu_item_recommendation -> Utils.TAG_RECOMMENDATIONS
                R.id.menu_item_profile -> Utils.TAG_PROFILE
                else -> null
            }
            if (tag == null) {
                childRouter.popToRoot()
            } else if (!childRouter.popToTag(tag)) {
                val tab = when (tag) {
                    Utils.TAG_SEARCH -> SearchController()
                    Utils.TAG_RECOMMENDATIONS -> RecommendationsController()
                    else -> ProfileController()
                }
                childRouter.pushController(RouterTransaction.with(tab).tag(tag))
            }
            true
        }
        return view
    }
}
