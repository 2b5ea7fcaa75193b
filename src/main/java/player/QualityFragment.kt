/*
 * Shows a player's streams as tabs grouped by quality, one pager page per group, and passes
 * results from those pages back to the controller that opened it. The streams read from args in
 * onCreateView are grouped into qualities, and that array sets both the tab titles and the page
 * count of pagerAdapter. Each page's QualityController targets this controller, so its results
 * arrive in onActivityResult, which switches tabs or closes the screen and notifies
 * targetController.
 */
package player

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import app.analytics.groupByQuality
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bluelinelabs.conductor.viewpager2.RouterStateAdapter
import mobi.quasatec.data.model.Quality
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.lite.R

class QualityFragment : BaseMvpController {

    lateinit var viewPager2: ViewPager2
    lateinit var tabLayout: TabLayout
    lateinit var toolbar: Toolbar
    var streams: ArrayList<StreamInfo>? = null
    var currentStream: StreamInfo? = null
    var qualities: Array<Quality>? = null
    val tabQualities: MutableMap<Int, Quality> = mutableMapOf()

    /**
     * The current stream is stored as a one-element array, and onCreateView reads it back by
     * casting to an array and taking index 0.
     */
    constructor(streams: ArrayList<StreamInfo>, currentStream: StreamInfo) : super(Bundle().apply {
        putSerializable("LIST_KEY", streams)
        putSerializable("CURRENT_STREAM", arrayOf(currentStream))
    })

    constructor() : super()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        // A missing or mistyped list gives null, which becomes an empty quality array and zero
        // pages.
        streams = args.getSerializable("LIST_KEY") as? ArrayList<StreamInfo>
        currentStream = (args.getSerializable("CURRENT_STREAM") as Array<StreamInfo?>)[0]
        val view = inflater.inflate(R.layout.view_tv_controller_quality_player, container, false)
        toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.requestFocus()
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        viewPager2 = view.findViewById<ViewPager2>(R.id.view_pager)!!
        tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)!!

        // The pager's own saved view state is not kept, so the starting page is chosen below each
        // time the view is created.
        viewPager2.isSaveEnabled = false
        // qualities must be filled before the adapter is attached, since getItemCount and
        // configureRouter read it.
        qualities = streams.orEmpty().filterNotNull().let { groupByQuality(it) }.toTypedArray()
        for (quality in qualities!!) {
            val tab = tabLayout.newTab()
            tab.setText(quality.title)
            tab.setId(View.generateViewId())
            tabQualities[tab.id] = quality
            tabLayout.addTab(tab)
        }

        viewPager2.adapter = null
        viewPager2.adapter = pagerAdapter
        // The mediator titles each tab from the quality at the same position, so tab positions
        // match page positions, which onActivityResult relies on.
        val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            tab.setText(qualities?.getOrNull(position)?.title)
        }
        tabLayoutMediator.attach()

        // The loop does not stop at the first match, so if the current stream is in several
        // qualities, the last one sets the opening page.
        for (quality in qualities!!) {
            if (quality.streams.contains(currentStream)) {
                viewPager2.setCurrentItem(qualities?.indexOf(quality) ?: 0, false)
            }
        }
        return view
    }

    /**
     * The adapter is created with the controller and reads qualities only when asked, so it
     * reports zero pages until onCreateView fills the array.
     */
    val pagerAdapter = object : RouterStateAdapter(this@QualityFragment) {
        override fun getItemCount(): Int {
            return qualities?.size ?: 0
        }

        override fun configureRouter(router: Router, position: Int) {
            // A restored router that already has a root keeps its controller. Positions past the
            // array get an empty Quality().
            if (!router.hasRootController()) {
                val quality = qualities.orEmpty().getOrNull(position) ?: Quality()
                val controller = QualityController(quality, currentStream)
                controller.targetController = this@QualityFragment
                router.setRoot(RouterTransaction.with(controller))
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Forwards 214421 to the target as RESULT_OK, always with a non-null Intent.
            214421 -> {
                this@QualityFragment.router.popCurrentController()
                targetController?.onActivityResult(214421, Activity.RESULT_OK, data ?: Intent())
            }
            // Previous tab, wrapping around to the last one
            2361234 -> {
                // Example with 3 tabs: selected 1 goes to page 0, and selected 0 wraps to page 2.
                val selectedTabPosition = tabLayout.selectedTabPosition
                try {
                    if (selectedTabPosition>0) {
                        viewPager2.setCurrentItem(tabLayout.selectedTabPosition - 1, false)
                    } else {
                        viewPager2.setCurrentItem(tabLayout.tabCount - 1, false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Next tab, wrapping around to the first one
            1234534 -> {
                // With 3 tabs and tab 2 selected, i is 3, which is not below 3, so page 0 is
                // shown.
                val i = tabLayout.selectedTabPosition + 1
                val tabCount = tabLayout.tabCount
                if (i< tabCount) {
                    try {
                        viewPager2.setCurrentItem(viewPager2.currentItem + 1, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    viewPager2.setCurrentItem(0, false)
                }
            }
            else -> {}
        }
    }

    /**
     * Back is consumed here and reported to the target the same way as request 214421.
     */
    override fun handleBack(): Boolean {
        // Returning true marks the back press as handled, so the router does not pop this
        // controller on its own.
        targetController?.onActivityResult(214421, Activity.RESULT_OK, Intent())
        return true
    }
}
