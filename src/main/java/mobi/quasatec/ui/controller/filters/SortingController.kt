/*
 * Shows paged movie search results for a SearchFilter and a sort key taken from the arguments,
 * with SortingPresenter loading them. onCreateView sets up the views and starts the search, unless
 * data has already arrived once for this controller. The presenter then calls back through
 * attachAdapter, showMovies, showEmptyState or showMessage. Paging data reaches the adapter in a
 * coroutine tracked by submitJob, which is cancelled on each new submit and on destroy.
 */
package mobi.quasatec.ui.controller.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bluelinelabs.conductor.RouterTransaction
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.filters.SortingPresenter
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import app.moviesearch.MovieSearchAdapter
import moxy.presenter.InjectPresenter
import app.mvp2.BaseMvpController
import kotlinx.coroutines.Dispatchers

class SortingController : BaseMvpController, SortingPresenter.SortingView {

    /**
     * Set by showMovies and kept when the view is recreated, so a rebuilt view does not start the
     * search again.
     */
    private var isDataLoaded: Boolean = false

    private var submitJob: Job? = null

    @InjectPresenter
    lateinit var presenter: SortingPresenter

    private lateinit var fRefreshView: SwipeRefreshLayout

    private lateinit var fRecyclerView: RecyclerView
    lateinit var fAdapter: MovieSearchAdapter

    private lateinit var titleTv: AppCompatTextView
    private lateinit var descriptionTv: AppCompatTextView

    constructor() : super()

    /**
     * These bundle keys must match the reads in onCreateView; the filter is stored as Serializable
     * and cast back to SearchFilter.
     */
    constructor(filter: SearchFilter, sortBy: String, stateId: Int) : super(Bundle().apply {
        putSerializable("FILTER_SORTING_BUNDLE", filter)
        putString("sorting_by", sortBy)
        putInt("STATE_ID_BUNDLE", stateId)
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_sorting, container, false)
        val filter = args.getSerializable("FILTER_SORTING_BUNDLE") as SearchFilter
        // A missing sort key becomes an empty string rather than null.
        val sorting = args.getString("sorting_by") ?: ""
        args.getInt("STATE_ID_BUNDLE")

        fRefreshView = view.findViewById(R.id.refresh_view)

        // Tapping a movie pushes its details onto the parent controller's router, not onto this
        // controller's own router.
        fAdapter = MovieSearchAdapter { movie ->
            parentController?.router?.pushController(RouterTransaction.with(MovieDetailsController(movie)))
        }

        fRecyclerView = view.findViewById(R.id.recycler_view)
        titleTv = view.findViewById(R.id.filterNoFoundTitleTv)
        descriptionTv = view.findViewById(R.id.filterNotFoundDescription)

        fRecyclerView.layoutManager = LinearLayoutManager(view.context)

        // Pull-to-refresh reloads through the paging adapter; stopRefreshing clears the spinner
        // when it is called.
        fRefreshView.setOnRefreshListener { fAdapter.refresh() }

        if (!isDataLoaded) {
            presenter.searchMovies(sorting, filter)
        }

        return view
    }

    override fun stopRefreshing() {
        fRefreshView.isRefreshing = false
    }

    override fun showMovies(data: PagingData<Movie>) {
        isDataLoaded = true

        titleTv.visibility = View.GONE
        descriptionTv.visibility = View.GONE

        // submitData suspends while the given PagingData is being collected, so the earlier job is
        // cancelled first to keep only one submit running at a time.
        submitJob?.cancel()
        submitJob = GlobalScope.launch(Dispatchers.Main) {
            fAdapter.submitData(data)
        }
    }

    override fun onDestroy() {
        submitJob?.cancel()
        submitJob = null
        super.onDestroy()
    }

    /**
     * The recycler gets its adapter only when this is called, not in onCreateView.
     */
    override fun attachAdapter() {
        fRecyclerView.adapter = fAdapter
    }

    /**
     * Fills both texts from the default error string and the connection-error string, then makes
     * them visible.
     */
    override fun showMessage(message: String) {
        titleTv.text = activity?.resources?.getString(R.string.error_default)
        titleTv.visibility = View.VISIBLE

        descriptionTv.text = activity?.resources?.getString(R.string.connection_error_description)
        descriptionTv.visibility = View.VISIBLE
    }

    override fun showEmptyState() {
        fRecyclerView.visibility = View.GONE

        titleTv.visibility = View.VISIBLE
        descriptionTv.visibility = View.VISIBLE
    }

    override fun hideMessage() {
    }

    override fun setProgress(i2: Int) {
    }

    override fun injectDependencies() {
        val component = Application.getComponent()
        presenter = SortingPresenter(
            component.moviesRepositoryProvider.get(),
            component.seriesOrMoviesFlagPrefs.get()
        )
    }
}
