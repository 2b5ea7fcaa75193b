/*
 * Runs the TV search screen: a text field whose edits go to TvSearchPresenter, one shared
 * RecyclerView that switches between a recent-query adapter and a movie-suggestion adapter, and a
 * row of recently seen movies. The presenter answers through the TvSearchView overrides, which
 * fill these lists, show toasts or navigate. Results and movie details are pushed on the parent
 * controller's router, while the connection-error screen goes on this controller's own router.
 * Voice search first asks for RECORD_AUDIO and, once it is granted, starts the speech recognizer.
 * The recognized text is written into the field, so it takes the same text-change path as typing.
 */
package mobi.quasatec.ui.tv_controller.search

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import app.tv.controller.ConnectionErrorFragment
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import moxy.presenter.InjectPresenter
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.BuildConfig
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchPresenter
import mobi.quasatec.ui.recycler.layoutmanagers.TvLinearLayoutManager
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import app.tvchannels.MovieAdapter
import app.ui.suggest.MovieSuggestAdapter
import app.ui.suggest.SearchQueryAdapter
import app.ui.listeners.ViewClickListener
import app.ui.tvsearch.SearchMovieClickHandler
import app.ui.tvsearch.SearchQueryClickHandler
import app.ui.tvsearch.SearchQueryDeleteHandler

class TvSearchController : BaseMvpController(), TvSearchPresenter.TvSearchView {
    /**
     * These views are bound in onCreateView, so reading them before the first view is created
     * throws UninitializedPropertyAccessException.
     */
    lateinit var searchField: AppCompatEditText
    lateinit var clearFieldButton: AppCompatImageButton
    lateinit var voiceSearchButton: AppCompatImageButton
    lateinit var searchButton: AppCompatImageButton
    lateinit var scrollView: NestedScrollView

    /**
     * Holds query history or movie suggestions, depending on which adapter is attached at the
     * moment.
     */
    private lateinit var suggestList: RecyclerView
    private lateinit var titleTextView: AppCompatTextView
    /**
     * Null until the first onCreateView and again after onDestroy, so every ?. call on these
     * adapters does nothing outside that window.
     */
    private var queryHistoryAdapter: SearchQueryAdapter? = null
    private var suggestAdapter: MovieSuggestAdapter? = null

    //Блок последние просмотренные фильмы
    lateinit var lastSeenMoviesLayout: ConstraintLayout
    /**
     * Replaced by a new adapter on each showMovies call that gets a non-empty list.
     */
    private var lastSeenMoviesAdapter: MovieAdapter? = null
    lateinit var lastSeenMoviesTitle: AppCompatTextView
    lateinit var editLastSeenMoviesButton: AppCompatButton
    lateinit var lastSeenMoviesList: RecyclerView

    @InjectPresenter
    lateinit var presenter: TvSearchPresenter

    init {
        // Keeps the inflated view when the controller is detached, so the bound views and
        // listeners survive the detach.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    override fun injectDependencies() {
        val appComponent = Application.getComponent()
        // Built from the app component's context, last-query repository and analytics provider.
        presenter = TvSearchPresenter(appComponent.context, appComponent.lastQueryRepository(),
            appComponent.analyticsProvider.get())
    }

    /**
     * Hides the title and shows the list with the suggestion adapter's data. A null list becomes
     * empty, and the query is passed along with the movies before the full refresh.
     */
    override fun showMoviesForQuery(suggests: List<Movie>?, query: String, context: Context) {
        titleTextView.visibility = View.GONE
        suggestList.visibility = View.VISIBLE
        suggestAdapter?.apply {
            movies = suggests.orEmpty()
            this.query = query
        }
        suggestAdapter?.notifyDataSetChanged()
    }

    /**
     * Only a successful speech result is used, and only its first candidate. Missing extras give
     * "", which empties the field and, through the text watcher, reloads the history. An empty
     * result list throws on get(0), and that exception is caught and printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == VOICE_SEARCH_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                val text = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.get(0) ?: ""
                searchField.setText(text)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Pushed on the parent controller's router with horizontal animations both ways, so the
     * results screen takes the place of the whole parent screen.
     */
    override fun showQuery(query: String) {
        val detailsController = TvSearchResultsController(query)
        val transaction = RouterTransaction.with(detailsController)
        transaction.pushChangeHandler(HorizontalChangeHandler())
        transaction.popChangeHandler(HorizontalChangeHandler())
        parentController?.router?.pushController(transaction)
    }

    override fun setProgress(progress: Int) {
        view?.context?.let { Toast.makeText(it, progress, Toast.LENGTH_SHORT).show() }
    }

