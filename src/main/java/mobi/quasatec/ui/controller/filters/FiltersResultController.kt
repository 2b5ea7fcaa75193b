/*
 * Shows results for a SearchFilter under three sorting tabs, each backed by a SortingController in
 * a child router inside the layout. The filter and state id travel in the args bundle and are read
 * in onCreateView. That method must run before the listeners, back handling and menu action, since
 * they use the views, filter and sortingList it fills. Tab selection drives the child router, and
 * handleBack walks back by reselecting tabs.
 */
package mobi.quasatec.ui.controller.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import mobi.quasatec.Application
import mobi.quasatec.data.Utils
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.data.model.SortingItem
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.filters.FilterResultPresenter
import moxy.presenter.InjectPresenter
import app.mvp2.BaseMvpController

class FiltersResultController : BaseMvpController, FilterResultPresenter.FilterResultView {
    private lateinit var sortingRouter: Router
    private lateinit var toolbar: Toolbar
    private lateinit var sortingTabLayout: TabLayout
    private lateinit var filter: SearchFilter
    private var filterStateId: Int? = null
    @InjectPresenter
    lateinit var presenter: FilterResultPresenter
    private lateinit var sortingTabPopular: TabLayout.Tab
    private lateinit var sortingTabRating: TabLayout.Tab
    private lateinit var sortingTabDate: TabLayout.Tab
    /**
     * Filled in onCreateView before showSortingItems reads it; tab 0 uses entry 1, tab 1 uses
     * entry 0 and tab 2 uses entry 2, for both labels and sort ids.
     */
    private var sortingList: List<SortingItem>? = null

