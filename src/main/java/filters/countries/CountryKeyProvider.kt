/*
 * Converts between adapter positions and country id keys using currentList.
 */
package filters.countries

import androidx.recyclerview.selection.ItemKeyProvider

class CountryKeyProvider(private val adapter: CountryFilterAdapter) : ItemKeyProvider<Long>() {
    override fun getKey(position: Int) = adapter.currentList[position].id.toLong()

    /**
     * Returns -1 when no country has that id.
     */
    override fun getPosition(key: Long) = adapter.currentList.indexOfFirst { it.id.toLong() == key }
}
