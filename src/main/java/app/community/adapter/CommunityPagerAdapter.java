/*
 * Supplies the three community tabs to a ViewPager2. The array's length sets the page count.
 * createFragment builds the page the pager asks for and records it in the array, so code holding
 * the adapter can reach the fragment a page is showing by its index.
 */
package app.community.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui.base.BaseViewCacheFragment;
import app.gamezone.wiki.TagAllFragment;

import cc.zenrirex.redplay.ui.community.fragment.CommunityNewsFragment;
import cc.zenrirex.redplay.ui.community.fragment.FindFragment;

public final class CommunityPagerAdapter extends FragmentStateAdapter {

    /**
     * The three page fragments are built with the adapter, and createFragment builds a fresh
     * instance for its page and stores it in that page's slot. Array order is page order.
     */
    public final BaseViewCacheFragment<? extends ViewBinding>[] fragments = new BaseViewCacheFragment[]{
            CommunityNewsFragment.Factory.newInstance(),
            FindFragment.Factory.newInstance(),
            TagAllFragment.Companion.newInstance()
    };

    public CommunityPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        BaseViewCacheFragment<? extends ViewBinding> created;
        switch (position) {
            case 0:
                created = CommunityNewsFragment.Factory.newInstance();
                break;
            case 1:
                created = FindFragment.Factory.newInstance();
                break;
            default:
                created = TagAllFragment.Companion.newInstance();
                break;
        }
        // Replacing the slot keeps fragments[i] pointing at the instance the pager actually hosts,
        // not the one made at construction. Positions stay within 0 to 2 because getItemCount
        // reports the array length, so the default branch only ever serves page 2.
        fragments[position] = created;
        return created;
    }

    @Override
    public int getItemCount() {
        return fragments.length;
    }
}
