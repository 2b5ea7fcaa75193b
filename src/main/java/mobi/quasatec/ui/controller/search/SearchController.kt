/*
 * Drives the search screen for a Conductor router as the view half of SearchPresenter.
 * onCreateView finds every view and wires the listeners and the three list adapters. It then calls
 * presenter.restoreState, and from then on the presenter decides which sections show by calling
 * the show, hide and clear methods here. Voice search runs in steps: the voice button, then the
 * permission result for request 1023, then presenter.startVoiceSearch, then
 * startSpeechRecognition. The recognised text comes back through onActivityResult under request
 * 237546. Picking a query or a movie pushes a new controller, and the adapters are dropped when
 * the view is destroyed.
 */
package mobi.quasatec.ui.controller.search

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.RouterTransaction

import androidx.core.content.res.ResourcesCompat
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

import app.ui.collections.MovieListAdapter
import app.mvp2.BaseMvpController
import app.search.ui.MovieDeleteHandler
import app.search.ui.MovieOpenHandler
import app.search.ui.MovieShowHandler
import app.search.ui.SearchEditorActionListener
import app.search.ui.SearchQueryHandler
import app.search.ui.SearchStringDeleteHandler
import app.search.ui.SearchTextWatcher
import app.suggest.MovieSuggestAdapter
import app.suggest.StringQueryAdapter
import app.analytics.hideKeyboard
import app.ui.click2.ControllerClickListener

import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.search.SearchPresenter
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController

import moxy.presenter.InjectPresenter

class SearchController : BaseMvpController(), SearchPresenter.SearchView {

    // Search screen
    private lateinit var recentlyVisitedTitleTv: TextView
    private lateinit var suggestsRv: RecyclerView
    lateinit var searchFieldEt: EditText
    private lateinit var stringRv: RecyclerView
    lateinit var clearIv: ImageView
    private lateinit var lastSeenRv: RecyclerView
    private lateinit var lastQueryTitleTv: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var nothingFoundTv: TextView
    private lateinit var changeQueryTv: TextView
    private lateinit var popularTitleTv: TextView
    private lateinit var errorTitleTv: TextView
    private lateinit var errorDescriptionTv: TextView
    private lateinit var voiceIv: ImageView
    private lateinit var searchIv: ImageView
    lateinit var nestedScrollView: NestedScrollView

    /**
     * These are nullable because onDestroyView clears them. Every use goes through ?., so an
     * adapter call between onDestroyView and the next onCreateView does nothing.
     */
    private var stringAdapter: StringQueryAdapter? = null
    var suggestsAdapter: MovieSuggestAdapter? = null
    var lastSeenAdapter: MovieListAdapter? = null


    /**
     * This is the field the generated binder lists. injectDependencies assigns it by hand from the
     * application component.
     */
    @InjectPresenter
    lateinit var presenter: SearchPresenter

    /**
     * Reuses the last-seen list for a titled collection. deleteMode is false here, while
     * showLastViews sets it to true, so the same list serves both cases.
     */
    override fun showCollection(collection: Collection) {
        popularTitleTv.visibility = View.VISIBLE
        popularTitleTv.text = collection.title
        lastSeenRv.visibility = View.VISIBLE
        lastSeenAdapter?.deleteMode = false
        lastSeenAdapter?.updateMovies(collection.data)
    }

    /**
     * Opens the results screen for the query, with a fade when pushing and when popping.
     */
    override fun showQuery(query: String) {
        router.pushController(RouterTransaction.with(SearchResultController(query)).pushChangeHandler(FadeChangeHandler()).popChangeHandler(FadeChangeHandler()))
    }

    /**
     * Hides the scroll view so the suggestion list takes its place. The adapter gets the query
     * before the movies arrive.
     */
    override fun showResults(suggests: List<Movie>, query: String) {
        nestedScrollView.visibility = View.GONE
        if (suggestsRv.visibility != View.VISIBLE)
            suggestsRv.visibility = View.VISIBLE
        suggestsAdapter?.query = query
        suggestsAdapter?.setMovies(suggests)
    }

    override fun showMovie(movie: Movie) {
        router.pushController(RouterTransaction.with(MovieDetailsController(movie)).pushChangeHandler(HorizontalChangeHandler()).popChangeHandler(HorizontalChangeHandler()))
    }

