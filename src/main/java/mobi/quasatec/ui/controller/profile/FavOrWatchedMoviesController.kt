/*
 * Shows either favorite or watched movies in a two-column grid, chosen by a MoviesState passed in
 * the constructor's argument bundle. onCreateView reads that state, sets up the toolbar and grid,
 * and asks the presenter to load movies. The presenter then calls back into addMovies to fill the
 * grid, showMovie to open details, or showMovies to open a deletion screen on the parent router.
 * Results from that deletion screen come back through onActivityResult and go to the presenter as
 * a list of ids. The state field is read by both the delete action and the title lookup, so it
 * must be set before either runs.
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
import androidx.recyclerview.widget.RecyclerView

import ui.movie.list.MovieListAdapter
import app.mvp2.BaseMvpController
import app.details.ui.GridSpacingOffset
import decoration.ItemDecorationWrapper
import app.analytics.showEmptyState

import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

import moxy.presenter.InjectPresenter

import mobi.quasatec.Application
import mobi.quasatec.data.model.DeleteFavoriteModel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedMoviesPresenter
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController

class FavOrWatchedMoviesController : BaseMvpController, FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView {
    /**
     * Null until onCreateView reads it from args, so tapping delete before that throws.
     */
    private var state: MoviesState? = null

    @InjectPresenter
    lateinit var presenter: FavOrWatchedMoviesPresenter

    private lateinit var toolbar: Toolbar
    private lateinit var menuItem: MenuItem
    private lateinit var movieList: RecyclerView
    private lateinit var titleEmpty: TextView
    private lateinit var emptyDescription: TextView
    private var adapter: MovieListAdapter? = null

    /**
     * For the delete item this passes the current state to the presenter and returns true to mark
     * the click handled. Any other item returns false.
     */
    val menuItemClickListener = Toolbar.OnMenuItemClickListener { item ->
        when (item?.itemId) {
            R.id.delete_item -> {
                presenter.openDeleteMovies(state ?: throw IllegalStateException("state is not set"))
                true
            }
            else -> false
        }
    }

    constructor() : super()
    /**
     * Puts the state into the argument bundle so onCreateView can read it back from args.
     */
    constructor(moviesState: MoviesState) : super(Bundle().also { it.putSerializable(STATE_KEY_ARGS, moviesState) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_favorite_movies, container, false)
        // If the key is missing, args gives null and this cast throws.
        state = args.getSerializable(STATE_KEY_ARGS) as MoviesState
        toolbar = view.findViewById(R.id.toolbar)
        titleEmpty = view.findViewById(R.id.title_empty_tv)
        emptyDescription = view.findViewById(R.id.empty_description)
        // Kept so addMovies can hide the delete action when the list is empty.
        menuItem = toolbar.menu.findItem(R.id.delete_item)
        toolbar.setOnMenuItemClickListener(menuItemClickListener)
        toolbar.setNavigationOnClickListener { router.popCurrentController() }

        movieList = view.findViewById(R.id.favorite_list_rv)
        val context = view.context
        // Local copy so loadMovies and the title lookup below both use the same value.
        val state = state
        adapter = MovieListAdapter { movie -> presenter.onMovieClick(movie) }
        // Turns 16dp item spacing and a 24dp first margin into pixels. For example, at a density
        // of 2.0 they become 32 and 48 px.
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
        val firstMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, context.resources.displayMetrics).toInt()
        val itemDecoration = ItemDecorationWrapper(GridSpacingOffset(margin, firstMargin))

        movieList.addItemDecoration(itemDecoration)
        movieList.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        movieList.adapter = adapter

        // Runs after the adapter is attached, so a callback into addMovies has an adapter to fill.
        presenter.loadMovies(state)

        // A null state, or any value other than the two listed, falls into else and throws.
        toolbar.title = view.context.getString(
                when (state) {
                    MoviesState.FAVORITE_MOVIES -> R.string.favorite_movies
                    MoviesState.WATCHED_MOVIES -> R.string.watched_movies
                    else -> throw IllegalStateException("state is null")
                })
        return view
    }

    /**
     * When the presenter reports an empty state, this screen closes instead of showing the empty
     * state.
     */
    override fun showEmptyState() {
        router.popCurrentController()
    }

    override fun showMovie(movie: Movie) {
        val controller = MovieDetailsController(movie)
        val transaction = RouterTransaction.with(controller)
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        router?.pushController(transaction)
    }

    /**
     * Copies id, name, cover, year and countries into DeleteFavoriteModel items. The deletion
     * screen is pushed on the parent's router with this controller as its target, so its result
     * comes back here. With no parent, nothing happens.
     */
    override fun showMovies(movies: List<Movie>, state: MoviesState) {
        val adapterMovies = ArrayList<DeleteFavoriteModel>(movies.size)
        movies.mapTo(adapterMovies) { DeleteFavoriteModel(it.id, it.name, it.coverUrl, it.year, it.countries) }
        parentController?.also {
            val controller = DeleteFavoriteController(adapterMovies, state).also { controller -> controller.setTargetController(this) }
            it.router.pushController(RouterTransaction.with(controller)
                    .pushChangeHandler(FadeChangeHandler())
                    .popChangeHandler(FadeChangeHandler()))
        }
    }

    /**
     * Replaces the adapter's whole list and redraws every item. An empty list hides the delete
     * action and swaps the grid for the empty-state texts.
     */
    override fun addMovies(movies: List<Movie>, context: Context, state: MoviesState) {
        adapter?.movies = movies
        adapter?.notifyDataSetChanged()

        menuItem.isVisible = movies.isNotEmpty()
        if (movies.isEmpty()) {
            movieList.visibility = View.GONE
            emptyDescription.visibility = View.VISIBLE
            titleEmpty.visibility = View.VISIBLE
            showEmptyState(state, context, emptyDescription, titleEmpty)
        }
    }

    /**
     * Builds the presenter directly from the application component's profile repository and
     * context.
     */
    override fun injectDependencies() {
        val app = Application.getComponent()
        presenter = FavOrWatchedMoviesPresenter(app.profileRepository(), app.context)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE && data != null) {
            // Missing ids become an empty array, so the presenter gets an empty list. A missing
            // state makes the cast below throw.
            val deleteItems = data.extras?.getLongArray(DELETE_ITEMS) ?: LongArray(0)
            val moviesState = data.extras?.getSerializable(MOVIES_STATE_BUNDLE) as MoviesState
            presenter.deleteMoviesFromFavorite(deleteItems.toList(), moviesState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the adapter reference, so later adapter?. calls do nothing.
        adapter = null
    }

    companion object {
        /**
         * onActivityResult handles only this request code, and it reads the extras stored under
         * DELETE_ITEMS and MOVIES_STATE_BUNDLE.
         */
        private const val REQUEST_CODE = 8989
        private const val STATE_KEY_ARGS = "STATE_KEY_ARGS"
        private const val DELETE_ITEMS = "DeleteItems"
        private const val MOVIES_STATE_BUNDLE = "MOVIES_STATE_BUNDLE"
    }
}
