package app.achievement.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cc.zenrirex.redplay.ui.personal.fragment.PersonalWorksPageFragment;

import app.ui.base.BaseViewCacheFragment;

/**
 * Two-page adapter for one user's works. Both pages are the same fragment type and differ only in
 * the boolean passed to newInstance.
 */
public final class PersonalWorksPagerAdapter extends FragmentStateAdapter {

    public BaseViewCacheFragment<?>[] fragments;
    private final String userId;


    /**
     * @param userId 用户ID
     * @param fragment the {@link Fragment} that will host the ViewPager2. This is inferred if one uses the
     * {@code FragmentStateAdapter(Fragment)} constructor. The ViewPager2 will get a handle
     * to the lifecycle of the provided {@link Fragment} (e.g. hidden fragment -> page not visible
     * to user)
     */
    public PersonalWorksPagerAdapter(@NonNull String userId, @NonNull Fragment fragment) {
        super(fragment);
        this.userId = userId;
        // Must run after super: requireContext throws IllegalStateException if the host fragment
        // is not yet attached.
        initFragments(userId, fragment.requireContext());

    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Valid positions are 0 and 1 only. Anything else throws ArrayIndexOutOfBoundsException.
        // A fresh instance is built for the page and stored in its slot.
        fragments[position] = PersonalWorksPageFragment.Companion.newInstance(userId, position == 0);
        return fragments[position];
    }


    @Override
    public int getItemCount() {
        return fragments.length;
    }


    public final void initFragments(String userId, @NonNull Context context) {
        fragments = new BaseViewCacheFragment[]{
                PersonalWorksPageFragment.Companion.newInstance(userId, true),
                PersonalWorksPageFragment.Companion.newInstance(userId, false),
        };
    }
}
