/*
 * Shows the TV movie catalogue as a paged grid and serves as the view for TvMoviesPresenter. The
 * presenter calls the view methods here to toggle the skeleton placeholders, the shimmer and the
 * filter and sorting controls, and to hand over PagingData. This controller sends clicks back to
 * the presenter. onCreateView binds every view before it starts loading, so the lateinit fields
 * are set before any presenter callback. The sorting, movie details and connection error screens
 * are pushed on Conductor routers with this controller as their target. onActivityResult then
 * reloads the content or restores grid focus, depending on the request code.
 */
package mobi.quasatec.ui.tv_controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import app.ui.listeners.ViewClickListener
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.Controller.RetainViewMode
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.yandex.metrica.YandexMetrica

import kotlinx.coroutines.launch

import app.adapters.MovieListAdapter
import app.adapters.PlaceholderAdapter


import app.mvp2.BaseMvpController


import app.tv.controller.ConnectionErrorFragment

import moxy.presenterScope
import moxy.presenter.InjectPresenter

import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.request.AnalyticRequest
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvMainPresenter
import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter
import mobi.quasatec.ui.TvActivity
import mobi.quasatec.ui.tv_controller.filters.TvSortingFilterController
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController

class TvMoviesController : BaseMvpController(), TvMoviesPresenter.MoviesView {

    private lateinit var filtersButton: LinearLayoutCompat
    private lateinit var filtersButtonImageSpot: AppCompatImageView
    private lateinit var filtersEmptyResultTextView: AppCompatTextView
    private lateinit var sortButton: MaterialButton
    private lateinit var resetFiltersButton: MaterialButton
    private lateinit var filterDescriptionTextView: AppCompatTextView
    private lateinit var list: RecyclerView
    private lateinit var skeletonsList: RecyclerView
    private lateinit var shimmerLayout: ShimmerFrameLayout
    /**
     * Stays null until initAdapter runs, so showMovies and the restoreFocus call do nothing before
     * that.
     */
    private var adapter: MovieListAdapter? = null

    /**
     * Set by injectDependencies. The Moxy binder reads and writes it through the bind and
     * providePresenter methods.
     */
    @InjectPresenter
    lateinit var presenter: TvMoviesPresenter

    /**
     * Grid column count. onCreateView raises it to 6 on non-phone devices before
     * presenter.loadContent is called, and initAdapter uses it for both grids.
     */
    private var spanCount = 5
    /**
     * Placeholder rows: 5 rows times 5 columns gives 25 skeleton cells on a phone, and 5 times 6
     * gives 30 otherwise.
     */
    private var skeletonRows = 5

    init {
        // As on the series screen, the grid stays while the sorting screen is on top.
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }

    /**
     * Builds the presenter by hand from the application component's providers and stores it in the
     * injected field.
     */
    override fun injectDependencies() {
        Application.getComponent().run {
            val presenter = TvMoviesPresenter(
                contextProvider.get(),
                analyticsProvider.get(),
                moviesRepositoryProvider.get(),
                movOrSerFiltersRepository(),
                seriesOrMoviesFlagPrefs.get(),
                appDataManagerProvider.get()
            )
            // The qualified this is needed because inside run the receiver is the component, and
            // the local val of the same name shadows the property.
            this@TvMoviesController.presenter = presenter
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_tv_controller_movies, container, false)
        // Every lookup is asserted non-null, so a layout without any of these ids throws here.
        filtersButton = view.findViewById<LinearLayoutCompat>(R.id.button_filters)!!
        filtersButtonImageSpot = view.findViewById<AppCompatImageView>(R.id.imageSpot)!!
        filtersEmptyResultTextView = view.findViewById<AppCompatTextView>(R.id.filtersEmptyResultTxtView)!!
        sortButton = view.findViewById<MaterialButton>(R.id.button_sort)!!
        resetFiltersButton = view.findViewById<MaterialButton>(R.id.button_reset_filters)!!
        filterDescriptionTextView = view.findViewById<AppCompatTextView>(R.id.filtersDescriptionTxtView)!!
        list = view.findViewById<RecyclerView>(R.id.tv_recycler_view)!!
        skeletonsList = view.findViewById<RecyclerView>(R.id.tv_movie_skeletons_list)!!
        shimmerLayout = view.findViewById<ShimmerFrameLayout>(R.id.shimmer)!!

        // Set span count depends of device - tablet or phone
        val isPhone = view.resources.getBoolean(R.bool.isPhone)
        if (!isPhone) spanCount = 6

        // Pressing up on the D-pad from any of the three top buttons moves focus to the view with
        // id moviesButton.
        filtersButton.nextFocusUpId = R.id.moviesButton
        sortButton.nextFocusUpId = R.id.moviesButton
        resetFiltersButton.nextFocusUpId = R.id.moviesButton

        // Loading starts only after all views are bound, because the presenter callbacks write to
        // the lateinit fields above.
        presenter.loadContent()
        onViewCreated(view)

        return view
    }

