/*
 * Supplies ViewPager2 pages for a tag. A game-label tag gets a TagFragment page, then a community
 * page, then one article page per post style; any other tag gets the community page followed by
 * the article pages; with no tag there are no pages. Fragments are cached by position in an array.
 * updateData replaces the posts and the tag, bumps a generation counter and clears the cache, so
 * the ids of old pages stop matching and FragmentStateAdapter drops their fragments.
 */
package app.game.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cc.zenrirex.network.bean.CommunityPostStyle;
import cc.zenrirex.network.bean.Tag;
import cc.zenrirex.redplay.ui.search.fragment.TagArticleFragment;
import cc.zenrirex.redplay.ui.search.fragment.TagCommunityFragment;
import cc.zenrirex.redplay.ui.search.fragment.TagFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class TagPagerAdapter extends FragmentStateAdapter {

    /**
     * Sized in the field initializer, while tag is still null, so getItemCount returns 0 before
     * reaching communityPosts and the array starts empty until updateData resizes it.
     */
    public Fragment[] fragments = new Fragment[getItemCount()];
    public final List<CommunityPostStyle> communityPosts = new ArrayList<>();
    public Tag tag;
    /**
     * Increased on each updateData so that item ids from earlier data are never reused.
     */
    private long generation;

    public TagPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the cached fragment if this position was already created since the last update.
        if (fragments[position] == null) {
            boolean isGameArticle = tag != null && tag.isGameLabel();
            if (isGameArticle) {
                if (position == 0) {
                    fragments[position] = TagFragment.Companion.create();
                } else if (position == 1) {
                    fragments[position] = TagCommunityFragment.Companion.create();
                } else {
                    // The two fixed pages come first, so position 3 shows post 1.
                    fragments[position] = TagArticleFragment.Companion.newInstance(communityPosts.get(position - 2));
                }
            } else {
                if (position == 0) {
                    fragments[position] = TagCommunityFragment.Companion.create();
                } else {
                    // Only the community page comes first here, so position 1 shows post 0.
                    fragments[position] = TagArticleFragment.Companion.newInstance(communityPosts.get(position - 1));
                }
            }
        }
        return Objects.requireNonNull(fragments[position]);
    }

    public final void updateData(List<CommunityPostStyle> data, Tag tag) {
        communityPosts.clear();
        communityPosts.addAll(data);
        this.tag = tag;
        generation++;
        // The new array is sized to the new page count and holds no old fragments.
        fragments = new Fragment[getItemCount()];
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The generation goes in the high 32 bits and the position in the low 32, so generation 2
        // at position 3 gives 0x200000003.
        return (generation << 32) | position;
    }

    @Override
    public boolean containsItem(long itemId) {
        // Accepts only ids from the current generation whose position is still in range, which
        // makes every page from before an update count as removed.
        return (itemId >>> 32) == generation && (itemId & 0xFFFFFFFFL) < getItemCount();
    }

    @Override
    public int getItemCount() {
        if (tag == null) {
            return 0;
        }

        // Counts the fixed pages at the front: two for a game label, otherwise one.
        int count = tag != null && tag.isGameLabel() ? 2 : 1;
        return count + communityPosts.size();
    }
}
