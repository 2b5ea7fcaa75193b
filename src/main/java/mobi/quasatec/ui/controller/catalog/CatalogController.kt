/*
 * Shows a catalog screen in which a TabLayout and a ViewPager2 switch between child controllers,
 * each hosted in its own router by a RouterStateAdapter. Selecting page 0 or 1 has the presenter
 * save whether the movies page is current. Page 2 hides the filter menu item until onListReady
 * reports a loaded list. currentTab lives in the controller, and the view is kept on detach, so a
 * rebuilt pager reopens the last selected tab.
 */
package mobi.quasatec.ui.controller.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import app.mvp2.BaseMvpController
import p0.b_2
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager2.RouterStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import moxy.MvpView
import moxy.presenter.InjectPresenter
import moxy.presenterScope
import mobi.quasatec.Application
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.catalog.CatalogPresenter
import app.media.flac.TabConfigurator

/**
 * Acts as the ListReadyListener that onListReady serves, which lets a loaded list enable the
 * filter item.
 */
class CatalogController : BaseMvpController(), MvpView, TvChannelsController.ListReadyListener {

    @InjectPresenter
    lateinit var presenter: CatalogPresenter

    private lateinit var toolbar: Toolbar
    private lateinit var filterMenu: MenuItem
    private lateinit var tabLayout: TabLayout
    lateinit var viewPager2: ViewPager2
    private lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * Controller instances are created once per CatalogController and reused as page roots; their
     * array order is the tab order.
     */
    private val tabControllers: Array<Controller> = arrayOf(
        MoviesController(),
        SeriesListController(),
        TvChannelsController()
    )
    private val liteTabControllers: Array<Controller> = arrayOf(
        MoviesController(),
        SeriesListController()
    )

    private var currentTab: Int = 0
    private var filtersAvailable: Boolean = false

    init {
        // RETAIN_DETACH keeps the view alive across detach, so pushing and popping over this
        // screen does not rebuild the pager.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    override fun injectDependencies() {
        val component = Application.getComponent()
        // The presenter is built from the preference value that the application component
        // provides.
        presenter = CatalogPresenter(component.seriesOrMoviesFlagPrefs.get())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_controller_new_catalog, container, false)
        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setOnMenuItemClickListener(
            b_2(this, 4)
        )
        filterMenu = toolbar.menu.findItem(R.id.catalogMenuFilters)

        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager2 = view.findViewById(R.id.view_pager)
        viewPager2.adapter = pagerAdapter
        // With saving disabled, ViewPager2 does not restore its own position; currentTab and the
        // setCurrentItem call below do that.
        viewPager2.isSaveEnabled = false
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The saves run in the presenter's scope. For example, swiping to position 1 saves
                // false, and position 2 saves nothing.
                when (position) {
                    0 -> {
                        presenter.presenterScope.launch {
                            presenter.saveMoviesPageToPrefs(true)
                        }
                    }
                    1 -> {
                        presenter.presenterScope.launch {
                            presenter.saveMoviesPageToPrefs(false)
                        }
                    }
                }

                // The item is hidden only when position is 2 and no list has been reported; every
                // other case shows it.
                filterMenu.setVisible(
                    if (position == 2 && !filtersAvailable) {
                        false
                    } else {
                        true
                    }
                )

                currentTab = position
            }
        })
        tabLayoutMediator = TabLayoutMediator(
            tabLayout,
            viewPager2,
            TabConfigurator(view, 3)
        )
        tabLayoutMediator.attach()

        // Passing false jumps to the saved tab without a scroll animation.
        viewPager2.setCurrentItem(currentTab, false)

        return view
    }

    override fun onDestroyView(view: View) {
        // The adapter is removed only when the activity is not changing configuration; it stays
        // set during a rotation.
        if (!activity!!.isChangingConfigurations)
            viewPager2.adapter = null
        tabLayoutMediator.detach()
        super.onDestroyView(view)
    }

    override fun onListReady() {
        // Setting the flag first keeps the item visible on later visits to position 2.
        filtersAvailable = true
        if (!filterMenu.isVisible)
            filterMenu.setVisible(true)
    }

    /**
     * The comparison of two equal literals holds, so the count is 2 and the pages come from
     * liteTabControllers.
     */
    private val pagerAdapter = object : RouterStateAdapter(this) {
        override fun getItemCount(): Int {
            return if ("lite" == "lite") liteTabControllers.size
            else tabControllers.size
        }

        override fun configureRouter(router: Router, position: Int) {
            // Routers restored by the adapter already have a root, so a controller is set only on
            // an empty router.
            if (!router.hasRootController()) {
                router.setRoot(
                    RouterTransaction.with(
                        if ("lite" == "lite") liteTabControllers[position]
                        else tabControllers[position]
                    )
                )
            }
        }
    }

}
