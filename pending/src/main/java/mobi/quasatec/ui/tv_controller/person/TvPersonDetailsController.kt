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
import c3.m_2
import app.ui.click2.ClickDispatcher
import app.ui.click2.ControllerClickListener
import app.ui.click2.RouterClickListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import d3.e_2
import di.AppComponent2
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
import app.core.z0_2

/**
 * Shows an actor's filmography as a focusable grid. The actor arrives in the arguments bundle
 * under the "actor" key.
 */
class TvPersonDetailsController : BaseMvpController, TvPersonDetailsPresenter.TvPersonDetailsView {

    constructor() : super()

    constructor(actor: Actor) : super(Bundle().also {
        it.putSerializable("actor", actor)
    })

    @InjectPresenter
    lateinit var presenter: TvPersonDetailsPresenter

    lateinit var mShimmerLayout: ShimmerFrameLayout
    lateinit var personNameTxtView: AppCompatTextView
    lateinit var mList: RecyclerView

    init {
        x = 2
    }

    var rowCount: Int = 5
    var spanCount: Int = 5

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_tv_controller_person_details, container, false)
        // Non-phone layouts use 6 columns instead of 5. This must run before the skeleton grid is
        // built so both grids share one span count.
        if (!view.resources.getBoolean(R.bool.isPhone)) spanCount = 6
        // Requires an "actor" entry in the arguments. If it is missing or not an Actor, the cast
        // throws.
        val actor: Actor = a.getSerializable("actor") as Actor

        // Assigned before the loader is launched below.
        presenter.actor = actor

        view.findViewById<AppCompatImageButton>(R.id.buttonBack).setOnClickListener(ControllerClickListener(this, 17))

        personNameTxtView = view.findViewById(R.id.personNameTxtView)

        view.findViewById<AppCompatImageButton>(R.id.buttonReturnCatalog).let {
            it.setImageResource(R.drawable.ic_home)
            it.setOnClickListener(ClickDispatcher(this, 15))
        }

        mShimmerLayout = view.findViewById(R.id.shimmer)
        view.findViewById<RecyclerView>(R.id.tv_movie_skeletons_list).let {
            // Placeholder count is rowCount times spanCount: 5 × 5 = 25 on a phone, 5 × 6 = 30
            // otherwise.
            it.adapter = PlaceholderAdapter(rowCount * spanCount, R.layout.item_tv_movie)
            it.layoutManager = GridLayoutManager(O3()?.applicationContext, spanCount).also { grid ->
                grid.C1(1)
            }
        }
        mList = view.findViewById(R.id.moviesList)

        view.findViewById<MaterialButton>(R.id.buttonUp).setOnClickListener(RouterClickListener(this, 15))

        z0_2.g(presenter.presenterScope, null, 0, PersonDetailsLoader(presenter, null), 3)

        mList.requestFocus()

        return view
    }

    override fun injectDependencies() {
        val appComponent: AppComponent2.AppComponentImpl = Application.component as AppComponent2.AppComponentImpl
        presenter = TvPersonDetailsPresenter(
            appComponent.apiProvider.get(),
            appComponent.contextProvider.get(),
            appComponent.sharedPreferencesProvider.get()
        )
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun showName(titleName: String) {
        personNameTxtView.text = titleName
    }

    override fun showMessage(message: String) {
        // If m or its context is null, the message is dropped without a toast.
        m?.let {
            it.context?.let { con ->
                Toast.makeText(con, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun setLoading(loading: Boolean) {
        mShimmerLayout.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) mShimmerLayout.b() else mShimmerLayout.c()
    }

    override fun showFilmography(movies: List<Movie>) {
        val personDetailsMoviesRowsAdapter = MovieAdapter { movie ->
            val router = l
            // With no router, tapping a movie does nothing.
            if (router != null) {
                router.F(TvMovieDetailsController(movie).let {
                    it.q4(this)
                    m_2(it).also { transaction ->
                        transaction.d(e_2())
                        transaction.b(e_2())
                    }
                })
            }
        }
        personDetailsMoviesRowsAdapter.setMovies(movies)
        mList.adapter = personDetailsMoviesRowsAdapter
        // Uses the same span count as the skeleton grid, so the real list lines up with the
        // placeholders.
        mList.layoutManager = GridLayoutManager(mList.context, spanCount, GridLayoutManager.VERTICAL)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // reload the filmography
            876489 -> {
                z0_2.g(presenter.presenterScope, null, 0, PersonDetailsLoader(presenter, null), 3)
            }
            // give focus back to the selected movie
            395882 -> {
                (mList.adapter as? MovieAdapter?)?.let {
                    try {
                        val position: Int? = it.selectedPosition
                        // If there is no selected position, or no holder is returned for it, focus
                        // is not restored and nothing fails.
                        val viewHolder: RecyclerView.ViewHolder? = position?.let { pos -> it.recyclerView?.I(pos) }
                        (viewHolder as? MovieAdapter.MovieViewHolder?)?.let { movieHolder ->
                            movieHolder.container?.let { container ->
                                container.isFocusableInTouchMode = true
                                // In touch mode, requestFocus only succeeds on a view that is
                                // focusable in touch mode. The flag is enabled just for this call
                                // and then cleared, so later touches act as plain taps.
                                container.requestFocus()
                                container.isFocusableInTouchMode = false
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure while restoring focus is only printed, and the screen stays
                        // as it is.
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
