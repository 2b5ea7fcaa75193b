/*
 * Routes a click to one of two actions chosen by viewType: open the movie at the clicked row of a
 * MovieAdapter2, or push a channel filter screen for a TvChannelsController. item and viewHolder
 * are untyped and cast in each branch, so the caller must pass the pair that matches viewType, or
 * the cast throws ClassCastException.
 */
package app.adapters

import android.view.View

import com.bluelinelabs.conductor.RouterTransaction

import mobi.quasatec.data.model.Channel
import mobi.quasatec.ui.tv_controller.TvChannelsController
import mobi.quasatec.ui.tv_controller.filters.TvChannelFilterController

class ClickHandler(
    private val item: Any,
    private val viewHolder: Any,
    private val viewType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (viewType) {
            MovieAdapter2.MovieViewHolder.VIEW_TYPE -> {
                val movieAdapter = (item as MovieAdapter2)
                val viewHolder = viewHolder as MovieAdapter2.MovieViewHolder
                // Read at click time, not at construction, so a reused holder reports the row it
                // now shows. A negative value means the holder has no adapter position, and the
                // click is dropped.
                val position = viewHolder.bindingAdapterPosition
                if (position < 0) return
                movieAdapter.onMovieClicked.invoke(movieAdapter.movies[position])
            }
            else -> {
                (item as TvChannelsController).also { controller ->
                    @Suppress("UNCHECKED_CAST")
                    viewHolder as List<Channel>
                    // Without a parent controller the click is a no-op.
                    controller.parentController?.router?.pushController(
                        RouterTransaction.with(
                            TvChannelFilterController(
                                viewHolder

                            ).apply {
                                targetController = controller
                            })
                    )
                }
            }
        }
    }

}
