/*
 * Feeds a pager one page per title string. The title array sets the page count, and each title is
 * the only argument given to that page's image preview fragment. Until setTitles is called, titles
 * is null and getCount reports 0, so no page exists. Each call to setTitles replaces the array and
 * calls notifyDataSetChanged, which makes the pager read the count and titles again.
 */
package app.publish.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.publish.preview.ImagePreviewFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TabPagerAdapter extends FragmentPagerAdapter {

    public String[] titles;

    // Bit 2 of mask selects the default behavior value
    public /* synthetic */ TabPagerAdapter(FragmentManager fragmentManager, int behavior, int mask, DefaultConstructorMarker marker) {
        // When bit 2 is set, behavior falls back to 1, which FragmentPagerAdapter defines as
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
        this(fragmentManager, (mask & 2) != 0 ? 1 : behavior);
    }

    public TabPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
        Intrinsics.checkNotNullParameter(fm, "fm");
    }

    public final void setTitles(String[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.titles = data;
        notifyDataSetChanged();
    }

    public final String getTitle(int position) {
        String[] titleArray;
        boolean inRange = false;
        // The bounds come from getCount, so a null array makes every position fall out of range.
        // For example, with 3 titles, positions -1 and 3 both return "".
        if (position >= 0 && position < getCount()) {
            inRange = true;
        }
        if (!inRange || (titleArray = this.titles) == null) {
            return "";
        }
        return titleArray[position];
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        String[] titleArray = this.titles;
        if (titleArray == null) {
            return 0;
        }
        return titleArray.length;
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public Fragment getItem(int position) {
        ImagePreviewFragment.Companion companion = ImagePreviewFragment.Companion;
        String[] titleArray = this.titles;
        String title = "";
        // A null array or a null entry becomes an empty title, so newInstance never receives null.
        if (titleArray != null) {
            String item = titleArray[position];
            if (item != null) {
                title = item;
            }
        }
        return companion.newInstance(title);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        return super.isViewFromObject(view, object);
    }
}
