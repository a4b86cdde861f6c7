/*
 * Shows a two-page pager with two tab labels above it that both switch pages and mirror the
 * current page. newInstance stores a uid in the arguments, and initViews reads it back, gets
 * UserProfileViewModel through the host activity, and attaches a PersonalWorksPagerAdapter built
 * from that uid. initViews also points the label clicks at setCurrentItem and restyles both labels
 * in onPageSelected. It observes the view model's fans count to show or hide an empty tip, and the
 * view cache is emptied once the view is destroyed.
 */
package app.profile.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import cc.zenrirex.redplay.R;

import app.achievement.adapter.PersonalWorksPagerAdapter;
import app.profile.viewmodel.UserProfileViewModel;
import app.ui.base.BaseViewCacheFragment;
import app.ui.binding.PersonalWorksBinding;
import app.util.ViewUtilKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户个人中心下方的“作品/视频”页签。
 */
public final class UserTabsFragment extends BaseViewCacheFragment<PersonalWorksBinding> {
   public static final Companion companion;
   /**
    * Assigned in initViews before the pager receives it, so the pager and this field hold the same
    * instance.
    */
   public PersonalWorksPagerAdapter adapter;
   /**
    * Emptied by clearViewCache, which onDestroyView calls only after the superclass has run.
    */
   public Map<Integer, View> _$_findViewCache;
   /**
    * Assigned in initViews, which registers the fans-count observer on it straight away.
    */
   public UserProfileViewModel personalViewModel;
   /**
    * Starts as "0" from the constructor, but initViews overwrites it with the "uid" argument, or
    * with "" when the arguments or that key are missing, before the adapter receives it.
    */
   public String uid;

