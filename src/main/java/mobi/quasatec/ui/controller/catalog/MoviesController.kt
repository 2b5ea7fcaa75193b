/*
 * Shows a two-column paged movie grid and routes events between the grid, a swipe-to-refresh
 * control, a shimmer placeholder and a child container that can host a connection error screen.
 * The presenter drives the screen through the MoviesView callbacks: showProgress starts the
 * shimmer, showMovies feeds paging data to the adapter, showMessage pushes the error screen, and
 * clearList removes it and stops the shimmer. Movie taps and deep links both open the details
 * screen on the parent controller's router. A result carrying the error screen's request code
 * reloads the list through the presenter.
 */
package mobi.quasatec.ui.controller.catalog

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import screen.MvpScreen
import app.mvp2.BaseMvpController
import app.catalog.grid.MoviesGridSpacing
import app.ui.adapters.MoviePagingAdapter
import app.ui.click.ConnectionErrorController
import decoration.SpacingItemDecoration
import kotlinx.coroutines.launch
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.catalog.MoviesPresenter
import mobi.quasatec.ui.MainActivity
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import moxy.presenter.InjectPresenter
import moxy.presenterScope

class MoviesController : BaseMvpController(), MoviesPresenter.MoviesView {

    /**
     * The binder's providePresenter hands Moxy the instance that injectDependencies stores here.
     */
    @InjectPresenter
    lateinit var presenter: MoviesPresenter
    private lateinit var mRefreshView: SwipeRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    lateinit var mAdapter: MoviePagingAdapter
    private lateinit var shimmer: ShimmerFrameLayout
    private lateinit var layout: ChangeHandlerFrameLayout
    /**
     * It is set in onCreateView, so showMessage and clearList must not run before the view exists,
     * or these lateinit fields throw.
     */
    lateinit var childRouter: Router

    init {
        // Keep the view while the controller is detached
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    override fun injectDependencies() {
        val appComponent = Application.getComponent()
        presenter = MoviesPresenter(
            appComponent.moviesRepositoryProvider.get(),
            appComponent.appDataManagerProvider.get(),
            appComponent.analyticsProvider.get()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_controller_movies, container, false)

        mRefreshView = view.findViewById(R.id.refresh_view)
        shimmer = view.findViewById(R.id.shimmer)

        layout =
            view.findViewById(R.id.childRouterMovies)
        // showMessage and clearList work on this router's back stack, which lives inside the
        // layout container found above.
        childRouter = getChildRouter(layout)

        // The first lambda pushes details onto the parent controller's router, not childRouter, so
        // the details screen replaces the whole parent content; with no parent it does nothing.
        mAdapter = MoviePagingAdapter({ movie ->
            parentController?.router?.run {
                pushController(
                    RouterTransaction.with(MovieDetailsController(movie))
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                        .tag("movie_detail_controller")
                )
            }
        }) {
            // The holiday banner opens the recommendations tab of the main screen (the
            // grandparent). Does nothing when that controller is not an MvpScreen.
            val appBarController =
                this.parentController?.parentController as? MvpScreen
            appBarController?.selectRecommendationTab()
        }

        mRecyclerView = view.findViewById(R.id.recycler_view)

        val context = view.context
        // The grid always has two columns.
        val spanCount = 2
        // A dip value times the screen density, truncated by toInt: at density 2.0, 16dp gives 32
        // px and the 24dp value below gives 48 px.
        val spacingInPixelsVertical = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            context.resources.displayMetrics
        ).toInt()
        val spacingInPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24f,
            context.resources.displayMetrics
        ).toInt()
        mRecyclerView.addItemDecoration(
            SpacingItemDecoration(
                MoviesGridSpacing(
                    spacingInPixelsVertical,
                    this,
                    spacingInPixels
                )
            )
        )

        mRecyclerView.layoutManager =
            GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mAdapter

        // Pull-to-refresh reloads the paged list from the adapter; hideProgress turns the spinner
        // off again.
        mRefreshView.setOnRefreshListener {
            mAdapter.refresh()
        }

        presenter.yandexMetricaExtensions.reportControllerEvent(
            "Movies",
            this.view?.isInTouchMode ?: false
        )

        //DeepLink
        MainActivity.deepLink?.let {
            // The presenter answers with showMovie, which clears the pending deep link.
            presenter.loadMovie(it)
        }

        return view
    }

    override fun showMovie(movie: Movie) {
        // Cleared first, so a later onCreateView does not open the same movie again.
        MainActivity.deepLink = null
        parentController?.router?.run {
            pushController(
                RouterTransaction.with(MovieDetailsController(movie))
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
                    .tag("movie_detail_controller")
            )
        }
    }

    override fun showMovies(pagingData: PagingData<Movie>) {
        // submitData suspends while this paging generation is in use, so it runs in a coroutine
        // instead of blocking the callback; a newer submission takes its place.
        presenter.presenterScope.launch {
            mAdapter.submitData(pagingData)
        }

        if (mRecyclerView.visibility != View.VISIBLE)
            mRecyclerView.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the request code passed to ConnectionErrorController in showMessage is handled; any
        // other code is ignored.
        when (requestCode) {
            // Result of the connection error screen
            876489 -> {
                presenter.refresh(mAdapter)
            }
        }
    }

    override fun showMessage(message: String) {
        // The container is shown before the push and hidden again in clearList; each call pushes
        // one more error screen.
        layout.visibility = View.VISIBLE
        val controller = ConnectionErrorController(876489)
        controller.setTargetController(this@MoviesController)
        childRouter.pushController(RouterTransaction.with(controller))
    }

    override fun showProgress() {
        // Stays visible until clearList stops and hides it; hideProgress only ends the refresh
        // spinner.
        shimmer.isVisible = true
        shimmer.startShimmer()
    }

    override fun hideProgress() {
        mRefreshView.isRefreshing = false
    }

    override fun hideMessage() {}

    override fun setProgress(i2: Int) {}

    override fun clearList() {
        // getBackstack() returns a copy, so the error screen is removed through setBackstack.
        childRouter.setBackstack(emptyList(), null)
        // Hiding the container and stopping the shimmer together return the screen to its content
        // state.
        layout.visibility = View.GONE
        shimmer.stopShimmer()
        shimmer.isVisible = false
    }
}
