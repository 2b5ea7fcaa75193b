/*
 * Shows series as a paged grid on a TV screen, with a shimmering grid of skeleton placeholders
 * beside it, and implements the presenter's SeriesView so that TvSeriesPresenter drives what is
 * shown. onCreateView binds the views, picks the column count and asks the presenter to load
 * content. initAdapter must run before showMovies or focus restoring, because the adapter is only
 * created there. Clicking a card pushes a details controller onto the parent router. The sort
 * button pushes a sorting controller whose result comes back through onActivityResult and reloads
 * the content.
 */
package mobi.quasatec.ui.tv_controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller.RetainViewMode
import com.bluelinelabs.conductor.RouterTransaction
import com.facebook.shimmer.ShimmerFrameLayout
import android.widget.Toast
import app.ui.click2.ActionClickListener
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import mobi.quasatec.ui.tv_controller.filters.TvSortingFilterController
import kotlinx.coroutines.launch
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvSeriesPresenter
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import moxy.presenterScope
import app.mvp2.BaseMvpController
import app.analytics.AnalyticsReporter
import app.tv.controller.ConnectionErrorFragment
import app.adapters.MovieListAdapter
import app.adapters.PlaceholderAdapter

class TvSeriesController : BaseMvpController(), TvSeriesPresenter.SeriesView {
    /**
     * All views below are bound in onCreateView; reading one before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSkeletonsList: RecyclerView
    private lateinit var mList: RecyclerView
    private lateinit var mFiltersButton: LinearLayoutCompat
    private lateinit var mFiltersButtonImageSpot: AppCompatImageView
    private lateinit var mFiltersEmptyResultTxtView: AppCompatTextView
    private lateinit var mSortButton: AppCompatButton
    private lateinit var mResetFiltersButton: AppCompatButton
    private lateinit var mFilterDescriptionTextView: AppCompatTextView
    /**
     * Created only in initAdapter, so showMovies and onActivityResult depend on that call having
     * happened first.
     */
    private lateinit var mAdapter: MovieListAdapter
    private lateinit var mShimmerLayout: ShimmerFrameLayout

    /**
     * Moxy takes the instance through the annotated getter, so injectDependencies must assign it
     * before Moxy asks; the lateinit getter throws otherwise.
     */
    @InjectPresenter
    @get:ProvidePresenter
    lateinit var presenter: TvSeriesPresenter

    init {
        // RETAIN_DETACH keeps the inflated view while another controller covers this one, so the
        // bound views and the list state survive a return from details or sorting.
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }

    /**
     * Default of 5 columns; onCreateView replaces it with 6 when the isPhone resource is false.
     */
    private var spanCount = 5
    /**
     * Rows of placeholders; initAdapter creates skeletonCount * spanCount items, e.g. 5 * 6 = 30
     * on a non-phone screen.
     */
    private val skeletonCount = 5

    override fun hideMessage() {
        // Does nothing when there is no parent controller or router.
        val router = parentController?.router ?: return
        val res = resources!!
        val connectionErrorController = ConnectionErrorFragment(connectionErrorDescription = res.getString((R.string.connection_error_description)), refreshButtonTitle = res.getString(R.string.try_to_connect))
        connectionErrorController.targetController = this
        // Fades in over 1000 ms and fades out with the default duration; this controller is the
        // target of the error screen.
        router.pushController(RouterTransaction.with(connectionErrorController)
            .pushChangeHandler(FadeChangeHandler(1000))
            .popChangeHandler(FadeChangeHandler())
        )
    }

    override fun showHeader(message: String, buttonText: String) {
        // The error screen is built only when the parent router exists, using the caller's message
        // and button text.
        val connectionErrorController = parentController?.router?.let {
            ConnectionErrorFragment(
                message,
                buttonText
            )
        }
        connectionErrorController?.targetController = this
        connectionErrorController?.let {
            parentController?.router?.pushController(
                RouterTransaction.with(it)
                    .pushChangeHandler(FadeChangeHandler())
                    .popChangeHandler(FadeChangeHandler())
            )
        }
    }

