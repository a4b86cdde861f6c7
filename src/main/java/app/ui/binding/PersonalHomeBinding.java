/*
 * Holds typed references to the views of the personal home screen, whose root must be a
 * ConstraintLayout. The only entry point is bind, so the caller supplies an already inflated tree.
 * bind walks a fixed sequence of ids from the root, casts each match to its field's declared class
 * and hands the results to the constructor. The first id that finds nothing ends the walk with a
 * NullPointerException naming that resource, so a PersonalHomeBinding exists only when every
 * lookup succeeded, and its final references never change afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cc.zenrirex.redplay.R;

import com.angcyo.tablayout.DslTabLayout;
import com.google.android.material.card.MaterialCardView;

public final class PersonalHomeBinding implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot; every other field is found by searching from
   * it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as plain View, so bind applies no cast and any element carrying bg_medal_view is
   * accepted, whatever its class.
   */
  @NonNull
  public final View bgMedalView;

  @NonNull
  public final ImageView bgView;

  /**
   * MaterialCardView comes from the Material Components library. The element under card_view must
   * be that class or a subclass, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView defaultMedalView;

  @NonNull
  public final TextView describeView;

  /**
   * A ConstraintLayout nested inside the root ConstraintLayout, found under edit_view and distinct
   * from rootView.
   */
  @NonNull
  public final ConstraintLayout editView;

  @NonNull
  public final TextView fansView;

  /**
   * Layer is a ConstraintLayout helper rather than a container, yet it is still a View with an id,
   * so bind finds it with findViewById like any child.
   */
  @NonNull
  public final Layer fansViewClick;

  @NonNull
  public final TextView fansViewNumber;

  @NonNull
  public final TextView followEditView;

  @NonNull
  public final TextView followedView;

  @NonNull
  public final Layer followedViewClick;

  @NonNull
  public final TextView followedViewNumber;

  @NonNull
  public final TextView gameLibraryTitle;

  @NonNull
  public final TextView gameWishList;

  @NonNull
  public final ImageView genderView;

  @NonNull
  public final ImageView headerView;

  /**
   * Barrier is another ConstraintLayout helper. The same cast rule applies, so the element under
   * left_status_view must be a Barrier.
   */
  @NonNull
  public final Barrier leftStatusView;

  /**
   * ViewPager2 and DslTabLayout come from separate libraries and are both bound by exact class, so
   * swapping either widget in the layout requires changing the field type too.
   */
  @NonNull
  public final ViewPager2 libraryContentView;

  @NonNull
  public final DslTabLayout libraryTabView;

  @NonNull
  public final TextView likedView;

  @NonNull
  public final TextView likedViewNumber;

  /**
   * Filled from R.id.line; the field name and the id differ, so search for line, not line_view,
   * when renaming.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final View lineMedal;

  @NonNull
  public final TextView medalNumber;

  /**
   * Only the view is bound. No adapter or layout manager is set here, so whoever uses this field
   * supplies them.
   */
  @NonNull
  public final RecyclerView medalRecyclerView;

  @NonNull
  public final ConstraintLayout medalView;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ConstraintLayout personBottomView;

  @NonNull
  public final TextView personalGalleryTitle;

  @NonNull
  public final TextView personalLotteryTitle;

  @NonNull
  public final TextView personalMedalTitle;

  @NonNull
  public final TextView personalMissionNotice;

  @NonNull
  public final TextView personalMissionTitle;

  @NonNull
  public final TextView personalScoreTitle;

  /**
   * Declared as AppCompatImageView, narrower than the ImageView fields above, so a plain ImageView
   * under red_id_copy fails the cast in bind.
   */
  @NonNull
  public final AppCompatImageView redIdCopy;

  @NonNull
  public final Barrier rightStatusView;

  /**
   * android.widget.Space draws nothing, but it is still bound and required, so removing it from
   * the layout makes bind throw.
   */
  @NonNull
  public final Space spaceView;

  @NonNull
  public final TextView userId;

  @NonNull
  public final RecyclerView userLevelRecyclerView;

  /**
   * Last in bind's lookup order, so its absence is reported only when every earlier id was found.
   */
  @NonNull
  public final TextView fbLoginTips;

  public PersonalHomeBinding(@NonNull ConstraintLayout rootView, @NonNull View bgMedalView,
      @NonNull ImageView bgView, @NonNull MaterialCardView cardView,
      @NonNull ImageView defaultMedalView, @NonNull TextView describeView,
      @NonNull ConstraintLayout editView, @NonNull TextView fansView,
      @NonNull Layer fansViewClick, @NonNull TextView fansViewNumber,
      @NonNull TextView followEditView, @NonNull TextView followedView,
      @NonNull Layer followedViewClick, @NonNull TextView followedViewNumber,
      @NonNull TextView gameLibraryTitle, @NonNull TextView gameWishList,
      @NonNull ImageView genderView, @NonNull ImageView headerView,
      @NonNull Barrier leftStatusView, @NonNull ViewPager2 libraryContentView,
      @NonNull DslTabLayout libraryTabView, @NonNull TextView likedView,
      @NonNull TextView likedViewNumber, @NonNull View lineView, @NonNull View lineMedal,
      @NonNull TextView medalNumber, @NonNull RecyclerView medalRecyclerView,
      @NonNull ConstraintLayout medalView, @NonNull TextView nickName,
      @NonNull ConstraintLayout personBottomView, @NonNull TextView personalGalleryTitle,
      @NonNull TextView personalLotteryTitle, @NonNull TextView personalMedalTitle,
      @NonNull TextView personalMissionNotice, @NonNull TextView personalMissionTitle,
      @NonNull TextView personalScoreTitle, @NonNull AppCompatImageView redIdCopy,
      @NonNull Barrier rightStatusView, @NonNull Space spaceView, @NonNull TextView userId,
      @NonNull RecyclerView userLevelRecyclerView, @NonNull TextView fbLoginTips) {
    this.rootView = rootView;
    this.bgMedalView = bgMedalView;
    this.bgView = bgView;
    this.cardView = cardView;
    this.defaultMedalView = defaultMedalView;
    this.describeView = describeView;
    this.editView = editView;
    this.fansView = fansView;
    this.fansViewClick = fansViewClick;
    this.fansViewNumber = fansViewNumber;
    this.followEditView = followEditView;
    this.followedView = followedView;
    this.followedViewClick = followedViewClick;
    this.followedViewNumber = followedViewNumber;
    this.gameLibraryTitle = gameLibraryTitle;
    this.gameWishList = gameWishList;
    this.genderView = genderView;
    this.headerView = headerView;
    this.leftStatusView = leftStatusView;
    this.libraryContentView = libraryContentView;
    this.libraryTabView = libraryTabView;
    this.likedView = likedView;
    this.likedViewNumber = likedViewNumber;
    this.lineView = lineView;
    this.lineMedal = lineMedal;
    this.medalNumber = medalNumber;
    this.medalRecyclerView = medalRecyclerView;
    this.medalView = medalView;
    this.nickName = nickName;
    this.personBottomView = personBottomView;
    this.personalGalleryTitle = personalGalleryTitle;
    this.personalLotteryTitle = personalLotteryTitle;
    this.personalMedalTitle = personalMedalTitle;
    this.personalMissionNotice = personalMissionNotice;
    this.personalMissionTitle = personalMissionTitle;
    this.personalScoreTitle = personalScoreTitle;
    this.redIdCopy = redIdCopy;
    this.rightStatusView = rightStatusView;
    this.spaceView = spaceView;
    this.userId = userId;
    this.userLevelRecyclerView = userLevelRecyclerView;
    this.fbLoginTips = fbLoginTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Satisfies ViewBinding, letting generic code obtain the root without knowing this class; it
    // is the same object stored in rootView.
    return rootView;
  }

  @NonNull
  public static PersonalHomeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break out of this labeled block leaves id on the lookup
    // that failed. With a tree lacking both line and fb_login_tips, the walk stops at line and the
    // message names only that one.
    missingId: {
      id = R.id.bg_medal_view;
      View bgMedalView = rootView.findViewById(id);
      if (bgMedalView == null) {
        break missingId;
      }

      id = R.id.bg_view;
      // The cast runs before the null check. An element under bg_view that exists but is not an
      // ImageView throws ClassCastException here rather than the not-found error, while an absent
      // one yields null, which casts without error and then breaks out.
      ImageView bgView = (ImageView) rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = (MaterialCardView) rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.default_medal_view;
      ImageView defaultMedalView = (ImageView) rootView.findViewById(id);
      if (defaultMedalView == null) {
        break missingId;
      }

      id = R.id.describe_view;
      TextView describeView = (TextView) rootView.findViewById(id);
      if (describeView == null) {
        break missingId;
      }

      id = R.id.edit_view;
      ConstraintLayout editView = (ConstraintLayout) rootView.findViewById(id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.fans_view;
      TextView fansView = (TextView) rootView.findViewById(id);
      if (fansView == null) {
        break missingId;
      }

      id = R.id.fans_view_click;
      Layer fansViewClick = (Layer) rootView.findViewById(id);
      if (fansViewClick == null) {
        break missingId;
      }

      id = R.id.fans_view_number;
      TextView fansViewNumber = (TextView) rootView.findViewById(id);
      if (fansViewNumber == null) {
        break missingId;
      }

      id = R.id.follow_edit_view;
      TextView followEditView = (TextView) rootView.findViewById(id);
      if (followEditView == null) {
        break missingId;
      }

      id = R.id.followed_view;
      TextView followedView = (TextView) rootView.findViewById(id);
      if (followedView == null) {
        break missingId;
      }

      id = R.id.followed_view_click;
      Layer followedViewClick = (Layer) rootView.findViewById(id);
      if (followedViewClick == null) {
        break missingId;
      }

      id = R.id.followed_view_number;
      TextView followedViewNumber = (TextView) rootView.findViewById(id);
      if (followedViewNumber == null) {
        break missingId;
      }

      id = R.id.game_library_title;
      TextView gameLibraryTitle = (TextView) rootView.findViewById(id);
      if (gameLibraryTitle == null) {
        break missingId;
      }

      id = R.id.game_wish_list;
      TextView gameWishList = (TextView) rootView.findViewById(id);
      if (gameWishList == null) {
        break missingId;
      }

      id = R.id.gender_view;
      ImageView genderView = (ImageView) rootView.findViewById(id);
      if (genderView == null) {
        break missingId;
      }

      id = R.id.header_view;
      ImageView headerView = (ImageView) rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.left_status_view;
      Barrier leftStatusView = (Barrier) rootView.findViewById(id);
      if (leftStatusView == null) {
        break missingId;
      }

      id = R.id.library_content_view;
      ViewPager2 libraryContentView = (ViewPager2) rootView.findViewById(id);
      if (libraryContentView == null) {
        break missingId;
      }

      id = R.id.library_tab_view;
      DslTabLayout libraryTabView = (DslTabLayout) rootView.findViewById(id);
      if (libraryTabView == null) {
        break missingId;
      }

      id = R.id.liked_view;
      TextView likedView = (TextView) rootView.findViewById(id);
      if (likedView == null) {
        break missingId;
      }

      id = R.id.liked_view_number;
      TextView likedViewNumber = (TextView) rootView.findViewById(id);
      if (likedViewNumber == null) {
        break missingId;
      }

      id = R.id.line;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.line_medal;
      View lineMedal = rootView.findViewById(id);
      if (lineMedal == null) {
        break missingId;
      }

      id = R.id.medal_number;
      TextView medalNumber = (TextView) rootView.findViewById(id);
      if (medalNumber == null) {
        break missingId;
      }

      id = R.id.medal_recycler_view;
      RecyclerView medalRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (medalRecyclerView == null) {
        break missingId;
      }

      // medal_view and medal_recycler_view are separate ids and both must be present, though
      // nothing here requires one to contain the other.
      id = R.id.medal_view;
      ConstraintLayout medalView = (ConstraintLayout) rootView.findViewById(id);
      if (medalView == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = (TextView) rootView.findViewById(id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.person_bottom_view;
      ConstraintLayout personBottomView = (ConstraintLayout) rootView.findViewById(id);
      if (personBottomView == null) {
        break missingId;
      }

      id = R.id.personal_gallery_title;
      TextView personalGalleryTitle = (TextView) rootView.findViewById(id);
      if (personalGalleryTitle == null) {
        break missingId;
      }

      id = R.id.personal_lottery_title;
      TextView personalLotteryTitle = (TextView) rootView.findViewById(id);
      if (personalLotteryTitle == null) {
        break missingId;
      }

      id = R.id.personal_medal_title;
      TextView personalMedalTitle = (TextView) rootView.findViewById(id);
      if (personalMedalTitle == null) {
        break missingId;
      }

      id = R.id.personal_mission_notice;
      TextView personalMissionNotice = (TextView) rootView.findViewById(id);
      if (personalMissionNotice == null) {
        break missingId;
      }

      id = R.id.personal_mission_title;
      TextView personalMissionTitle = (TextView) rootView.findViewById(id);
      if (personalMissionTitle == null) {
        break missingId;
      }

      id = R.id.personal_score_title;
      TextView personalScoreTitle = (TextView) rootView.findViewById(id);
      if (personalScoreTitle == null) {
        break missingId;
      }

      id = R.id.red_id_copy;
      AppCompatImageView redIdCopy = (AppCompatImageView) rootView.findViewById(id);
      if (redIdCopy == null) {
        break missingId;
      }

      id = R.id.right_status_view;
      Barrier rightStatusView = (Barrier) rootView.findViewById(id);
      if (rightStatusView == null) {
        break missingId;
      }

      id = R.id.space_view;
      Space spaceView = (Space) rootView.findViewById(id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = (TextView) rootView.findViewById(id);
      if (userId == null) {
        break missingId;
      }

      // Second RecyclerView in the binding; like medalRecyclerView, it arrives without an adapter.
      id = R.id.user_level_recycler_view;
      RecyclerView userLevelRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (userLevelRecyclerView == null) {
        break missingId;
      }

      id = R.id.fb_login_tips;
      // No explicit cast here: the generic findViewById takes its type from this variable, and a
      // non-TextView still throws ClassCastException on assignment.
      TextView fbLoginTips = rootView.findViewById(id);
      if (fbLoginTips == null) {
        break missingId;
      }

      // Reached only when all forty-one views were found, so no field of the result is ever null.
      return new PersonalHomeBinding((ConstraintLayout) rootView, bgMedalView, bgView, cardView,
          defaultMedalView, describeView, editView, fansView, fansViewClick, fansViewNumber,
          followEditView, followedView, followedViewClick, followedViewNumber, gameLibraryTitle,
          gameWishList, genderView, headerView, leftStatusView, libraryContentView, libraryTabView,
          likedView, likedViewNumber, lineView, lineMedal, medalNumber, medalRecyclerView,
          medalView, nickName, personBottomView, personalGalleryTitle, personalLotteryTitle,
          personalMedalTitle, personalMissionNotice, personalMissionTitle, personalScoreTitle,
          redIdCopy, rightStatusView, spaceView, userId, userLevelRecyclerView,
          fbLoginTips);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message
    // identifies the view even though id is only a number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so bind declares nothing, and a caller that does not
    // catch it fails at the point of binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