   /**
    * Inflates with attachToParent false, so the caller adds the view to its parent, and hands back
    * the non-null binding.
    */
   @Override
   public PersonalWorksBinding createBinding(LayoutInflater inflater, ViewGroup viewGroup) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      PersonalWorksBinding inflate = PersonalWorksBinding.inflate(inflater, viewGroup, false);
      Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
      return inflate;
   }

   @Override
   public void initViews() {
        // Missing arguments and a missing or null "uid" both fall back to "", so the adapter is
        // never built with null.
        Bundle arguments = getArguments();
        String str = "";
        if (arguments != null) {
            String string = arguments.getString("uid");
            if (string != null) {
                str = string;
            }
        }
        this.uid = str;
        // The provider is owned by the host activity rather than this fragment, so the view model
        // comes from the activity's store.
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        this.personalViewModel = ViewUtilKt.getViewModelWithActivity(viewModelProvider, UserProfileViewModel.class, requireActivity);
        // Must run before the pager is wired below; it gets the uid just read and this fragment.
        this.adapter = new PersonalWorksPagerAdapter(this.uid, this);
        // Every getBinding() result is null-checked, so each wiring step is skipped instead of
        // throwing when no binding is present.
        PersonalWorksBinding binding = getBinding();
        ViewPager2 viewPager2 = binding == null ? null : binding.viewPager;
        if (viewPager2 != null) {
            PersonalWorksPagerAdapter personalWorksPagerAdapter = this.adapter;
            if (personalWorksPagerAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                personalWorksPagerAdapter = null;
            }
            viewPager2.setAdapter(personalWorksPagerAdapter);
        }
        PersonalWorksBinding binding2 = getBinding();
        if (binding2 != null) {
            TextView textView = binding2.personalWorksVideo;
            if (textView != null) {
                // Clicks only move the pager; the colours change in onPageSelected, so tapping a
                // label and swiping restyle both labels the same way.
                textView.setOnClickListener(view -> UserTabsFragment.selectFirstTab(this, view));
            }
        }
        PersonalWorksBinding binding3 = getBinding();
        if (binding3 != null) {
            TextView textView2 = binding3.personalWorksWorks;
            if (textView2 != null) {
                textView2.setOnClickListener(view -> UserTabsFragment.selectSecondTab(this, view));
            }
        }
        PersonalWorksBinding binding4 = getBinding();
        if (binding4 != null) {
            ViewPager2 viewPager22 = binding4.viewPager;
            if (viewPager22 != null) {
                viewPager22.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

                    // Page 0 highlights personalWorksVideo and page 1 highlights
                    // personalWorksWorks. The selected label gets R.color.white on
                    // shape_bright_red_4, and the other gets greyishBrownThree on shape_f4f4f4_4.
                    // Any other index styles both labels as unselected.
                    @Override
                    public void onPageSelected(int i) {
                        TextView textView;
                        TextView textView2;
                        TextView textView3;
                        TextView textView4;
                        PersonalWorksBinding binding = UserTabsFragment.this.getBinding();
                        if (!(binding == null || (textView4 = binding.personalWorksVideo) == null)) {
                            textView4.setTextColor(AppCompatResources.getColorStateList(UserTabsFragment.this.requireContext(), i == 0 ? R.color.white : R.color.greyishBrownThree));
                        }
                        PersonalWorksBinding binding2 = UserTabsFragment.this.getBinding();
                        TextView textView5 = null;
                        if (!(binding2 == null || (textView3 = binding2.personalWorksVideo) == null)) {
                            textView3.setBackground(AppCompatResources.getDrawable(UserTabsFragment.this.requireContext(), i == 0 ? R.drawable.shape_bright_red_4 : R.drawable.shape_f4f4f4_4));
                        }
                        PersonalWorksBinding binding3 = UserTabsFragment.this.getBinding();
                        if (!(binding3 == null || (textView2 = binding3.personalWorksWorks) == null)) {
                            textView2.setTextColor(AppCompatResources.getColorStateList(UserTabsFragment.this.requireContext(), i == 1 ? R.color.white : R.color.greyishBrownThree));
                        }
                        PersonalWorksBinding binding4 = UserTabsFragment.this.getBinding();
                        if (!(binding4 == null || (textView = binding4.personalWorksWorks) == null)) {
                            textView5 = textView;
                        }
                        if (textView5 != null) {
                            textView5.setBackground(AppCompatResources.getDrawable(UserTabsFragment.this.requireContext(), i == 1 ? R.drawable.shape_bright_red_4 : R.drawable.shape_f4f4f4_4));
                        }
                    }
                });
            }
        }
        UserProfileViewModel userProfileViewModel = this.personalViewModel;
        if (userProfileViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("personalViewModel");
            userProfileViewModel = null;
        }
        // Uses the fragment as lifecycle owner; each posted count goes to updateBadge, which
        // toggles the empty tip.
        userProfileViewModel.getFansCount().observe(this, count -> UserTabsFragment.updateBadge(this, count));
    }

   public UserTabsFragment() {
        this._$_findViewCache = new LinkedHashMap<>();
        this.uid = "0";
    }

    static {
        companion = new Companion(null);
     }

   public static final class Companion {
      public Companion() {

      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Puts uid under the "uid" key, the same key initViews reads; a null uid reaches initViews
       * as "".
       */
      public final UserTabsFragment newInstance(String uid) {
         UserTabsFragment fragment = new UserTabsFragment();
         Bundle b = new Bundle();
         b.putString("uid", uid);
         fragment.setArguments(b);
         return fragment;
      }
   }


   /**
    * Click handler for personalWorksVideo: moves the pager to page 0 when a binding and pager
    * exist, after which onPageSelected restyles the labels.
    */
   public static final void selectFirstTab(UserTabsFragment fragment, View view) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      PersonalWorksBinding binding2 = fragment.getBinding();
      ViewPager2 viewPager2 = binding2 == null ? null : binding2.viewPager;
      if (viewPager2 != null) {
         viewPager2.setCurrentItem(0);
      }
   }

   /**
    * Click handler for personalWorksWorks: same as selectFirstTab but for page 1.
    */
   public static final void selectSecondTab(UserTabsFragment fragment, View view) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      PersonalWorksBinding binding2 = fragment.getBinding();
      ViewPager2 viewPager2 = binding2 == null ? null : binding2.viewPager;
      if (viewPager2 != null) {
         viewPager2.setCurrentItem(1);
      }
   }

   /**
    * Hides personalWorksEmptyTip with View.GONE (8) for a positive count and shows it with
    * View.VISIBLE (0) for zero or negative. A null count is rejected by
    * checkNotNullExpressionValue before the comparison.
    */
   public static final void updateBadge(UserTabsFragment fragment, Long count) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      PersonalWorksBinding binding = fragment.getBinding();
      TextView textView2 = binding == null ? null : binding.personalWorksEmptyTip;
      if (textView2 != null) {
         Intrinsics.checkNotNullExpressionValue(count, "it");
         // i is the sign of count and only i > 0 matters: count 3 gives i = 1 and GONE, count 0
         // gives i = 0 and VISIBLE.
         int i = (count.longValue() > 0 ? 1 : (count.longValue() == 0 ? 0 : -1));
         textView2.setVisibility(i > 0 ? 8 : 0);
      }
   }

   @Override
   public void clearViewCache() {
      this._$_findViewCache.clear();
   }

   @Override
   public void initData() {
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      clearViewCache();
   }
}
