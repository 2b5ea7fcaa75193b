/*
 * One click listener serves several detail-screen lists: actionType picks the branch, and first
 * and second are cast to the types that branch expects, so a mismatched pair throws
 * ClassCastException on click. The branches open an actor's filmography, expand or collapse a
 * season row, pass a movie or query to a callback, or select a channel.
 */
package app.details.ui

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import app.adapters.ChannelAdapter
import app.suggest.StringQueryAdapter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import movies.MovieAdapter
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Movie
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.movie_details.FilmographyController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import seasons.SeasonAdapter

class DetailsActionListener(
    private val first: Any?,
    private val second: Any?,
    private val actionType: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // actionType selects the click action; first and second hold the values it works on
        when (actionType) {
            // Case 0: first is an Actor and second is the MovieDetailsController whose router
            // receives the FilmographyController, which slides in both directions.
            0 -> {
                val controller = second as MovieDetailsController
                val dir = first as Actor
                val filmographyController = FilmographyController(dir)
                val controllerTransaction = RouterTransaction.with(filmographyController)
                controllerTransaction.pushChangeHandler(HorizontalChangeHandler())
                controllerTransaction.popChangeHandler(HorizontalChangeHandler())
                controller.router.pushController(controllerTransaction)
            }
            // Case 1 toggles a season row; second is any view and is used only to reach resources.
            1 -> {
                val seasonRow = first as SeasonAdapter.SeasonViewHolder
                val view = second as View
                // A row without a season ignores the click and keeps its expanded flag.
                if (seasonRow.season != null) {
                    seasonRow.expanded = !seasonRow.expanded
                    // onExpanded receives the new state and the row's current adapter position
                    // before the row's look is updated.
                    seasonRow.onExpanded(seasonRow.expanded, seasonRow.bindingAdapterPosition)
                    if (seasonRow.expanded) {
                        seasonRow.expandIcon.setImageDrawable(
                            AppCompatResources.getDrawable(
                                seasonRow.itemView.context,
                                R.drawable.ic_colllapsed_true
                            )
                        )
                        // Inside this branch expanded is true, so both containers become VISIBLE.
                        seasonRow.recyclerContainer.visibility =
                            if (seasonRow.expanded) View.VISIBLE else View.GONE
                        seasonRow.episodesRecycler.visibility =
                            if (seasonRow.expanded) View.VISIBLE else View.GONE
                        seasonRow.seasonRow.background =
                            view.resources.getDrawable(R.drawable.ripple_background_selected)
                        seasonRow.titleView.setTextColor(
                            seasonRow.itemView.context.resources.getColor(R.color.content_blue_color)
                        )
                    } else if (seasonRow.expanded.not()) {
                        // Collapsed: expanded is false here, so the background, icon, title colour
                        // and both containers (GONE) return to the unselected look.
                        seasonRow.seasonRow.background =
                            view.resources.getDrawable(R.drawable.ripple_background_unselected)
                        seasonRow.expandIcon.setImageDrawable(
                            AppCompatResources.getDrawable(
                                seasonRow.itemView.context,
                                R.drawable.ic_collapsed_season
                            )
                        )
                        seasonRow.recyclerContainer.visibility =
                            if (seasonRow.expanded) View.VISIBLE else View.GONE
                        seasonRow.episodesRecycler.visibility =
                            if (seasonRow.expanded) View.VISIBLE else View.GONE
                        seasonRow.titleView.setTextColor(
                            seasonRow.itemView.context.resources.getColor(R.color.selected_item_color)
                        )
                    }
                }
            }
            // Cases 2 and 3 pass the holder's movie or query to the callback in second; a null
            // value skips the callback.
            2 -> (first as MovieAdapter.MovieViewHolder).movie?.let { movie -> (second as (Movie) -> Unit).invoke(movie) }
            3 -> (first as StringQueryAdapter.StringViewHolder).query?.let { query -> (second as (String) -> Unit).invoke(query) }
            else -> {
                // Any other actionType, such as 4, is treated as a channel click: first is the
                // adapter and second is the holder.
                val item = first as ChannelAdapter
                val item2 = second as ChannelAdapter.ChannelViewHolder
                // The selection moves to the holder's position even when no channel is bound;
                // onItemClicked runs only when one is.
                item.selectedPosition = item2.bindingAdapterPosition
                item2.channel?.let { channel -> item2.onItemClicked(channel) }
            }
        }
    }
}
