/*
 * Shows the details screen for one movie or series on the TV interface, as a Conductor controller
 * that is also the view of its Moxy presenter. The Movie travels serialized in the args bundle.
 * Each attach binds the widgets and passes the movie to the presenter, which then calls the show,
 * hide and set methods to fill in titles, ratings, people, cover, seasons and the related rows.
 * Clicks on related movies or people push more controllers on the same router. The watch action
 * either starts a separate player activity or pushes a player controller. Results from the player
 * and from pushed dialogs return through onActivityResult, matched by request code.
 */
package mobi.quasatec.ui.tv_controller.movie_details

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.RouterTransaction
import mobi.quasatec.ui.tv_controller.TvMainController
import app.ui.click2.ClickDispatcher
import app.ui.click2.ControllerClickListener
import app.ui.listeners.OnClickDispatcher
import ui.tv.switches.TvCheckedChangeListener
import ui.tv.switches.TvMovieDetailsCheckedListener

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton

import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

import app.mvp2.BaseMvpController
import app.adapters.ActorAdapter
import app.adapters.MovieAdapter2
import app.adapters.SeasonAdapter
import app.tv.controller.ConnectionErrorFragment
import app.tv.controller.WebViewDownloadFragment
import app.analytics.setClickableLinks

import java.math.BigDecimal
import java.math.RoundingMode


import mobi.quasatec.Application
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.lite.BuildConfig
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter
import mobi.quasatec.ui.TvActivity
import mobi.quasatec.ui.controller.player.youtube.YoutubePlayerActivity
import mobi.quasatec.ui.recycler.layoutmanagers.TvLinearLayoutManager
import mobi.quasatec.ui.tv_controller.person.TvPersonDetailsController
import mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController

import moxy.presenter.InjectPresenter

/**
 * Every override below is a callback the presenter may make after loadMovie. Most of them look
 * views up through the current view and do nothing when it is null. The lateinit fields, however,
 * need onAttach to have bound them first.
 */
class TvMovieDetailsController : BaseMvpController, TvMovieDetailsPresenter.TvMovieDetailsView {
    lateinit var scrollView: NestedScrollView
    private lateinit var buttonUp: MaterialButton
    private lateinit var seasonRecycler: RecyclerView
    /**
     * Created in showSeasonsAndEpisodes and set back to null in onDestroy; it stays null when the
     * presenter has no current movie.
     */
    private var seasonAdapter: SeasonAdapter? = null
    lateinit var backBtn: AppCompatImageButton
    private lateinit var coverView: AppCompatImageView
    private lateinit var returnToCatalogBtn: AppCompatImageButton
    private lateinit var trailerBtn: AppCompatButton
    private lateinit var watchMovieBtn: AppCompatButton
    private lateinit var watchSeriesProgressBar: ProgressBar
    private lateinit var reportErrorButton: ImageButton
    private lateinit var sequelRecycler: RecyclerView
    private lateinit var recommendsRecycler: RecyclerView
    private lateinit var zonaRatingValue: TextView
    private lateinit var zonaLabel: TextView
    private lateinit var imdbRatingValue: TextView
    private lateinit var imdbLabel: TextView
    private lateinit var kinopoiskRatingValue: TextView
    private lateinit var kinopoiskLabel: TextView
    private lateinit var directorLabelValue: TextView
    private lateinit var isWatched: CheckBox
    private lateinit var isLiked: CheckBox

    @InjectPresenter
    lateinit var presenter: TvMovieDetailsPresenter

    init {
        // The view is kept across detach, so a pushed screen returns to the loaded details.
        retainViewMode = com.bluelinelabs.conductor.Controller.RetainViewMode.RETAIN_DETACH
    }

    /**
     * Holds the last seasons passed to showSeasonsAndEpisodes; playMovie hands this list to the
     * player controller, so it is empty if the watch action comes first.
     */
    private var seasonList: List<Season> = emptyList()
    private var episodeList: List<Episode> = emptyList()
    /**
     * Radius for blurBitmap; ScriptIntrinsicBlur accepts values above 0 up to 25, so 1.0 gives
     * only a light blur.
     */
    private val blurRadius = 1.0f

