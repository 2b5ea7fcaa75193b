/*
 * Writes a row's checked state into SeasonAdapter.checkedMap, keyed by position.
 */
package app.adapters

class ItemCheckedReference(private val adapter: SeasonAdapter) : (Boolean, Int) -> Unit {
    override fun invoke(state: Boolean, position: Int) {
        adapter.checkedMap[position] = state
    }
}
