/*
 * Describes one genre row to the selection library, reading its key from the adapter's currentList
 * at the holder's current position.
 */
package genrefilter

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup

class GenreItemDetails(
    private val holder: GenreFilterAdapter.Holder,
    private val adapter: GenreFilterAdapter,
) : ItemDetailsLookup.ItemDetails<String>() {
    override fun getPosition(): Int = holder.adapterPosition

    override fun getSelectionKey(): String? {
        // Returns null when the position is outside the list, for example -1 while the holder is
        // detached.
        return adapter.currentList.getOrNull(holder.adapterPosition)?.id
    }

    /**
     * A touch anywhere on the row counts as a selection touch.
     */
    override fun inSelectionHotspot(e: MotionEvent): Boolean = true
}
