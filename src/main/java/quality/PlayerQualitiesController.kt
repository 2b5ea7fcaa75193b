package quality

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.analytics.groupByQuality
import app.media.flac.BannerTabBinder
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager2.RouterStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import mobi.quasatec.data.BottomSheetListener
import mobi.quasatec.data.model.Quality
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.lite.R

/**
 * The stream the qualities sheet was opened with; its QualityController pages check it and list it
 * first.
 */
object StreamSelection {
    var selectedStream: StreamInfo? = null
}

/**
 * The player's quality sheet: one tab per quality group of the streams, each page a
 * QualityController. A pick goes to the target as 23532 with the stream under "selected_quality".
 */
class PlayerQualitiesController : BaseMvpController, QualitySelectionListener {

    var qualities: Array<Quality>? = null
    private var currentStream: StreamInfo? = null

    constructor() : super()

    constructor(currentStream: StreamInfo?, streams: ArrayList<StreamInfo>) : super(Bundle().apply {
        putSerializable("current_stream_key", currentStream)
        putSerializable("streams_key", streams)
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val streams = args.getSerializable("streams_key") as? ArrayList<StreamInfo>
        currentStream = args.getSerializable("current_stream_key") as? StreamInfo
        StreamSelection.selectedStream = currentStream
        val view = inflater.inflate(R.layout.view_controller_player_qualities, container, false)
        val viewPager = view.findViewById<ViewPager2>(R.id.view_pager)
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        qualities = groupByQuality(streams.orEmpty()).toTypedArray()
        viewPager.isSaveEnabled = false
        viewPager.adapter = pagerAdapter
        TabLayoutMediator(tabLayout, viewPager, BannerTabBinder(this, 0)).attach()
        // Opens on the group that holds the current stream.
        qualities?.indexOfFirst { it.streams.contains(currentStream) }
            ?.takeIf { it >= 0 }
            ?.let { viewPager.setCurrentItem(it, false) }
        return view
    }

    private val pagerAdapter = object : RouterStateAdapter(this@PlayerQualitiesController) {
        override fun getItemCount(): Int = qualities?.size ?: 0

        override fun configureRouter(router: Router, position: Int) {
            if (!router.hasRootController()) {
                val quality = qualities.orEmpty().getOrNull(position) ?: Quality()
                router.setRoot(RouterTransaction.with(QualityController(quality)))
            }
        }
    }

    override fun onStreamSelected(stream: StreamInfo) {
        targetController?.onActivityResult(23532, Activity.RESULT_OK, Intent().putExtra("selected_quality", stream))
        (parentController as? BottomSheetListener)?.hideBottomSheet()
    }
}
