/*
 * Adds gaps around RecyclerView items by filling each item's offset rectangle according to the
 * layout manager's type and orientation. Grids use the span group and span index, linear lists use
 * the adapter position, and any other manager gets no offsets.
 */
package app.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration @JvmOverloads constructor(
        var space: Int = 0,
        private var includeEdge: Boolean = false) // grid only: true puts half the space on every side of each item

    : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val manager = parent.layoutManager
        when (manager) {
            is GridLayoutManager -> {
                val pos = parent.getChildAdapterPosition(view)
                val spanGroupIndex = manager.spanSizeLookup.getSpanGroupIndex(pos, manager.spanCount)
                val spanIndex = manager.spanSizeLookup.getSpanIndex(pos, manager.spanCount)
                if (manager.orientation == OrientationHelper.VERTICAL) {
                    // With half on every side, neighbours share a full space between them, while
                    // the outer edges get only half.
                    if (includeEdge) {
                        outRect.left = space / 2
                        outRect.right = space / 2
                        outRect.top = space / 2
                        outRect.bottom = space / 2
                    } else {
                        // Without edge mode, the first group gets a leading gap and every item
                        // gets a trailing one. In a 2-span grid with space 10, the item at span
                        // index 1 in row 0 gets top 10, left 0, right 10 and bottom 10.
                        if (spanGroupIndex == 0) {
                            outRect.top = space
                        }
                        outRect.bottom = space
                        if (spanIndex == 0) {
                            outRect.left = space
                        }
                        outRect.right = space
                    }
                } else {
                    if (includeEdge) {
                        outRect.left = space / 2
                        outRect.right = space / 2
                        outRect.top = space / 2
                        outRect.bottom = space / 2
                    } else {
                        // This is the same scheme with the axes swapped: span groups run as
                        // columns from left to right.
                        if (spanGroupIndex == 0) {
                            outRect.left = space
                        }
                        outRect.right = space
                        if (spanIndex == 0) {
                            outRect.top = space
                        }
                        outRect.bottom = space
                    }
                }
            }
            is LinearLayoutManager -> {
                val pos = parent.getChildAdapterPosition(view)
                if (manager.orientation == OrientationHelper.VERTICAL) {
                    // Only the first item adds a leading gap, so with space 8 every gap between
                    // items and both list ends are 8.
                    if (pos == 0) outRect.top = space
                    outRect.bottom = space
                } else {
                    if (pos == 0) outRect.left = space
                    outRect.right = space
                }
            }
            else -> {

            }
        }
    }
}