    override fun showMessage(message: String) {
        view?.context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Clearing non-empty text fires the text watcher with "", which shows the title and reloads
     * the recent queries.
     */
    override fun showNothingFound() {
        searchField.text?.clear()
    }

    /**
     * Empties the suggestion adapter and changes the title text, but leaves the title's visibility
     * as it is.
     */
    override fun showProgress() {
        suggestAdapter?.apply {
            movies = emptyList()
            query = ""
        }
        suggestAdapter?.notifyDataSetChanged()
        titleTextView.text = resources?.getString(R.string.nothing_founded)
    }

    override fun hideProgress() {
        titleTextView.text = titleTextView.resources?.getString(R.string.nothing_founded)
        titleTextView.visibility = View.VISIBLE
    }

    /**
     * Returns early when there is no router. Otherwise it pushes the error screen on this
     * controller's router with this controller as its target, fading in over 1000 ms.
     */
    override fun hideMessage() {
        val router = router ?: return
        val title = resources!!.getString(R.string.connection_error_description)
        val buttonText = resources!!.getString(R.string.try_to_connect)

        val connectionErrorController = ConnectionErrorFragment(title, buttonText, null)
        connectionErrorController.targetController = this
        val transaction = RouterTransaction.with(connectionErrorController)
        transaction.pushChangeHandler(FadeChangeHandler(1000L))
        transaction.popChangeHandler(FadeChangeHandler())
        router.pushController(transaction)
    }

    /**
     * Navigates the same way as showQuery, but to the details of a single movie.
     */
    override fun openMovie(movie: Movie) {
        val detailsController = TvMovieDetailsController(movie)
        val transaction = RouterTransaction.with(detailsController)
        transaction.pushChangeHandler(HorizontalChangeHandler())
        transaction.popChangeHandler(HorizontalChangeHandler())
        parentController?.router?.pushController(transaction)
    }

    /**
     * An empty list hides both the title and the list, and a non-empty one shows them with the
     * recent-queries title. Clearing the recycled pool keeps view holders made by the suggestion
     * adapter from being reused for history rows before the history adapter is reattached.
     */
    override fun showLastQueries(queries: List<String>, context: Context) {
        if (queries.isEmpty()) {
            titleTextView.visibility = View.GONE
            suggestList.visibility = View.GONE
        } else {
            titleTextView.text = context.getString(R.string.recent_queries)
            titleTextView.visibility = View.VISIBLE
            suggestList.visibility = View.VISIBLE
        }
        suggestList.recycledViewPool.clear()
        queryHistoryAdapter?.apply {
            this.queries = queries
            notifyDataSetChanged()
        }
        suggestList.adapter = queryHistoryAdapter
    }

    /**
     * Runs on every attach: it reloads the last seen movies, scrolls back to the top and focuses
     * the search field.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.loadLastViews()

        scrollView.smoothScrollTo(0, 0)
        searchField.requestFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_tv_controller_search, container, false)
        searchField = view.findViewById(R.id.searchField)
        clearFieldButton = view.findViewById(R.id.clearFieldButton)
        voiceSearchButton = view.findViewById(R.id.voiceSearchButton)
        searchButton = view.findViewById(R.id.searchButton)
        scrollView = view.findViewById(R.id.scrollView)

        suggestList = view.findViewById(R.id.suggestList)
        // With the D-pad, moving up from the list goes back to the search field.
        suggestList.nextFocusUpId = R.id.searchField
        titleTextView = view.findViewById(R.id.titleTextView)

        lastSeenMoviesLayout = view.findViewById(R.id.rowLastSeenMovies)
        lastSeenMoviesTitle = lastSeenMoviesLayout.findViewById(R.id.verticalRvTitle)
        editLastSeenMoviesButton = lastSeenMoviesLayout.findViewById(R.id.button_show_all)
        lastSeenMoviesList = lastSeenMoviesLayout.findViewById(R.id.horizontalRowRv)

        // Adapters outlive a view rebuild and are only nulled in onDestroy, so the initial history
        // load, the controller event and adapter creation run once per controller instance; each
        // new list still gets the history adapter and a layout manager.
        if (suggestAdapter == null || queryHistoryAdapter == null) {
            presenter.loadLastQuery()
            presenter.sendControllerEvent(this::class.java.simpleName, view.isInTouchMode)

            suggestAdapter = MovieSuggestAdapter(SearchMovieClickHandler(this), cornerRadius())
            queryHistoryAdapter = SearchQueryAdapter(SearchQueryClickHandler(this), SearchQueryDeleteHandler(this))
        }
        // Each new view starts by showing the history, and the text watcher switches to
        // suggestions once something is typed.
        suggestList.adapter = queryHistoryAdapter
        suggestList.layoutManager = LinearLayoutManager(suggestList.context)

        // The keyboard's search action submits the trimmed text. Returning true marks the action
        // as handled, and any other action is left to the default handling.
        searchField.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                presenter.search(textView.text.toString().trim())
                true
            } else {
                false
            }
        }

        // For example, "  ab " trims to "ab", which switches to the suggestion adapter if needed
        // and asks for suggestions. Deleting back to "   " trims to "" and takes the history
        // branch.
        searchField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    val query = this.toString().trim()
                    if (query.isNotEmpty()) {
                        // Compares by identity, so the adapter is switched only on the first
                        // non-empty edit after history was shown. swapAdapter with true also
                        // removes and recycles the old views.
                        if (suggestList.adapter != suggestAdapter) {
                            suggestList.adapter = suggestAdapter
                            suggestList.swapAdapter(suggestAdapter, true)
                        }
                        presenter.searchSuggests(query)
                    } else {
                        // Shows the title and clears the field through the view state. Reloading
                        // the last queries ends in showLastQueries, which reattaches the history
                        // adapter.
                        titleTextView.visibility = View.VISIBLE
                        presenter.viewState.showNothingFound()
                        presenter.loadLastQuery()
                        presenter.loadLastQuery()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        searchField.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) scrollView.smoothScrollTo(0, 0)
        }

        clearFieldButton.setOnClickListener { searchField.text?.clear() }
        //В lite-версии кнопка голосового поиска скрыта, если нет сенсорного ввода
        if (BuildConfig.FLAVOR == "lite" && !view.isInTouchMode) {
            voiceSearchButton.visibility = View.GONE
        }
        // Only asks for the microphone permission here; the recognizer is started from
        // onRequestPermissionsResult.
        voiceSearchButton.setOnClickListener {
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_CODE_RECORD_AUDIO_PERMISSION)
        }
        // Uses the same trimmed search as the keyboard action.
        searchButton.setOnClickListener { presenter.search(searchField.text.toString().trim()) }
        return view
    }

    /**
     * An empty list hides the row and stops there. Otherwise the row is shown, its texts and
     * button listener are set, and a new adapter is built for the given movies.
     */
    override fun showMovies(lastSeenMovies: List<Movie>) {
        if (lastSeenMovies.isEmpty()) {
            if (lastSeenMoviesLayout.visibility == View.VISIBLE) {
                lastSeenMoviesLayout.visibility = View.GONE
            }
            return
        }

        if (lastSeenMoviesLayout.visibility != View.VISIBLE) {
            lastSeenMoviesLayout.visibility = View.VISIBLE
        }

        lastSeenMoviesTitle.text = resources?.getString(R.string.recent_views)

        with(editLastSeenMoviesButton) {
            text = resources?.getString(R.string.watch_all)
            setOnClickListener(ViewClickListener(this@TvSearchController, 14))
        }

        // Tapping a movie pushes its details on the parent router; unlike openMovie, only a push
        // change handler is set.
        lastSeenMoviesAdapter = MovieAdapter(cornerRadius(),
            onItemClicked = { movie ->
                val detailsController = TvMovieDetailsController(movie)
                val transaction = RouterTransaction.with(detailsController)
                transaction.pushChangeHandler(HorizontalChangeHandler())
                parentController?.router?.pushController(transaction)
            }).apply {
            setMovies(movies = lastSeenMovies)
        }

        lastSeenMoviesList.adapter = lastSeenMoviesAdapter
        // Lays the row out horizontally with the TV-specific layout manager.
        lastSeenMoviesList.layoutManager = TvLinearLayoutManager(lastSeenMoviesList.context, RecyclerView.HORIZONTAL)
    }

    /**
     * Drops the adapters and, with them, the click handlers that hold this controller.
     */
    override fun onDestroy() {
        super.onDestroy()
        suggestAdapter = null
        queryHistoryAdapter = null
    }

    /**
     * Starts voice search only when the first result is a grant. A denial, or an empty result
     * array, shows the permission toast instead.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_RECORD_AUDIO_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVoiceSearch()
            } else {
                Toast.makeText(activity!!, R.string.search_error_request_permission, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * getDimension already returns pixels, and the value is then multiplied by the system density.
     * For example, 8 px on a density-2 screen gives 16. Returns 4 when resources are null, meaning
     * the controller has no activity.
     */
    fun cornerRadius(): Int =
        resources?.run { (getDimension(R.dimen.tv_corner_radius) * Resources.getSystem().displayMetrics.density).toInt() } ?: 4

    /**
     * Asks for free-form speech, and the result comes back in onActivityResult under
     * VOICE_SEARCH_REQUEST. Failures such as no recognizer activity are caught and printed.
     */
    fun startVoiceSearch() {
        try {
            val voiceIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            startActivityForResult(voiceIntent, VOICE_SEARCH_REQUEST)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * These request codes tell the recognizer result apart from the permission result in their
         * callbacks.
         */
        const val VOICE_SEARCH_REQUEST = 0
        const val REQUEST_CODE_RECORD_AUDIO_PERMISSION = 1023
    }
}
