/*
 * Shows recommendations as a horizontal row of movies above a vertical list of collection rows,
 * fed by RecommendationsPresenter through the view callbacks. onCreateView must run first, since
 * it binds the lateinit views, builds the collection adapter and creates a child router over the
 * inner container. While loading, a shimmer takes the place of the lists. A failure hides the
 * lists and pushes a ConnectionErrorController into the child router, targeted at this controller;
 * its result comes back through onActivityResult and triggers a reload. Taps on movies or
 * collections open detail screens on the main router.
 */
package mobi.quasatec.ui.controller.recommendations

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bluelinelabs.conductor.Router

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.RouterTransaction
import com.facebook.shimmer.ShimmerFrameLayout

import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

import app.recommendations.refs.RecommendationsCollectionRef
import app.recommendations.refs.RecommendationsMovieRef
import app.ui.collections.CollectionRowAdapter
import app.ui.collections.MovieListAdapter
import app.ui.click.ConnectionErrorController
import app.mvp2.BaseMvpController


import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController

import moxy.presenter.InjectPresenter

class RecommendationsController : BaseMvpController(), RecommendationsPresenter.RecommendationsView {
    @InjectPresenter
    lateinit var presenter: RecommendationsPresenter
    lateinit var verticalRv: RecyclerView
    lateinit var horizontalRv: RecyclerView
    lateinit var refreshView: SwipeRefreshLayout
    /**
     * Null until onCreateView builds it; showCollections skips the update while it is null.
     */
    var collectionAdapter: CollectionRowAdapter? = null
    lateinit var childRouter: Router
    lateinit var layoutLists: LinearLayout
    lateinit var shimmerLayout: ShimmerFrameLayout
    /**
     * Holds the child router; it stays hidden until onError shows it and onActivityResult hides it
     * again.
     */
    var childRouterLayout: ChangeHandlerFrameLayout? = null

    override fun injectDependencies() {
        val appComponent = Application.getComponent()
        presenter = RecommendationsPresenter(
            appComponent.getRecommendationsRepository(),
            appComponent.analyticsProvider.get()
        )
    }

    override fun showRecommendations(movies: List<Movie>) {
        // The server's recommended movies fill the row above the collections; a tap opens one.
        horizontalRv.adapter = MovieListAdapter(RecommendationsMovieRef(this), {}).also { it.movies = movies.toMutableList() }
        horizontalRv.layoutManager = LinearLayoutManager(horizontalRv.context, LinearLayoutManager.HORIZONTAL, false)
        // An empty list removes the row with GONE, so no blank space remains above the
        // collections.
        horizontalRv.visibility = if (movies.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun showCollections(collections: List<Collection>) {
        // Brings the lists back after onError or a loading pass has set them to GONE.
        if (layoutLists.visibility == View.GONE) layoutLists.visibility = View.VISIBLE
        collectionAdapter?.let {
            it.collections = collections
            it.submitList(collections)
        }
    }

    override fun onError(message: String) {
        childRouterLayout!!.visibility = View.VISIBLE
        layoutLists.visibility = View.GONE
        val errorController = ConnectionErrorController(REQUEST_CODE_CALLBACK_CONNECTION_ERROR)
        // Targeting this controller routes the error screen's result back to onActivityResult with
        // the same request code.
        errorController.targetController = this
        childRouter.pushController(RouterTransaction.with(errorController))
    }

    override fun showMovie(movie: Movie) {
        router.pushController(
            RouterTransaction.with(MovieDetailsController(movie))
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    override fun showCollection(collection: Collection) {
        router.pushController(
            RouterTransaction.with(RecommendationsDetailController(collection))
                .pushChangeHandler(FadeChangeHandler())
                .popChangeHandler(FadeChangeHandler())
        )
    }

    /**
     * The lists and the shimmer are shown in turn, and the shimmer animation runs only while it is
     * visible.
     */
    override fun setLoading(isLoading: Boolean) {
        layoutLists.visibility = if (isLoading) View.GONE else View.VISIBLE
        shimmerLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
        if (isLoading) shimmerLayout.startShimmer() else shimmerLayout.stopShimmer()
    }

    override fun hideLoading() {
        // Ends the swipe-refresh spinner started by the pull gesture set up in onCreateView.
        refreshView.isRefreshing = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_controller_recomendations, container, false)
        refreshView = view.findViewById(R.id.refresh_view)
        horizontalRv = view.findViewById(R.id.horizontalRv)
        verticalRv = view.findViewById(R.id.verticalRv)
        shimmerLayout = view.findViewById(R.id.shimmer)
        layoutLists = view.findViewById(R.id.layout_lists)
        childRouterLayout = view.findViewById(R.id.childRouterRec)
        // With the same container and tag, Conductor hands back the existing child router when the
        // view is recreated, so screens pushed into it are kept.
        childRouter = getChildRouter(childRouterLayout!!, "RECOMMENDATION_INNER")

        collectionAdapter = CollectionRowAdapter(
            RecommendationsCollectionRef(this),
            RecommendationsMovieRef(this)
        )
        verticalRv.adapter = collectionAdapter
        verticalRv.layoutManager = LinearLayoutManager(view.context)
        verticalRv.setHasFixedSize(true)
        // An analytics event is sent each time the view is created, together with whether the view
        // is in touch mode.
        presenter.yandexMetrica.reportControllerEvent("Recommendation", view.isInTouchMode)
        // Pulling to refresh reloads through the presenter; hideLoading is the call that stops the
        // spinner.
        refreshView.setOnRefreshListener { presenter.loadRecommendations() }
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result with this request code, whatever its resultCode, hides the error container
        // and loads again.
        if (requestCode == REQUEST_CODE_CALLBACK_CONNECTION_ERROR) {
            childRouterLayout!!.visibility = View.GONE
            presenter.loadRecommendations()
        }
    }

    companion object {
        private const val REQUEST_CODE_CALLBACK_CONNECTION_ERROR = 4320
    }
}
