/*
 * Shows a two-column, pull-to-refresh grid of series driven by SeriesPresenter, which calls the
 * SeriesView methods below. Paged movies reach the grid when showSeries submits them to the
 * adapter, and a tap on a card opens details on the parent controller's router. A load error from
 * the presenter shows ConnectionErrorController in a child router over the list. clearList removes
 * that error screen, attaches the adapter and hides the loading shimmer, and a result carrying
 * TARGET_REQUEST makes the presenter reload the adapter.
 */
package mobi.quasatec.ui.controller.catalog

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.adapters.MoviePagingAdapter
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.facebook.shimmer.ShimmerFrameLayout
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import decoration.SpacingItemDecoration
import app.ui.click.ConnectionErrorController
import app.catalog.grid.SeriesGridSpacing
import kotlinx.coroutines.launch
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.catalog.SeriesPresenter
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import moxy.presenterScope

class SeriesListController : BaseMvpController(), SeriesPresenter.SeriesView {
    @InjectPresenter
    lateinit var presenter: SeriesPresenter

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    lateinit var adapter: MoviePagingAdapter
    private lateinit var containerShimmer: ShimmerFrameLayout
    private lateinit var childContainer: ChangeHandlerFrameLayout
    private lateinit var childRouter: Router

    /**
     * RETAIN_DETACH keeps the inflated view while the controller is detached, so the lateinit view
     * fields stay usable across detach and reattach.
     */
    init {
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    override fun injectDependencies() {
        val component = Application.getComponent()
        // The presenter is built by hand here, and providePresenter hands back this same instance,
        // so it must be assigned before Moxy asks for it.
        presenter = SeriesPresenter(
            component.moviesRepositoryProvider.get(),
            component.analyticsProvider.get()
        )
    }

    @ProvidePresenter
    fun providePresenter(): SeriesPresenter = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_movies, container, false)
        refreshLayout = view.findViewById(R.id.refresh_view)
        childContainer = view.findViewById(R.id.childRouterMovies)
        childRouter = getChildRouter(childContainer)
        containerShimmer = view.findViewById(R.id.shimmer)
        // Taps go to the parent controller's router, so details open over the whole screen rather
        // than inside the child container; the second callback does nothing.
        adapter = MoviePagingAdapter({ movie ->
            parentController?.router?.pushController(
                RouterTransaction.with(MovieDetailsController(movie))
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }, {})
        recyclerView = view.findViewById(R.id.recycler_view)
        view.context.let {
            // Gaps of 16dp and 24dp are turned into pixels by multiplying by density, so on a
            // density of 2.0 the values are 32px and 48px.
            recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    SeriesGridSpacing(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, it.resources.displayMetrics).toInt(),
                        this,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, it.resources.displayMetrics).toInt()
                    )
                )
            )
            recyclerView.layoutManager = GridLayoutManager(it, 2, RecyclerView.VERTICAL, false)
        }
        refreshLayout.setOnRefreshListener { presenter.refresh() }
        presenter.yandexMetricaExtensions.reportControllerEvent(
            "Series",
            view.isInTouchMode
        )
        return view
    }

    override fun showProgress() {
        containerShimmer.visibility = View.VISIBLE
        containerShimmer.startShimmer()
    }

    override fun hideProgress() {
        refreshLayout.isRefreshing = false
    }

    override fun hideMessage() {}

    override fun setProgress(i2: Int) {}

    override fun clearList() {
        // getBackstack() returns a copy, so the error screen is removed through setBackstack.
        childRouter.setBackstack(emptyList(), null)
        childContainer.visibility = View.GONE
        // The adapter is attached only here, so the grid stays empty until the presenter first
        // calls clearList.
        recyclerView.adapter = adapter
        containerShimmer.stopShimmer()
        containerShimmer.visibility = View.GONE
    }

    override fun showMessage(message: String) {
        // Each call pushes one more error controller; clearList removes them all at once.
        childContainer.visibility = View.VISIBLE
        val errorController = ConnectionErrorController(TARGET_REQUEST)
        // Making this controller the target lets the error screen report back with TARGET_REQUEST,
        // which onActivityResult handles.
        errorController.targetController = this
        childRouter.pushController(RouterTransaction.with(errorController))
    }

    override fun showSeries(pagingData: PagingData<Movie>) {
        // submitData suspends while the paging data is in use, so it runs in a coroutine in the
        // presenter's scope, and each new submission replaces the one before it.
        presenter.presenterScope.launch {
            adapter.submitData(pagingData)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code is ignored.
        when (requestCode) {
            TARGET_REQUEST -> presenter.refreshAdapter(adapter)
        }
    }

    companion object {
        // Request code given to the error controller; a result with it reloads the list
        private const val TARGET_REQUEST = 876409
    }
}