    override fun initAdapter(context: Context) {
        mAdapter = MovieListAdapter({ clickedMovie ->
            presenter.yandexMetricaExtensions.reportControllerEvent(
                "TvSeriesController",
                touchMode = view?.isInTouchMode,
                movieId = clickedMovie.id
            )
            // Details open on the parent router with a horizontal slide, and this controller is
            // set as their target.
            parentController?.router?.pushController(
                RouterTransaction.with(TvMovieDetailsController(clickedMovie).apply { targetController = this@TvSeriesController })
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }, false, { })

        val gridLayoutManager = GridLayoutManager(context, spanCount)
        // A RecyclerView rejects a layout manager already attached to another list, so the
        // skeleton grid gets its own.
        val gridLayoutManagerSkeleton = GridLayoutManager(activity?.applicationContext, spanCount)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        gridLayoutManagerSkeleton.orientation = RecyclerView.VERTICAL
        if (mList.adapter != mAdapter) {
            mList.adapter = mAdapter
        }
        mList.layoutManager = gridLayoutManager
        mList.requestFocus()
        mSkeletonsList.layoutManager = gridLayoutManagerSkeleton
        // The placeholder count uses the current spanCount, so the skeleton rows match the real
        // grid's columns.
        mSkeletonsList.adapter = PlaceholderAdapter(skeletonCount * spanCount, R.layout.item_tv_movie)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_tv_controller_movies, container, false)
        mFiltersButton = view.findViewById<LinearLayoutCompat>(R.id.button_filters)!!
        mFiltersButtonImageSpot = view.findViewById<AppCompatImageView>(R.id.imageSpot)!!
        mFiltersEmptyResultTxtView = view.findViewById<AppCompatTextView>(R.id.filtersEmptyResultTxtView)!!
        mSortButton = view.findViewById<AppCompatButton>(R.id.button_sort)!!
        mResetFiltersButton = view.findViewById<AppCompatButton>(R.id.button_reset_filters)!!
        mFilterDescriptionTextView = view.findViewById<AppCompatTextView>(R.id.filtersDescriptionTxtView)!!
        mList = view.findViewById<RecyclerView>(R.id.tv_recycler_view)!!
        mSkeletonsList = view.findViewById<RecyclerView>(R.id.tv_movie_skeletons_list)!!
        mShimmerLayout = view.findViewById<ShimmerFrameLayout>(R.id.shimmer)!!
        // initAdapter reads spanCount, so it gets this value only if it runs after this line.
        spanCount = if (!view.resources.getBoolean(R.bool.isPhone)) 6 else 5
        // Pressing D-pad up from any of these three buttons moves focus to the view with id
        // serialsButton.
        mFiltersButton.setNextFocusUpId(R.id.serialsButton)
        mSortButton.nextFocusUpId = R.id.serialsButton
        mResetFiltersButton.nextFocusUpId = R.id.serialsButton

        presenter.loadContent()

        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 2101 is the request code that showSortingName gives the sorting controller, so a
            // return from sorting reloads the list; 395882 only restores the adapter's focus, and
            // other codes are ignored.
            2101, 876489, 967206 -> presenter.loadContent()
            395882 -> mAdapter.restoreFocus()
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Every reattach, such as a return from details, puts focus back on the grid.
        mList.requestFocus()
    }

    override fun injectDependencies() {
        val appComponent = Application.getComponent()
        presenter = TvSeriesPresenter(
            yandexMetricaExtensions = appComponent.analyticsProvider.get(),
            context = appComponent.context,
            moviesRepository = appComponent.moviesRepository(),
            movOrSerFiltersRepository = appComponent.movOrSerFiltersRepository(),
            sharedPrefsFlag = appComponent.seriesOrMoviesFlagPrefs.get(),
            appDataManager = appComponent.appDataManagerProvider.get()
        )
    }

    override fun showMovies(pagingData: PagingData<Movie>) {
        // submitData is a suspend call, so it is launched in the presenter's coroutine scope
        // rather than called directly.
        presenter.presenterScope.launch {
            mAdapter.submitData(pagingData)
        }
    }

    override fun setContentVisible(isContentVisible: Boolean) {
        // The shimmer is shown and animated together; hiding it also stops the animation.
        mShimmerLayout.visibility = if (isContentVisible) View.VISIBLE else View.GONE
        if (isContentVisible) mShimmerLayout.startShimmer() else mShimmerLayout.stopShimmer()
    }

    override fun setLoading(enable: Boolean) {
        mSkeletonsList.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun setProgress(i2: Int) {
        // This overload of makeText treats i2 as a string resource id.
        Toast.makeText(activity, i2, Toast.LENGTH_SHORT).show()
    }

    override fun showMessage(str: String) {
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show()
    }

    override fun setFilterVisible(isFilterVisible: Boolean) {
        // The listener is set again on every call; INVISIBLE keeps the button's space, so the
        // layout does not shift when it hides.
        mResetFiltersButton.setOnClickListener { presenter.resetFilters() }
        mResetFiltersButton.visibility =
            if (isFilterVisible) View.VISIBLE else View.INVISIBLE
    }

    override fun setEmptyStateVisible(isEmptyStateVisible: Boolean) {
        // The click listener is attached on every call, whether or not the empty state is shown.
        mFiltersButton.setOnClickListener(ActionClickListener(this, 10))
        when (isEmptyStateVisible) {
            true -> mFiltersButtonImageSpot.visibility = View.VISIBLE
            false -> mFiltersButtonImageSpot.visibility = View.GONE
        }
    }

    override fun setEmptyResultVisible(isEmptyStateVisible: Boolean) {
        mFiltersEmptyResultTxtView.visibility = if (isEmptyStateVisible) View.VISIBLE else View.GONE
        // The text is set on every call, even when the view is hidden.
        mFiltersEmptyResultTxtView.text = applicationContext?.getString(R.string.filters_empty_results)
    }

    override fun showFilterSummaryText(description: String) {
        // An empty description hides the summary instead of showing a blank line.
        if (description.isNotEmpty()) {
            mFilterDescriptionTextView.visibility = View.VISIBLE
            mFilterDescriptionTextView.text = description
        } else {
            mFilterDescriptionTextView.visibility = View.GONE
        }
    }

    override fun showSortingName(sortName: String) {
        // When the presenter reports the default filter, the button is hidden and sortName is not
        // used.
        if (presenter.isDefaultFilter()) {
            mSortButton.visibility = View.GONE
        } else {
            mSortButton.visibility = View.VISIBLE
            mSortButton.text = sortName
            mSortButton.setOnClickListener() {
                // Pushed on this controller's own router with a 100 ms slide, with this controller
                // as target.
                router.pushController(
                    RouterTransaction.with(TvSortingFilterController(2101).apply { targetController = this@TvSeriesController })
                        .popChangeHandler(HorizontalChangeHandler(100))
                        .pushChangeHandler(HorizontalChangeHandler(100))
                )
            }
        }
    }

}
