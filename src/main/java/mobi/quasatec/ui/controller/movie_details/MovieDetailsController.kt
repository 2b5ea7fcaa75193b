/*
 * Shows the detail screen for one movie or serial as a Conductor controller whose view callbacks
 * are driven by a MovieDetailsPresenter. The movie arrives serialized in the args bundle.
 * onCreateView inflates the layout, and onViewCreated looks up the views, wires the listeners and
 * finally asks the presenter to load the movie. The presenter then calls the MovieDetailsView
 * methods, which fill or hide titles, ratings, cast, seasons, related movies and button states.
 * Clicks either go back to the presenter or push further controllers (filmography, other movies,
 * the player, error screens). The lateinit view fields are assigned only in onViewCreated, and
 * currentEpisode and seasons carry state that the watch button and the player use later.
 */
package mobi.quasatec.ui.controller.movie_details

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.mvp2.BaseMvpController

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout

import app.media.flac.MenuActionHandler

import app.tv.controller.ConnectionErrorFragment

import app.ui.click.ConnectionErrorController

import java.math.RoundingMode

import app.ui.adapters.ActorAdapter
import app.ui.adapters.MovieListAdapter

import mobi.quasatec.Application
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.MovieDetailsPresenter
import mobi.quasatec.ui.MainActivity
import mobi.quasatec.ui.controller.player.new_player.PlayerController

import moxy.presenter.InjectPresenter

import app.ui.actions.ReportedErrorController

import app.movie.details.MovieDetailsView

import seasons.SeasonAdapter

import app.analytics.setClickableLinks

class MovieDetailsController : BaseMvpController, MovieDetailsView {

    /**
     * Filled by provideSeasons and handed to PlayerController in watchMovie; while still null, the
     * player gets an empty list.
     */
    var seasons: List<Season>? = null
    var sortedEpisodes: List<Episode>? = null
    /**
     * Set by bindWatchButton and sent with the movie to onWatchClicked; it stays null until the
     * presenter binds an episode.
     */
    var currentEpisode: Episode? = null

    /**
     * Every lateinit view below is assigned in onViewCreated; a view callback that reaches one
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var scrollView: NestedScrollView
    lateinit var notPresentedInZonaTv: TextView
    lateinit var progressBar: ProgressBar
    lateinit var toolbar: Toolbar
    lateinit var isLiked: CheckBox
    lateinit var isWatched: CheckBox
    lateinit var isNotify: CheckBox
    lateinit var zonaRatingValue: TextView
    lateinit var zonaLabel: TextView
    lateinit var imdbRatingValue: TextView
    lateinit var imdbLabel: TextView
    lateinit var kinopoiskRatingValue: TextView
    lateinit var kinopoiskLabel: TextView
    lateinit var watchTrailerBtn: AppCompatButton
    lateinit var watchMovieBtb: Button
    lateinit var seasonRecycler: androidx.recyclerview.widget.RecyclerView

    /**
     * Replaced on every provideSeasons call and cleared in onDestroy.
     */
    var seasonsAdapter: SeasonAdapter? = null

    /**
     * Read from args at the start of onViewCreated; the click handlers and callbacks that use
     * movie!! depend on that having happened.
     */
    var movie: Movie? = null

    @InjectPresenter
    lateinit var presenter: MovieDetailsPresenter

    /**
     * Builds the presenter by hand from the application component's providers and assigns it to
     * the field that Moxy's binder also reads and writes.
     */
    override fun injectDependencies() {
        Application.getComponent().let { appComponent ->
            presenter = MovieDetailsPresenter(
                appComponent.contextProvider.get(),
                appComponent.zonaApiProvider.get(),
                appComponent.analyticsProvider.get(),
                appComponent.detailMovieRepository(),
                appComponent.searchLastQueryRepository(),
                appComponent.seenEpisodesPrefs.get(),
                appComponent.lastEpisodePrefs.get(),
                appComponent.appDataManagerProvider.get(),
                appComponent.sharedPreferencesProvider.get(),
            )
        }
    }

