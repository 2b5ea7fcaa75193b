/*
 * Shows the TV channel grid in a Conductor controller driven by a Moxy presenter, which loads and
 * filters channels and answers through the TvChannelsView callbacks. onCreateView inflates the
 * layout, binds the views and sets up two grids with the same column count: the real channels and
 * a skeleton placeholder grid. It then asks the presenter to load, and the presenter drives
 * setLoading, showChannels, showFiltersLabel and the indicator methods. A tapped channel goes
 * through the presenter's viewState to showChannelSelected, which pushes a player on the parent's
 * router. Results that reach onActivityResult can reload the list or restore focus, and the
 * adapter exists only between onCreateView and onDestroyView.
 */
package mobi.quasatec.ui.tv_controller

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import app.component.AppComponent
import app.adapters.ChannelAdapter
import app.adapters.ClickHandler
import app.adapters.PlaceholderAdapter
import app.tv.controller.ConnectionErrorFragment
import mobi.quasatec.Application
import mobi.quasatec.data.model.Channel
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvChannelsPresenter
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import moxy.presenter.InjectPresenter
import app.mvp2.BaseMvpController

class TvChannelsController
    : BaseMvpController(), TvChannelsPresenter.TvChannelsView {

    @InjectPresenter
    lateinit var presenter: TvChannelsPresenter

    // Created in onCreateView and set to null in onDestroyView, so the adapter is not held past
    // its view; the safe calls elsewhere then do nothing.
    private var channelsAdapter: ChannelAdapter? = null
    private lateinit var shimmerLayout: ShimmerFrameLayout

    // Both grids are sized from these: the skeleton grid gets rowCount * columnCount placeholders,
    // 8 * 5 = 40.
    private var columnCount = 5
    private var rowCount = 8

    // RETAIN_DETACH keeps the view while the controller is detached, for example under the pushed
    // player, instead of destroying it on every detach.
    init {
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    private lateinit var filtersButton: LinearLayoutCompat
    private lateinit var filtersButtonImageSpot: AppCompatImageView
    private lateinit var filtersDescriptionView: AppCompatTextView
    private lateinit var resetFiltersButton: MaterialButton

    private lateinit var channelsList: RecyclerView
    private lateinit var skeletonsList: RecyclerView

    // The cast throws if the component is not an AppComponent.
    override fun injectDependencies() {
        val component: AppComponent =
            Application.getComponent() as AppComponent
        // The presenter is built here from component providers, and the binder's providePresenter
        // hands this same instance to Moxy.
        presenter = TvChannelsPresenter(
            component.contextProvider.get(),
            component.tvRepository.get(),
            component.tvChannelsFiltersRepository()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {

        val view: View = inflater.inflate(R.layout.view_tv_controller_channels, container, false)

        // The click does not navigate directly: it goes through the presenter's viewState, so
        // showChannelSelected receives the presenter's current filtered list along with the tapped
        // channel.
        channelsAdapter = ChannelAdapter {
            val channelsPresenter = presenter
            channelsPresenter.viewState.showChannelSelected(it, channelsPresenter.filteredChannels)
        }

        filtersButton = view.findViewById<LinearLayoutCompat>(R.id.button_filters)
        filtersButtonImageSpot = view.findViewById(R.id.imageSpot)
        resetFiltersButton = view.findViewById<MaterialButton>(R.id.button_reset_filters)
        filtersDescriptionView = view.findViewById(R.id.filtersDescriptionTxtView)

        channelsList = view.findViewById<RecyclerView>(R.id.tv_channels_recycler_view)
        skeletonsList = view.findViewById(R.id.tv_channels_skeletons_list)

        val rootLayout = view.findViewById<ConstraintLayout>(R.id.channelsControllerContainer)
        shimmerLayout = view.findViewById(R.id.shimmer)

        if (!view.resources.getBoolean(R.bool.isPhone)) {
            columnCount = 5
        }

        resetFiltersButton.setOnClickListener {
            presenter.resetFilters()
        }

        // Orientation 1 is vertical, so columnCount is the number of items per row; both grids use
        // the same count so the placeholders line up with the real items.
        run {
            val lm: LinearLayoutManager =
                GridLayoutManager(
                    this@TvChannelsController.activity?.applicationContext,
                    columnCount
                )
            lm.orientation = 1
            channelsList.setLayoutManager(lm)
        }

        run {
            val lm: LinearLayoutManager =
                GridLayoutManager(
                    this@TvChannelsController.activity?.applicationContext,
                    columnCount
                )
            lm.orientation = 1
            skeletonsList.layoutManager = lm
        }

        skeletonsList.adapter = PlaceholderAdapter(rowCount * columnCount, R.layout.item_tv_channel_skeleton)

        // Loading starts every time a view is created.
        presenter.loadChannels()

        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        channelsAdapter = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Requests are matched by value: these two codes reload the list, the third below restores
        // focus, and any other code is ignored.
        if (requestCode == 876489 || requestCode == 39345846) {
            presenter.loadChannels()
            return
        }
        // Moves the focus back to the selected channel when navigating without touch
        if (requestCode == 3958282) {
            if (view?.isInTouchMode == false) {
                val holder = channelsAdapter?.selectedPosition?.let {
                    channelsAdapter?.recyclerView?.findViewHolderForAdapterPosition(
                        it.toInt()
                    )
                }
                val holderImpl: ChannelAdapter.ChannelViewHolder? =
                    holder as? ChannelAdapter.ChannelViewHolder
                val view: View? = holderImpl?.itemView
                if (view != null) {
                    // The flag is switched on only around requestFocus and left false afterwards.
                    view.isFocusableInTouchMode = true
                    view.requestFocus()
                    view.isFocusableInTouchMode = false
                }
            }
        }
    }

    override fun showChannelSelected(channelToPlay: Channel, channelList: List<Channel>) {
        // The player gets this controller as its target and the full list for playback. It is
        // pushed on the parent's router, so nothing happens without a parent.
        val videoPlayerController: Controller =
            TvPlayerChannelController(channelToPlay, channelList)

        videoPlayerController.setTargetController(this)

        val secondRouterTransaction = RouterTransaction.with(videoPlayerController)
        parentController?.router?.pushController(secondRouterTransaction)
    }

    override fun showChannels(
        filteredChannelList: List<Channel>,
        fullChannelList: List<Channel>
    ) {

        // An empty result only sets the not-found text, and visibility is left to
        // showFiltersLabel. Later non-empty results do not change the text here.
        if (filteredChannelList.isEmpty())
            filtersDescriptionView.text = applicationContext?.resources
                ?.getString(R.string.filter_not_found)

        // The adapter is attached on the first data rather than in onCreateView, and again after a
        // new view has made a new adapter.
        if (channelsList.adapter != channelsAdapter) channelsList.adapter = channelsAdapter

        channelsAdapter?.apply {
            channels = filteredChannelList
            // notifyDataSetChanged redraws every item, whatever changed in the list.
            notifyDataSetChanged()
        }

        // Puts focus on the grid so remote navigation can start from the channels.
        channelsList.requestFocus()

        // Rebound on every call so the filter screen always gets the latest full list.
        filtersButton.setOnClickListener(ClickHandler(this, fullChannelList, 1))
    }

    override fun setFilterEnabled(show: Boolean) {
        filtersButtonImageSpot.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showFilterIndicator(show: Boolean) {
        resetFiltersButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showFiltersLabel(filterDesc: String) {
        // A blank or whitespace-only description hides the label instead of showing empty text.
        if (filterDesc.isNotBlank()) {
            filtersDescriptionView.visibility = View.VISIBLE
            filtersDescriptionView.text = filterDesc

        } else filtersDescriptionView.visibility = View.GONE
    }

    // The shimmer is shown and animated only while loading, and hidden and stopped otherwise.
    override fun setLoading(loading: Boolean) {
        shimmerLayout.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) shimmerLayout.startShimmer() else shimmerLayout.stopShimmer()
    }

    override fun showMessage(message: String) {
        view?.context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
    }

    // message is a string resource id, shown as a long toast, and nothing happens without an
    // attached view.
    override fun setProgress(message: Int) {
        view?.context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
    }

    override fun hideMessage() {
        // Pushes a connection-error screen on the parent's router, fading in over 1000 ms and out
        // with the default fade, with this controller as its target. The !! calls throw if
        // resources is null.
        parentController?.router?.let { router ->
            val ctr = ConnectionErrorFragment(
                resources?.getString(R.string.connection_error_description)!!,
                resources?.getString(R.string.try_to_connect)!!,
                null
            )
            ctr.setTargetController(this)
            val transaction = RouterTransaction.with(ctr)

            transaction.pushChangeHandler(FadeChangeHandler(1000))
            transaction.popChangeHandler(FadeChangeHandler())

            router.pushController(transaction)
        }
    }
}
