/*
 * Shows TV search results for one query passed in through the controller's arguments, with a
 * shimmer skeleton grid shown while results load. On view creation it reads the query back, has
 * the presenter show it in the toolbar, save it as a recent query and start a paging load in the
 * presenter's scope. The presenter then calls back through the view methods to install a list
 * adapter, feed it paged data, toggle loading or show messages. The adapter is created in
 * showLastQueries, so that call must come before showPagedMovies.
 */
package mobi.quasatec.ui.tv_controller.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.mvp2.BaseMvpController
import app.tv.controller.ConnectionErrorFragment
import app.tv.search.SearchPagingLoader
import app.adapters.MovieAdapter
import app.adapters.MovieListAdapter
import app.adapters.PlaceholderAdapter

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction

import com.facebook.shimmer.ShimmerFrameLayout

import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler


import kotlinx.coroutines.launch

import moxy.presenterScope
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchResultsPresenter
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController

class TvSearchResultsController : BaseMvpController, TvSearchResultsPresenter.TvSearchResultsView {
    private lateinit var notFoundLabel: AppCompatTextView
    private lateinit var shimmerLayout: ShimmerFrameLayout
    private lateinit var toolbar: Toolbar
    private lateinit var foundItemsList: RecyclerView
    private lateinit var adapter: MovieListAdapter
    private lateinit var skeletonsList: RecyclerView

    /**
     * Five columns on phones; onCreateView raises it to six on other devices.
     */
    private var spanCount = 5
    private val skeletonRowCount = 5

    @InjectPresenter
    lateinit var mPresenter: TvSearchResultsPresenter

    init {
        // Conductor keeps the view while the controller is detached, so the inflated list and
        // adapter stay alive instead of being rebuilt.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    /**
     * Stores the query in the args bundle, where onCreateView reads it back under the same key.
     */
    constructor(query: String) : super(Bundle().apply {
        putString("KEY_BUNDLE_QUERY", query)
    })

    constructor() : super()


    override fun setProgress(progress: Int) {
        view?.context?.let {
            // The Int overload of Toast.makeText treats the value as a string resource id, not as
            // text.
            Toast.makeText(it, progress, Toast.LENGTH_SHORT).show()
        }
    }

    override fun hideMessage() {
        // Pushes a connection error screen on the parent's router; with no parent controller
        // nothing is pushed. Setting this controller as target lets that screen call back here.
        parentController?.router?.pushController(
            RouterTransaction.with(
                ConnectionErrorFragment(
                    resources?.getString(R.string.connection_error_description)!!,
                    resources?.getString(R.string.try_to_connect)!!,
                    null
                ).also {
                    it.targetController = this
                }
            ).pushChangeHandler(FadeChangeHandler(1000L)).popChangeHandler(FadeChangeHandler())
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_tv_controller_search_results, container, false)

        foundItemsList = view.findViewById(R.id.foundItemsList)
        toolbar = view.findViewById(R.id.toolbar)
        shimmerLayout = view.findViewById(R.id.shimmer)
        skeletonsList = view.findViewById(R.id.tv_movie_skeletons_list)
        notFoundLabel = view.findViewById(R.id.notFoundLabel)

        // The non-null assertion throws if resources are unavailable.
        val isPhone = resources?.getBoolean(R.bool.isPhone)!!
        if (!isPhone) spanCount = 6

        // The cast throws if the args hold no query, as when the no-argument constructor was used
        // without saved args.
        presenter.currentQuery = args.getString("KEY_BUNDLE_QUERY") as String

        presenter.run {
            viewState.showQuery(currentQuery)
            // The paging loader gets its own copy of the query taken at this point.
            val copyQuery = currentQuery
            lastQueryRepository.saveIntoLastQuery(copyQuery)
            viewState.openSearch(context, "")
            presenterScope.launch { SearchPagingLoader(this@run, copyQuery).load() }
        }

        // Настройка skeleton
        skeletonsList.layoutManager = GridLayoutManager(activity?.applicationContext, spanCount).apply {
            orientation = RecyclerView.VERTICAL
        }
        // Placeholder count fills five rows: 5 × 5 = 25 cells on a phone, 5 × 6 = 30 otherwise.
        skeletonsList.adapter = PlaceholderAdapter(
            skeletonRowCount * spanCount,
            R.layout.item_tv_movie
        )

        return view
    }

    override fun showLastQueries(context: Context) {
        // Banners are turned off, so the banner callback is a no-op; a movie click opens its
        // details with a horizontal slide.
        adapter = MovieListAdapter(
            onMovieClicked = { router.pushController(RouterTransaction.with(TvMovieDetailsController(it)).pushChangeHandler(HorizontalChangeHandler())) },
            showBanner = false,
            onBannerClicked = NoOpAction
        )
        foundItemsList.adapter = adapter
        foundItemsList.layoutManager = GridLayoutManager(context, spanCount)
    }

    override fun showMessage(message: String) {
        view?.context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun injectDependencies() {
        val component = Application.getComponent()
        // Built directly from the application component, and handed to Moxy through the presenter
        // getter below.
        mPresenter = TvSearchResultsPresenter(
            component.lastQueryRepository(),
            component.context
        )
    }

    override fun openSearch(context: Context, message: String) {
        notFoundLabel.visibility = View.VISIBLE
        notFoundLabel.text = message
    }

    override fun showQuery(title: String) {
        toolbar.title = title
        toolbar.setNavigationOnClickListener {
            router.popController(this)
        }
    }

    /**
     * Replaces the paging adapter with a plain list adapter; a null list is shown as empty.
     */
    override fun showResults(similarMovies: List<Movie>?, query: String, collation: String) {
        val movieAdapter = MovieAdapter {
            router.pushController(RouterTransaction.with(TvMovieDetailsController(it)).pushChangeHandler(HorizontalChangeHandler()))
        }
        movieAdapter.setMovies(similarMovies.orEmpty())
        foundItemsList.adapter = movieAdapter
    }

    override fun showPagedMovies(data: PagingData<Movie>?) {
        // Runs in the presenter's scope because submitData suspends; a null page set is ignored.
        presenter.presenterScope.launch {
            data?.let { adapter.submitData(it) }
        }
    }

    override fun setLoading(isEnabled: Boolean) {
        // The shimmer is visible and animating only while loading is enabled.
        shimmerLayout.visibility = if (isEnabled) View.VISIBLE else View.GONE

        if (isEnabled)
            shimmerLayout.startShimmer()
        else
            shimmerLayout.stopShimmer()
    }

    /**
     * Does nothing; it fills the required banner click callback.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    @get:ProvidePresenter
    val presenter: TvSearchResultsPresenter
        get() {
            return mPresenter
        }
}
