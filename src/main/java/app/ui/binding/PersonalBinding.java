/*
 * Gives typed, final references to the views of the fragment_personal layout, including two
 * included sections held as nested bindings. inflate builds the tree and passes its root to bind.
 * bind walks the ids in a fixed order and breaks to a single throw on the first one it cannot
 * find. For the two includes, it finds the include's root and hands it to that section's own bind.
 * The root ConstraintLayout is stored twice, as rootView and as mainView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class PersonalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView addNewWorks;

  @NonNull
  public final TextView addNewWorks2;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final TextView barNickName;

  @NonNull
  public final View bgPersonalBgIndex;

  @NonNull
  public final View bgToolBar;

  @NonNull
  public final TextView changeUserBgTip;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final AppCompatTextView followedBarView;

  /**
   * Not looked up by id: bind sets this to the root itself, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final ImageView moreView;

  @NonNull
  public final ImageView personalBg;

  @NonNull
  public final ImageView personalCard;

  /**
   * A nested binding built from the view with id personalTab; its own views are reached through
   * this object rather than through fields here.
   */
  @NonNull
  public final PersonalHomeBinding2 personalTab;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final CoordinatorLayout scrollView;

  @NonNull
  public final ImageView settingView;

  /**
   * A nested binding built from the view with id topView in the same way as personalTab, but of
   * type PersonalHomeBinding.
   */
  @NonNull
  public final PersonalHomeBinding topView;

  /**
   * Assigns the arguments without any checks; bind passes the same root object for both rootView
   * and mainView.
   */
  public PersonalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addNewWorks,
      @NonNull TextView addNewWorks2, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView backView, @NonNull TextView barNickName,
      @NonNull View bgPersonalBgIndex, @NonNull View bgToolBar, @NonNull TextView changeUserBgTip,
      @NonNull CollapsingToolbarLayout collapsingLayout, @NonNull AppCompatTextView followedBarView,
      @NonNull ConstraintLayout mainView, @NonNull ImageView moreView,
      @NonNull ImageView personalBg, @NonNull ImageView personalCard,
      @NonNull PersonalHomeBinding2 personalTab, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull CoordinatorLayout scrollView, @NonNull ImageView settingView,
      @NonNull PersonalHomeBinding topView) {
    this.rootView = rootView;
    this.addNewWorks = addNewWorks;
    this.addNewWorks2 = addNewWorks2;
    this.appBarLayout = appBarLayout;
    this.backView = backView;
    this.barNickName = barNickName;
    this.bgPersonalBgIndex = bgPersonalBgIndex;
    this.bgToolBar = bgToolBar;
    this.changeUserBgTip = changeUserBgTip;
    this.collapsingLayout = collapsingLayout;
    this.followedBarView = followedBarView;
    this.mainView = mainView;
    this.moreView = moreView;
    this.personalBg = personalBg;
    this.personalCard = personalCard;
    this.personalTab = personalTab;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.settingView = settingView;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the fragment's root instead of the parent, so bind
    // receives the right view. Attaching then happens manually, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any null result breaks past the return to the throw, with id still holding the lookup that
    // failed. Lookups that come after it are never made.
    missingId: {
      id = R.id.add_new_works;
      ImageView addNewWorks = rootView.findViewById(id);
      if (addNewWorks == null) {
        break missingId;
      }

      id = R.id.add_new_works2;
      TextView addNewWorks2 = rootView.findViewById(id);
      if (addNewWorks2 == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.bar_nick_name;
      TextView barNickName = rootView.findViewById(id);
      if (barNickName == null) {
        break missingId;
      }

      id = R.id.bg_personal_bg_index;
      View bgPersonalBgIndex = rootView.findViewById(id);
      if (bgPersonalBgIndex == null) {
        break missingId;
      }

      id = R.id.bg_tool_bar;
      View bgToolBar = rootView.findViewById(id);
      if (bgToolBar == null) {
        break missingId;
      }

      id = R.id.change_user_bg_tip;
      TextView changeUserBgTip = rootView.findViewById(id);
      if (changeUserBgTip == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      CollapsingToolbarLayout collapsingLayout = rootView.findViewById(id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.followed_bar_view;
      AppCompatTextView followedBarView = rootView.findViewById(id);
      if (followedBarView == null) {
        break missingId;
      }

      // The root is cast here, partway through the lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException before more_view and later ids are checked.
      ConstraintLayout mainView = (ConstraintLayout) rootView;

      id = R.id.more_view;
      ImageView moreView = rootView.findViewById(id);
      if (moreView == null) {
        break missingId;
      }

      id = R.id.personal_bg;
      ImageView personalBg = rootView.findViewById(id);
      if (personalBg == null) {
        break missingId;
      }

      id = R.id.personal_card;
      ImageView personalCard = rootView.findViewById(id);
      if (personalCard == null) {
        break missingId;
      }

      id = R.id.personalTab;
      // Only the include's root is checked here. The views inside it are resolved by
      // PersonalHomeBinding2.bind, and anything that method throws propagates out of this method
      // unchanged.
      View personalTab = rootView.findViewById(id);
      if (personalTab == null) {
        break missingId;
      }
      // This runs before refresh_layout and the other later lookups, so an exception from the
      // nested bind takes precedence over a missing view further down.
      PersonalHomeBinding2 binding_personalTab = PersonalHomeBinding2.bind(personalTab);

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      CoordinatorLayout scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.setting_view;
      ImageView settingView = rootView.findViewById(id);
      if (settingView == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }
      // Same pattern as personalTab: the include's root is found by id, then the nested binding is
      // built from it.
      PersonalHomeBinding binding_topView = PersonalHomeBinding.bind(topView);

      // mainView is passed twice because it is the root and also fills the mainView parameter, so
      // both fields end up holding the same layout.
      return new PersonalBinding(mainView, addNewWorks, addNewWorks2,
          appBarLayout, backView, barNickName, bgPersonalBgIndex, bgToolBar, changeUserBgTip,
          collapsingLayout, followedBarView, mainView, moreView, personalBg, personalCard,
          binding_personalTab, refreshLayout, scrollView, settingView, binding_topView);
    }
    // Runs only when a break was taken; id names the first missing view in lookup order, for
    // example id/scroll_view if every earlier view was present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
