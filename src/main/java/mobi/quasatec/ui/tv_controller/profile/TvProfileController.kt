/*
 * Builds the TV profile screen. onCreateView inflates a scroll layout of identical row includes,
 * binds each row's title, show-all button, horizontal list and empty text to fields, wires the
 * support mail button, then asks the presenter to refresh. The presenter answers through the
 * TvProfileView callbacks. Each callback builds a new adapter capped at maxVisibleItems, shows
 * either an empty message or the list, and installs click and focus listeners. Each callback
 * requests focus on its own title only under its own guard, so the final focus depends on the
 * order in which the callbacks arrive.
 */
package mobi.quasatec.ui.tv_controller.profile

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import tvprofile.jobs.IntentLaunchAction
import app.tvchannels.ChannelAdapter
import app.tvchannels.MovieAdapter
import app.mvp2.BaseMvpController
import app.click.tv.ControllerClickListener
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import app.ui.listeners.OnClickDispatcher
import moxy.presenter.InjectPresenter
import moxy.presenterScope
import mobi.quasatec.Application
import mobi.quasatec.data.model.Channel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvProfilePresenter
import mobi.quasatec.ui.recycler.layoutmanagers.TvLinearLayoutManager
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import ads.support.TvClickListener
import app.tvprofile.FocusDispatchListener
import app.tvprofile.ProfileFavoritesClickListener
import app.tvprofile.ProfileFocusListener
import app.tvprofile.ProfileFocusSingleListener
import app.tvprofile.ProfileHighlightAltListener
import app.tvprofile.ProfileHighlightListener
import app.tvprofile.ProfileHighlightSingleListener
import app.tvprofile.ProfileWatchedClickListener
import app.analytics.MailIntentClickListener
import app.analytics.showEmptyState

/**
 * Serves as both the controller and the view interface the presenter calls back. The presenter
 * field is filled by injectDependencies or by the bind method in the matching presenters binder.
 */
class TvProfileController : BaseMvpController(), TvProfilePresenter.TvProfileView {

    @InjectPresenter
    lateinit var presenter: TvProfilePresenter
    /**
     * Caps how many items each row shows, since every callback passes list.take(maxVisibleItems)
     * to its adapter. For example, 25 favourites show the first 10, while a 3-item list passes
     * through unchanged. A new value only affects callbacks that run after the change.
     */
    var maxVisibleItems = 10


    /**
     * Reads tv_corner_radius with getDimension, multiplies it by the system display density and
     * truncates to Int. For example, 6.0 at density 2.0 gives 12, and 6.5 at density 1.5 gives
     * 9.75, which becomes 9. Returns 4 when resources is null.
     */
    val cornerRadius: Int
        get() {
            val resources = resources ?: return 4
            val dimen = resources.getDimension(R.dimen.tv_corner_radius)
            val displayDensityValue: Float = Resources.getSystem().displayMetrics.density
            return (dimen * displayDensityValue).toInt()
        }
    /**
     * These row views are lateinit and are assigned only in onCreateView. Reading one before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mNotificationsList: RecyclerView
    lateinit var mNotificationsListIsEmptyTextView: AppCompatTextView

    lateinit var mFavoriteChannelsList: RecyclerView
    /**
     * Each adapter is replaced by a new instance every time its show callback runs. Only the
     * instance attached to the RecyclerView keeps being used.
     */
    var favoriteChannelsAdapter: ChannelAdapter? = null
    lateinit var mFavoriteChannelsTitle: AppCompatTextView
    lateinit var mShowAllFavoriteChannelsButton: AppCompatButton
    lateinit var mFavoriteChannelsListIsEmptyTextView: AppCompatTextView


    lateinit var mFavoriteMoviesList: RecyclerView
    internal var favoriteMoviesAdapter: MovieAdapter? = null

    lateinit var mFavoriteMoviesListIsEmptyTextView: AppCompatTextView
    lateinit var mWatchedMoviesList: RecyclerView

    internal var watchedMoviesAdapter: MovieAdapter? = null
    lateinit var mWatchedMoviesListIsEmptyTextView: AppCompatTextView

