/*
 * Lists the TV channels that match a SearchFilter passed in the args. onCreateView wires the
 * toolbar and a ChannelAdapter, then asks the presenter to markSavedTvChannels for the filter. The
 * presenter answers through showChannels, which fills the list, or showLoading, which shows the
 * not-found texts. A tapped channel opens the player on the parent's router. The toolbar's filters
 * item opens the channel filters screen there, with the parent as target, and this controller pops
 * itself.
 */
package mobi.quasatec.ui.controller.filters

import app.ui.adapters.ChannelAdapter
import app.click.tv.OnCheckedFunction
import app.click.tv.OpenTvFunction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import mobi.quasatec.Application
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.filters.FilterTvsResultPresenter
import mobi.quasatec.ui.controller.player.PlayerChannelsController
import moxy.presenter.InjectPresenter
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

class FilterTvsResultController : BaseMvpController,
    FilterTvsResultPresenter.FilterTvsResultView {

    @InjectPresenter
    lateinit var presenter: FilterTvsResultPresenter

    lateinit var tvListRv: RecyclerView
    lateinit var toolbar: Toolbar
    lateinit var onEmptyTitleTv: TextView
    lateinit var onEmptyDescription: TextView

    /**
     * Holds the latest list passed to showChannels; null before the first call.
     */
    var channels: List<Channel>? = null

    private var tvsAdapter: ChannelAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View = inflater.inflate(R.layout.view_controller_filter_tv_result, container, false).apply {
        // Read from the bundle that the SearchFilter constructor stores.
        val searchFilter = args.getSerializable("search_filter_bundle") as SearchFilter
        tvListRv = findViewById(R.id.tv_list_rv)
        onEmptyTitleTv = findViewById(R.id.filterNoFoundTitleTv)
        onEmptyDescription = findViewById(R.id.filterNotFoundDescription)
        toolbar = findViewById(R.id.toolbar)

        toolbar.setOnMenuItemClickListener(menuItemClickListener)
        toolbar.setNavigationOnClickListener { router?.popCurrentController() }

        // A tap opens the channel; the checkbox saves or removes it.
        tvsAdapter = ChannelAdapter(OpenTvFunction(this@FilterTvsResultController), OnCheckedFunction(this@FilterTvsResultController))
        tvListRv.adapter = tvsAdapter
        tvListRv.layoutManager = LinearLayoutManager(tvListRv.context)
        tvListRv.setHasFixedSize(true)
        presenter.markSavedTvChannels(searchFilter)
    }

    /**
     * Hides the list and shows both not-found texts.
     */
    override fun showLoading() {
        tvListRv.visibility = View.GONE
        onEmptyTitleTv.visibility = View.VISIBLE
        onEmptyDescription.visibility = View.VISIBLE
    }

    /**
     * Pushed on the parent's router, so the player opens above the parent rather than inside this
     * controller's router. It gets the whole list along with the chosen channel.
     */
    override fun showSelectedChannel(channel: Channel, channels: List<Channel>) {
        parentController?.router?.pushController(
            RouterTransaction.with(
                PlayerChannelsController(
                    channel,
                    channels
                )
            )
        )
    }

    override fun injectDependencies() {
        Application.getComponent().apply {
            presenter = FilterTvsResultPresenter(tvRepository(), tvFiltersRepositoryProvider.get())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        tvsAdapter = null
    }

    override fun showChannels(tvs: List<Channel>) {
        this.channels = tvs
        tvsAdapter?.submitList(tvs)
    }

    /**
     * A property initializer runs during construction, so the listener exists before onCreateView
     * attaches it, though it is declared later.
     */
    val menuItemClickListener =
        Toolbar.OnMenuItemClickListener {
            when (it?.itemId) {
                R.id.filtersFromResult -> {
                    // The tag lookup finds a filters screen already on the parent router. A new
                    // one is pushed only when none exists, so repeated use does not stack copies.
                    val filterTvChannelTag = parentController?.router?.getControllerWithTag("filter_tv_tag")
                    if (filterTvChannelTag == null) parentController?.router?.pushController(
                        RouterTransaction.with(
                            // Результат вернется в родительский контроллер
                            FiltersChannelsController(4386)
                                .apply {
                                    targetController = this@FilterTvsResultController.parentController
                                }
                        ).pushChangeHandler(HorizontalChangeHandler())
                            .tag("filter_tv_tag")
                            .popChangeHandler(HorizontalChangeHandler())
                    )
                    // Runs whether or not a screen was pushed, so this result list always closes.
                    router?.popCurrentController()
                    // True marks the item as handled. Any other item id returns false.
                    true
                }
                else -> false
            }
        }

    constructor() : super()

    /**
     * Stores the filter under the key that onCreateView reads.
     */
    constructor(searchFilter: SearchFilter) : super(
        Bundle().apply { putSerializable("search_filter_bundle", searchFilter) }
    )
}
