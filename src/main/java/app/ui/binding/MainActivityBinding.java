/*
 * Binds activity_main to typed fields: the ConstraintLayout root, which is exposed both as
 * rootView and as main, plus ten children found by ID. Both inflate overloads build the tree and
 * hand its root to bind. bind checks each child in a fixed order and either builds the binding or
 * throws a NullPointerException naming the first missing ID. Because rootView and main are the
 * same view, either can be used for changes at the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.MainGuideView;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView addView;

  @NonNull
  public final ImageView bgMainTab;

  @NonNull
  public final AppCompatTextView communityView;

  /**
   * Same object as rootView: bind sets it from the root cast instead of a lookup, so it can never
   * be the reported missing view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppCompatTextView homeView;

  /**
   * MainGuideView is an app view class; the layout's element under main_guide_view must be it or a
   * subclass, or the assignment throws ClassCastException.
   */
  @NonNull
  public final MainGuideView mainGuideView;

  /**
   * Typed as plain View, like mainNoticeLikedNumber, so their lookups accept any view class under
   * those IDs.
   */
  @NonNull
  public final View mainMineNotice;

  @NonNull
  public final View mainNoticeLikedNumber;

  @NonNull
  public final AppCompatTextView messageView;

  @NonNull
  public final AppCompatTextView mineView;

  /**
   * The binding only holds this container; nothing here adds or replaces a fragment.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * Plain field assignment in parameter order. The four AppCompatTextView arguments can be swapped
   * without a compile error, so the order must match the one bind uses.
   */
  public MainActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addView,
      @NonNull ImageView bgMainTab, @NonNull AppCompatTextView communityView,
      @NonNull ConstraintLayout main, @NonNull AppCompatTextView homeView,
      @NonNull MainGuideView mainGuideView, @NonNull View mainMineNotice,
      @NonNull View mainNoticeLikedNumber, @NonNull AppCompatTextView messageView,
      @NonNull AppCompatTextView mineView, @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.addView = addView;
    this.bgMainTab = bgMainTab;
    this.communityView = communityView;
    this.main = main;
    this.homeView = homeView;
    this.mainGuideView = mainGuideView;
    this.mainMineNotice = mainMineNotice;
    this.mainNoticeLikedNumber = mainNoticeLikedNumber;
    this.messageView = messageView;
    this.mineView = mineView;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflated root, not the parent, is returned; attaching is done
    // below only on request, and then the parent must not be null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.add_view;
      ImageView addView = rootView.findViewById(id);
      if (addView == null) {
        break missingId;
      }

      id = R.id.bg_main_tab;
      ImageView bgMainTab = rootView.findViewById(id);
      if (bgMainTab == null) {
        break missingId;
      }

      id = R.id.community_view;
      AppCompatTextView communityView = rootView.findViewById(id);
      if (communityView == null) {
        break missingId;
      }

      // The root is reused rather than searched, so id is not changed at this step; if a later
      // lookup fails, id holds that later ID.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.home_view;
      AppCompatTextView homeView = rootView.findViewById(id);
      if (homeView == null) {
        break missingId;
      }

      id = R.id.main_guide_view;
      MainGuideView mainGuideView = rootView.findViewById(id);
      if (mainGuideView == null) {
        break missingId;
      }

      id = R.id.main_mine_notice;
      View mainMineNotice = rootView.findViewById(id);
      if (mainMineNotice == null) {
        break missingId;
      }

      id = R.id.main_notice_liked_number;
      View mainNoticeLikedNumber = rootView.findViewById(id);
      if (mainNoticeLikedNumber == null) {
        break missingId;
      }

      id = R.id.message_view;
      AppCompatTextView messageView = rootView.findViewById(id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.mine_view;
      AppCompatTextView mineView = rootView.findViewById(id);
      if (mineView == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = rootView.findViewById(id);
      if (navHostFragment == null) {
        break missingId;
      }

      // This cast repeats the one taken for main, so both fields end up holding the same instance.
      return new MainActivityBinding((ConstraintLayout) rootView, addView, bgMainTab,
          communityView, main, homeView, mainGuideView, mainMineNotice,
          mainNoticeLikedNumber, messageView, mineView, navHostFragment);
    }
    // Converts the failing int ID into its package:id/entry name; for example, an absent
    // nav_host_fragment is reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
