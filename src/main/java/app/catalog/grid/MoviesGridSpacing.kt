/*
 * Fills a Rect with spacing for an item in a two-column grid, using its adapter position and the
 * controller adapter's item count.
 */
package app.catalog.grid

import android.graphics.Rect

import mobi.quasatec.ui.controller.catalog.MoviesController

class MoviesGridSpacing(
    val outerSpacing: Int, val controller: MoviesController, val innerSpacing: Int
) : Function2<Int, Rect, Unit> {
    override fun invoke(position: Int, output: Rect) {
        // The first row gets outer top; with itemCount 10, positions 8 and 9 get inner top plus
        // outer bottom.
        output.top =
            if (position in 0..1) outerSpacing else if (position < controller.mAdapter.itemCount && controller.mAdapter.itemCount - 2 <= position) {
                output.bottom = outerSpacing
                innerSpacing
            } else innerSpacing

        // Even positions form the left column, with half spacing toward the other column.
        if (position % 2 == 0) {
            output.left = innerSpacing
            output.right = innerSpacing / 2
        } else {
            output.right = innerSpacing
            output.left = innerSpacing / 2
        }
    }
}
