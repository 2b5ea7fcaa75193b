/*
 * Shows a two-column grid of favourite or watched series, chosen by the MoviesState in the
 * controller arguments, and passes user actions to FavOrWatchedSeriesPresenter. onCreateView
 * builds the views and the adapter, then asks the presenter to load. The presenter answers through
 * the view callbacks: addSeries fills the grid or shows an empty state, showMovie opens details,
 * and showSeries opens a delete screen on the parent's router. Ids chosen for deletion come back
 * through onActivityResult and go to the presenter. The adapter exists only between onCreateView
 * and onDestroyView.
 */
package mobi.quasatec.ui.controller.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.RouterTransaction
import app.details.ui.GridSpacingOffset
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import decoration.ItemDecorationWrapper
import mobi.quasatec.Application
import mobi.quasatec.data.model.DeleteFavoriteModel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedSeriesPresenter
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import moxy.presenter.InjectPresenter
import app.analytics.showEmptyState
import ui.movie.list.MovieListAdapter

class FavOrWatchedSeriesController : BaseMvpController, FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView {

    @InjectPresenter
    lateinit var presenter: FavOrWatchedSeriesPresenter

    lateinit var movieList: RecyclerView
    lateinit var emptyDescription: TextView
    private lateinit var titleEmpty: TextView
    private lateinit var toolbar: Toolbar
    private lateinit var menuItem: MenuItem

    /**
     * Set from the arguments in onCreateView; the delete menu action throws if it is still null.
     */
    var state: MoviesState? = null

    /**
     * A single listener instance, created with the controller, is set on the toolbar each time the
     * view is created.
     */
    val menuItemClickListener = Toolbar.OnMenuItemClickListener {
        onToolbarMenuItemClick(it)
    }

    private var adapter: MovieListAdapter? = null

    constructor() : super()

    /**
     * Stores the state in the args bundle under STATE_KEYS_ARGS_SERIES, the key that onCreateView
     * reads back.
     */
    constructor(state: MoviesState) : super(Bundle().apply {
        apply { putSerializable("STATE_KEYS_ARGS_SERIES", state) }
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_controller_favorite_movies, container, false)
        // Read again on every view creation, so the argument value replaces any earlier
        // assignment.
        state = args.getSerializable("STATE_KEYS_ARGS_SERIES") as MoviesState
        movieList = view.findViewById(R.id.favorite_list_rv)
        toolbar = view.findViewById(R.id.toolbar)
        emptyDescription = view.findViewById(R.id.empty_description)
        titleEmpty = view.findViewById(R.id.title_empty_tv)
        // Kept so that addSeries can hide the delete action while the list is empty.
        menuItem = toolbar.menu.findItem(R.id.delete_item)

        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        toolbar.setOnMenuItemClickListener(menuItemClickListener)

        val context = view.context
        // Only the two series states are accepted; any other value makes this throw before the
        // title is set.
        val titleRes = when (state) {
            MoviesState.FAVORITE_SERIALS -> R.string.favorite_series
            MoviesState.WATCHED_SERIALS -> R.string.watched_series
            else -> throw IllegalStateException("Incorrect MovieState: needed FAVORITE_SERIALS or WATCHED_SERIALS")
        }
        toolbar.title = context.getString(titleRes)

        adapter = MovieListAdapter { movie -> presenter.onMovieClick(movie) }

        // Converts 16dp to pixels for the grid offset. At display density 2.0 this gives 32 px,
        // and the 24dp value below gives 48 px.
        val spaceInPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            context.resources.displayMetrics
        ).toInt()
        movieList.addItemDecoration(
            ItemDecorationWrapper(
                GridSpacingOffset(
                    spaceInPixels,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        context.resources.displayMetrics
                    ).toInt()
                )
            )
        )
        movieList.layoutManager = GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
        movieList.adapter = adapter

        // Loading starts after the adapter is attached, so the presenter's addSeries callback has
        // a list to fill.
        presenter.loadSeries(state)

        return view
    }

    /**
     * Consumes only the delete item and returns true for it. Any other item returns false, so the
     * toolbar handles it as usual.
     */
    private fun onToolbarMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.delete_item) {
            val state = state ?: throw IllegalStateException("state is not set")
            presenter.openDeleteScreen(state)
            return true
        }
        return false
    }

    override fun showMovie(movie: Movie) {
        router?.pushController(
            RouterTransaction.with(MovieDetailsController(movie)).pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    /**
     * Turns each Movie into a DeleteFavoriteModel, mapping name to title and coverUrl to url. It
     * then pushes the delete screen on the parent controller's router with fade transitions.
     * Setting targetController lets that screen refer back to this controller. If there is no
     * parent controller, nothing is pushed.
     */
    override fun showSeries(movies: List<Movie>, state: MoviesState) {
        val list = movies.map {
            with(it) {
                DeleteFavoriteModel(
                    id = id,
                    title = name,
                    url = coverUrl,
                    year = year,
                    countries = countries
                )
            }
        }
        parentController?.let { parent ->
            val controller = DeleteFavoriteController(list, state)
            controller.targetController = this
            parent.router.pushController(
                RouterTransaction.with(controller)
                    .pushChangeHandler(FadeChangeHandler())
                    .popChangeHandler(FadeChangeHandler())
            )
        }
    }

    override fun addSeries(movies: List<Movie>, state: MoviesState, context: Context) {
        // Replaces the whole list and redraws every item; after onDestroyView the adapter is null,
        // so these two calls do nothing.
        adapter?.movies = movies
        adapter?.notifyDataSetChanged()
        menuItem.isVisible = movies.isNotEmpty()
        // For an empty list the grid is hidden, and the shared showEmptyState helper fills the
        // empty-state texts for the given state.
        if (movies.isEmpty()) {
            movieList.visibility = View.GONE
            emptyDescription.visibility = View.VISIBLE
            titleEmpty.visibility = View.VISIBLE
            showEmptyState(
                state,
                context,
                emptyDescription,
                titleEmpty
            )
        }
    }

    /**
     * Leaves this screen by popping it from its own router, unlike the empty-state helper used in
     * addSeries.
     */
    override fun showEmptyState() {
        router.popCurrentController()
    }

    /**
     * Builds the presenter from the application component's profile repository; the Moxy binder
     * then gives this instance back through providePresenter.
     */
    override fun injectDependencies() {
        Application.getComponent().run {
            presenter = FavOrWatchedSeriesPresenter(
                repository = profileRepository(),
                context = context
            )
        }
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        adapter = null
    }

    /**
     * Handles only REQUEST_CODE results that carry data. A missing DeleteItems array becomes an
     * empty list, so the presenter is still called, with no ids; the state is read from
     * MOVIES_STATE_BUNDLE.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE && data != null) {
            val longArray = data.extras?.getLongArray("DeleteItems")
                ?: LongArray(0)

            val state = data.extras?.getSerializable("MOVIES_STATE_BUNDLE") as MoviesState

            presenter.deleteSeries(longArray.toList(), state)
        }
    }

    companion object {
        const val REQUEST_CODE = 8989
    }
}
