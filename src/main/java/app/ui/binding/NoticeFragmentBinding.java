/*
 * Binds the notice layout's twenty-one child views plus its ConstraintLayout root. The children
 * are back, close and title views, a toolbar, two plain line views, an official message text,
 * three icon, number and title sets for comments, fans and likes, a Group, permission background,
 * tip and open views, and a RecyclerView. inflate builds fragment_notice, optionally adds it to
 * parent, then calls bind. bind finds and casts each ID in turn and hands the views to the
 * constructor, which only stores them. A missing view ends bind with a NullPointerException naming
 * the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class NoticeFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final ImageView closeGrey;

  /**
   * line and line1 are plain Views stored without a cast. line1's ID comes from a different R
   * class than the rest; see bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final TextView messageNoticeOfficial;

  @NonNull
  public final ImageView noticeComment;

  @NonNull
  public final TextView noticeCommentNumber;

  @NonNull
  public final TextView noticeCommentTitle;

  @NonNull
  public final ImageView noticeFans;

  @NonNull
  public final TextView noticeFansNumber;

  @NonNull
  public final TextView noticeFansTitle;

  /**
   * A ConstraintLayout Group, a helper whose visibility setting applies to the views it
   * references. Which views those are is set in the layout, not here.
   */
  @NonNull
  public final Group noticeGroup;

  @NonNull
  public final ImageView noticeLiked;

  @NonNull
  public final TextView noticeLikedNumber;

  @NonNull
  public final TextView noticeLikedTitle;

  @NonNull
  public final View permissionBgView;

  @NonNull
  public final TextView permissionNoticeOpenTip;

  @NonNull
  public final TextView permissionOpen;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Argument order matches the lookups in bind. The constructor only assigns fields, so these
   * fields hold exactly what bind found.
   */
  public NoticeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backView,
      @NonNull ImageView closeGrey, @NonNull View line, @NonNull View line1,
      @NonNull TextView messageNoticeOfficial, @NonNull ImageView noticeComment,
      @NonNull TextView noticeCommentNumber, @NonNull TextView noticeCommentTitle,
      @NonNull ImageView noticeFans, @NonNull TextView noticeFansNumber,
      @NonNull TextView noticeFansTitle, @NonNull Group noticeGroup,
      @NonNull ImageView noticeLiked, @NonNull TextView noticeLikedNumber,
      @NonNull TextView noticeLikedTitle, @NonNull View permissionBgView,
      @NonNull TextView permissionNoticeOpenTip, @NonNull TextView permissionOpen,
      @NonNull RecyclerView recycleView, @NonNull TextView titleView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.backView = backView;
    this.closeGrey = closeGrey;
    this.line = line;
    this.line1 = line1;
    this.messageNoticeOfficial = messageNoticeOfficial;
    this.noticeComment = noticeComment;
    this.noticeCommentNumber = noticeCommentNumber;
    this.noticeCommentTitle = noticeCommentTitle;
    this.noticeFans = noticeFans;
    this.noticeFansNumber = noticeFansNumber;
    this.noticeFansTitle = noticeFansTitle;
    this.noticeGroup = noticeGroup;
    this.noticeLiked = noticeLiked;
    this.noticeLikedNumber = noticeLikedNumber;
    this.noticeLikedTitle = noticeLikedTitle;
    this.permissionBgView = permissionBgView;
    this.permissionNoticeOpenTip = permissionNoticeOpenTip;
    this.permissionOpen = permissionOpen;
    this.recycleView = recycleView;
    this.titleView = titleView;
    this.toolBar = toolBar;
  }

  /**
   * Returns the root that bind cast. The covariant ConstraintLayout return type lets callers use
   * it without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself and uses parent only as the source of layout params.
    // Setting attachToParent to true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break exits with id naming the failed view. For example, if
    // notice_group is absent, eleven views were already found, the nine after it are never looked
    // up, and the error names notice_group.
    missingId: {
      id = R.id.back_view;
      ImageView backView = (ImageView) rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.close_grey;
      ImageView closeGrey = (ImageView) rootView.findViewById(id);
      if (closeGrey == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // This ID is taken from androidx.media's R class rather than the app's R, so the view in
      // fragment_notice must carry this exact ID for line1 to be found.
      id = androidx.media.R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.message_notice_official;
      TextView messageNoticeOfficial = (TextView) rootView.findViewById(id);
      if (messageNoticeOfficial == null) {
        break missingId;
      }

      id = R.id.notice_comment;
      ImageView noticeComment = (ImageView) rootView.findViewById(id);
      if (noticeComment == null) {
        break missingId;
      }

      id = R.id.notice_comment_number;
      TextView noticeCommentNumber = (TextView) rootView.findViewById(id);
      if (noticeCommentNumber == null) {
        break missingId;
      }

      id = R.id.notice_comment_title;
      TextView noticeCommentTitle = (TextView) rootView.findViewById(id);
      if (noticeCommentTitle == null) {
        break missingId;
      }

      id = R.id.notice_fans;
      ImageView noticeFans = (ImageView) rootView.findViewById(id);
      if (noticeFans == null) {
        break missingId;
      }

      id = R.id.notice_fans_number;
      TextView noticeFansNumber = (TextView) rootView.findViewById(id);
      if (noticeFansNumber == null) {
        break missingId;
      }

      id = R.id.notice_fans_title;
      TextView noticeFansTitle = (TextView) rootView.findViewById(id);
      if (noticeFansTitle == null) {
        break missingId;
      }

      id = R.id.notice_group;
      Group noticeGroup = (Group) rootView.findViewById(id);
      if (noticeGroup == null) {
        break missingId;
      }

      id = R.id.notice_liked;
      ImageView noticeLiked = (ImageView) rootView.findViewById(id);
      if (noticeLiked == null) {
        break missingId;
      }

      id = R.id.notice_liked_number;
      TextView noticeLikedNumber = (TextView) rootView.findViewById(id);
      if (noticeLikedNumber == null) {
        break missingId;
      }

      id = R.id.notice_liked_title;
      TextView noticeLikedTitle = (TextView) rootView.findViewById(id);
      if (noticeLikedTitle == null) {
        break missingId;
      }

      // permission_bg_view is stored as a plain View with no cast, so its actual type in the
      // layout is not checked.
      id = R.id.permission_bg_view;
      View permissionBgView = rootView.findViewById(id);
      if (permissionBgView == null) {
        break missingId;
      }

      id = R.id.permission_notice_open_tip;
      TextView permissionNoticeOpenTip = (TextView) rootView.findViewById(id);
      if (permissionNoticeOpenTip == null) {
        break missingId;
      }

      id = R.id.permission_open;
      TextView permissionOpen = (TextView) rootView.findViewById(id);
      if (permissionOpen == null) {
        break missingId;
      }

      // recycle_view, title_view and tool_bar also appear in LotteryListBinding. Lookups are per
      // view tree, so these shared names resolve only within this layout.
      id = R.id.recycle_view;
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all twenty-one child lookups pass. A
      // different root type throws ClassCastException.
      return new NoticeFragmentBinding((ConstraintLayout) rootView, backView, closeGrey, line, line1,
          messageNoticeOfficial, noticeComment, noticeCommentNumber, noticeCommentTitle,
          noticeFans, noticeFansNumber, noticeFansTitle, noticeGroup, noticeLiked,
          noticeLikedNumber, noticeLikedTitle, permissionBgView, permissionNoticeOpenTip,
          permissionOpen, recycleView, titleView, toolBar);
    }
    // getResourceName turns the failed integer ID into its full name for the message; for
    // notice_group the name ends in id/notice_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
