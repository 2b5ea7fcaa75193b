/*
 * Shows one actor's filmography as a grid on a TV layout. The actor travels in the controller's
 * args under "actor" and is handed to the presenter in onCreateView. A shimmer placeholder grid is
 * shown while PersonDetailsLoader runs in the presenter scope. The presenter calls back through
 * showName, setLoading, showFilmography and showMessage. Choosing a movie pushes a movie-details
 * controller with this one as its target, and onActivityResult either reloads the list or gives
 * focus back to the chosen movie.
 */
package mobi.quasatec.ui.tv_controller.person

import app.adapters.MovieAdapter
import app.adapters.PlaceholderAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.click2.ClickDispatcher
import app.ui.click2.ControllerClickListener
import app.ui.click2.RouterClickListener
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.launch
import com.google.android.material.button.MaterialButton
import mobi.quasatec.Application
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.person.TvPersonDetailsPresenter
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import moxy.presenter.InjectPresenter
import moxy.presenterScope
import app.mvp2.BaseMvpController
import person.PersonDetailsLoader

class TvPersonDetailsController : BaseMvpController, TvPersonDetailsPresenter.TvPersonDetailsView {

    /**
     * This form leaves args without an "actor" entry, but the cast in onCreateView needs that key
     * to hold an Actor.
     */
    constructor() : super()

    /**
     * The actor is saved in args so onCreateView can read it back with getSerializable.
     */
    constructor(actor: Actor) : super(Bundle().also {
        it.putSerializable("actor", actor)
    })

    @InjectPresenter
    lateinit var presenter: TvPersonDetailsPresenter

    lateinit var mShimmerLayout: ShimmerFrameLayout
    lateinit var personNameTxtView: AppCompatTextView
    lateinit var mList: RecyclerView

    init {
        // The view is kept across detach, so the filmography is still there when details pop.
        retainViewMode = com.bluelinelabs.conductor.Controller.RetainViewMode.RETAIN_DETACH
    }

    /**
     * These values size the placeholder grid. A phone shows 5 × 5 = 25 skeleton items, and any
     * other device shows 5 × 6 = 30.
     */
    var rowCount: Int = 5
    var spanCount: Int = 5

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_tv_controller_person_details, container, false)
        // Once set to 6, spanCount stays 6, and showFilmography uses it as well.
        if (!view.resources.getBoolean(R.bool.isPhone)) spanCount = 6
        val actor: Actor = args.getSerializable("actor") as Actor

        // The presenter needs the actor before the loader launches below.
        presenter.actor = actor

        view.findViewById<AppCompatImageButton>(R.id.buttonBack).setOnClickListener(ControllerClickListener(this, 17))

        personNameTxtView = view.findViewById(R.id.personNameTxtView)

        view.findViewById<AppCompatImageButton>(R.id.buttonReturnCatalog).let {
            it.setImageResource(R.drawable.ic_home)
            it.setOnClickListener(ClickDispatcher(this, 15))
        }

        mShimmerLayout = view.findViewById(R.id.shimmer)
        view.findViewById<RecyclerView>(R.id.tv_movie_skeletons_list).let {
            it.adapter = PlaceholderAdapter(rowCount * spanCount, R.layout.item_tv_movie)
            it.layoutManager = GridLayoutManager(activity?.applicationContext, spanCount).also { grid ->
                grid.orientation = RecyclerView.VERTICAL
            }
        }
        mList = view.findViewById(R.id.moviesList)

        view.findViewById<MaterialButton>(R.id.buttonUp).setOnClickListener(RouterClickListener(this, 15))

        // This starts after personNameTxtView, mShimmerLayout and mList are assigned, because the
        // loader's callbacks write to them.
        presenter.presenterScope.launch { with(PersonDetailsLoader(presenter)) { load() } }

        mList.requestFocus()

        return view
    }

    override fun injectDependencies() {
        val appComponent = Application.getComponent()
        presenter = TvPersonDetailsPresenter(
            appComponent.context,
            appComponent.zonaApiProvider.get(),
            appComponent.sharedPreferencesProvider.get()
        )
    }

    // The loader reports only through showMessage; a connection or resource message has nothing to show here.
    override fun hideMessage() {}

    /**
     * The Int overload of Toast.makeText treats i2 as a string resource id, so a value that is not
     * one throws Resources.NotFoundException.
     */
    override fun setProgress(i2: Int) {
        view?.context?.let { Toast.makeText(it, i2, Toast.LENGTH_SHORT).show() }
    }

    override fun showName(titleName: String) {
        personNameTxtView.text = titleName
    }

    override fun showMessage(message: String) {
        // If the view or its context is null, the message is dropped without a toast.
        view?.let {
            it.context?.let { con ->
                Toast.makeText(con, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Hiding the shimmer also stops its animation, so nothing keeps running while it is GONE.
     */
    override fun setLoading(loading: Boolean) {
        mShimmerLayout.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) mShimmerLayout.startShimmer() else mShimmerLayout.stopShimmer()
    }

    /**
     * Each call builds a new adapter and layout manager and replaces the previous ones on mList.
     */
    override fun showFilmography(movies: List<Movie>) {
        val personDetailsMoviesRowsAdapter = MovieAdapter { movie ->
            router.pushController(TvMovieDetailsController(movie).let {
                // Setting this controller as the target lets the pushed details controller reach
                // back to it.
                it.targetController = this
                RouterTransaction.with(it).also { transaction ->
                    transaction.pushChangeHandler(HorizontalChangeHandler())
                    // The same horizontal slide is used for pushing and for popping.
                    transaction.popChangeHandler(HorizontalChangeHandler())
                }
            })
        }
        personDetailsMoviesRowsAdapter.setMovies(movies)
        mList.adapter = personDetailsMoviesRowsAdapter
        mList.layoutManager = GridLayoutManager(mList.context, spanCount, GridLayoutManager.VERTICAL, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // reload the filmography
            876489 -> {
                presenter.presenterScope.launch { with(PersonDetailsLoader(presenter)) { load() } }
            }
            // give focus back to the selected movie
            395882 -> {
                (mList.adapter as? MovieAdapter?)?.let {
                    try {
                        // If nothing is selected, or that row is not laid out,
                        // findViewHolderForAdapterPosition gives null and focus is left as it is.
                        val position: Int? = it.selectedPosition
                        val viewHolder: RecyclerView.ViewHolder? = position?.let { pos -> it.recyclerView?.findViewHolderForAdapterPosition(pos) }
                        (viewHolder as? MovieAdapter.MovieViewHolder?)?.let { movieHolder ->
                            movieHolder.container?.let { container ->
                                container.isFocusableInTouchMode = true
                                // Touch mode would block requestFocus on this container, so it is
                                // made focusable in touch mode just long enough to take focus,
                                // then switched back.
                                container.requestFocus()
                                container.isFocusableInTouchMode = false
                            }
                        }
                    } catch (e: Exception) {
                        // A failure here is only logged, and focus stays where it was.
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
