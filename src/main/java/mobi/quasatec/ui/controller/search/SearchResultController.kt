/*
 * Shows movie search results for a query passed in the controller's arguments. onCreateView reads
 * the query from the "search_bundle" argument and sets up two lists: a vertical paged list of
 * results and a horizontal list of similar movies. It then asks the presenter to start collecting
 * paged results. The presenter answers through the view methods. showPagedResults feeds PagingData
 * to the search adapter inside a coroutine in the presenter scope, while showResults, showEmpty
 * and showError fill the title and description texts. onDestroyView cancels that coroutine and
 * drops both adapters, so the next onCreateView builds new ones.
 */
package mobi.quasatec.ui.controller.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.mvp2.BaseMvpController
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.moviesearch.MovieSearchAdapter
import app.ui.collections.MovieListAdapter
import app.search.ui.NoOpMovieHandler
import app.search.ui.SearchResultMovieClickHandler

import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.search.SearchResultsPresenter

import moxy.presenter.InjectPresenter
import moxy.presenterScope

class SearchResultController : BaseMvpController, SearchResultsPresenter.SearchResultsView {

    constructor() : super()

    /**
     * The query is stored under "search_bundle", the key onCreateView reads; with the no-argument
     * constructor the key is absent, searchQuery stays null and no search is started.
     */
    constructor(query: String) : super(Bundle().apply { putString("search_bundle", query) })

    @InjectPresenter
    lateinit var presenter: SearchResultsPresenter

    private lateinit var toolbar: Toolbar
    private lateinit var searchListRv: RecyclerView
    private lateinit var similarListRv: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var titleTv: TextView
    private lateinit var descriptionTv: TextView
    private lateinit var similarTitleTv: TextView

    private var searchAdapter: MovieSearchAdapter? = null
    private var similarAdapter: MovieListAdapter? = null

    var searchQuery: String? = null
    /**
     * Set when the first PagingData arrives and never cleared, so a recreated view does not call
     * collectPagingResults a second time.
     */
    private var pagingShown = false
    /**
     * Kept so onDestroyView can cancel the submitData coroutine, which runs in the presenter scope
     * rather than the view's.
     */
    private var pagingJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_search_result, container, false)
        searchQuery = args.getString("search_bundle", null)

        toolbar = view.findViewById(R.id.toolbar)
        // The query fills the format argument of the toolbar title string.
        toolbar.title = view.resources.getString(R.string.search_toolbar_title, searchQuery)
        toolbar.setNavigationOnClickListener { router.handleBack() }
        similarListRv = view.findViewById(R.id.similar_movies_rv)

        titleTv = view.findViewById(R.id.title_tv)
        similarTitleTv = view.findViewById(R.id.similar_title_tv)
        descriptionTv = view.findViewById(R.id.description_tv)
        searchListRv = view.findViewById(R.id.movies_list_rv)
        progressBar = view.findViewById(R.id.progress_bar)

        // Both adapters get a click handler built on this controller; the similar list also gets
        // NoOpMovieHandler as its second handler.
        searchAdapter = MovieSearchAdapter(SearchResultMovieClickHandler(this))

        similarAdapter = MovieListAdapter(SearchResultMovieClickHandler(this), NoOpMovieHandler)

        searchListRv.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = searchAdapter
            setHasFixedSize(true)
        }

        similarListRv.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = similarAdapter
            setHasFixedSize(true)
        }

        // Start the search only until paged results have been delivered once
        searchQuery?.let {
            if (!pagingShown) {
                presenter.collectPagingResults(it)
            }
        }
        return view
    }

    override fun showPagedResults(data: PagingData<Movie>) {
        pagingShown = true
        // submitData suspends while the adapter consumes the paging stream, so it has to run
        // inside a coroutine.
        pagingJob = presenter.presenterScope.launch {
            // This job is cancelled in onDestroyView together with the adapter.
            searchAdapter?.submitData(data)
        }
    }

    /**
     * Used when the search found nothing but offers similar movies: the description is formatted
     * from the query and the collation, and only here are the similar title and list made visible.
     */
    override fun showResults(similarMovies: List<Movie>, query: String, collation: String) {
        // If applicationContext is null, the safe calls yield null and the text is set to null.
        titleTv.text = applicationContext?.resources?.getString(R.string.nothing_founded)
        descriptionTv.text = applicationContext?.resources?.getString(R.string.search_with_mistake, query, collation)

        similarTitleTv.isVisible = true
        similarListRv.isVisible = true
        similarAdapter?.updateMovies(similarMovies)
    }

    override fun showLoading() {
        // Hides the result list and shows the title and description; the progress bar is handled
        // separately by setLoading.
        searchListRv.isGone = true
        titleTv.isVisible = true
        descriptionTv.isVisible = true
    }

    override fun showError() {
        titleTv.text = applicationContext?.resources?.getString(R.string.error_default)
        descriptionTv.text = applicationContext?.resources?.getString(R.string.error_description)
    }

    override fun showEmpty() {
        titleTv.text = applicationContext?.resources?.getString(R.string.nothing_founded)
        descriptionTv.text = applicationContext?.resources?.getString(R.string.nothing_description)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Cancelling before the adapters are dropped stops the coroutine from delivering pages to
        // an adapter that no longer has a view.
        pagingJob?.cancel()
        pagingJob = null
        searchAdapter = null
        similarAdapter = null
    }

    override fun injectDependencies() {
        val component = Application.getComponent()
        // The presenter is built by hand from the application component's search repository.
        presenter = SearchResultsPresenter(component.searchRepository())
    }

    override fun setLoading(isLoading: Boolean) {
        // The only place where the progress bar's visibility changes.
        progressBar.isVisible = isLoading
    }
}