    /**
     * Every lateinit view and every adapter is set before presenter.restoreState runs. Any view
     * method the presenter calls from restoreState therefore finds them ready; reading a lateinit
     * view too early would throw.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {

        val view = inflater.inflate(R.layout.view_controller_search, container, false)

        recentlyVisitedTitleTv = view.findViewById(R.id.recentlyVisitedTv)
        suggestsRv = view.findViewById(R.id.searchList)
        searchFieldEt = view.findViewById(R.id.searchField)
        stringRv = view.findViewById(R.id.stringList)
        clearIv = view.findViewById(R.id.clear_text)
        lastSeenRv = view.findViewById(R.id.lastSeenList)
        lastQueryTitleTv = view.findViewById(R.id.last_query_tv)
        progressBar = view.findViewById(R.id.progress_bar)
        nothingFoundTv = view.findViewById(R.id.nothing_found_text_view)
        changeQueryTv = view.findViewById(R.id.change_query_tv)
        popularTitleTv = view.findViewById(R.id.popular_movies_tv)
        errorTitleTv = view.findViewById(R.id.error_title_tv)
        errorDescriptionTv = view.findViewById(R.id.error_description_tv)
        voiceIv = view.findViewById(R.id.search_voice_btn)
        searchIv = view.findViewById(R.id.search_iv)
        nestedScrollView = view.findViewById(R.id.nested_scroll_view)


        // Clearing the text goes through the TextWatcher attached below, just like typing does.
        clearIv.setOnClickListener {
            searchFieldEt.text.clear()
        }

        // Asks for the microphone first (request 1023), then starts voice search.
        voiceIv.setOnClickListener(ControllerClickListener(this, 11))

        searchIv.setOnClickListener {
            presenter.searchViewClick()
        }

        // From here on, every text change and IME action in the field reaches the watcher and the
        // action listener.
        searchFieldEt.addTextChangedListener(SearchTextWatcher(this))
        searchFieldEt.setOnEditorActionListener(SearchEditorActionListener(this))

        stringAdapter = StringQueryAdapter(SearchQueryHandler(this), SearchStringDeleteHandler(this))
        suggestsAdapter = MovieSuggestAdapter(MovieOpenHandler(this))
        lastSeenAdapter = MovieListAdapter(MovieShowHandler(this), MovieDeleteHandler(this))

        stringRv.adapter = stringAdapter
        stringRv.layoutManager = LinearLayoutManager(stringRv.context, LinearLayoutManager.VERTICAL, false)
        // The lists never resize themselves to fit their adapter contents.
        stringRv.setHasFixedSize(true)

        suggestsRv.adapter = suggestsAdapter
        suggestsRv.layoutManager = LinearLayoutManager(suggestsRv.context, LinearLayoutManager.VERTICAL, false)
        suggestsRv.setHasFixedSize(true)

        lastSeenRv.adapter = lastSeenAdapter
        // The last-seen list scrolls sideways; the other two lists are vertical.
        lastSeenRv.layoutManager = LinearLayoutManager(lastSeenRv.context, LinearLayoutManager.HORIZONTAL, false)
        lastSeenRv.setHasFixedSize(true)

        presenter.analytics.reportControllerEvent("Search", view.isInTouchMode)

        presenter.restoreState()

        return view
    }

    /**
     * Shows the user's own history with delete mode on, and hides the collection title that
     * showCollection set.
     */
    override fun showLastViews(movies: List<Movie>) {
        popularTitleTv.visibility = View.GONE
        if (lastSeenRv.visibility != View.VISIBLE) lastSeenRv.visibility = View.VISIBLE
        lastSeenAdapter?.deleteMode = true
        lastSeenAdapter?.updateMovies(movies)
    }

    /**
     * The presenter is built here with the search repository and the analytics provider, instead
     * of by Moxy's own factory.
     */
    override fun injectDependencies() {
        val appComponent = Application.getComponent()
        presenter = SearchPresenter(appComponent.searchRepository(), appComponent.analyticsProvider.get())
    }