    lateinit var mFavoriteSeriesList: RecyclerView
    internal var favoriteSeriesAdapter: MovieAdapter? = null
    lateinit var mFavoriteSeriesListIsEmptyTextView: AppCompatTextView
    lateinit var mWatchedSeriesList: RecyclerView
    internal var watchedSeriesAdapter: MovieAdapter? = null
    lateinit var mWatchedSeriesListIsEmptyTextView: AppCompatTextView
    lateinit var mSwitchAppVersionButton: MaterialButton
    lateinit var mSupportButton: AppCompatButton

    lateinit var mNotificationsTitle: AppCompatTextView
    lateinit var mWatchAllNotificationsButton: AppCompatButton
    lateinit var mFavoriteMoviesTitle: AppCompatTextView
    lateinit var mWatchedMoviesTitle: AppCompatTextView
    lateinit var mFavoriteSeriesTitle: AppCompatTextView
    lateinit var mWatchedSeriesTitle: AppCompatTextView

    lateinit var mWatchAllFavoriteMoviesButton: AppCompatButton
    lateinit var mShowAllWatchedMoviesButton: AppCompatButton
    lateinit var mWatchAllFavoriteSeriesButton: AppCompatButton
    lateinit var mShowAllWatchedSeriesButton: AppCompatButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // attachToRoot is false because the controller returns the view to its host, which
        // attaches it.
        val view = inflater.inflate(R.layout.view_tv_controller_profile, container, false)
        val rootNestedScrollView = view.findViewById<NestedScrollView>(R.id.scrollView)
        // Each row is found by its own include id. All rows reuse the same child ids, so every
        // child lookup below is scoped to its row layout. A lookup from the root would return the
        // first matching view every time.
        val layoutIncludedWrappedIn = rootNestedScrollView.findViewById<ConstraintLayout>(R.id.containerForIncludes)

