/*
 * Gives the selection library a touched row's position and its country id key, and treats a touch
 * anywhere on the row as a selection touch.
 */
package filters.countries

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup

class CountryItemDetails(private val holder: CountryFilterAdapter.Holder, private val adapter: CountryFilterAdapter) : ItemDetailsLookup.ItemDetails<Long>() {
    override fun getPosition() = holder.bindingAdapterPosition

    /**
     * NO_POSITION (-1) or an index past the list gives a null key through getOrNull.
     */
    override fun getSelectionKey() = adapter.currentList.getOrNull(holder.bindingAdapterPosition)?.id?.toLong()

    override fun inSelectionHotspot(e: MotionEvent) = true
}
