/*
 * A two-column staggered grid laid out vertically, with horizontal scrolling turned off.
 */
package cc.zenrirex.redplay.ui.home.adapter;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class RecommendGridLayoutManager extends StaggeredGridLayoutManager {
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    // Two vertical spans
    public RecommendGridLayoutManager() {
        // 1 is the vertical orientation.
        super(2, 1);
    }
}
