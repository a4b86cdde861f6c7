// Stand-in for DslTabLayout (com.github.angcyo.DslTablayout:TabLayout, JitPack only): a horizontal row of
// the tab views it holds; the selected tab is marked selected, a tap selects a tab and tells the listener.
package com.angcyo.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DslTabLayout extends LinearLayout {
    public interface OnTabSelectListener { void onTabSelect(int index, boolean fromUser); }

    private int currentItemIndex = -1;
    private OnTabSelectListener listener;

    public DslTabLayout(Context context) { this(context, null); }

    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> setCurrentItem(indexOfChild(v), true));
        child.setSelected(indexOfChild(child) == currentItemIndex);
        if (currentItemIndex < 0) setCurrentItem(0, false);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (getChildCount() == 0) currentItemIndex = -1;
    }

    public int getCurrentItemIndex() { return currentItemIndex; }

    public void setOnTabSelectListener(OnTabSelectListener listener) { this.listener = listener; }

    public void setCurrentItem(int index, boolean fromUser) {
        if (index < 0 || index >= getChildCount()) return;
        boolean changed = index != currentItemIndex;
        currentItemIndex = index;
        // Selecting a tab here only toggles each child's selected state; the library's tab layout
        // also draws and animates its own indicator.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == index);
        if (changed && listener != null) listener.onTabSelect(index, fromUser);
    }
}
