/*
 * Shows the movies of one recommendation collection in a grid, with the collection's title in the
 * toolbar. The collection travels in the controller's args bundle: the Collection constructor puts
 * it there, and it is read back when the view is created or a result arrives. Movie clicks push a
 * details screen onto this controller's router. The toolbar's navigation button pops this
 * controller, and the back key does the same by going through the presenter's view state to
 * showLoading.
 */
package mobi.quasatec.ui.tv_controller.recommendations

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MovieAdapter
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.button.MaterialButton
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.ui.click2.ControllerClickListener
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.TvRecommendationDetailPresenter
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import moxy.presenter.InjectPresenter
import app.tv.recommendations.TvDetailMovieClickHandler

class TvRecommendationsDetailController : BaseMvpController, TvRecommendationDetailPresenter.TvRecommendationDetailView {

    @InjectPresenter
    lateinit var presenter: TvRecommendationDetailPresenter

    lateinit var recommendationList: RecyclerView
    lateinit var toolbar: Toolbar
    lateinit var filtersButton: MaterialButton

    /**
     * Sets the number of grid columns: 5 by default, raised to 6 in onCreateView when the isPhone
     * resource is false.
     */
    var spanCount = 5

    /**
     * Conductor recreates controllers through a no-argument or Bundle constructor, so this form
     * has to exist. It passes no collection.
     */
    constructor() : super()

    /**
     * Stores the collection, serialized, in args under RECOMMENDATIONS_ARGS_KEY, where both
     * onCreateView and onActivityResult read it.
     */
    constructor(recommendation: Collection) : super(Bundle().apply {
        putSerializable(RECOMMENDATIONS_ARGS_KEY, recommendation)
    })

    override fun hideMessage() {}

    override fun setProgress(i2: Int) {
        view?.context?.let { Toast.makeText(it, i2, Toast.LENGTH_SHORT).show() }
    }

    override fun showMessage(str: String) {
        view?.context?.let { Toast.makeText(it, str, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Pops this controller from its router. handleBack reaches this method through the presenter's
     * view state.
     */
    override fun showLoading() {
        router.popCurrentController()
    }

    override fun hideLoading() {

    }

    /**
     * Pushes movie details, with horizontal transitions both ways, onto this controller's own
     * router.
     */
    override fun showMovie(movie: Movie) {
        router?.let {
            val movieDetailsController = TvMovieDetailsController(movie)
            val transaction = RouterTransaction.with(movieDetailsController)

            transaction.pushChangeHandler(HorizontalChangeHandler())
            transaction.popChangeHandler(HorizontalChangeHandler())

            it.pushController(transaction)
        }
    }

    /**
     * Acts only on request code 1019 when result data is present. It reads the collection from
     * args and a SearchFilter from the FILTER_RESULT_NAME extra, then logs both under the FILTER
     * tag.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1019 && data != null) {
            val collection = args.getSerializable(RECOMMENDATIONS_ARGS_KEY) as Collection
            val searchFilter = data.extras?.getSerializable("FILTER_RESULT_NAME") as SearchFilter

            Log.d("FILTER", "id = ${collection.id}, searchFilter = $searchFilter")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.view_tv_controller_recommendation_details,
            container,
            false
        )
        val collection = args.getSerializable(RECOMMENDATIONS_ARGS_KEY) as Collection
        toolbar = view.findViewById<Toolbar>(R.id.toolbar).also {
            it.setNavigationOnClickListener {_ ->
                router.popCurrentController()
            }
        }
        recommendationList = view.findViewById(R.id.recommendationList)
        filtersButton = view.findViewById(R.id.button_filters)

        // For example, where isPhone is false the grid goes from 5 to 6 columns. This has to
        // happen before the layout manager below is built with spanCount.
        if (!view.resources.getBoolean(R.bool.isPhone))
            spanCount = 6

        view.context.let { ctx ->
            val collection = args.getSerializable(RECOMMENDATIONS_ARGS_KEY) as Collection
            val collectionMovies = collection.data
            recommendationList.apply {
                val layoutManager = GridLayoutManager(ctx, spanCount).apply {
                    orientation = RecyclerView.VERTICAL
                }
                this.layoutManager = layoutManager
                // The click handler is tied to this controller. The grid is filled once, from the
                // collection's data list.
                adapter = MovieAdapter(TvDetailMovieClickHandler(this@TvRecommendationsDetailController)).apply {
                    setMovies(collectionMovies)
                }
            }
        }
        // Initial focus goes to the grid instead of the toolbar or the filters button.
        recommendationList.requestFocus()
        toolbar.title = collection.title
        filtersButton.setOnClickListener(ControllerClickListener(this, 19))
        return view
    }

    override fun injectDependencies() {
        presenter = TvRecommendationDetailPresenter()
    }

    /**
     * Consumes the back key by returning true. The key goes through Moxy's view state, which calls
     * showLoading on the attached view and so pops this controller.
     */
    override fun handleBack(): Boolean {
        presenter.viewState.showLoading()
        return true
    }

    companion object {
        const val RECOMMENDATIONS_ARGS_KEY = "RECOMMENDATIONS_ARGS_KEY"
    }
}
