package mobi.quasatec.ui.controller.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.mvp2.BaseMvpController
import changehandler.FadeChangeHandler
import changehandler.PushChangeHandler
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import di.DaggerAppComponent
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
import app.movie.details.NoticeView
import router.BottomSheetRouter
import router.RouterTransaction
import screen.MvpScreen
import app.media.flac.TabTitleBinder

class MainController :
        BaseMvpController(), MvpView, NoticeView, MvpScreen {
    @InjectPresenter
    lateinit var presenter: TvMainPresenter

    private lateinit var contentLayout: ChangeHandlerFrameLayout
    lateinit var childRouter: BottomSheetRouter
    private lateinit var bottomNavigation: BottomNavigationView

    init {
        controllerMode = 2
    }

    /**
     * Back switches tabs instead of popping when the child stack has two entries (back to
     * catalog). With three or four entries, the tag of the entry just below the top picks the tab.
     * Any other size, or an unmatched tag, falls through to the default handling.
     */
    override fun handleBack(): Boolean {
        val backstackSize = childRouter.backstack.size
        if (backstackSize == 2) {
            bottomNavigation.selectedItemId = R.id.menu_item_catalog
            return true
        } else if (backstackSize == 3 || backstackSize == 4) {
            // A missing tag becomes "", which matches no tab and so reaches super.handleBack().
            // The root itself is tagged "catalog".
            val rootScene = childRouter.backstack[childRouter.backstackSize - 2]?.tag ?: ""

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
        return super.handleBack()
    }

    override fun selectRecommendationTab() {
        bottomNavigation.selectedItemId = R.id.menu_item_recommendation
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each request code reads its own extra keys. An unknown code is ignored, and a result
        // without data pushes nothing.
        if (requestCode == 2194) {
            if (data == null) return
            // Both extras must be present: the non-null cast and the `!!` throw otherwise. A
            // missing id key alone, with extras present, reads as 0.
            val searchFilter = data.extras?.getSerializable("FILTER_RESULT_NAME") as SearchFilter
            val params: Int? = data.extras?.getInt("FILTER_RESULT_NAME_ID")
            val filtersResultController = FiltersResultController(searchFilter, params!!)
            childRouter.pushController(RouterTransaction(filtersResultController))
        } else if (requestCode == 4386) {
            if (data == null) return
            val searchFilter = data.extras?.getSerializable("FILTER_RESULT_NAME_TV") as SearchFilter
            val filterResultController = FilterTvsResultController(searchFilter)
            childRouter.pushController(RouterTransaction(filterResultController))
        } else if (requestCode == 32948) {
            if (data == null) return
            // The update answer is read but not acted on here
            val update = data.extras?.getBoolean("UPDATE_ANSWER_BUNDLE", false) == true
        }
    }

    override fun restoreMainScreen(activity: Activity) {
        // Only when MainActivity.deepLink is set does this clear the stack and install a fresh
        // MainController as root.
        if (MainActivity.deepLink != null) {
            router?.setBackstack(listOf(), FadeChangeHandler(true))
            router?.setRoot(RouterTransaction(MainController()).pushChangeHandler(PushChangeHandler()))
        }
    }

    override fun injectDependencies() {
        // Requires the app component to be the generated Dagger implementation; anything else
        // throws ClassCastException.
        val appComponent = (Application.appComponent as DaggerAppComponent.AppComponentImpl)
        presenter = appComponent.tvMainPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_main, container, false)
        contentLayout = view.findViewById(R.id.mainControllerContent)
        bottomNavigation = view.findViewById(R.id.bottomNavigationView)
        // A null tint list draws the menu icons in their own colours instead of the view's tint.
        bottomNavigation.itemIconTintList = null
        // The fixed tag lets the same child router, with its backstack, be found again when the
        // view is recreated. The catalog root is therefore set only while none exists.
        childRouter = getChildRouter(contentLayout, "tagMainChildRouter", true) as BottomSheetRouter
        if (!childRouter.hasRootController()) {
            val controller = CatalogController()
            childRouter.setRoot(
                    RouterTransaction(controller).tag("catalog")
            )
        }

        bottomNavigation.setOnItemSelectedListener(TabTitleBinder(this, 5))
        return view
    }
}