    /**
     * Conductor needs a no-argument constructor to recreate the controller; the movie then comes
     * from the restored args.
     */
    constructor()
    /**
     * Puts the movie in the args bundle under KEY_MOVIE, where onAttach reads it back, so Movie
     * must be Serializable.
     */
    constructor(movie: Movie) : super(Bundle().apply { putSerializable(
        KEY_MOVIE,
        movie
    ) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, b: Bundle?): View =
        inflater.inflate(R.layout.view_tv_controller_movie_details, container, false)

    /**
     * Runs on every attach, including the return from a pushed screen, so loadMovie and the
     * analytics event repeat each time. loadMovie is called before the fields below are bound, so
     * presenter callbacks that touch those fields must arrive after this method returns.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)

        // as? yields null for a missing value or one of another type; in that case nothing is
        // loaded or reported.
        val movie = args.getSerializable(KEY_MOVIE) as? Movie
        movie?.let { curMovie ->
            presenter.loadMovie(curMovie)

            presenter.yandexMetricaExtensions.reportControllerEvent(
                TAG,
                view.isInTouchMode,
                curMovie.id
            )
        }

        // Cleared on each attach of any details screen, so the shared deep link id is used up once
        // a details screen is shown.
        TvActivity.deepLinkMovieId = null

        buttonUp = view.findViewById(R.id.buttonUp)
        scrollView = view.findViewById(R.id.scrollView)
        seasonRecycler = view.findViewById(R.id.seasons_list_rv)
        backBtn = view.findViewById(R.id.buttonBack)
        returnToCatalogBtn = view.findViewById(R.id.buttonReturnCatalog)
        isLiked = view.findViewById(R.id.checkbox_favorite)
        isWatched = view.findViewById(R.id.checkbox_watched)
        reportErrorButton = view.findViewById(R.id.button_report_error)
        val notifyCheckBox: CheckBox = view.findViewById(R.id.checkbox_notify)
        watchMovieBtn = view.findViewById(R.id.watchMovieBtn)
        watchSeriesProgressBar = view.findViewById(R.id.watchSeriesProgressBar)
        trailerBtn = view.findViewById(R.id.trailerBtn)
        directorLabelValue = view.findViewById(R.id.directorLabelValue)
        coverView = view.findViewById(R.id.coverView)
        zonaRatingValue = view.findViewById(R.id.zonaRatingValue)
        zonaLabel = view.findViewById(R.id.zonaLabel)
        imdbRatingValue = view.findViewById(R.id.imdbRatingValue)
        imdbLabel = view.findViewById(R.id.imdbLabel)
        kinopoiskRatingValue = view.findViewById(R.id.kinoPoiskRatingValue)
        kinopoiskLabel = view.findViewById(R.id.kinopoiskLabel)
        sequelRecycler = view.findViewById(R.id.sequelList)
        recommendsRecycler = view.findViewById(R.id.recommendList)

        // Watch and trailer clicks go through dispatcher objects that hold this controller and an
        // integer kind, not through lambdas.
        watchMovieBtn.setOnClickListener(ControllerClickListener(this, 16))

        trailerBtn.setOnClickListener(ClickDispatcher(this, 14))

        buttonUp.setOnClickListener {
            scrollView.smoothScrollTo(0, 0)
        }
        returnToCatalogBtn.setImageResource(R.drawable.ic_home)
        // As on the person screen, the catalog becomes the only screen on this router.
        returnToCatalogBtn.setOnClickListener { router.setRoot(RouterTransaction.with(TvMainController())) }
        // The on-screen back button takes the same path as the system back key.
        backBtn.setOnClickListener { handleBack() }
        // These listeners also fire when setWatchedState or setFavoriteState change isChecked,
        // because CheckBox calls its listener on changes made in code as well.
        isWatched.setOnCheckedChangeListener(TvMovieDetailsCheckedListener(this))
        isLiked.setOnCheckedChangeListener(TvCheckedChangeListener(this, TvCheckedChangeListener.FAVORITE))

        // The feedback form for this movie (OnClickDispatcher kind 15); the WebView prompt stays
        // with Watch when the device has no WebView.
        reportErrorButton.setOnClickListener(OnClickDispatcher(this, 15))
        // When the remote moves focus onto this button, the page scrolls to its end; the scroll
        // view is looked up again by id rather than through the field.
        reportErrorButton.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                view.findViewById<NestedScrollView>(R.id.scrollView)?.fullScroll(View.FOCUS_DOWN)
            }
        }
    }

    override fun showCountries(countries: String) {
        view?.findViewById<TextView>(R.id.countriesLabel)?.text = countries
    }

    /**
     * Each click in the row opens that movie in a new details controller with a horizontal slide;
     * the adapter also receives the presenter's current movie.
     */
    override fun showSimilarMovies(recommends: List<Movie>) {
        recommendsRecycler.visibility = View.VISIBLE
        val adapter = MovieAdapter2(presenter.currentMovie, recommends) {
            router.pushController(
                RouterTransaction.with(
                    TvMovieDetailsController(it)
                ).pushChangeHandler(HorizontalChangeHandler())
            )
        }
        recommendsRecycler.adapter = adapter
        // Calling this method again replaces both the adapter and the layout manager.
        recommendsRecycler.layoutManager = TvLinearLayoutManager(recommendsRecycler.context, RecyclerView.HORIZONTAL)
    }

    @SuppressLint("SetTextI18n")
    override fun showDirectors(director: String, directors: List<Actor>) {
        // With an empty director string, the label and the value keep their layout visibility.
        // Otherwise the whole string is shown first, and then each director's name inside it
        // becomes a link that opens that person's screen.
        if (director.isNotEmpty()) {
            view?.findViewById<TextView>(R.id.directorLabel)?.apply {
                visibility = View.VISIBLE
            }
            directorLabelValue.visibility = View.VISIBLE
            directorLabelValue.text = director

            directors.forEach { actor ->
                directorLabelValue.setClickableLinks(actor.name to View.OnClickListener {
                    router.pushController(RouterTransaction.with(TvPersonDetailsController(actor)))
                })
            }
        }
    }

    /**
     * An empty date hides both label and value; a non-empty one only sets the text, so the views
     * keep whatever visibility they had.
     */
    override fun showPremiere(releaseDate: String) {
        val premiereLabel = view?.findViewById<TextView>(R.id.premiereLabelValue)

        if (releaseDate.isEmpty()) {
            view?.findViewById<TextView>(R.id.premiereLabel)?.visibility = View.GONE
            premiereLabel?.visibility = View.GONE
        } else {
            premiereLabel?.text = releaseDate
        }
    }

    /**
     * Pops this controller first and always returns true, so the back event counts as handled.
     */
    override fun handleBack(): Boolean {
        router.popCurrentController()

        // The view is read after the pop; when it is null or in touch mode, the target controller
        // gets no result.
        val view = this.view

        // When navigating with the remote (not in touch mode) the target controller is notified
        if (view != null && !view.isInTouchMode) {
            targetController?.onActivityResult(395882, 395882, Intent())
        }

        return true
    }

    override fun showTitle(title: String) {
        view?.findViewById<TextView>(R.id.mainTitle)?.text = title
    }

    override fun showGenres(genres: String) {
        view?.findViewById<TextView>(R.id.genresLabel)?.text = genres
    }

    override fun showDuration(duration: String) {
        view?.findViewById<TextView>(R.id.movieDuration)?.text = duration
    }

    override fun showDescription(description: String) {
        view?.findViewById<TextView>(R.id.movieDescription)?.text = description
    }

    @SuppressLint("SetTextI18n")
    override fun showYear(year: String) {
        view?.findViewById<TextView>(R.id.premierDate)?.text = "$year"
    }

    override fun showWriters(scenario: String, scenarios: List<Actor>) {
        // With an empty scenario string nothing changes. Otherwise the value and label are shown,
        // each writer's name becomes a link to that person's screen, and setClickableLinks is
        // called once more with no pairs.
        if (scenario.isNotEmpty()) {
            view?.findViewById<TextView>(R.id.scenarioLabelValue)
                ?.apply {
                    visibility = View.VISIBLE
                    text = scenario
                    view?.findViewById<TextView>(R.id.scenarioLabel)?.visibility = View.VISIBLE
                    scenarios.forEach { actor ->
                        this.setClickableLinks(actor.name to View.OnClickListener {
                            router.pushController(RouterTransaction.with(TvPersonDetailsController(actor)))
                        })
                    }
                    this.setClickableLinks()
                }
        }
    }

    override fun startPlayerActivity(videoIntent: Intent) {
        // Request code 3284976 is matched in onActivityResult to handle the player result.
        startActivityForResult(videoIntent, 3284976)
    }

    override fun showOriginalTitle(subTitle: String) {
        // A comma and space are appended, so "Title" is shown as "Title, ".
        view?.findViewById<TextView>(R.id.originalTitle)?.text = "$subTitle, "
    }

    /**
     * In the lite flavor under remote control, the button becomes a disabled, unfocusable notice,
     * and the arguments are not used.
     */
    override fun showPlayer(buttonText: String, subscribed: Boolean, episodeReleased: Boolean) {
        if (BuildConfig.FLAVOR == "lite" && view?.isInTouchMode == false) {
            watchMovieBtn.apply {
                text = watchMovieBtn.context.resources.getString(R.string.not_presented_in_zona)
                isClickable = false
                watchSeriesProgressBar.visibility = View.GONE
                setBackgroundResource(R.drawable.trailer_button_back)
                isFocusable = false
            }

            return
        }

        // Otherwise the button shows buttonText and the progress bar follows episodeReleased. An
        // unsubscribed user gets a non-clickable button, which also loses focus and takes the
        // trailer background when no episode is released.
        watchMovieBtn.apply {
            visibility = View.VISIBLE
            text = buttonText
            if (episodeReleased) {
                watchSeriesProgressBar.visibility = View.VISIBLE
            } else {
                watchSeriesProgressBar.visibility = View.GONE
            }

            if (!subscribed) {
                isClickable = false

                if (!episodeReleased) {
                    setBackgroundResource(R.drawable.trailer_button_back)
                    isFocusable = false
                }
            }
        }
    }

    override fun setProgress(viewedEpisodeId: Int) {
        view?.context?.let { safeContext ->
            Toast.makeText(safeContext, viewedEpisodeId, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showActors(actors: List<Actor>) {
        // An empty list leaves the actors label and row at their layout visibility.
        if (actors.isNotEmpty()) {
            view?.findViewById<TextView>(R.id.actorsLabel)?.visibility = View.VISIBLE
            val actorsList = view?.findViewById<HorizontalGridView>(R.id.actorsList)
            actorsList?.visibility = View.VISIBLE
            val actorsListLayoutManager =
                    LinearLayoutManager(actorsList?.context).apply {
                        this.orientation = LinearLayoutManager.HORIZONTAL
                    }
            // Actors with a null id are listed, but clicking them does nothing.
            actorsList?.adapter = ActorAdapter(onItemClicked = {
                if (it.id != null) {
                    router.pushController(
                        RouterTransaction.with(
                            TvPersonDetailsController(it)
                        )
                    )
                }
            }, actors = actors)
            actorsList?.layoutManager = actorsListLayoutManager
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showMetadata(zonaRating: String, imdbRating: String, ksRating: String) {
        var zonaNewRating = zonaRating
        // A negative rating is raised by 10 and rounded to one decimal with HALF_EVEN, so "-3.25"
        // becomes 6.75 and then "6.8". A non-negative rating stays as given. Text that is not a
        // number throws, is logged and is also kept unchanged.
        try {
            if (zonaRating.toDouble() < 0) {
                zonaNewRating =
                        BigDecimal((zonaRating.toDouble() + 10).toString()).setScale(1, RoundingMode.HALF_EVEN)
                                .toString()
            }
        } catch (e: Exception) {
            Log.e("Number operation", e.message.toString())
            e.printStackTrace()
        }

        val root = view

        if (root != null) {
            // A rating that was shifted gets the status bar color on both its value and its label.
            if (zonaRating == zonaNewRating) {
                zonaRatingValue.text = zonaRating
            } else {
                zonaRatingValue.text = zonaNewRating
                zonaRatingValue.setTextColor(root.resources.getColor(R.color.status_bar_color))
                zonaLabel.setTextColor(root.resources.getColor(R.color.status_bar_color))
            }

            // Each rating that equals the exact text "0.0" hides its value and label, while other
            // spellings such as "0" are still shown. Hidden views are not made visible again by
            // later calls.
            if (zonaNewRating != "0.0") {
                zonaRatingValue.text = zonaNewRating
            } else {
                zonaRatingValue.visibility = View.GONE
                zonaLabel.visibility = View.GONE
            }

            if (imdbRating != "0.0") {
                imdbRatingValue.text = imdbRating
            } else {
                imdbRatingValue.visibility = View.GONE
                imdbLabel.visibility = View.GONE
            }

            if (ksRating != "0.0") {
                kinopoiskRatingValue.text = ksRating
            } else {
                kinopoiskRatingValue.visibility = View.GONE
                kinopoiskLabel.visibility = View.GONE
            }
        }
    }

    override fun showCover(coverUrl: String, skipBlur: Boolean) {
        Log.d("COVER", "Url for movie cover (from movie.poster): $coverUrl")
        // An empty URL shows the placeholder. Otherwise Glide, bound to the view's context, loads
        // the image either directly or as a Bitmap that is blurred before display.
        if (coverUrl.isNotEmpty()) {
            // If the view is gone, the call returns without loading anything.
            val root = view ?: return
            if (skipBlur) {
                Glide.with(root.context).load(coverUrl).into(coverView)
            } else {
                Glide.with(root.context).asBitmap().load(coverUrl).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        coverView.setImageBitmap(blurBitmap(resource))
                    }

                    // When blurring succeeds, coverView holds a new bitmap rather than Glide's
                    // resource; nothing is cleared here.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            }
        } else {
            coverView.setImageResource(R.drawable.tv_movie_details_cover_placeholder)
        }
    }

    // Returns the blurred copy, or the input itself if blurring fails
    private fun blurBitmap(input: Bitmap): Bitmap {
        // Builds the RenderScript context, an allocation over the input and an ARGB_8888 output of
        // the same size. The intrinsic writes the blur into outAlloc, which is copied into result
        // before the context is destroyed.
        return try {
            val rsScript = RenderScript.create(applicationContext)
            val alloc = Allocation.createFromBitmap(rsScript, input)
            // U8_4 means four unsigned bytes per pixel, which matches the ARGB_8888 output.
            val blur = ScriptIntrinsicBlur.create(rsScript, Element.U8_4(rsScript))
            blur.setRadius(blurRadius)
            blur.setInput(alloc)
            val result = Bitmap.createBitmap(input.width, input.height, Bitmap.Config.ARGB_8888)
            val outAlloc = Allocation.createFromBitmap(rsScript, result)
            blur.forEach(outAlloc)
            outAlloc.copyTo(result)
            rsScript.destroy()
            result
        } catch (e: Exception) {
            Log.e("Blur", "Can't blur image, ${e.message}")
            e.printStackTrace()
            input
        }
    }

    /**
     * Same setup as showSimilarMovies, for the sequel row.
     */
    override fun showSequels(sequels: List<Movie>) {
        sequelRecycler.visibility = View.VISIBLE
        val adapter = MovieAdapter2(presenter.currentMovie, sequels) {
            router.pushController(
                RouterTransaction.with(
                    TvMovieDetailsController(it)
                ).pushChangeHandler(HorizontalChangeHandler())
            )
        }
        sequelRecycler.adapter = adapter
        sequelRecycler.layoutManager = TvLinearLayoutManager(sequelRecycler.context, RecyclerView.HORIZONTAL)
    }

    override fun hideRecommendations() {
        view?.findViewById<RecyclerView>(R.id.recommendList)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.recommendLabel)?.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun showTrailerButton(buttonText: String, hideDownloadButton: Boolean) {
        // A true flag shows the trailer button. Focus across the button row is rewired to match:
        // with the trailer shown, left from favorite and right from watch both land on it; without
        // it, watch and favorite point at each other.
        trailerBtn.visibility = if (hideDownloadButton) View.VISIBLE else View.GONE
        if (hideDownloadButton) {
            trailerBtn.text = buttonText
            isLiked.nextFocusLeftId = R.id.trailerBtn
            watchMovieBtn.nextFocusRightId = R.id.trailerBtn
        } else {
            isLiked.nextFocusLeftId = R.id.watchMovieBtn
            watchMovieBtn.nextFocusRightId = R.id.checkbox_favorite
        }
    }

    override fun setUpFocus() {
        // Focus in touch mode is allowed only for the duration of requestFocus, so the watch
        // button gets the first focus in either mode.
        watchMovieBtn.apply {
            isFocusableInTouchMode = true
            requestFocus()
            isFocusableInTouchMode = false
        }

        // Fixed routes for remote navigation: up from watch and down from the home button lead to
        // back, and right from favorite leads to watched.
        watchMovieBtn.nextFocusUpId = R.id.buttonBack
        returnToCatalogBtn.nextFocusDownId = R.id.buttonBack
        isLiked.nextFocusRightId = R.id.checkbox_watched

        val isSerial = presenter.currentMovie?.serial
        // Only an explicit false makes the season list unfocusable; a null serial flag or no
        // current movie leaves it focusable.
        if (isSerial == false) {
            seasonRecycler.isFocusable = false
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showSeasonsAndEpisodes(
        seasons: List<Season>,
        sortedEpisodes: List<Episode>,
        viewedEpisodeId: String?
    ) {
        // No adapter is made when the presenter has no current movie; the recycler then gets a
        // null adapter, and the seasons assignment below is skipped by ?. Clicks on disabled
        // episodes are ignored, and enabled ones go to presenter.showMovie.
        seasonAdapter = presenter.currentMovie?.let { movie ->
            SeasonAdapter(onEpisodeClicked = { chosenEpisode ->
                if (chosenEpisode.isEnable) {
                    presenter.showMovie(chosenEpisode)
                }
            }, movie = movie, movieKey = viewedEpisodeId)
        }

        seasonRecycler.apply {
            adapter = seasonAdapter
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
        }
        // Seasons are set after the adapter is attached, and a full refresh then redraws the list;
        // the lists are kept for playMovie.
        seasonAdapter?.seasons = seasons
        seasonAdapter?.notifyDataSetChanged()
        seasonList = seasons
        episodeList = sortedEpisodes
    }

    /**
     * Pushes a connection error screen with retry text that fades in over 1000 ms, with this
     * controller as its target. The !! calls throw if resources is null, so this needs a
     * controller that has an activity.
     */
    override fun hideMessage() {
        router.let { safeRouter ->
            val connectionErrorFragment =
                ConnectionErrorFragment(
                    resources?.getString(R.string.connection_error_description)!!,
                    resources?.getString(R.string.try_to_connect)!!,
                    null
                )

            connectionErrorFragment.targetController = this

            safeRouter.pushController(
                RouterTransaction.with(
                    connectionErrorFragment
                ).pushChangeHandler(FadeChangeHandler(1000L))
                    .popChangeHandler(FadeChangeHandler())
            )
        }
    }

    override fun showMessage(message: String) {
        view?.context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun setWatchedState(isWatched: Boolean) {
        this.isWatched.isChecked = isWatched
    }

    override fun setFavoriteState(isFavorite: Boolean) {
        isLiked.isChecked = isFavorite
    }

    override fun hideSeasons() {
        seasonRecycler.visibility = View.GONE
    }

    override fun hideSequels() {
        view?.findViewById<RecyclerView>(R.id.sequelList)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.sequelLabel)?.visibility = View.GONE
    }

    /**
     * Only two request codes are handled; results for any other code are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            3284976 -> {
                Log.d("js", "onActivityResult with code = $requestCode")
                when (resultCode) {
                    // From the player, only result 8637 is acted on. It pushes an error screen
                    // that carries the current movie's name, or an empty name when there is none.
                    8637 -> {
                        router.let { safeRouter ->
                            val connectionErrorFragment =
                                    ConnectionErrorFragment(
                                        resources?.getString(R.string.error_description_try_later),
                                        resources?.getString(R.string.close),
                                        presenter.currentMovie?.name ?: ""
                                    )

                            connectionErrorFragment.targetController = this

                            safeRouter.pushController(
                                    RouterTransaction.with(
                                            connectionErrorFragment
                                    ).pushChangeHandler(FadeChangeHandler(1000L))
                                            .popChangeHandler(FadeChangeHandler())
                            )
                        }
                    }
                }
            }

            876489345 -> {
                when (resultCode) {
                    // With RESULT_OK, the store listing for presenter.webViewPackageName opens
                    // through the market scheme. If no activity handles that scheme, the same
                    // listing opens through the store's web address.
                    Activity.RESULT_OK -> {
                        try {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=${presenter.webViewPackageName}")
                                )
                            )
                        } catch (anfe: ActivityNotFoundException) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                        "https://play.google.com/store/apps/details?id=${presenter.webViewPackageName}"
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Pushes the WebView download prompt, which fades in over 500 ms.
     */
    fun showReportErrorDialog() {
        router.let { safeRouter ->
            val reloadDownloadLinkFragmentController =
                    WebViewDownloadFragment(876489345)

            // This controller is the target, so the fragment's result returns to onActivityResult with code
            // 876489345.
            reloadDownloadLinkFragmentController.targetController = this

            safeRouter.pushController(
                    RouterTransaction.with(
                            reloadDownloadLinkFragmentController
                    ).pushChangeHandler(FadeChangeHandler(500L))
                            .popChangeHandler(FadeChangeHandler())
            )
        }
    }

    override fun playMovie(chosenMovie: Movie, episodeKey: String?, episodeReleased: Boolean) {
        // The press is reported first, whichever branch follows.
        presenter.yandexMetricaExtensions.reportWatchButtonPressed(chosenMovie, episodeKey)

        // A null episode key becomes an empty string for the player controller; the lite branch
        // still passes the original key.
        val newEpKey = episodeKey ?: ""

        // In the lite flavor, the download link goes to YoutubePlayerActivity under the extra
        // MOVIE_FROM_YOUTUBE, and the movie is marked watched before the player starts. Null is
        // then returned, so nothing is pushed. Otherwise a TvPlayerController gets the movie, the
        // key, the stored seasonList and the release flag.
        val episodeController = if (BuildConfig.FLAVOR == "lite") {
            val videoUrl = presenter.getDownloadLink(episodeKey)
            presenter.markAsWatched()
            val intent = Intent(activity, YoutubePlayerActivity::class.java).apply {
                putExtra("MOVIE_FROM_YOUTUBE", videoUrl)
            }
            startActivity(intent)
            null
        } else {
            TvPlayerController(chosenMovie, newEpKey, seasonList, episodeReleased)
        }

        episodeController?.let { pushController ->
            RouterTransaction.with(
                pushController
            ).also {
                // The transaction goes to the parent's router when hosted as a child, else to this one.
                (parentController?.router ?: router).pushController(it)
            }
        }
    }

    override fun injectDependencies() {
        val component = Application.getComponent()
        presenter = TvMovieDetailsPresenter(
            component.context,
            component.zonaApiProvider.get(),
            component.analyticsProvider.get(),
            component.detailMovieRepository(),
            component.lastQueryRepository(),
            component.sharedPreferencesProvider.get(),
            component.lastEpisodePrefs.get(),
            component.appDataManagerProvider.get(),
            component.sharedPreferencesProvider.get()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the adapter reference once the controller is destroyed.
        seasonAdapter = null
    }

    companion object {
        /**
         * Args key shared by the Movie constructor and onAttach.
         */
        private const val KEY_MOVIE = "movie"
        /**
         * Passed as the screen name with each attach event.
         */
        const val TAG = "TvMovieDetailsController"
    }
}
