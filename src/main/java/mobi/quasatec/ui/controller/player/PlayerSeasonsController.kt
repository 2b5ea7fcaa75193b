/*
 * Shows a season-and-episode list for one title inside the player and reports the chosen episode
 * back to the controller that opened it. Its arguments come in a Bundle built by createArgs, and
 * onCreateView reads that Bundle back under the same keys. Episodes whose keys are in the
 * presenter's shared-preferences set, stored under the title's name, are marked as watched before
 * the list is passed through the presenter's view state. A SeasonAdapter with an episode click
 * handler then fills the RecyclerView. When an episode is chosen, showEpisode sends it with the
 * quality index to the target controller and asks a BottomSheetListener parent to close the sheet.
 */
package mobi.quasatec.ui.controller.player

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import seasons.SeasonAdapter
import app.mvp2.BaseMvpController
import app.player.listeners2.PlayerSeasonsEpisodeClickHandler
import app.ui.click2.ActionClickListener2
import mobi.quasatec.Application
import mobi.quasatec.data.BottomSheetListener
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.player.PlayerSeasonsPresenter
import moxy.presenter.InjectPresenter

class PlayerSeasonsController : BaseMvpController, PlayerSeasonsPresenter.SeasonsView {

    /**
     * Filled from args in onCreateView. When movie is null, neither the watched-episode marking
     * nor the adapter is set up.
     */
    private var movie: Movie? = null
    private var currentEpisodeKey: String? = null
    private var seasons: MutableList<Season>? = null

    constructor(): super()

    /**
     * Packs its arguments into the controller's args Bundle through createArgs, so onCreateView
     * can read them back. episode_key becomes currentEpisodeKey and urlsTypeIndex becomes
     * qualityIndex.
     */
    constructor(
        serial: Movie,
        seasons: List<Season>,
        episode_key: String,
        urlsTypeIndex: Int
    ) : super(createArgs(serial,seasons,episode_key,urlsTypeIndex))

    lateinit var recyclerView: RecyclerView
    lateinit var titleTv: TextView

    var seasonsAdapter: SeasonAdapter? = null

    /**
     * Read from args with a default of 0, and echoed back unchanged in the result that showEpisode
     * sends.
     */
    private var qualityIndex : Int = 0

    @InjectPresenter
    lateinit var presenter: PlayerSeasonsPresenter

    override fun injectDependencies() {
        // Builds the presenter from the app component's seen-episodes preferences; onCreateView
        // reads its sharedPrefsEpisodes.
        presenter = PlayerSeasonsPresenter(Application.getComponent().seenEpisodesPrefs.get())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        movie = args.getSerializable("serial_key") as Movie
        currentEpisodeKey = args.getString("current_episode_key")
        // createArgs stores the seasons as an array, so they are read back as Array<*>.
        // filterIsInstance drops any element that is not a Season, and a missing entry yields an
        // empty list.
        val arrayOfSeasonsParcel = args.getSerializable("seasons_key_for_seasons_controller") as Array<*>?
        val parcelSeasons = ArrayList(arrayOfSeasonsParcel?.filterIsInstance<Season>().orEmpty())
        seasons = parcelSeasons
        movie?.let { movie ->
            // Mark episodes that were already saved as watched for this title
            val sharedPrefsEpisodes = presenter.sharedPrefsEpisodes
            // Watched episode keys are kept as a string set under the title's name. If nothing has
            // been saved the result is null and no episode is marked; with a saved set {"e1"},
            // only the episode whose key is "e1" gets isWatched = true.
            val savedIds = sharedPrefsEpisodes.getStringSet(movie.name, null)
            if (savedIds != null) {
                parcelSeasons.forEach { season ->
                    season.episodes.forEach { episode ->
                        if(savedIds.contains(episode.episode_key)) {
                            episode.isWatched = true
                        }
                    }
                }
            }
            (presenter.viewState as PlayerSeasonsPresenter.SeasonsView).showSeasons(parcelSeasons)
        }
        // A missing key gives 0, the same default as the field.
        qualityIndex = args.getInt("CURRENT_INDEX_QUALITY_SEASONS", 0)
        val view = inflater.inflate(R.layout.view_controller_player_seasons, container, false)
        // The !! throws if the inflated layout lacks this id.
        titleTv = view.findViewById(R.id.title_tv)!!
        recyclerView = view.findViewById(R.id.season_list_rv)!!
        titleTv.text = movie?.name
        view.findViewById<ImageView>(R.id.close_btn).setOnClickListener(ActionClickListener2(this, 3))
        // The adapter exists only when a title was passed; without one, the RecyclerView is left
        // with no adapter.
        movie?.let { movie ->
             seasonsAdapter = SeasonAdapter(
                PlayerSeasonsEpisodeClickHandler(this),
                 movie,
                 currentEpisodeKey
            )
        }
        seasonsAdapter?.let { seasonAdapter ->
            recyclerView.apply {
                adapter = seasonAdapter
                layoutManager = LinearLayoutManager(context)
                setHasFixedSize(true)
            }
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the adapter reference, so a later showSeasons call does nothing.
        seasonsAdapter = null

    }

    /**
     * Replaces the adapter's seasons; does nothing while the adapter is null.
     */
    override fun showSeasons(listOfSeasons: List<Season>) { seasonsAdapter?.seasons = listOfSeasons }

    /**
     * The result goes out only when there is a target controller. The bottom sheet is hidden
     * whenever the parent implements BottomSheetListener.
     */
    override fun showEpisode(episode: Episode) {
        targetController?.let { controller ->
            val intent = Intent()
            intent.putExtra("episode_key_bundle", episode)
            intent.putExtra("QURRENT_INDEX_QUALITY_KEY",qualityIndex)
            // The request code 38579 and the "episode_key_bundle" extra match those
            // SeasonsController.selectEpisode sends, so one receiver can handle both.
            controller.onActivityResult(38579,Activity.RESULT_OK,intent)
        }
        (parentController as? BottomSheetListener)?.hideBottomSheet()
    }

    override fun showSdkWarning() {
        // Shifts the view right by the display cutout's left inset. Nothing happens if the
        // activity, window, insets or cutout is missing.
        activity?.window?.decorView?.rootWindowInsets?.displayCutout?.let {
            // The cast assumes the view's layout params are MarginLayoutParams.
            val params = view?.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(it.safeInsetLeft,0,0,0)
            view?.layoutParams = params
        }
    }

    companion object {
        /**
         * The keys written here must match the ones onCreateView reads; a renamed key there would
         * read as null or 0.
         */
        fun createArgs(serial: Movie, seasons: List<Season>, currentEpisodeKey: String, urlsTypeIndex: Int): Bundle = Bundle().apply {
            putSerializable("serial_key",serial)
            putSerializable("seasons_key_for_seasons_controller",seasons.toTypedArray())
            putString("current_episode_key",currentEpisodeKey)
            putInt("CURRENT_INDEX_QUALITY_SEASONS",urlsTypeIndex)
        }
    }
}
