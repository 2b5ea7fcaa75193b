package app.ui.deletefavorite

import app.tasks.r_2
import mobi.quasatec.ui.controller.profile.adapters.delete_favorite.MovieDeleteAdapter

class MovieKeyProvider(private val adapter: MovieDeleteAdapter) : r_2<Long>() {
	override fun a(position: Int): Long {
		// Keys come from currentList, not from movies.
		return adapter.currentList[position].id
	}

	override fun b(key: Long): Int {
		// Returns -1 when no item carries the key.
		return adapter.currentList.indexOfFirst { item -> item.id == key }
	}
}
