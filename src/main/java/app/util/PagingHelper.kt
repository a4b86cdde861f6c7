/*
 * Adds an extension that calls next when a RecyclerView goes idle at its end after being scrolled
 * toward that end. The listener stores the latest scroll delta from onScrolled and checks it once
 * scrolling stops.
 */
package app.util

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

fun <T : RecyclerView>T.onScrollToEnd(next:(T) -> Unit) {
    // These are the last deltas reported by onScrolled, captured by the listener. A positive value
    // means the latest movement went toward the end.
    var lastdiffY = 0
    var lastdiffX = 0
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return
            }
            val layoutManager = recyclerView.layoutManager
            // Any other layout manager is treated as vertical.
            val orientation = if (layoutManager is GridLayoutManager) layoutManager.orientation
            else if (layoutManager is LinearLayoutManager) layoutManager.orientation
            else if (layoutManager is StaggeredGridLayoutManager) layoutManager.orientation
            else OrientationHelper.VERTICAL
            // direction 1: towards the end of the list
            if (orientation == OrientationHelper.VERTICAL) {
                // Requires forward movement as well as no room left, so going idle after scrolling
                // backward never fires next.
                if (lastdiffY > 0 && !canScrollVertically(1)) {
                    next(this@onScrollToEnd)
                }
            } else {
                if (lastdiffX > 0 && !canScrollHorizontally(1)) {
                    next(this@onScrollToEnd)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            lastdiffX = dx
            lastdiffY = dy
        }
    })
}
