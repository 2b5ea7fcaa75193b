/*
 * Routes clicks by kind, and first and second are cast per branch, so the caller must pair them
 * correctly. Kinds 1–3 and any unknown kind pass a bound episode or movie to a callback. Kind 0
 * opens an actor's filmography, 4 reports an actor to its adapter, and 5 passes a stream to the
 * quality adapter.
 */
package app.details.ui

import android.view.View
import app.adapters.ActorAdapter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Episode
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.ui.controller.movie_details.FilmographyController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import prinelor.QualityAdapter
import ui.movie.list.MovieListAdapter
import seasons.EpisodeAdapter
import app.tvchannels.MovieAdapter

class DetailsClickListener(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int,
) : View.OnClickListener {

    /**
     * Builds kind 4 with the arguments swapped: the actor becomes first and the adapter second,
     * which matches the casts in branch 4.
     */
    constructor(
        item: ActorAdapter,
        actor: Actor,
    ) : this(actor, item, 4)

    override fun onClick(v: View?) {
        // kind selects the click action; first and second hold the values it works on
        when (kind) {
            0 -> {
                val controller = second as MovieDetailsController
                val scen = first as Actor
                val filmographyController = FilmographyController(scen)
                val controllerTransaction = RouterTransaction.with(filmographyController)
                controllerTransaction.pushChangeHandler(HorizontalChangeHandler())
                controllerTransaction.popChangeHandler(HorizontalChangeHandler())
                controller.router.pushController(controllerTransaction)
            }
            1 -> (first as EpisodeAdapter.EpisodeViewHolder).episode?.let { episode -> (second as (Episode) -> Unit).invoke(episode) }
            2 -> (first as MovieListAdapter.MovieViewHolder).movie?.let { movie -> (second as (Movie) -> Unit).invoke(movie) }
            // Works like case 2, but for the MovieListAdapter holder in the collections package.
            3 -> (first as app.ui.collections.MovieListAdapter.MovieViewHolder).movie?.let { movie -> (second as (Movie) -> Unit).invoke(movie) }
            // Kind 4 passes the actor directly to the adapter's onItemClicked.
            4 -> (second as ActorAdapter).onItemClicked(first as Actor)
            // A null StreamInfo is not passed on.
            5 -> (second as StreamInfo?)?.let((first as QualityAdapter).onItemChecked)
            else -> (first as MovieAdapter.MovieViewHolder).movie?.let { movie -> (second as (Movie) -> Unit).invoke(movie) }
        }
    }
}
