/*
 * Shows a swipe-refreshable list of TV channels and opens a player for the tapped one. The
 * presenter drives the screen through the view callbacks: showProgress starts the shimmer,
 * showChannels fills the list, showMessage pushes an error screen into a child router, and
 * hideLoadingState and stopRefreshing clear these states. The views are lateinit, so onCreateView
 * must run before the presenter calls any of them.
 */
package mobi.quasatec.ui.controller.catalog

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import moxy.presenter.InjectPresenter
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.player.PlayerChannelsController

class TvChannelsController : app.mvp2.BaseMvpController(), mobi.quasatec.mvp.presenter.catalog.TVsPresenter.TvsView {
	init {
		// Keep the view while the controller is detached
		retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
	}

	override fun showChannel(tv: mobi.quasatec.data.model.Channel, position: Int) {
		// Stored so that the reload on the next attach scrolls back to this channel.
		scrollPosition = position

		// The player gets the whole last-loaded list, not just the tapped channel.
		val controllerTransaction = RouterTransaction.with(PlayerChannelsController(tv, channels))
		// Pushes onto the grandparent's router; nothing happens if either parent or the router is
		// missing.
		parentController?.parentController?.router?.pushController(controllerTransaction)
	}

	/**
	 * Stays 0 until a channel is tapped, so the first load starts at the top.
	 */
	private var scrollPosition: Int = 0

	/**
	 * Cleared in onDestroyView; showChannels uses a null-safe call on it.
	 */
	private var adapter: app.ui.adapters.ChannelAdapter? = null

	private lateinit var refreshView: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
	private lateinit var tvList: androidx.recyclerview.widget.RecyclerView
	private lateinit var shimmer: com.facebook.shimmer.ShimmerFrameLayout
	private lateinit var layout: com.bluelinelabs.conductor.ChangeHandlerFrameLayout
	private lateinit var childRouter: com.bluelinelabs.conductor.Router

	/**
	 * Implemented by the parent controller, which is told when a non-empty list has arrived.
	 */
	interface ListReadyListener {
		fun onListReady()
	}

	@InjectPresenter
	lateinit var presenter: mobi.quasatec.mvp.presenter.catalog.TVsPresenter

	/**
	 * Builds the presenter from the tv repository of the application component.
	 */
	override fun injectDependencies() {
		val component = mobi.quasatec.Application.getComponent() as app.component.AppComponent
		presenter = mobi.quasatec.mvp.presenter.catalog.TVsPresenter(component.tvRepository())
	}

	override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup, savedViewState: android.os.Bundle?): android.view.View {
		val view = inflater.inflate(R.layout.view_controller_tv_channels, container, false)

		refreshView = view.findViewById(R.id.swipe_refresh)
		tvList = view.findViewById(R.id.tv_list)
		shimmer = view.findViewById(R.id.shimmer)
		layout = view.findViewById(R.id.childRouterMovies)
		// The child router lives inside the container found just above.
		childRouter = getChildRouter(layout)

		adapter = app.ui.adapters.ChannelAdapter(
				onItemClick = { tv, position ->
					presenter.showChannel(tv, position)
				},
				onCheckBoxed = { tv, enablePin ->
					val presenter = this.presenter
					if (enablePin) {
						// A ticked checkbox saves the channel, and an unticked one removes it.
						presenter.addSavedTv(tv)
					} else {
						presenter.removeSavedTv(tv)
					}
				}
		)

		refreshView.setOnRefreshListener { presenter.loadTvs() }

		tvList.adapter = adapter
		tvList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(view.context)
		tvList.setHasFixedSize(true)

		return view
	}

	/**
	 * Holds the most recent list from the presenter, and is empty before the first load.
	 */
	private var channels: List<mobi.quasatec.data.model.Channel> = listOf()

	override fun showChannels(tvs: List<mobi.quasatec.data.model.Channel>) {
		channels = tvs

		adapter?.submitList(tvs)

		// An empty result does not notify the parent.
		if (tvs.isNotEmpty()) {
			val listReadyListener = parentController as? ListReadyListener
			listReadyListener?.onListReady()
		}

		tvList.scrollToPosition(scrollPosition)
	}

	override fun showMessage(message: String) {
		layout.visibility = android.view.View.VISIBLE

		val rootController = app.ui.click.ConnectionErrorController(876489).also {
			it.targetController = this
		}
		// Each call pushes another error screen, and hideLoadingState removes all of them at once.
		childRouter.pushController(RouterTransaction.with(rootController))
	}

	override fun hideLoadingState() {
		// getBackstack() returns a copy, so the error screen is removed through setBackstack.
		childRouter.setBackstack(emptyList(), null)
		// This container is also made visible by showProgress and showMessage.
		layout.visibility = android.view.View.GONE
		shimmer.stopShimmer()
		shimmer.visibility = android.view.View.GONE
	}

	override fun showProgress() {
		layout.visibility = android.view.View.VISIBLE
		shimmer.visibility = android.view.View.VISIBLE
		shimmer.startShimmer()
	}

	override fun stopRefreshing() {
		refreshView.isRefreshing = false
	}

	override fun onAttach(view: android.view.View) {
		super.onAttach(view)

		// Runs on every attach, so coming back from the player reloads the list.
		presenter.loadTvs()
	}

	override fun onDestroyView(view: android.view.View) {
		super.onDestroyView(view)
		adapter = null
	}
}
