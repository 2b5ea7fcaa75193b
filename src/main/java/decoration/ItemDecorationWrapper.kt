package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Item offsets from a (position, Rect) -> Unit function such as GridSpacingOffset.
 */
class ItemDecorationWrapper(private val offsets: (Int, Rect) -> Unit) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        offsets(parent.getChildAdapterPosition(view), outRect)
    }
}
