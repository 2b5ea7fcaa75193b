/*
 * Shows one season's episodes as a vertical list on a controller page, built from a season and a
 * preselected episode key passed in its arguments bundle. Episode selection and watched toggles go
 * up to the parent controller when it implements EpisodeActionsListener. After a toggle, the
 * adapter's watched keys are copied again from SeasonsController's shared watchedEpisodeKeys and
 * every row is redrawn. The adapter exists only between onCreateView and onDestroyView.
 */
package app.episodes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import mobi.quasatec.data.model.Season
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.player.seasons.SeasonsController

class SeasonPageFragment : BaseMvpController {
    private var adapter: EpisodesAdapter? = null
    private lateinit var recyclerView: RecyclerView

    constructor() : super()

    /**
     * The season is stored as a Serializable under "season_key", and onCreateView reads both keys
     * back.
     */
    constructor(season: Season, episodeKey: String) : super(Bundle().apply {
        putSerializable("season_key", season)
        putString("episode_key", episodeKey)
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_controller_season_page, container, false)
        recyclerView = view.findViewById(R.id.recycler_view)
        adapter = EpisodesAdapter({ ep ->
                // notify the parent controller if it listens for episode actions
                (parentController as? EpisodeActionsListener)?.selectEpisode(ep)
            }, { ep ->
                (parentController as? EpisodeActionsListener)?.toggleWatched(ep)
                // Re-reads SeasonsController.watchedEpisodeKeys after toggleWatched and redraws every row
                // to show the new state.
                adapter?.let { adp ->
                    val keys = SeasonsController.watchedEpisodeKeys
                    adp.watchedKeys.clear()
                    adp.watchedKeys.addAll(keys)
                    adp.notifyDataSetChanged()
                }
        }).also { recyclerView.adapter = it }

        // activity!! throws if the controller has no activity when its view is created.
        recyclerView.layoutManager = LinearLayoutManager(activity!!)
        recyclerView.setHasFixedSize(true)

        // mark the episodes that are already watched
        adapter?.let { adp ->
            val keys = SeasonsController.watchedEpisodeKeys
            adp.watchedKeys.clear()
            adp.watchedKeys.addAll(keys)
            adp.notifyDataSetChanged()
        }

        adapter?.selectedEpisodeKey = args.getString("episode_key", "")
        // A missing or null season leaves the list empty rather than failing.
        val season = args.getSerializable("season_key") as Season?
        val eps = season?.episodes ?: emptyList()
        adapter?.episodes = eps
        adapter?.notifyDataSetChanged()

        return view
    }

    override fun onDestroyView(view: View) {
        // release the adapter together with the view
        adapter = null
        super.onDestroyView(view)
    }
}
