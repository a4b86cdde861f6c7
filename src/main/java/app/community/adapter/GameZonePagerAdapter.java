/*
 * Turns the zone list of a GameZoneMenu into ViewPager2 pages, choosing a fragment type for each
 * zone from its name or description. setMenu swaps the menu and bumps a generation counter that is
 * packed into every item id. Ids from an older menu then stop matching containsItem, so the pager
 * drops those fragments and creates new ones through createFragment.
 */
package app.community.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.gamezone.wiki.GameZoneWikiFragment;

import cc.zenrirex.network.bean.GameZoneList;
import cc.zenrirex.network.bean.GameZoneMenu;
import cc.zenrirex.redplay.ui.community.fragment.GameZoneSpecialCommunityFragment;
import cc.zenrirex.redplay.ui.community.fragment.GameZoneSpecialFragment;
import cc.zenrirex.redplay.ui.community.fragment.GameZoneSpecialTalkFragment;

import kotlin.text.StringsKt;

import java.util.Objects;

public final class GameZonePagerAdapter extends FragmentStateAdapter {

    public GameZoneMenu menu;

    /**
     * Counts setMenu calls and forms the high 32 bits of each item id.
     */
    private long generation;

    public GameZonePagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A null menu or list gives a null zone, which falls through to the last branch. The pager
        // only asks for positions below getItemCount, which is 0 in that case.
        GameZoneList zone = menu != null && menu.getGameZoneList() != null ? menu.getGameZoneList().get(position) : null;
        if (Objects.equals(zone == null ? null : zone.getName(), "社区")) {
            return GameZoneSpecialCommunityFragment.Factory.newInstance(zone);
        } else if (Objects.equals(zone == null ? null : zone.getName(), "说说")) {
            return GameZoneSpecialTalkFragment.Companion.create(zone);
        } else {
            // Zones whose description is an http link get their own page type
            if (zone == null || zone.getDesc() == null ? false : StringsKt.startsWith(zone.getDesc(), "http", false)) {
                return GameZoneWikiFragment.Factory.create(zone);
            } else {
                return GameZoneSpecialFragment.GameZoneSpecialFragmentFactory.newInstance(zone);
            }
        }
    }

    public void setMenu(GameZoneMenu menu) {
        this.menu = menu;
        generation++;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return menu != null && menu.getGameZoneList() != null ? menu.getGameZoneList().size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Example: generation 2 and position 3 give (2 << 32) | 3 = 8589934595.
        return (generation << 32) | position;
    }

    @Override
    public boolean containsItem(long itemId) {
        // The low 32 bits must also fall below the current count, so a shorter list drops its
        // trailing pages.
        return (itemId >>> 32) == generation && (itemId & 0xFFFFFFFFL) < getItemCount();
    }
}
