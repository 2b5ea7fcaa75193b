/*
 * Shows the streams of one quality as an eight-column grid and hands the chosen stream back to the
 * target controller. The two constructor values go into the args Bundle and are read back in
 * onCreateView. This lets the no-argument constructor recreate the page with the same data. A
 * selection arrives at the target through onActivityResult with request code 214421 and the
 * SELECTED_QUALITY_BUNDLE extra.
 */
package player

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import mobi.quasatec.data.model.Quality
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.lite.R
import mobi.quasatec.ui.tv_controller.player.QualityGridLayoutManager
import prinelor.QualityAdapter

class QualityController : BaseMvpController {
    private var quality: Quality? = null
    private var currentStream: StreamInfo? = null
    private lateinit var qualityList: RecyclerView
    private val spanCount = 8

    /**
     * Used when the controller is recreated; the fields are then filled from args in onCreateView.
     */
    constructor() : super()

    constructor(quality: Quality?, currentStream: StreamInfo?) : super(Bundle().apply {
        putSerializable("quality_key", quality)
        putSerializable("current_stream_key", currentStream)
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_tv_controller_page_quality, container, false)
        // as? yields null for a missing or mismatched entry. With no quality, no adapter is set
        // and the list stays empty.
        quality = args.getSerializable("quality_key") as? Quality
        currentStream = args.getSerializable("current_stream_key") as? StreamInfo
        qualityList = view.findViewById<RecyclerView>(R.id.qualityList)!!

        quality?.let { q ->
            // Hands the chosen stream back to the target controller
            val qualityAdapter = QualityAdapter (currentStream, {
                // The target must check for this same request code and RESULT_OK to receive the
                // stream.
                targetController?.onActivityResult(214421, Activity.RESULT_OK, Intent().apply {
                    putExtra("SELECTED_QUALITY_BUNDLE", it)
                })
            })
            qualityAdapter.streams = q.streams

            qualityList.apply {
                adapter = qualityAdapter
                layoutManager = QualityGridLayoutManager(this@QualityController, context, spanCount)
                setHasFixedSize(true)
            }
        }
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // qualityList is set in onCreateView, which runs before onAttach. Each attach scrolls back
        // to the first stream.
        qualityList.scrollToPosition(0)
    }
}