    init {
        // RETAIN_DETACH keeps the inflated view when the controller is detached, so returning to
        // it does not re-run onCreateView, and the filled data and listeners stay in place.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    /**
     * Leaves args without a "movie" entry, which onViewCreated casts to Movie; only the Movie
     * constructor supplies it.
     */
    constructor() : super()

    /**
     * The "movie" key written here is read back twice in onViewCreated.
     */
    constructor(movie: Movie) : super(Bundle().apply {
        putSerializable("movie", movie)
    })

    @SuppressLint("SetTextI18n")
    private fun onViewCreated(view: View) {
        movie = args.getSerializable("movie") as Movie
        MainActivity.deepLink = null

        progressBar = view.findViewById(R.id.progressBar)
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.app_bar_layout)
        toolbar = view.findViewById(R.id.toolbar)
        watchTrailerBtn = view.findViewById(R.id.trailer_btn)
        seasonRecycler = view.findViewById(R.id.seasons_list_rv)
        notPresentedInZonaTv = view.findViewById(R.id.movie_not_found_tv)

        // Back navigation pops this controller off its own router.
        toolbar.setNavigationOnClickListener {
            router.popCurrentController()
        }

        // Reports the screen with the touch-mode flag and the movie id, which is null only if
        // movie is null.
        presenter.yandexMetricaExtensions.reportControllerEvent("MovieDetails", view.isInTouchMode, movie?.id)

        // The alertError item opens the problem report; the checkboxes inside the favorite action
        // view do their own work.
        toolbar.setOnMenuItemClickListener(MenuActionHandler(this, 5))

        // The favorite menu item's action view is a ConstraintLayout that holds all three
        // checkboxes looked up next.
        val favorite = toolbar.menu.findItem(R.id.detailMenuFavorite).actionView as ConstraintLayout
        val notify = toolbar.menu.findItem(R.id.alertError)

        isLiked = favorite.findViewById(R.id.checkbox_favorite)
        isWatched = favorite.findViewById(R.id.checkbox_watched)
        isNotify = favorite.findViewById(R.id.checkbox_notify)

        scrollView = view.findViewById(R.id.nestedScrollView)

        // The notify checkbox is hidden here and never shown again in this controller.
        isNotify.visibility = View.GONE

        watchMovieBtb = view.findViewById(R.id.watchMovieBtn)

        zonaRatingValue = view.findViewById(R.id.zonaRatingValue)
        zonaLabel = view.findViewById(R.id.zonaLabel)
        imdbRatingValue = view.findViewById(R.id.imdbRatingValue)
        imdbLabel = view.findViewById(R.id.imdbLabel)
        kinopoiskRatingValue = view.findViewById(R.id.kinoPoiskRatingValue)
        kinopoiskLabel = view.findViewById(R.id.kinopoiskLabel)

        // Marks the app bar as selected once the scroll passes half its measured height; with an
        // integer height of 300, scrollY 150 or more selects it and 149 does not.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            this@MovieDetailsController.view?.findViewById<AppBarLayout>(R.id.app_bar_layout)?.let {
                // The app bar is looked up again at scroll time through the controller's attached
                // view, not through the local view.
                it.isSelected = scrollY >= (it.measuredHeight / 2)
            }
        })

        watchTrailerBtn.setOnClickListener {
            presenter.findAndOpenYoutubeTrailer(movie!!)
        }

        watchMovieBtb.setOnClickListener {
            presenter.onWatchClicked(movie!!, currentEpisode)
        }

        // Serials keep the layout's default label until bindWatchButton or
        // hideEpisodesAndInitWatchButton sets one.
        if (!movie!!.serial) {
            watchMovieBtb.text = view.context.getString(R.string.watch_movie_text)
        }

        // Setting isChecked from the isLiked or isWatched callbacks also fires these listeners
        // whenever the state changes, so the presenter hears back about the value it pushed.
        isLiked.setOnCheckedChangeListener { _, isChecked ->
            presenter.onFavoriteMarkChanged(isChecked)
        }

        isWatched.setOnCheckedChangeListener { _, isChecked ->
            presenter.onWatchedMarkChanged(isChecked)
        }

        // Called last, after every lateinit view and listener is in place, because the view
        // callbacks it leads to write to those fields.
        presenter.loadMovie(
            args.getSerializable("movie") as Movie
        )
    }

    /**
     * Builds a fresh vertical SeasonAdapter each time; lastEpisodeUrl goes to the adapter, and the
     * lists are also kept on the controller.
     */
    override fun provideSeasons(seasons: List<Season>, sortedEpisodes: List<Episode>, lastEpisodeUrl: String?) {

        // Clicks on episodes whose isEnable is false are ignored.
        seasonsAdapter = SeasonAdapter({ episode ->
            if (episode.isEnable) {
                presenter.onEpisodeClicked(episode, movie!!)
            }
        }, movie!!, lastEpisodeUrl).also {
            seasonRecycler.adapter = it
            seasonRecycler.layoutManager = LinearLayoutManager(seasonRecycler.context)
            seasonRecycler.setHasFixedSize(true)
        }.apply {
            // The adapter receives the season list only after it is attached to the recycler, so
            // the refresh redraws it with that data.
            this?.seasons = seasons
            this?.notifyDataSetChanged()
        }

        // Kept so that watchMovie can hand the seasons to the player.
        this.seasons = seasons
        this.sortedEpisodes = sortedEpisodes
    }

    override fun showDescription(description: String) {
        view?.findViewById<TextView>(R.id.movieDescription)?.text = description
    }

    override fun showTitle(title: String) {
        view?.findViewById<TextView>(R.id.mainTitle)?.text = title
    }

    override fun showSubTitle(subTitle: String) {
        val originalTitle = view?.findViewById<TextView>(R.id.originalTitle)
        // An empty subtitle hides the original-title view instead of showing a blank line.
        if (subTitle.isNotEmpty()) originalTitle?.text = subTitle
        else originalTitle?.visibility = View.GONE
    }

    /**
     * The Zona rating is parsed as a double, and a negative value gets 10 added and is rounded
     * half-even to one decimal; for example, "-3.5" becomes 6.5 and then "6.5". A value that is
     * not negative, or not a number at all, stays as the original string.
     */
    override fun showRatings(zonaRating: String, imdbRating: String, ksRating: String) {
        // A negative rating is shown shifted by 10 and highlighted
        val formattedRating = try {
            if (zonaRating.toDouble() < 0) (zonaRating.toDouble() + 10).toString()
                .toBigDecimal()
                .setScale(1, RoundingMode.HALF_EVEN).toString() else zonaRating
        } catch (e: Exception) {
            e.printStackTrace()
            zonaRating
        }
        // The parse above runs even without a view; the method returns here before touching any
        // views.
        view ?: return
        // Equal strings mean no shift happened; a shifted rating is shown in status_bar_color on
        // both the value and its label.
        if (zonaRating == formattedRating) {
            zonaRatingValue.text = zonaRating
        } else {
            zonaRatingValue.text = formattedRating
            zonaRatingValue.setTextColor(view!!.resources.getColor(R.color.status_bar_color))
            zonaLabel.setTextColor(view!!.resources.getColor(R.color.status_bar_color))
        }

        // The checks below compare exact strings, so only "0.0" hides a rating and its label; for
        // example, "-10.0" shifts to "0.0" and is hidden.
        if (formattedRating != "0.0") {
            zonaRatingValue.text = formattedRating
        } else {
            zonaRatingValue.visibility = GONE
            zonaLabel.visibility = GONE
        }
        if (imdbRating != "0.0") {
            imdbRatingValue.text = imdbRating
        } else {
            imdbRatingValue.visibility = GONE
            imdbLabel.visibility = GONE
        }
        if (ksRating != "0.0") {
            kinopoiskRatingValue.text = ksRating
        } else {
            kinopoiskRatingValue.visibility = GONE
            kinopoiskLabel.visibility = GONE
        }
    }

    override fun showCover(coverUrl: String) {
        view ?: return

        // Glide shows the placeholder while the cover URL loads into coverView.
        Glide.with(view!!.context)
            .load(coverUrl)
            .placeholder(R.drawable.movie_details_cover_placeholder)
            .into(view!!.findViewById<ImageView>(R.id.coverView))
    }

    override fun showGenres(genres: String) {
        view?.findViewById<TextView>(R.id.genresLabel)?.text = genres
    }

    override fun showCountries(countries: String) {
        view?.findViewById<TextView>(R.id.countriesLabel)?.text = countries
    }

    override fun showDuration(duration: String) {
        view?.findViewById<TextView>(R.id.movieDuration)?.text = duration
    }

    override fun showDirector(director: String, directors: List<Actor>) {
        // The method returns when there is no view or no directorLabelValue; an empty director
        // string hides both the value and its label.
        val directorLabelValue = view?.findViewById<TextView>(R.id.directorLabelValue) ?: return
        if (director.isEmpty()) {
            directorLabelValue.visibility = GONE
            view?.findViewById<TextView>(R.id.directorLabel)?.visibility = GONE
        } else {
            directorLabelValue.text = director
            // Each director is passed with its name and a handler that opens that person's
            // filmography on this controller's router.
            directors.forEach { actor ->
                directorLabelValue.setClickableLinks(
                    Pair(actor.name, View.OnClickListener {
                        router.pushController(RouterTransaction.with(FilmographyController(actor)))
                    })
                )
            }
        }
    }

    override fun showScenario(scenario: String, scenarios: List<Actor>) {
        val scenarioLabelValue = view?.findViewById<TextView>(R.id.scenarioLabelValue) ?: return
        if (scenario.isEmpty()) {
            scenarioLabelValue.visibility = GONE
            view?.findViewById<TextView>(R.id.scenarioLabel)?.visibility = GONE
        } else {
            scenarioLabelValue.text = scenario
            // Each writer is linked by name to its FilmographyController, in the same way as in
            // showDirector.
            scenarios.forEach { actor ->
                scenarioLabelValue.setClickableLinks(
                    Pair(actor.name, View.OnClickListener {
                        router.pushController(RouterTransaction.with(FilmographyController(actor)))
                    })
                )
            }
            scenarioLabelValue.setClickableLinks()
        }
    }

    override fun showRelease(releaseDate: String) {
        val premiereLabelValue = view?.findViewById<TextView>(R.id.premiereLabelValue)
        // An empty date hides both the premiere value and its label.
        if (releaseDate.isEmpty()) {
            premiereLabelValue?.visibility = GONE
            view?.findViewById<TextView>(R.id.premiereLabel)?.visibility = GONE
        } else {
            premiereLabelValue?.text = releaseDate
        }
    }

    @SuppressLint("WrongConstant")
    override fun showActors(actors: List<Actor>) {
        // With no actors, only the label is hidden; the list is left untouched.
        if (actors.isEmpty()) {
            view?.findViewById<TextView>(R.id.actorsLabel)?.visibility = GONE
        } else {
            val actorsList = view?.findViewById<RecyclerView>(R.id.actorsList) ?: return
            // In horizontal orientation, the span count is the number of rows, capped at 4; for
            // example, 2 actors give 2 rows and 9 actors give 4 rows.
            actorsList.layoutManager =
                GridLayoutManager(
                    actorsList.context,
                    if (actors.size < 4) actors.size else 4,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            actorsList.adapter = ActorAdapter(actors) { actor ->
                // Only actors with an id have a filmography page
                if (actor.id != null) {
                    // The filmography slides in and slides back out horizontally.
                    router?.pushController(
                        RouterTransaction.with(FilmographyController(actor)).apply {
                            pushChangeHandler(HorizontalChangeHandler())
                            popChangeHandler(HorizontalChangeHandler())
                        }
                    )
                }
            }
        }
    }

    override fun showPremierDate(year: String) {
        view?.findViewById<TextView>(R.id.premierDate)?.text = year
    }

    override fun showRecommendations(recommends: List<Movie>) {
        val recommendList = view?.findViewById<RecyclerView>(R.id.recommendList) ?: return
        recommendList.layoutManager =
            LinearLayoutManager(recommendList.context, LinearLayoutManager.HORIZONTAL, false)
        // Tapping a recommendation stacks another MovieDetailsController for that movie on this
        // router.
        recommendList.adapter = MovieListAdapter(recommends) {
            this.router.apply {
                pushController(RouterTransaction.with(MovieDetailsController(it)).apply { pushChangeHandler(HorizontalChangeHandler()) })
            }
        }
    }

    /**
     * Setting isChecked here fires the isWatched listener if the state changes.
     */
    override fun isWatched(watched: Boolean) {
        isWatched.isChecked = watched
    }

    override fun isLiked(liked: Boolean) {
        isLiked.isChecked = liked
    }

    /**
     * Stores the episode for the next watch click and labels the button with its season and
     * episode numbers.
     */
    override fun bindWatchButton(episode: Episode) {
        currentEpisode = episode
        watchMovieBtb.text =
            activity!!.resources.getString(R.string.button_watch_serial, episode.season, episode.episode)
    }

    override fun showWatchButton() {
        watchMovieBtb.visibility = View.VISIBLE
    }

    override fun hideOnlyWatchButton() {
        watchMovieBtb.visibility = GONE
    }

    override fun bindWatchNotAvailableButton() {
        notPresentedInZonaTv.visibility = View.VISIBLE
    }

    override fun initTrailerButton() {
        watchTrailerBtn.visibility = View.VISIBLE
    }

    /**
     * Pushes the player onto the parent controller's router, not this one, so nothing happens when
     * there is no parent; a null nextUrl becomes "".
     */
    override fun watchMovie(currentMovie: Movie, nextUrl: String?, isSerial: Boolean) {
        val transaction = RouterTransaction.with(
            PlayerController(
                currentMovie,
                nextUrl ?: "",
                seasons ?: emptyList(),
                isSerial
            )
        ).apply { tag("player_controller_tag") }
        parentController?.router?.pushController(transaction)
    }

    /**
     * The watch button ignores taps while the spinner is shown.
     */
    override fun showButtonLoading(isLoading: Boolean) {
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        watchMovieBtb.isClickable = !isLoading
    }

    override fun watchYoutube(videoIntent: Intent) {
        // The request code matches the trailer branch in onActivityResult.
        startActivityForResult(videoIntent, 3284976)
    }

    override fun hideRecommendations() {
        view?.findViewById<RecyclerView>(R.id.recommendList)?.visibility = GONE
        view?.findViewById<TextView>(R.id.recommendLabel)?.visibility = GONE
    }

    override fun hideEpisodesAndInitWatchButton() {
        seasonRecycler.visibility = View.GONE
        watchMovieBtb.text = activity!!.getString(R.string.watch_unknown_episode_keys_serial)
    }

    override fun showSequel(sequels: List<Movie>) {
        // An empty list hides only the label; the list still gets an adapter, which also receives
        // the current movie.
        if (sequels.isEmpty()) view?.findViewById<TextView>(R.id.sequelLabel)?.visibility = GONE

        val sequelList = view?.findViewById<RecyclerView>(R.id.sequelList) ?: return
        sequelList.layoutManager =
            LinearLayoutManager(sequelList.context, LinearLayoutManager.HORIZONTAL, false)
        sequelList.adapter = MovieListAdapter(sequels, this.movie) {
            this.router.apply {
                pushController(RouterTransaction.with(MovieDetailsController(it)).apply { pushChangeHandler(HorizontalChangeHandler()) })
            }
        }
    }

    override fun hideSequels() {
        view?.findViewById<RecyclerView>(R.id.sequelList)?.visibility = GONE
        view?.findViewById<TextView>(R.id.sequelLabel)?.visibility = GONE
    }

    override fun showError() {
        // The error screen slides in on this controller's router.
        val transaction = RouterTransaction.with(ConnectionErrorController(9848)).apply {
            pushChangeHandler(HorizontalChangeHandler())
            popChangeHandler(HorizontalChangeHandler())
        }
        router?.pushController(transaction)
    }

    override fun onDestroy() {
        // Drops the adapter reference before the controller is destroyed.
        seasonsAdapter = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The trailer's "try later" screen follows only its error result (8637).
        when (requestCode) {
            // For this request code, ReportedErrorController fades in on the parent router
            // whatever the result code, and nothing happens without a parent.
            44664 -> {
                val router = parentController?.router ?: return
                router.pushController(
                    RouterTransaction
                        .with(ReportedErrorController())
                        .apply {
                            pushChangeHandler(FadeChangeHandler(false))
                            popChangeHandler(FadeChangeHandler())
                        }
                )
            }
            3284976 -> {
                if (resultCode != 8637) return
                val router = router ?: return
                // The error screen fades in over 1000 ms and gets this controller as its target;
                // the movie name falls back to "" when movie is null.
                router.pushController(
                    RouterTransaction
                        .with(ConnectionErrorFragment(
                            resources?.getString(R.string.error_description_try_later),
                            resources?.getString(R.string.close),
                            movie?.name ?: ""
                        ).apply { setTargetController(this@MovieDetailsController) })
                        .apply {
                            pushChangeHandler(FadeChangeHandler(1000L))
                            popChangeHandler(FadeChangeHandler())
                        }
                )
            }
        }
    }

    override fun onErrorSeasons(message: String) {
        // view!! throws if the error arrives while no view is attached.
        Toast.makeText(view!!.context, message, Toast.LENGTH_SHORT).show()
    }

    override fun onErrorConnection(message: String) {
        // Hides the watch button and the sequel and recommendation sections; the rest of the
        // screen stays as it is.
        watchMovieBtb.visibility = GONE
        view?.apply {
            findViewById<TextView>(R.id.sequelLabel)?.visibility = GONE
            findViewById<TextView>(R.id.recommendLabel)?.visibility = GONE
            findViewById<RecyclerView>(R.id.recommendList)?.visibility = GONE
            findViewById<RecyclerView>(R.id.sequelList)?.visibility = GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?
    ): View {
        // Fixes the activity to user portrait before the layout is inflated.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT

        val view = inflater.inflate(R.layout.view_controller_movie_details, container, false)
        // onViewCreated works on the freshly inflated view passed in, and returns only after
        // loadMovie has been requested.
        setHasOptionsMenu(true)
        onViewCreated(view)
        return view
    }
}