    init {
        // keep the view while the controller is detached
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    constructor() : super()

    /**
     * Stores both values under the keys onCreateView reads back, so they come back with the args
     * when Conductor recreates the controller.
     */
    constructor(searchFilter: SearchFilter, filterStateId: Int) : super(
        Bundle().apply {
            putSerializable("FILTER_ARGS", searchFilter)
            putInt("FILTER_STATE_ID", filterStateId)
        }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        sortingList = presenter.appDataManager.sorting
        presenter.viewState.showSortingItems(presenter.appDataManager.sorting)
        presenter.viewState.setProgressVisible(presenter.sharedPreferences.getBoolean("FLAG_IS_MOVIE_OR_NOT", true))
        filter = args.getSerializable("FILTER_ARGS") as SearchFilter
        // getInt yields 0 when the key is absent, so the later !! uses hold once this has run.
        filterStateId = args.getInt("FILTER_STATE_ID")
        val view = inflater.inflate(R.layout.view_controller_filters_result, container, false)

        // Conductor returns the same child router for this tag when the view is recreated, so the
        // root check below keeps its back stack.
        sortingRouter = getChildRouter(view.findViewById(R.id.filterResultControllerContent), "tagSortingRouter")
        sortingTabLayout = view.findViewById(R.id.sortingTabLayout)
        toolbar = view.findViewById(R.id.toolbar)
        // The !! calls need the layout to declare three tabs, in popular, rating, date order.
        sortingTabPopular = sortingTabLayout.getTabAt(0)!!
        sortingTabRating = sortingTabLayout.getTabAt(1)!!
        sortingTabDate = sortingTabLayout.getTabAt(2)!!

        toolbar.setOnMenuItemClickListener(toolbarMenuListener)
        sortingTabLayout.addOnTabSelectedListener(sortingTabListener)

        toolbar.setNavigationOnClickListener {
            router.popCurrentController()
        }

        if (!sortingRouter.hasRootController()) {
            // The popular root uses sortingList entry 1; a null list or id falls back to
            // popularity, while a list shorter than two entries throws.
            val startSorting = SortingController(filter, sortingList?.get(1)?.id ?: "popularity", filterStateId!!)
            sortingRouter.setRoot(RouterTransaction.with(startSorting).tag("popular_sorting"))
        }
        // Selects the tab for the top of the child back stack, such as rating when the last pushed
        // controller is tagged rating_sorting.
        presenter.viewState.showMessage(sortingRouter.backstack.last().tag() ?: "popular_sorting")
        return view
    }

    companion object {
        fun handleFiltersMenuItem(
            currentController: FiltersResultController,
            item: MenuItem?
        ): Boolean {
            // Pushes a FiltersController with the same state id onto the parent's router,
            // targeting the parent, then pops this controller; without a parent only the pop
            // happens.
            if (item?.itemId == R.id.filtersFromResult) {
                // reopen the filters screen in the parent's router and close this one
                currentController.parentController?.let { parent ->
                    parent.router.pushController(
                        RouterTransaction.with(
                            FiltersController(currentController.filterStateId!!).apply {
                                targetController = parent
                            }
                        )
                    )
                }
                currentController.router?.popCurrentController()
                return true
            }
            return false
        }
    }

    private val toolbarMenuListener: Toolbar.OnMenuItemClickListener = object : Toolbar.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            return handleFiltersMenuItem(this@FiltersResultController, item)
        }
    }

    private val sortingTabListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // If the tag for this position is already on the child back stack, popToTag
                // returns to it and nothing is pushed; a null tab counts as position 0.
                if (sortingRouter.popToTag(
                        Utils.getTagWithSortingTabPosition(
                            tab?.position ?: 0)
                    ))
                    return
                val fragmentSort =
                    when (tab?.position) {
                        0 -> {
                            RouterTransaction.with(
                                SortingController(
                                    filter,
                                    sortingList!![1].id!!,
                                    filterStateId!!
                                )
                            ).tag("popular_sorting")
                        }
                        1 -> {
                            RouterTransaction.with(
                                SortingController(
                                    filter,
                                    sortingList!![0].id!!,
                                    filterStateId!!
                                )
                            ).tag("rating_sorting")
                        }
                        2 -> {
                            RouterTransaction.with(
                                SortingController(
                                    filter,
                                    sortingList!![2].id!!,
                                    filterStateId!!
                                )
                            ).tag("date_sorting")
                        }
                        else -> {
                            RouterTransaction.with(
                                SortingController(
                                    filter,
                                    sortingList!![0].id!!,
                                    filterStateId!!
                                )
                            ).tag("rating_sorting")
                        }
                    }
                sortingRouter.pushController(fragmentSort)
            }
        }

    override fun setProgressVisible(movieOrSerial: Boolean) {
        // The flag only picks the toolbar title; resources are null while detached, which leaves
        // the title null.
        val title = if (movieOrSerial) {
            resources?.getString(R.string.found_movie_title)
        } else {
            resources?.getString(R.string.found_serial_title)
        }
        toolbar.title = title
    }

    override fun showMessage(tag: String) {
        // Unknown tags fall back to popular; selecting a different tab fires onTabSelected, which
        // pops or pushes the matching child.
        val tab = when (tag) {
            "popular_sorting" -> {
                sortingTabPopular
            }
            "rating_sorting" -> {
                sortingTabRating
            }
            "date_sorting" -> {
                sortingTabDate
            }
            else -> {
                sortingTabPopular
            }
        }
        tab.select()
    }

    // back first steps through the sorting tabs, then leaves the screen
    override fun handleBack(): Boolean {
        // Size 2 means one tab sits over the popular root, so selecting popular lets the tab
        // listener return to it. With 3 or 4 entries the tab of the entry below the top is
        // reselected, and back is consumed even when that entry is popular. Other sizes use the
        // default handling.
        return when (sortingRouter.backstack.size) {
            2 -> {
                sortingTabLayout.selectTab(sortingTabPopular, true)
                true
            }
            3, 4 -> {
                when (sortingRouter.backstack[sortingRouter.backstackSize - 2].tag()) {
                    "rating_sorting" -> {
                        sortingTabLayout.selectTab(sortingTabRating, true)
                        true
                    }
                    "date_sorting" -> {
                        sortingTabLayout.selectTab(sortingTabDate, true)
                        true
                    }
                    else -> {
                        true
                    }
                }
            }
            else -> {
                super.handleBack()
            }
        }
    }

    override fun injectDependencies() {
        val component = Application.getComponent()
        // Builds the presenter from the application component's providers, supplying the data
        // manager and the preferences that onCreateView reads.
        presenter = FilterResultPresenter(
            component.appDataManagerProvider.get(),
            component.seriesOrMoviesFlagPrefs.get()
        )
    }

    override fun showSortingItems(sortingList: List<SortingItem>) {
        // The indices need sortingList to hold at least three entries, or these lines throw.
        sortingTabPopular.text = this.sortingList!![1].name
        sortingTabRating.text = this.sortingList?.first()?.name
        sortingTabDate.text = this.sortingList!![2].name
    }
}