    /**
     * Shows the nothing-found state: the suggestion list is emptied and hidden, the scroll view is
     * hidden, and both hint texts appear.
     */
    override fun clearResults() {
        suggestsAdapter?.setMovies(emptyList())
        suggestsRv.visibility = View.GONE
        nestedScrollView.visibility = View.GONE
        nothingFoundTv.visibility = View.VISIBLE
        changeQueryTv.visibility = View.VISIBLE
    }

    /**
     * This only hides the error texts. The progress bar is left to setLoading.
     */
    override fun showLoading() {
        errorTitleTv.visibility = View.GONE
        errorDescriptionTv.visibility = View.GONE
    }

    override fun showEmptyViews() {
        recentlyVisitedTitleTv.visibility = View.GONE
        lastSeenRv.visibility = View.GONE
    }

    /**
     * Focuses the field and asks for the soft keyboard. If the controller has no activity, the
     * focus still moves but no keyboard is requested.
     */
    override fun initSearch() {
        searchFieldEt.requestFocus()
        activity?.getSystemService(Context.INPUT_METHOD_SERVICE)?.let {
            (it as InputMethodManager).showSoftInput(searchFieldEt, 1)
        }

    }

    /**
     * Switches the icon and hint to the listening state. The request code must match the one
     * checked in onActivityResult.
     */
    override fun startSpeechRecognition(intent: Intent) {
        voiceIv.setImageDrawable(ResourcesCompat.getDrawable(resources!!, R.drawable.ic_voice_active, null))
        searchFieldEt.setHint(R.string.speak)
        startActivityForResult(intent, 237546)
    }

    /**
     * Results under other request codes are ignored. The hint and icon go back to idle even when
     * the user cancels. If data is null the field is set to "", which empties it. If the result
     * list is empty, get(0) throws, the catch logs it, and the field keeps its text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 237546) {
            if (resultCode == RESULT_OK) {
                try {
                    val result = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    val str = result?.get(0) ?: ""
                    // setText fires the TextWatcher, so the recognised phrase is handled like
                    // typed text.
                    searchFieldEt.setText(str)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            searchFieldEt.setHint(R.string.search_edit_text_hint)
            voiceIv.setImageDrawable(ResourcesCompat.getDrawable(resources!!, R.drawable.ic_voice_search_unused, null))
        }
    }

    /**
     * Hides only the nothing-found texts that clearResults showed.
     */
    override fun hideLoading() {
        nothingFoundTv.visibility = View.GONE
        changeQueryTv.visibility = View.GONE
    }

    override fun setLoading(isLoading: Boolean) {
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Hides both the title and the list of past queries.
     */
    override fun showEmptyQueries() {
        lastQueryTitleTv.visibility = View.GONE
        stringRv.visibility = View.GONE
    }

    /**
     * This empties only the input field.
     */
    override fun clearSearchHistory() {
        searchFieldEt.text.clear()
    }

    /**
     * Replaces the whole list and rebinds every row, with no per-item diff.
     */
    override fun showLastQueries(queries: List<String>) {
        if (stringRv.visibility != View.VISIBLE) stringRv.visibility = View.VISIBLE
        stringAdapter?.items = queries
        stringAdapter?.notifyDataSetChanged()
    }

    /**
     * The keyboard is hidden while the activity is still reachable, before super.onDetach runs.
     */
    override fun onDetach(view: View) {
        val activity = activity
        activity?.let {
            it.hideKeyboard()
        }
        super.onDetach(view)
    }

    /**
     * The view fields keep their last values, but the adapters are released. onCreateView builds
     * new adapters each time.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        suggestsAdapter = null
        lastSeenAdapter = null
        stringAdapter = null
    }

    override fun showError() {
        errorTitleTv.visibility = View.VISIBLE
        errorDescriptionTv.visibility = View.VISIBLE
    }

    /**
     * Request 1023 is the microphone request made from the voice button. An empty grantResults, as
     * happens when the request is interrupted, counts as a denial and shows the toast. Other
     * request codes fall through with nothing done.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            1023 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.startVoiceSearch()
                } else {
                    // activity!! throws if the controller is no longer attached.
                    Toast.makeText(activity!!, R.string.search_error_request_permission, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * This toast reports a speech-service error instead of starting recognition.
     */
    override fun showSpeechError() {
        Toast.makeText(activity!!, R.string.services_not_found, Toast.LENGTH_LONG).show()
    }
}
