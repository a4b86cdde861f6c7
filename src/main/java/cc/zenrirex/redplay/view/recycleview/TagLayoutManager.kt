package cc.zenrirex.redplay.view.recycleview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * Lays tags out left to right and starts a new row when the next tag does not fit the width.
 * Rows scroll vertically. Every item is laid out at once, which suits the short tag lists it
 * serves. With an unbounded width everything stays in one row.
 */
open class TagLayoutManager(context: Context) : RecyclerView.LayoutManager() {

    private var scrollOffset = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    // Lets a wrap_content RecyclerView take the height of the rows.
    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val right = if (widthMode == View.MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else width - paddingRight
        var left = paddingLeft
        var top = paddingTop
        var rowHeight = 0
        for (position in 0 until itemCount) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val params = view.layoutParams as RecyclerView.LayoutParams
            val itemWidth = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin
            val itemHeight = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin
            // A tag wider than the row still gets a row of its own rather than an empty one.
            if (left + itemWidth > right && left > paddingLeft) {
                left = paddingLeft
                top += rowHeight
                rowHeight = 0
            }
            layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight)
            left += itemWidth
            rowHeight = max(rowHeight, itemHeight)
        }
        contentHeight = top + rowHeight + paddingBottom
        // Keeps the previous scroll position, cut back if the content got shorter.
        val offset = scrollOffset.coerceAtMost(max(0, contentHeight - height))
        scrollOffset = offset
        offsetChildrenVertical(-offset)
    }

    override fun canScrollVertically(): Boolean = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val target = (scrollOffset + dy).coerceIn(0, max(0, contentHeight - height))
        val consumed = target - scrollOffset
        scrollOffset = target
        offsetChildrenVertical(-consumed)
        return consumed
    }
}
