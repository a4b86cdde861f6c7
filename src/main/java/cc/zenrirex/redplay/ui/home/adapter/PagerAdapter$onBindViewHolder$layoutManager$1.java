package cc.zenrirex.redplay.ui.home.adapter;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class PagerAdapter$onBindViewHolder$layoutManager$1 extends StaggeredGridLayoutManager {
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    // Two vertical spans
    public PagerAdapter$onBindViewHolder$layoutManager$1() {
        super(2, 1);
    }
}
