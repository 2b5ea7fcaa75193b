/*
 * Converts between list positions and genre-id selection keys, using the adapter's currentList in
 * both directions.
 */
package genrefilter

import androidx.recyclerview.selection.ItemKeyProvider

class GenreItemKeyProvider(private val adapter: GenreFilterAdapter) :
    ItemKeyProvider<String>() {
    override fun getKey(position: Int): String = adapter.currentList[position].id

    override fun getPosition(key: String): Int {
        // Gives -1 when no genre has this id.
        return adapter.currentList.indexOfFirst { key == it.id }
    }
}