        val notificationsLayout = layoutIncludedWrappedIn.findViewById<ConstraintLayout>(R.id.rowListNotifications)
        mNotificationsTitle = notificationsLayout.findViewById(R.id.verticalRvTitle)
        mWatchAllNotificationsButton = notificationsLayout.findViewById(R.id.button_show_all)
        mNotificationsList = notificationsLayout.findViewById(R.id.horizontalRowRv)
        mNotificationsListIsEmptyTextView =
            notificationsLayout.findViewById(R.id.listEmptyDescriptionTextView)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)


        // The notifications row is collapsed entirely, and nothing in this controller makes it
        // visible again.
        mNotificationsTitle.visibility = View.GONE
        mWatchAllNotificationsButton.visibility = View.GONE
        mNotificationsList.visibility = View.GONE
        mNotificationsListIsEmptyTextView.visibility = View.GONE

        val favoriteMoviesLayout = layoutIncludedWrappedIn.findViewById<ConstraintLayout>(R.id.rowListFavoritesMovies)
        mFavoriteMoviesTitle = favoriteMoviesLayout.findViewById(R.id.verticalRvTitle)
        mWatchAllFavoriteMoviesButton = favoriteMoviesLayout.findViewById(R.id.button_show_all)
        mFavoriteMoviesList = favoriteMoviesLayout.findViewById(R.id.horizontalRowRv)
        mFavoriteMoviesListIsEmptyTextView =
            favoriteMoviesLayout.findViewById(R.id.listEmptyDescriptionTextView)

        val favoriteSeriesLayout = layoutIncludedWrappedIn.findViewById<ConstraintLayout>(R.id.rowListFavoriteSeries)
        mFavoriteSeriesTitle = favoriteSeriesLayout.findViewById(R.id.verticalRvTitle)
        mWatchAllFavoriteSeriesButton = favoriteSeriesLayout.findViewById(R.id.button_show_all)
        mFavoriteSeriesList = favoriteSeriesLayout.findViewById(R.id.horizontalRowRv)
        mFavoriteSeriesListIsEmptyTextView =
            favoriteSeriesLayout.findViewById(R.id.listEmptyDescriptionTextView)

        val watchedMoviesLayout = layoutIncludedWrappedIn.findViewById<ConstraintLayout>(R.id.rowListWatchedMovies)
        mWatchedMoviesTitle = watchedMoviesLayout.findViewById(R.id.verticalRvTitle)
        mShowAllWatchedMoviesButton = watchedMoviesLayout.findViewById(R.id.button_show_all)
        mWatchedMoviesList = watchedMoviesLayout.findViewById(R.id.horizontalRowRv)
        mWatchedMoviesListIsEmptyTextView =
            watchedMoviesLayout.findViewById(R.id.listEmptyDescriptionTextView)

        val watchedSeriesLayout = layoutIncludedWrappedIn.findViewById<ConstraintLayout>(R.id.rowListWatchedSeries)
        mWatchedSeriesTitle = watchedSeriesLayout.findViewById(R.id.verticalRvTitle)
        mShowAllWatchedSeriesButton = watchedSeriesLayout.findViewById(R.id.button_show_all)
        mWatchedSeriesList = watchedSeriesLayout.findViewById(R.id.horizontalRowRv)
        mWatchedSeriesListIsEmptyTextView =
            watchedSeriesLayout.findViewById(R.id.listEmptyDescriptionTextView)


        val favoriteChannelsLayout = layoutIncludedWrappedIn.findViewById<ConstraintLayout>(R.id.rowListFavoriteTvChannels)
        mFavoriteChannelsTitle = favoriteChannelsLayout.findViewById(R.id.verticalRvTitle)
        mShowAllFavoriteChannelsButton = favoriteChannelsLayout.findViewById(R.id.button_show_all)
        mFavoriteChannelsList = favoriteChannelsLayout.findViewById(R.id.horizontalRowRv)
        mFavoriteChannelsListIsEmptyTextView =
            favoriteChannelsLayout.findViewById(R.id.listEmptyDescriptionTextView)

        mSwitchAppVersionButton = view.findViewById(R.id.switchAppVersionButton)
        mSupportButton = view.findViewById(R.id.supportButton)

        // The support label is formatted with the support address string as its argument. With no
        // activity the text is set to null, so the button shows no label.
        mSupportButton.text = activity?.resources?.getString(
            R.string.tv_technical_support,
            activity?.resources?.getString(R.string.support_zona_ru)
        )

        val versionNameTextView = view.findViewById<AppCompatTextView>(R.id.versionNameTextView)
        val versionName = "1.0.10"
        versionNameTextView.text = activity?.resources?.getString(
            R.string.app_version, versionName
        )

        // Runs only after every lateinit row view above has been assigned, because the presenter's
        // show callbacks write to those fields.
        presenter.refreshAllProfileData()
        val supportMail = presenter.context.resources?.getString(R.string.support_zona_ru) ?: ""
        // The mail body has three lines: app version, device model and API level, each ending in a
        // newline. If presenter.context.resources were null, the template would insert the word
        // null on that line.
        val body = "${presenter.context.resources?.getString(R.string.app_version, versionName)}\n" +
            "${presenter.context.resources?.getString(R.string.device_model, Build.MODEL)}\n" +
            "${
                presenter.context.resources?.getString(
                    R.string.device_android_api_level,
                    Build.VERSION.SDK_INT
                )
            }\n"
        // The click listener receives the address, the prepared body and an IntentLaunchAction
        // built around the presenter.
        mSupportButton.setOnClickListener(
            MailIntentClickListener(
                supportMail,
                body,
                IntentLaunchAction(presenter)
            )
        )

        // Build flavor check
        if ("lite" == "lite" && !view.isInTouchMode) {
            // Hidden whenever the view is not in touch mode, which is the state while the screen
            // is driven by keys or a D-pad. In touch mode the button stays visible.
            mSwitchAppVersionButton.visibility = View.GONE
        }
        mSwitchAppVersionButton.setOnClickListener(OnClickDispatcher(this, 17))


        // Reports the controller name and the current touch mode to the presenter once per view
        // creation.
        presenter.reportControllerEvent(
            "TvProfileController",
            view.isInTouchMode
        )

        return view
    }

    /**
     * Starts the given intent. Any exception, such as no installed app able to handle it, is
     * caught and shown as a long toast with the have_no_email_clients text.
     */
    override fun openIntent(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(
                applicationContext,
                resources?.getString(R.string.have_no_email_clients),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun showFavoriteTvs(context: Context, channelList: List<Channel>) {

        // Build flavor check
        if ("lite" == "lite") {
            // Collapses the title, show-all button, list and empty text of the channels row, then
            // returns, so channelList is not displayed.
            mFavoriteChannelsTitle.visibility = View.GONE
            mShowAllFavoriteChannelsButton.visibility = View.GONE
            mFavoriteChannelsList.visibility = View.GONE
            mFavoriteChannelsListIsEmptyTextView.visibility = View.GONE
            return
        }
        mFavoriteChannelsTitle.text = context.getString(R.string.favorite_tv)

        favoriteChannelsAdapter = ChannelAdapter(cornerRadius) { channel ->
            parentController?.router?.pushController(
                RouterTransaction.with(TvPlayerChannelController(channel))
                    .pushChangeHandler(HorizontalChangeHandler())
            )
        }

        presenter.presenterScope.launch {
            favoriteChannelsAdapter?.updateChannels(channelList.take(maxVisibleItems))
        }
        if (channelList.isEmpty()) {
            showEmptyState(
                MoviesState.FAVORITE_TV_CHANNELS,
                context,
                mFavoriteChannelsListIsEmptyTextView,
                TextView(context)
            )
            mShowAllFavoriteChannelsButton.visibility = View.GONE
        } else {
            mShowAllFavoriteChannelsButton.visibility = View.VISIBLE
            mFavoriteChannelsList.layoutManager =
                TvLinearLayoutManager(context, RecyclerView.HORIZONTAL)
            mFavoriteChannelsList.adapter = favoriteChannelsAdapter
            mFavoriteChannelsTitle.setOnClickListener(
                ProfileFavoritesClickListener(this, 0)
            )
            mShowAllFavoriteChannelsButton.setOnClickListener(
                ProfileFavoritesClickListener(this, 0)
            )
            mFavoriteChannelsTitle.onFocusChangeListener = ProfileHighlightListener(this, 0)
            mShowAllFavoriteChannelsButton.onFocusChangeListener = ProfileFocusListener(this, 0)
        }
        if (
            channelList.isNotEmpty() &&
            !(mFavoriteMoviesTitle.isFocused || mFavoriteSeriesTitle.isFocused || mWatchedMoviesTitle.isFocused || mWatchedSeriesTitle.isFocused)
        ) {
            mFavoriteChannelsTitle.requestFocus()
        }

    }

    /**
     * Rebuilds the favourite movies row. Clicking a movie pushes TvMovieDetailsController onto the
     * parent controller's router with a horizontal transition.
     */
    override fun showFavoriteMovies(context: Context, moviesList: List<Movie>) {
        mFavoriteMoviesTitle.text = context.getString(R.string.favorite_movies)
        // The router is reached through parentController with null-safe calls. Without a parent
        // controller, a click does nothing.
        favoriteMoviesAdapter = MovieAdapter(cornerRadius) { movie ->
            val router = parentController?.router
            router?.pushController(
                RouterTransaction.with(TvMovieDetailsController(movie))
                    .pushChangeHandler(HorizontalChangeHandler())
            )
        }
        favoriteMoviesAdapter?.setMovies(moviesList.take(maxVisibleItems))

        // Emptiness is judged by the adapter's item count after setMovies. In the empty branch the
        // list's layout manager, adapter and click listeners are left untouched, so anything set
        // by an earlier non-empty call stays in place.
        if (favoriteMoviesAdapter!!.itemCount == 0) {
            showEmptyState(
                MoviesState.FAVORITE_MOVIES,
                context,
                mFavoriteMoviesListIsEmptyTextView,
                TextView(context)
            )
            mWatchAllFavoriteMoviesButton.visibility = View.GONE
        } else {
            mFavoriteMoviesList.layoutManager =
                TvLinearLayoutManager(context, RecyclerView.HORIZONTAL)
            mFavoriteMoviesList.adapter = favoriteMoviesAdapter
            mFavoriteMoviesTitle.setOnClickListener(
                ProfileFavoritesClickListener(this, 1)
            )
            mWatchAllFavoriteMoviesButton.setOnClickListener(
                ProfileFavoritesClickListener(this, 1)
            )
        }
        // Focus listeners are installed whether or not the row is empty.
        mFavoriteMoviesTitle.onFocusChangeListener =
            ProfileHighlightListener(this, 1)
        mWatchAllFavoriteMoviesButton.onFocusChangeListener =
            ProfileFocusListener(this, 1)
        // This focus request has no guard. A non-empty favourite movies list takes focus when this
        // callback runs, even away from another row title.
        if (
            moviesList.isNotEmpty()
        ) {
            mFavoriteMoviesTitle.requestFocus()
        }

    }

    /**
     * Rebuilds the favourite series row. It follows the same steps as showFavoriteMovies but uses
     * the series fields and MoviesState.FAVORITE_SERIALS for the empty message.
     */
    override fun showFavoriteSeries(context: Context, moviesList: List<Movie>) {
        mFavoriteSeriesTitle.text = context.getString(R.string.favorite_series)
        favoriteSeriesAdapter = MovieAdapter(cornerRadius) { movie ->
            val router = parentController?.router
            router?.pushController(
                RouterTransaction.with(TvMovieDetailsController(movie))
                    .pushChangeHandler(HorizontalChangeHandler())
            )
        }
        favoriteSeriesAdapter?.setMovies(moviesList.take(maxVisibleItems))
        // The empty branch shows the series empty text and hides only the show-all button. The
        // list keeps whatever adapter it had before.
        if (favoriteSeriesAdapter!!.itemCount == 0) {
            showEmptyState(
                MoviesState.FAVORITE_SERIALS,
                context,
                mFavoriteSeriesListIsEmptyTextView,
                TextView(context)
            )
            mWatchAllFavoriteSeriesButton.visibility = View.GONE
        } else {
            mFavoriteSeriesList.layoutManager =
                TvLinearLayoutManager(context, RecyclerView.HORIZONTAL)
            mFavoriteSeriesList.adapter = favoriteSeriesAdapter
            mFavoriteSeriesTitle.setOnClickListener(
                ProfileWatchedClickListener(this, 1)
            )
            mWatchAllFavoriteSeriesButton.setOnClickListener(
                ProfileWatchedClickListener(this, 1)
            )
        }
        // These focus listeners are set on every call, independent of the empty check above.
        mFavoriteSeriesTitle.onFocusChangeListener = ProfileHighlightAltListener(
            this, 1
        )
        mWatchAllFavoriteSeriesButton.onFocusChangeListener = FocusDispatchListener(
            this, 1
        )

        // Takes focus unless the watched movies title already holds it. For example, after
        // showFavoriteMovies has focused its own title, a non-empty series list still moves focus
        // here.
        if (
            moviesList.isNotEmpty() && !(mWatchedMoviesTitle.isFocused)
        ) {
            mFavoriteSeriesTitle.requestFocus()
        }
    }

    /**
     * Rebuilds the watched series row. Clicking an item opens TvMovieDetailsController through the
     * parent router, like the other movie rows.
     */
    override fun showWatchedSeries(context: Context, seriesList: List<Movie>) {
        mWatchedSeriesTitle.text = context.getString(R.string.watched_series)
        watchedSeriesAdapter = MovieAdapter(cornerRadius) { movie ->
            val router = parentController?.router
            router?.pushController(
                RouterTransaction.with(TvMovieDetailsController(movie))
                    .pushChangeHandler(HorizontalChangeHandler())
            )
        }
        watchedSeriesAdapter?.setMovies(seriesList.take(maxVisibleItems))

        // When empty, shows the WATCHED_SERIALS message and hides the show-all button. Otherwise
        // it attaches a horizontal TvLinearLayoutManager and the new adapter.
        if (watchedSeriesAdapter!!.itemCount == 0) {
            showEmptyState(
                MoviesState.WATCHED_SERIALS,
                context,
                mWatchedSeriesListIsEmptyTextView,
                TextView(context)
            )
            mShowAllWatchedSeriesButton.visibility = View.GONE
        } else {
            mWatchedSeriesList.layoutManager =
                TvLinearLayoutManager(context, RecyclerView.HORIZONTAL)
            mWatchedSeriesList.adapter = watchedSeriesAdapter
            mWatchedSeriesTitle.setOnClickListener(
                ControllerClickListener(this, 14)
            )
            mShowAllWatchedSeriesButton.setOnClickListener(
                TvClickListener(this, 16)
            )
        }
        // These focus listeners take only the controller, while the other rows' listeners also
        // take an Int.
        mWatchedSeriesTitle.onFocusChangeListener = ProfileHighlightSingleListener(this)
        mShowAllWatchedSeriesButton.onFocusChangeListener = ProfileFocusSingleListener(this)

        // Yields focus to the favourite movies, favourite series and watched movies titles. The
        // channels title is not part of this check.
        if (
            seriesList.isNotEmpty() &&
            !(mFavoriteMoviesTitle.isFocused || mFavoriteSeriesTitle.isFocused || mWatchedMoviesTitle.isFocused)
        ) {
            mWatchedSeriesTitle.requestFocus()
        }
    }

    /**
     * Rebuilds the watched movies row with MoviesState.WATCHED_MOVIES as its empty message, capped
     * at maxVisibleItems like the other rows.
     */
    override fun showWatchedMovies(context: Context, moviesList: List<Movie>) {
        mWatchedMoviesTitle.text = context.getString(R.string.watched_movies)
        watchedMoviesAdapter = MovieAdapter(cornerRadius) { movie ->
            val router = parentController?.router
            router?.pushController(
                RouterTransaction.with(TvMovieDetailsController(movie))
                    .pushChangeHandler(HorizontalChangeHandler())
            )
        }
        watchedMoviesAdapter?.setMovies(moviesList.take(maxVisibleItems))

        if (watchedMoviesAdapter!!.itemCount == 0) {
            showEmptyState(
                MoviesState.WATCHED_MOVIES,
                context,

                mWatchedMoviesListIsEmptyTextView,
                TextView(context)
            )
            mShowAllWatchedMoviesButton.visibility = View.GONE
        } else {
            mWatchedMoviesList.layoutManager =
                TvLinearLayoutManager(context, RecyclerView.HORIZONTAL)
            mWatchedMoviesList.adapter = watchedMoviesAdapter
            mWatchedMoviesTitle.setOnClickListener(
                ProfileWatchedClickListener(this, 0)
            )
            mShowAllWatchedMoviesButton.setOnClickListener(
                ProfileWatchedClickListener(this, 0)
            )
        }

        // Installed on every call, so the title and show-all button react to focus even when the
        // row is empty.
        mWatchedMoviesTitle.onFocusChangeListener = ProfileHighlightAltListener(
            this, 0
        )
        mShowAllWatchedMoviesButton.onFocusChangeListener = FocusDispatchListener(
            this, 0
        )

        // Yields only to the favourite movies and favourite series titles. For example, if focus
        // sits on the watched series title, a non-empty watched movies list moves focus here.
        if (
            moviesList.isNotEmpty() &&
            !(mFavoriteMoviesTitle.isFocused || mFavoriteSeriesTitle.isFocused)
        ) {
            mWatchedMoviesTitle.requestFocus()
        }


    }

    /**
     * Builds the presenter from the application component: the profile repository, the analytics
     * and API instances from their providers, and the component context. onCreateView later reads
     * support-mail strings from that context.
     */
    override fun injectDependencies() {
        val component = Application.getComponent()
        presenter = TvProfilePresenter(
            profileRepository = component.profileRepository(),
            yandexMetricaExtensions = component.analyticsProvider.get(),
            context = component.context,
            zonaApi = component.zonaApiProvider.get()
        )
    }


}
