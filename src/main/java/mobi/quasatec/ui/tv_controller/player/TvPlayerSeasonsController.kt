/*
 * Shows a serial's seasons and episodes in a TV player overlay and reports the viewer's choice
 * back to the target controller. The serial, its seasons and the current episode key travel in the
 * args bundle from the second constructor to onCreateView, which passes them to the presenter and
 * builds the adapter and the focus rules. The presenter sends season lists through provideSeasons,
 * and they reach the list only while the adapter exists. Leaving the screen and picking an episode
 * both end in onActivityResult on the target controller, and only a picked episode adds an intent
 * extra.
 */
package mobi.quasatec.ui.tv_controller.player

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import mobi.quasatec.Application
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerSeasonsPresenter
import moxy.presenter.InjectPresenter
import app.mvp2.BaseMvpController
import app.adapters.SeasonAdapter
import player.EpisodeClickLambda

class TvPlayerSeasonsController : BaseMvpController, TvPlayerSeasonsPresenter.TvPlayerSeasonsView {
    lateinit var backBtn: ImageButton
    lateinit var recyclerView: RecyclerView

    @InjectPresenter
    lateinit var presenter: TvPlayerSeasonsPresenter

    /**
     * serial and currentEpisodeKey are not set by the constructor; onCreateView fills them from
     * args each time it builds the view.
     */
    var serial : Movie? = null
    var currentEpisodeKey : String? = null
    private var seasons : List<Season>? = null
    private var seasonsAdapter: SeasonAdapter? = null

    constructor(): super()

    /**
     * These keys must match the ones read in onCreateView. The list is stored as an array because
     * onCreateView casts the value back to Array<Season>.
     */
    constructor(serial: Movie, seasons: List<Season>, episode_key : String) : super(
        Bundle().apply {
            putSerializable("serial_key", serial)
            putSerializable("seasons_key_for_seasons_controller", seasons.toTypedArray())
            putString("current_episode_key", episode_key)
        }
    )

    override fun injectDependencies() {
        val baseComponent = Application.getComponent()

        // The presenter gets the provider's current shared preferences value, read once when
        // dependencies are injected.
        presenter = TvPlayerSeasonsPresenter(

            baseComponent.sharedPreferencesProvider.get()

        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {

        val args = this.args

        serial = args.getSerializable("serial_key") as Movie
        currentEpisodeKey = args.getString("current_episode_key")

        seasons = (args.getSerializable("seasons_key_for_seasons_controller") as Array<Season>).toList()

        // Marks watched episodes and shows the seasons
        this.presenter.setData(seasons!!, serial!!)

        val view = inflater.inflate(R.layout.view_tv_controller_player_seasons, container, false)

        backBtn = view.findViewById(R.id.back_btn_seasons)
        // Focus starts on the back button, so the first down press on a remote moves into the list
        // through the focus ids set below.
        backBtn.requestFocus()
        backBtn.setOnClickListener { handleBack() }

        recyclerView = view.findViewById(R.id.season_list_rv)

        val clickListener = EpisodeClickLambda(this)

        seasonsAdapter = SeasonAdapter(clickListener, serial!!, currentEpisodeKey)
        val layoutManager =
            object : LinearLayoutManager(recyclerView.context) {

                // Runs when focus cannot move because the next row is not laid out yet. The list
                // scrolls that row in and returns null, so focus stays where it is. For example,
                // with 10 items and rows 0 to 3 visible, the target becomes 4. At the last row,
                // where the last visible position 9 equals itemCount − 1, and for any other
                // direction, the default search runs.
                override fun onFocusSearchFailed(
                    focused: View,
                    direction: Int,
                    recycler: RecyclerView.Recycler,
                    state: RecyclerView.State
                ): View? {

                    return try {
                        if (direction == View.FOCUS_DOWN) {
                            if (this.findLastVisibleItemPosition() < this.itemCount - 1) {
                                val scroller = LinearSmoothScroller(recyclerView.context)
                                scroller.targetPosition = findLastVisibleItemPosition() + 1
                                startSmoothScroll(scroller)
                                scrollToPosition(findLastVisibleItemPosition() + 1)
                                null
                            } else {
                                super.onFocusSearchFailed(
                                    focused,
                                    direction,
                                    recycler,
                                    state
                                )
                            }
                        } else {
                            super.onFocusSearchFailed(focused, direction, recycler, state)
                        }
                    } catch (ex: Exception) {
                        // Any exception is printed, and the default focus search result is
                        // returned instead.
                        ex.printStackTrace()
                        super.onFocusSearchFailed(focused, direction, recycler, state)
                    }
                }
            }
        recyclerView.adapter = seasonsAdapter
        recyclerView.layoutManager = layoutManager
        // Down from the back button enters the list, and both up and down from the list lead back
        // to the button, so focus cycles between the two.
        backBtn.setNextFocusDownId(R.id.season_list_rv)
        recyclerView.setNextFocusUpId(R.id.back_btn_seasons)
        recyclerView.setNextFocusDownId(R.id.back_btn_seasons)

        return view
    }

    /**
     * Sends an OK result with an empty intent to the target. It returns true, so back is consumed
     * here even when there is no target. This controller never pops itself.
     */
    override fun handleBack(): Boolean {
        val targetController = targetController
        if (targetController != null) {
            val intent = Intent()
            targetController.onActivityResult(38579, Activity.RESULT_OK, intent)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        seasonsAdapter = null
    }

    override fun openEpisode(episode: Episode) {
        val targetController = targetController
        if (targetController != null) {
            val intent = Intent()
            // Uses the same request code and result as handleBack. Only this extra tells the
            // target that an episode was chosen.
            intent.putExtra("SELECTED_EPISODE_KEY_BUNDLE", episode)
            targetController.onActivityResult(38579, Activity.RESULT_OK, intent)
        }
    }

    override fun provideSeasons(listOfSeasons: List<Season>) {
        // Updates that arrive before onCreateView builds the adapter, or after onDestroy clears it, are
        // dropped.
        if (seasonsAdapter != null) {
            seasonsAdapter!!.seasons = listOfSeasons
            seasonsAdapter!!.notifyDataSetChanged()
        }
    }
}