    /**
     * Gives the grid initial focus. When the activity holds a deep-link movie id, it reports that
     * id to YandexMetrica and asks the presenter to open that movie.
     */
    private fun onViewCreated(view: View) {
        list.requestFocus()
        TvActivity.deepLinkMovieId?.let {
            val params = mutableMapOf<String, Any>()
            params["deeplink url"] = it
            AnalyticRequest(params)
            // A failure to report is only printed, so the movie still opens.
            try {
                YandexMetrica.reportEvent("OPENED_WITH_DEEPLINK", params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            presenter.openMovieById(it)
        }

    }

    /**
     * Visibility and animation change together, so the shimmer runs only while its layout is
     * shown.
     */
    override fun setContentVisible(visible: Boolean) {
        shimmerLayout.isVisible = visible
        if (visible) shimmerLayout.startShimmer() else shimmerLayout.stopShimmer()
    }

    override fun setLoading(enable: Boolean) {
        skeletonsList.isVisible = enable
    }

    /**
     * Attaches the click listener again on every call and toggles only the marker image. The
     * filters button itself keeps its visibility.
     */
    override fun setEmptyStateVisible(visible: Boolean) {
        with(filtersButton) {
            setOnClickListener(ViewClickListener(this@TvMoviesController, 8))
            filtersButtonImageSpot.isVisible = visible
        }
    }

    /**
     * An empty description hides the text view instead of showing blank text.
     */
    override fun showFilterSummaryText(description: String) {
        filterDescriptionTextView.run {
            if (description.isNotEmpty()) {
                isVisible = true
                text = description
            } else {
                isVisible = false
            }
        }
    }

    override fun showSortingName(name: String) {
        with(sortButton) {
            // Visibility depends on the presenter's filter state, not on the name: with the
            // default filter the button is hidden even though its text is set.
            isVisible = !presenter.isDefaultFilter()
            text = name
            // The sorting screen is created with request code 2101, the same code that makes
            // onActivityResult reload the content.
            setOnClickListener {
                // The sorting orders the filtered list, so the applied filters stay.
                router
                    .pushController(
                        RouterTransaction.with(TvSortingFilterController(2101).apply { targetController = this@TvMoviesController })
                            .popChangeHandler(HorizontalChangeHandler(100))
                            .pushChangeHandler(HorizontalChangeHandler(100))
                    )
            }
        }
    }

    /**
     * submitData is a suspend function, so it runs in the presenter's coroutine scope. Nothing is
     * submitted while adapter is null.
     */
    override fun showMovies(pagingData: PagingData<Movie>) {
        presenter.presenterScope.launch {
            adapter?.submitData(pagingData)
        }
    }

    /**
     * Shows the resource string as a short toast. Nothing is shown when the controller has no
     * view.
     */
    override fun setProgress(resId: Int) {
        view?.context?.let {
            Toast.makeText(it, resId, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Creates a new adapter on every call and wires item clicks to analytics and the details
     * screen. Then it gives both grids vertical GridLayoutManagers with the same column count.
     */
    override fun initAdapter(context: Context) {
        adapter = MovieListAdapter(
            { movie: Movie ->
                presenter.yandexMetricaExtensions.reportControllerEvent(
                    controllerName = "TvMoviesController",
                    touchMode = view?.isInTouchMode, movieId = movie.id
                )
                // Details are pushed on the parent controller's router, not this one. If there is
                // no parent, nothing opens.
                parentController?.router?.pushController(
                    RouterTransaction.with(
                        TvMovieDetailsController(movie).apply {
                            targetController = this@TvMoviesController
                        }
                    ).pushChangeHandler(
                        HorizontalChangeHandler()
                    ).popChangeHandler(
                        HorizontalChangeHandler()
                    )
                )
            },
            true,
            {
                (parentController as? TvMainPresenter.TvMainView)?.onTvDetected()
            }
        )

        val layoutManager = GridLayoutManager(context, spanCount)
        layoutManager.orientation = RecyclerView.VERTICAL

        // The adapter was just created, so after each call to initAdapter this comparison finds a
        // different instance and assigns it.
        if (list.adapter != adapter) {
            list.adapter = adapter
        }
        list.layoutManager = layoutManager
        list.requestFocus()

        // The placeholder grid uses the application context and holds skeletonRows * spanCount
        // items, for example 5 * 6 = 30 on a non-phone device.
        val placeholdersLayoutManager = GridLayoutManager(activity?.applicationContext, spanCount)
        placeholdersLayoutManager.orientation = RecyclerView.VERTICAL
        skeletonsList.layoutManager = placeholdersLayoutManager
        skeletonsList.adapter = PlaceholderAdapter(skeletonRows * spanCount, R.layout.item_tv_movie)
    }

    /**
     * The reset button clears the applied filters and reloads. When hidden, INVISIBLE keeps the
     * button's space in the layout, unlike GONE.
     */
    override fun setFilterVisible(visible: Boolean) {
        resetFiltersButton.setOnClickListener {
            presenter.clearAppliedFilters()
            presenter.loadContent()
        }
        resetFiltersButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun showMessage(message: String) {
        view?.context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The text is set in both branches, and only the visibility follows the flag.
     */
    override fun setEmptyResultVisible(visible: Boolean) {
        filtersEmptyResultTextView.apply {
            isVisible = if (visible) {
                text = this@TvMoviesController.applicationContext?.getString(R.string.filters_empty_results)
                true
            } else {
                text = this@TvMoviesController.applicationContext?.getString(R.string.filters_empty_results)
                false
            }
        }
    }

    /**
     * Pushes the connection error screen with texts from resources on the parent's router, fading
     * in over 1000 ms. The !! calls throw if resources is null.
     */
    override fun hideMessage() {
        parentController?.router?.pushController(
            RouterTransaction.with(ConnectionErrorFragment(
                resources?.getString(R.string.connection_error_description)!!,
                resources?.getString(R.string.try_to_connect)!!,
                null
            ).apply {
                targetController = this@TvMoviesController
            }).pushChangeHandler(FadeChangeHandler(1000)).popChangeHandler(
                FadeChangeHandler()
            )
        )
    }

    /**
     * Opens details with the same router and transitions as an item click, but without the
     * analytics report.
     */
    override fun openMovie(movie: Movie) {
        parentController?.router?.pushController(
            RouterTransaction.with(
                TvMovieDetailsController(movie).apply {
                    targetController = this@TvMoviesController
                }
            ).pushChangeHandler(
                HorizontalChangeHandler()
            ).popChangeHandler(
                HorizontalChangeHandler()
            )
        )
    }

    /**
     * Like hideMessage, but the caller supplies the message and button text, and the fade uses the
     * default duration.
     */
    override fun showHeader(message: String, buttonText: String) {
        parentController?.router?.pushController(
            RouterTransaction.with(
                ConnectionErrorFragment(
                    message,
                    buttonText,
                    null
                ).apply {
                    targetController = this@TvMoviesController
                }
            ).pushChangeHandler(FadeChangeHandler()).popChangeHandler(
                FadeChangeHandler()
            )
        )
    }

    /**
     * Codes 2101, 876489 and 967206 reload the content, 395882 only restores grid focus through
     * the adapter, and any other code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 2101
            || requestCode == 876489
            || requestCode == 967206
        ) {
            presenter.loadContent()
        } else if (requestCode == 395882) {
            adapter?.restoreFocus()
        }
    }
}
