/*
 * Shows one actor's movies in a two-column grid. The actor travels in the controller's argument
 * bundle from the one-argument constructor. onCreateView reads it back, builds the views, sets the
 * title through the presenter and asks the presenter to load the filmography by the actor's id.
 * The presenter answers through setLoading, showFilmography and showEmpty. The adapter lives only
 * as long as the view.
 */
package mobi.quasatec.ui.controller.movie_details

import ui.movie.list.MovieListAdapter
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import decoration.ItemDecorationWrapper
import app.details.ui.ActorMoviesOpener
import app.details.ui.GridSpacingOffset
import mobi.quasatec.Application
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.movie_details.FilmographyPresenter
import moxy.presenter.InjectPresenter

class FilmographyController : BaseMvpController,
        FilmographyPresenter.FilmographyView {
    @InjectPresenter
    lateinit var presenter: FilmographyPresenter

    private lateinit var movieListRv: RecyclerView
    private var movieAdapter: MovieListAdapter? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var toolbar: Toolbar

    private var actor: Actor? = null

    /**
     * Only reveals the two message views; nothing in this controller hides them again.
     */
    override fun showEmpty() {
        view?.findViewById<TextView>(R.id.error_title_tv)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.description_tv)?.visibility = View.VISIBLE
    }

    override fun injectDependencies() {
        val appComponent = Application.getComponent()
        presenter = FilmographyPresenter(appComponent.zonaApiProvider.get(), appComponent.sharedPreferencesProvider.get())
    }

    override fun setLoading(state: Boolean) {
        progressBar.visibility = if (state) View.VISIBLE else View.GONE
    }

    /**
     * A safe call: once onDestroyView has cleared the adapter, a late result is dropped.
     */
    override fun showFilmography(list: List<Movie>) {
        movieAdapter?.apply {
            movies = list
            notifyDataSetChanged()
        }
    }

    override fun showTitle(name: String) {
        toolbar.title = name
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_filmography, container, false)
        actor = args.getSerializable(ACTOR_KEY) as Actor
        initViews(view)
        initListeners()
        actor?.let {
            presenter.apply {
                viewState.showTitle(it.name)
                // Loading is requested only when the actor has an id.
                it.id?.let { id -> loadFilmography(id) }
            }
        }
        return view
    }

    private fun initListeners() {
        // The toolbar's navigation button removes this screen from its router.
        toolbar.setNavigationOnClickListener {
            router.popCurrentController()
        }
    }

    private fun initViews(view: View) {
        progressBar = view.findViewById(R.id.progress_bar)!!
        movieListRv = view.findViewById(R.id.movies_rv)!!
        toolbar = view.findViewById(R.id.toolbar)!!

        val context = view.context
        movieAdapter = MovieListAdapter(ActorMoviesOpener(this))
        // Converts a 16 dp side margin and a 24 dp bottom gap to pixels; at a density of 2.0 that
        // gives 32 and 48 pixels.
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, context.resources.displayMetrics).toInt()
        val bottomSpc = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24F, context.resources.displayMetrics).toInt()
        movieListRv.addItemDecoration(ItemDecorationWrapper(GridSpacingOffset(margin, bottomSpc)))
        movieListRv.layoutManager = GridLayoutManager(context, 2)
        movieListRv.adapter = movieAdapter
    }

    override fun onDestroyView(view: View) {
        // Cleared before the base teardown so the adapter is not kept past its view.
        movieAdapter = null
        super.onDestroyView(view)
    }

    /**
     * The actor goes into the argument bundle under ACTOR_KEY, where onCreateView reads it back.
     */
    constructor(actor: Actor) : super(Bundle().also {
        it.putSerializable(ACTOR_KEY, actor)
    })

    constructor() : super()

    companion object {
        private const val ACTOR_KEY = "actor_key"
    }
}
