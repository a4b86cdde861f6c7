/*
 * Feeds one post page per tag to a ViewPager2, each built from the shared GameZoneList and that
 * tag. updateData replaces both and bumps dataVersion, which sits in the high half of every item
 * id. containsItem then rejects ids from earlier data, and the pager rebuilds its pages.
 */
package app.community.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cc.zenrirex.network.bean.GameZoneList;
import cc.zenrirex.network.bean.Tag;
import cc.zenrirex.redplay.ui.community.fragment.GameZoneSpecialCommunityPostFragment;

import java.util.List;

public final class GameZonePostPagerAdapter extends FragmentStateAdapter {

    public List<Tag> tags;
    public GameZoneList zoneList;
    private int dataVersion;

    public GameZonePostPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return GameZoneSpecialCommunityPostFragment.CommunityPostFragmentFactory.newInstance(zoneList, tags == null ? null : tags.get(position));
    }

    public void updateData(List<Tag> tags, GameZoneList zoneList) {
        this.tags = tags;
        this.zoneList = zoneList;
        dataVersion++;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public long getItemId(int position) {
        // The cast widens dataVersion before the shift. Example: version 1 and position 2 give
        // 4294967298.
        return ((long) dataVersion << 32) | position;
    }

    @Override
    public boolean containsItem(long itemId) {
        return (int) (itemId >>> 32) == dataVersion && (int) itemId >= 0 && (int) itemId < getItemCount();
    }
}
