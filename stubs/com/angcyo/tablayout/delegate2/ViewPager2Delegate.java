// Stand-in for DslTabLayout's ViewPager2Delegate (com.github.angcyo.DslTablayout:ViewPager2Delegate, JitPack
// only): keeps a DslTabLayout and a ViewPager2 on the same index.
package com.angcyo.tablayout.delegate2;

import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;

public class ViewPager2Delegate extends ViewPager2.OnPageChangeCallback {
    private final ViewPager2 viewPager;
    private final DslTabLayout tabLayout;

    public ViewPager2Delegate(ViewPager2 viewPager, DslTabLayout tabLayout) {
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        viewPager.registerOnPageChangeCallback(this);
        tabLayout.setOnTabSelectListener((index, fromUser) -> {
            if (fromUser) viewPager.setCurrentItem(index);
        });
        tabLayout.setCurrentItem(viewPager.getCurrentItem(), false);
    }

    public static ViewPager2Delegate install(ViewPager2 viewPager, DslTabLayout tabLayout) {
        return new ViewPager2Delegate(viewPager, tabLayout);
    }

    /**
     * Only page selection reaches the tab layout. The library's delegate also passes on scroll
     * state and offsets, so its indicator follows a drag instead of jumping once the page settles.
     */
    @Override
    public void onPageSelected(int position) {
        tabLayout.setCurrentItem(position, false);
    }
}
