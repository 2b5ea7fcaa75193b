package genrefilter

import android.view.MotionEvent
import app.tasks.q_2

class GenreItemDetails(
    private val holder: GenreFilterAdapter.Holder,
    private val adapter: GenreFilterAdapter,
) : q_2.a_2<String>() {
    override fun a(): Int = holder.adapterPosition

    override fun b(): String? {
        // Resolves the key through currentList at the holder's current adapter position.
        return adapter.currentList[holder.adapterPosition].id
    }

    override fun c(e: MotionEvent): Boolean = true
}
