/*
 * Maps both ways between list positions and movie ids in the adapter's current list, for the
 * selection tracker.
 */
package app.ui.deletefavorite

import androidx.recyclerview.selection.ItemKeyProvider
import mobi.quasatec.ui.controller.profile.adapters.delete_favorite.MovieDeleteAdapter

class MovieKeyProvider(private val adapter: MovieDeleteAdapter) : ItemKeyProvider<Long>() {
	override fun getKey(position: Int): Long {
		return adapter.currentList[position].id
	}

	override fun getPosition(key: Long): Int {
		// Returns -1 when no item has this id.
		return adapter.currentList.indexOfFirst { item -> item.id == key }
	}
}
