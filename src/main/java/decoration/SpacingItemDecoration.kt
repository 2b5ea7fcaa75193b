package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Gives each item the offsets that [offsets] writes for its adapter position. */
class SpacingItemDecoration(private val offsets: (Int, Rect) -> Unit) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        offsets(parent.getChildAdapterPosition(view), outRect)
    }
}
