package genrefilter

import app.tasks.r_2

class GenreItemKeyProvider(private val adapter: GenreFilterAdapter) :
    r_2<String>() {
    override fun a(position: Int): String = adapter.currentList[position].id

    override fun b(key: String): Int {
        // Yields -1 when no genre in currentList has this id.
        return adapter.currentList.indexOfFirst { key == it.id }
    }
}
