/*
 * Fills item offsets for a two-column grid: items at positions 0 and 1 get topSpacing above them,
 * and all others get bottomSpacing.
 */
package app.details.ui

import android.graphics.Rect

class GridSpacingOffset(
    private val topSpacing: Int,
    private val bottomSpacing: Int,
) : (Int, Rect) -> Unit {

    override fun invoke(position: Int, output: Rect) {
        output.top = if (position >= 0 && position < 2) topSpacing else bottomSpacing
        // Even positions sit in the left column; with bottomSpacing 16, position 3 gets left 8 and
        // right 16.
        if (position % 2 == 0) {
            output.left = bottomSpacing
            output.right = bottomSpacing / 2
        } else {
            output.right = bottomSpacing
            output.left = bottomSpacing / 2
        }
    }
}
