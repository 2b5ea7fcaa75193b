package app.ui.deletefavorite

import android.view.MotionEvent
import app.tasks.q_2
import mobi.quasatec.ui.controller.profile.adapters.delete_favorite.MovieDeleteAdapter

class MovieItemDetails(
	private val viewHolder: MovieDeleteAdapter.Holder,
	private val adapter: MovieDeleteAdapter
) : q_2.a_2<Long>() {
	/**
	 * Key and position are read from adapterPosition at call time, so they follow the holder
	 * across rebinds.
	 */
	override fun b(): Long? =
		adapter.getItem(viewHolder.adapterPosition).id

	override fun a(): Int = viewHolder.adapterPosition
	/**
	 * c returns true for every event.
	 */
	override fun c(e: MotionEvent): Boolean =
		true
}
