/*
 * Shows one recommendation collection as a vertical movie list under a scrolling title, with the
 * Collection passed in through the controller's args bundle. Movie taps go through the presenter's
 * view state to showMovie, which pushes MovieDetailsController with a fade. When the presenter
 * calls showContent, this screen closes.
 */
package mobi.quasatec.ui.controller.recommendations

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.RouterTransaction

import com.bluelinelabs.conductor.changehandler.FadeChangeHandler


import app.mvp2.BaseMvpController
import app.ui.collections.SearchResultAdapter

import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailPresenter
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController

import moxy.presenter.InjectPresenter

class RecommendationsDetailController : BaseMvpController, RecommendationDetailPresenter.RecommendationDetailView {
    @InjectPresenter
    lateinit var presenter: RecommendationDetailPresenter
    lateinit var movies: List<Movie>
    lateinit var toolbarTitle: TextView
    lateinit var movieAdapter: SearchResultAdapter
    lateinit var toolbar: Toolbar
    lateinit var recommendationList: RecyclerView
    /**
     * A val, so each constructor has to assign it; it wraps onMenuItemClick for the toolbar.
     */
    val menuItemClickListener: Toolbar.OnMenuItemClickListener

    /**
     * Returns true, marking the click handled, only for the filters item; any other item, or a
     * null one, gives false.
     */
    private fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.filters_item) {
            presenter.viewState.showError()
            return true
        }
        return false
    }

    constructor() {
        menuItemClickListener = Toolbar.OnMenuItemClickListener { onMenuItemClick(it) }
    }

    /**
     * Stores the collection under RECOMMENDATIONS_ARGS_KEY so onCreateView can read it back from
     * args.
     */
    constructor(recommendation: Collection) : super(Bundle().apply { putSerializable(RECOMMENDATIONS_ARGS_KEY, recommendation) }) {
        menuItemClickListener = Toolbar.OnMenuItemClickListener { onMenuItemClick(it) }
    }

    override fun injectDependencies() {
        val appComponent = Application.getComponent()
        presenter = RecommendationDetailPresenter(appComponent.analyticsProvider.get())
    }

    override fun showError() {
    }

    override fun hideMessage() {
    }

    override fun setProgress(i2: Int) {
    }

    override fun showMessage(str: String) {
    }

    override fun showContent() {
        // Leaves this screen by popping the router's current controller.
        router.popCurrentController()
    }

    override fun showMovie(movie: Movie) {
        router.pushController(
            RouterTransaction.with(MovieDetailsController(movie))
                .pushChangeHandler(FadeChangeHandler())
                .popChangeHandler(FadeChangeHandler())
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_controller_recommendation_details, container, false)
        // The args must hold a Collection under this key; without it the cast throws.
        val recommendation = args.getSerializable(RECOMMENDATIONS_ARGS_KEY) as Collection
        toolbarTitle = view.findViewById(R.id.toolbar_title)
        toolbarTitle.text = recommendation.title
        // A marquee only scrolls while the TextView is selected and single-line, so a long title
        // keeps moving instead of being cut.
        toolbarTitle.isSelected = true
        toolbarTitle.isSingleLine = true
        toolbarTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
        movies = recommendation.data
        // The tap goes through Moxy's view state rather than straight to this controller, so
        // showMovie reaches the attached view.
        movieAdapter = SearchResultAdapter { (presenter.viewState as RecommendationDetailPresenter.RecommendationDetailView).showMovie(it) }
        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener { router.popController(this) }
        toolbar.setOnMenuItemClickListener(menuItemClickListener)
        recommendationList = view.findViewById(R.id.recommendationList)
        recommendationList.adapter = movieAdapter
        recommendationList.layoutManager = LinearLayoutManager(view.context)
        recommendationList.setHasFixedSize(true)
        // The list is set both as the adapter's movies property and as its submitted list.
        movieAdapter.movies = movies
        movieAdapter.submitList(movies)
        // One analytics event per view creation, under the RecommendationDetails name.
        presenter.yandexMetrica.reportControllerEvent("RecommendationDetails", view.isInTouchMode)

        return view
    }

    companion object {
        private const val RECOMMENDATIONS_ARGS_KEY = "RECOMMENDATIONS_ARGS_KEY"
    }
}
