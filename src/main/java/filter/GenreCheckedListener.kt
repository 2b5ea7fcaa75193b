/*
 * Keeps the adapter's checkedList in step with one genre's checkbox by adding or removing its id,
 * then passes the whole list and the new checked state to the adapter's listener.
 */
package filter

import android.widget.CompoundButton
import mobi.quasatec.data.model.Genre

class GenreCheckedListener(
    private val adapter: GenreFilterAdapter,
    private val genre: Genre,
    private val viewHolder: GenreFilterAdapter.GenreViewHolder
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) adapter.checkedList.add(genre.id) else adapter.checkedList.remove(genre.id)
        adapter.listener(adapter.checkedList, viewHolder.checkBox.isChecked)
    }

}
