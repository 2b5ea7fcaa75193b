/*
 * Shows recommendation collections as vertical rows, with a shimmer skeleton list while loading.
 * onCreateView binds the views. onAttach builds a fresh row adapter, sets up both lists and
 * launches the load in the presenter's coroutine scope. The presenter then calls back through the
 * view methods to fill the rows, toggle the shimmer or show messages. Picking a movie or a
 * collection pushes a detail screen onto the parent controller's router rather than this
 * controller's own router, and the connection error screen is pushed the same way.
 */
package mobi.quasatec.ui.tv_controller.recommendations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.PlaceholderAdapter
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.Controller.RetainViewMode
import com.bluelinelabs.conductor.RouterTransaction
import com.facebook.shimmer.ShimmerFrameLayout
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import app.tv.controller.ConnectionErrorFragment
import kotlinx.coroutines.launch
import recommendations.LoadRecommendationsAction
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.TvRecommendationsPresenter
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import moxy.presenter.InjectPresenter
import moxy.presenterScope
import app.tv.recommendations.TvCollectionClickRef
import app.tv.recommendations.TvCollectionRowAdapter
import app.tv.recommendations.TvMovieClickRef

class TvRecommendationsController : BaseMvpController(), TvRecommendationsPresenter.TvRecommendationsView {

    @InjectPresenter
    lateinit var presenter: TvRecommendationsPresenter

    init {
        // RETAIN_DETACH keeps the inflated view while the controller is detached, so the view
        // fields set in onCreateView stay valid across a re-attach.
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }

    /**
     * pageSize is handed to the row adapter. skeletonCount sets how many placeholder rows the
     * skeleton list shows.
     */
    val pageSize: Int = 10
    var skeletonCount = 3
    /**
     * This is nullable because only onAttach creates it, so showCollections calls that arrive
     * before the first attach do nothing.
     */
    var collectionsAdapter: TvCollectionRowAdapter? = null


    override fun onAttach(view: View) {
        super.onAttach(view)
        // Fails early when the controller has no activity
        activity!!
        // Every attach creates a new adapter and starts a new load, so rows from an earlier attach
        // are dropped until the new load delivers them.
        val onCollectionClickHandler = TvCollectionClickRef(this)
        val onMovieClickHandler = TvMovieClickRef(this)
        collectionsAdapter = TvCollectionRowAdapter(pageSize, onCollectionClickHandler, onMovieClickHandler)

        val layoutManager = LinearLayoutManager(activity?.applicationContext).apply {
            orientation =RecyclerView.VERTICAL
        }
        // The skeleton list shows skeletonCount copies of the placeholder row layout, stacked
        // vertically.
        skeletonsRecyclerView.layoutManager = layoutManager
        skeletonsRecyclerView.adapter = PlaceholderAdapter(skeletonCount, R.layout.item_tv_skeleton_recommendation_row)

        verticalRecyclerView.adapter = collectionsAdapter
        verticalRecyclerView.layoutManager = LinearLayoutManager(view.context)
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        verticalRecyclerView.setHasFixedSize(true)

        // The load runs in the presenter's scope, so it follows the presenter's lifetime and not
        // the view's.
        presenter.presenterScope.launch { LoadRecommendationsAction(presenter).load() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_tv_controller_recommendations, container, false)
        verticalRecyclerView = view.findViewById(R.id.verticalRv)
        shimmerLayout = view.findViewById(R.id.shimmer)
        skeletonsRecyclerView = view.findViewById(R.id.tv_recommendations_skeletons_list)
        // Every time a view is created, the controller's name and whether the view is in touch
        // mode are reported to the presenter.
        presenter.reportControllerEvent("TvRecommendationsController", view.isInTouchMode)
        return view
    }

    override fun injectDependencies() {
        val appComponent = Application.getComponent()

        // The presenter receives the recommendations repository and an analytics provider from the
        // application component.
        presenter = TvRecommendationsPresenter(
            appComponent.recommendationsRepository(),
            appComponent.analyticsProvider.get()
        )
    }

    override fun showCollections(collections: List<Collection>) {
        collectionsAdapter?.setCollections(collections)
    }

    /**
     * Pushes the movie details screen, with horizontal transitions both ways, onto the parent's
     * router. If there is no parent controller, nothing happens.
     */
    override fun showMovie(movie: Movie) {
        parentController?.router?.let {
            val movieDetailsController = TvMovieDetailsController(movie)
            val transaction = RouterTransaction.with(movieDetailsController)

            transaction.pushChangeHandler(HorizontalChangeHandler())
            transaction.popChangeHandler(HorizontalChangeHandler())

            it.pushController(transaction)
        }
    }

    /**
     * Takes the same route as showMovie but opens a whole collection, using vertical transitions.
     */
    override fun showCollection(collection: Collection) {
        val detailsController = TvRecommendationsDetailController(collection)
        val transaction = RouterTransaction.with(detailsController)

        transaction.pushChangeHandler(VerticalChangeHandler())
        transaction.popChangeHandler(VerticalChangeHandler())
        parentController?.router?.pushController(transaction)
    }

    /**
     * message is a string resource id shown as a short toast. Nothing is shown once the view is
     * gone.
     */
    override fun setProgress(message: Int) {
        view?.context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showMessage(message: String) {
        view?.context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Pushes a connection error screen onto the parent's router and makes this controller its
     * target. The screen fades in over 1000 ms and fades out with the default duration.
     */
    override fun hideMessage() {
        parentController?.router?.let {
            // Both !! throw if resources is null, which happens when the controller is not
            // attached to an activity.
            val errorDescription: String = resources?.getString(R.string.connection_error_description)!!
            val errorButtonText: String = resources?.getString(R.string.try_to_connect)!!
            val controller = ConnectionErrorFragment(errorDescription, errorButtonText, null)
            controller.setTargetController(this)
            val transaction = RouterTransaction.with(controller).apply {
                pushChangeHandler(
                    FadeChangeHandler(1000L)
                )
                popChangeHandler(FadeChangeHandler())
            }
            it.pushController(transaction)
        }
    }

    /**
     * While loading, the shimmer is visible and animating. Otherwise it is hidden and its
     * animation is stopped.
     */
    override fun showLoading(isLoading: Boolean) {
        shimmerLayout.isVisible = isLoading
        if (isLoading)
            shimmerLayout.startShimmer()
        else
            shimmerLayout.stopShimmer()
    }

    /**
     * On an empty result, the only change is that focus moves to the collections list.
     */
    override fun showEmptyState() {
        verticalRecyclerView.requestFocus()
    }

    /**
     * These are set in onCreateView, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var verticalRecyclerView: RecyclerView
    lateinit var skeletonsRecyclerView: RecyclerView
    lateinit var shimmerLayout: ShimmerFrameLayout
}
