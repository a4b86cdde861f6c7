/*
 * Supplies the pages of a profile screen to a ViewPager2. The constructor stores the user id and
 * calls initFragments, which picks the page set by comparing that id with the id stored for the
 * signed-in user. The length of the resulting fragments array is the page count. createFragment
 * then builds the page for a position and writes it into the same array.
 */
package app.achievement.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cc.zenrirex.redplay.ui.personal.fragment.PersonalCollectionFragment;
import cc.zenrirex.redplay.ui.personal.fragment.PersonalDraftFragment;
import cc.zenrirex.redplay.ui.personal.fragment.PersonalTalkFragment;

import app.nav.UserPrefs;
import app.ui.base.BaseViewCacheFragment;
import app.profile.tabs.UserTabsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PersonalPagerAdapter extends FragmentStateAdapter {
    /**
     * Set by initFragments. Its length is 4 for the signed-in user's own profile and 2 for anyone
     * else, and getItemCount reads that length directly.
     */
    public BaseViewCacheFragment<?>[] fragments;
    private final String userId;

    public PersonalPagerAdapter(String userId, Fragment fragment) {
        super(fragment);
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.userId = userId;
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "fragment.requireContext()");
        // This must run before the pager asks for getItemCount or createFragment, because both
        // read fragments.
        initFragments(userId, requireContext);
    }

    @Override
    public Fragment createFragment(int position) {
        BaseViewCacheFragment<?>[] baseViewCacheFragmentArr = this.fragments;
        if (baseViewCacheFragmentArr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragments");
            baseViewCacheFragmentArr = null;
        }
        // position indexes the array directly: 0 is user tabs and 1 is talk. 2 (drafts) and 3
        // (collections) exist only on the own profile. A fresh instance is built for the page and
        // stored in its slot.
        BaseViewCacheFragment<?> created;
        switch (position) {
            case 0:
                created = UserTabsFragment.companion.newInstance(userId);
                break;
            case 1:
                created = PersonalTalkFragment.Companion.newInstance(userId);
                break;
            case 2:
                created = PersonalDraftFragment.Factory.newInstance(userId);
                break;
            default:
                created = PersonalCollectionFragment.Factory.newInstance(userId);
                break;
        }
        // This replaces the instance built in initFragments, so each slot holds whichever fragment
        // the pager last received for that page.
        baseViewCacheFragmentArr[position] = created;
        return created;
    }

    // The signed-in user's own profile also gets the draft and collection tabs.
    public final void initFragments(String userId, Context context) {
        BaseViewCacheFragment<?>[] baseViewCacheFragmentArr;
        // Equal ids give four pages and any other id gives two. The pages are created here in
        // advance, even though createFragment builds its own instances later.
        if (Intrinsics.areEqual(userId, UserPrefs.getUserIdString(context))) {
            baseViewCacheFragmentArr = new BaseViewCacheFragment[]{UserTabsFragment.companion.newInstance(userId), PersonalTalkFragment.Companion.newInstance(userId), PersonalDraftFragment.Factory.newInstance(userId), PersonalCollectionFragment.Factory.newInstance(userId)};
        } else {
            baseViewCacheFragmentArr = new BaseViewCacheFragment[]{UserTabsFragment.companion.newInstance(userId), PersonalTalkFragment.Companion.newInstance(userId)};
        }
        this.fragments = baseViewCacheFragmentArr;
    }

    @Override
    public int getItemCount() {
        BaseViewCacheFragment<?>[] baseViewCacheFragmentArr = this.fragments;
        if (baseViewCacheFragmentArr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragments");
            baseViewCacheFragmentArr = null;
        }
        return baseViewCacheFragmentArr.length;
    }
}
