/*
 * Lists a movie's seasons, and each row holds a horizontal inner list of episodes run by an
 * EpisodeListAdapter that is rebuilt on every bind. Expanded state lives in checkedMap, which is
 * written through the ItemCheckedReference each holder gets as onExpanded; bind reads it to show
 * or hide the inner list. Focus on a season row opens its inner list and moves focus into it,
 * whatever that state is.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.lite.R
import mobi.quasatec.ui.recycler.layoutmanagers.TvLinearLayoutManager
import android.util.Log
import app.ui.click2.ControllerClickListener

class SeasonAdapter(
    val onEpisodeClicked: (Episode) -> Unit,
    val movie: Movie,
        val movieKey: String?
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list does not notify the adapter, so the caller must call a notify method
     * afterward.
     */
    var seasons: List<Season> = emptyList()
    /**
     * Keys are row positions; a missing key counts as collapsed.
     */
    val checkedMap: MutableMap<Int, Boolean> = mutableMapOf()

    override fun getItemCount(): Int {
        return seasons.size
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        LayoutInflater.from(parent.context).inflate(R.layout.item_tv_season, parent, false).run {

            return SeasonViewHolder(
                this,
                ItemCheckedReference(this@SeasonAdapter),
                onEpisodeClicked,
                movie,
                    movieKey
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with(holder as SeasonViewHolder) {
                seasons[position].let {
                    where = it
                    // For example, with checkedMap {2=true}, row 2 binds expanded and every other
                    // row binds collapsed.
                    expanded = checkedMap[layoutPosition] ?: false

                    seasonName.text = it.title
                    innerRecycler.visibility = if (expanded) View.VISIBLE else View.GONE

                    // A new adapter on each bind, so episode clicks and scroll requests are tied
                    // to this holder and to the season just stored in where.
                    innerAdapter = EpisodeListAdapter(EpisodeClickHandler(this), holder.movie, holder.movieKey, ScrollToPositionHandler(holder))


                    innerRecycler.apply {
                        adapter = innerAdapter
                        layoutManager = TvLinearLayoutManager(
                                context,
                                LinearLayoutManager.HORIZONTAL
                        )
                        layoutManager = layoutManager
                        setHasFixedSize(true)
                    }

                    // Episodes come from where, set above; when the season's episodes are null,
                    // the inner list gets an empty list.
                    innerAdapter?.let {iA ->
                        iA.episodes =  holder.where?.episodes ?: emptyList()
                        //Scroll to the last episode
                        holder.where?.episodes?.forEach {episode ->
                            if (episode.episode_key == iA.selectedEpisodeKey){
                                // indexOf returns the first equal episode, so with episodes [a, b,
                                // c] and b's key selected, onLastEpisode gets 1.
                                iA.onLastEpisode(iA.episodes.indexOf(episode))
                            }
                        }
                        // Needed because episodes was assigned directly, after the inner
                        // RecyclerView already held this adapter.
                        iA.notifyDataSetChanged()
                    }
                }
            }
    }

    class SeasonViewHolder(
        view: View,
        val onExpanded: (Boolean, Int) -> Unit,
        val onEpisodeClicked: (Episode) -> Unit,
        val movie: Movie,
        val movieKey: String?
    ) :
            RecyclerView.ViewHolder(view), View.OnFocusChangeListener {


        val seasonName: TextView = view.findViewById(R.id.title_season_name)
        val expandIcon: ImageView = view.findViewById(R.id.expandBtn)
        val seasonRow: ConstraintLayout = view.findViewById(R.id.containerSeasonRow)
        val innerRecycler: RecyclerView = view.findViewById(R.id.inner_recycler_series)

        var expanded = false

        var innerAdapter: EpisodeListAdapter? = null

        var where: Season? = null

        /**
         * One listener serves all four views, and onFocusChange tells them apart by identity.
         */
        init {
            seasonName.onFocusChangeListener = this
            expandIcon.onFocusChangeListener = this
            seasonRow.onFocusChangeListener = this
            innerRecycler.onFocusChangeListener = this

            view.setOnClickListener(ControllerClickListener(this, 12))
        }

        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            when (view) {
                // Only gaining focus acts; losing it leaves the inner list visible.
                seasonRow -> {
                    Log.d("Focus", "${seasonName.text}, hasFocus:$hasFocus")
                    if (hasFocus) {
                        innerRecycler.visibility = View.VISIBLE
                        innerRecycler.scrollToPosition(0)
                        innerRecycler.requestFocus()
                    }
                }
                innerRecycler -> {
                    Log.d("Focus", "innerRV, hasFocus:$hasFocus")
                }
                else -> {
                    Log.d("Focus", "$view, hasFocus:$hasFocus")
                }
            }
        }


        companion object {
            const val VIEW_TYPE = 0
        }
    }
}
