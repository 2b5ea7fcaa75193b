/*
 * Describes one touched row to the selection library, keyed by the movie's model id.
 */
package app.ui.deletefavorite

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import mobi.quasatec.ui.controller.profile.adapters.delete_favorite.MovieDeleteAdapter

class MovieItemDetails(
	private val viewHolder: MovieDeleteAdapter.Holder,
	private val adapter: MovieDeleteAdapter
) : ItemDetailsLookup.ItemDetails<Long>() {
	/**
	 * A holder that is no longer bound reports position -1, which yields a null key.
	 */
	override fun getSelectionKey(): Long? =
		viewHolder.adapterPosition.takeIf { it >= 0 }?.let { adapter.getItem(it).id }

	override fun getPosition(): Int = viewHolder.adapterPosition
	/**
	 * True makes a tap anywhere on the row select it directly.
	 */
	override fun inSelectionHotspot(e: MotionEvent): Boolean =
		true
}
