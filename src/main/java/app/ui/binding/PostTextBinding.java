/*
 * Wraps the view tree of the activity_post_text layout in one object whose final fields give typed
 * access to each named view, from the toolbar and WebView body to the comment, vote and secret
 * sections. Both inflate overloads inflate that layout and pass its root to bind, and bind can
 * also be called on a tree inflated elsewhere. bind resolves every id beneath the root in a fixed
 * order. Only when all of them are found does it call the constructor, which just stores the
 * references. Any absent id ends in a NullPointerException naming it, so a binding never exists
 * with a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.NameView;
import cc.zenrirex.redplay.view.ShareView;
import cc.zenrirex.redplay.view.Tag2View;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * Instances never change after construction: every field is final and assigned once. A binding
 * therefore stays tied to the tree it was made from, and inflating again yields a new binding
 * rather than refreshing this one.
 */
public final class PostTextBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, only cast to ConstraintLayout, so it contains
   * every other view the fields reference and is what getRoot hands out.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView addCommentView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final Space bottomSpaceView;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final TextView collectionView;

  @NonNull
  public final TextView commendNameView;

  @NonNull
  public final RecyclerView commendRecycleView;

  @NonNull
  public final ConstraintLayout commendView;

  @NonNull
  public final RecyclerView commentContent;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final TextView commentView;

  @NonNull
  public final ShareView contentShareView;

  @NonNull
  public final WebView contentView;

  @NonNull
  public final ConvenientBanner convenientBanner;

  @NonNull
  public final ImageView defaultPostText;

  @NonNull
  public final TextView followedView;

  /**
   * This field is declared as AppCompatImageView, unlike toolsHeaderView, which is a plain
   * ImageView. bind casts each lookup to its field's type, so the element under header_view must
   * be an AppCompatImageView or a subclass, or binding fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView headerView;

  @NonNull
  public final ImageView iconSecret;

  @NonNull
  public final RecyclerView imageRecyclerView;

  @NonNull
  public final TextView indexView;

  /**
   * This field is typed as plain View, as is secretBgView, so any view class in the layout passes
   * the lookup, but callers get only View methods without a cast of their own.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView medalRecyclerView;

  @NonNull
  public final NameView nameView;

  @NonNull
  public final TextView openView;

  @NonNull
  public final TextView postLikeView;

  @NonNull
  public final TextView postSecretContent;

  @NonNull
  public final TextView postSecretContentTitle;

  @NonNull
  public final TextView postSecretTip;

  @NonNull
  public final TextView postVote;

  @NonNull
  public final TextView postVoteFinish;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View secretBgView;

  @NonNull
  public final ConstraintLayout secretView;

  @NonNull
  public final ImageView shareView;

  @NonNull
  public final Tag2View tagView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView toolsFollowedView;

  @NonNull
  public final ImageView toolsHeaderView;

  @NonNull
  public final NameView toolsNameView;

  @NonNull
  public final ConstraintLayout userInfo;

  @NonNull
  public final RecyclerView voteRecyclerView;

  @NonNull
  public final TextView voteTitle;

  @NonNull
  public final TextView voteTitleTip;

  @NonNull
  public final ConstraintLayout voteView;

  /**
   * Stores each argument without checking it; the NonNull marks only inform tools, so code that
   * calls this directly instead of through bind must supply real views itself. Many neighbouring
   * parameters share a type, so swapping two TextViews, say titleView and timeView, still compiles
   * but binds the wrong views; keep the order identical to the call in bind.
   */
  public PostTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addCommentView,
      @NonNull ImageView backView, @NonNull Space bottomSpaceView,
      @NonNull ConstraintLayout bottomView, @NonNull TextView collectionView,
      @NonNull TextView commendNameView, @NonNull RecyclerView commendRecycleView,
      @NonNull ConstraintLayout commendView, @NonNull RecyclerView commentContent,
      @NonNull TextView commentCount, @NonNull TextView commentView,
      @NonNull ShareView contentShareView, @NonNull WebView contentView,
      @NonNull ConvenientBanner convenientBanner, @NonNull ImageView defaultPostText,
      @NonNull TextView followedView, @NonNull AppCompatImageView headerView,
      @NonNull ImageView iconSecret, @NonNull RecyclerView imageRecyclerView,
      @NonNull TextView indexView, @NonNull View line, @NonNull RecyclerView medalRecyclerView,
      @NonNull NameView nameView, @NonNull TextView openView, @NonNull TextView postLikeView,
      @NonNull TextView postSecretContent, @NonNull TextView postSecretContentTitle,
      @NonNull TextView postSecretTip, @NonNull TextView postVote,
      @NonNull TextView postVoteFinish, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull NestedScrollView scrollView, @NonNull View secretBgView,
      @NonNull ConstraintLayout secretView, @NonNull ImageView shareView, @NonNull Tag2View tagView,
      @NonNull TextView timeView, @NonNull TextView titleView, @NonNull Toolbar toolBar,
      @NonNull TextView toolsFollowedView, @NonNull ImageView toolsHeaderView,
      @NonNull NameView toolsNameView, @NonNull ConstraintLayout userInfo,
      @NonNull RecyclerView voteRecyclerView, @NonNull TextView voteTitle,
      @NonNull TextView voteTitleTip, @NonNull ConstraintLayout voteView) {
    // Assignments follow field declaration order, and each field holds exactly the reference
    // passed in, with no copying or wrapping.
    this.rootView = rootView;
    this.addCommentView = addCommentView;
    this.backView = backView;
    this.bottomSpaceView = bottomSpaceView;
    this.bottomView = bottomView;
    this.collectionView = collectionView;
    this.commendNameView = commendNameView;
    this.commendRecycleView = commendRecycleView;
    this.commendView = commendView;
    this.commentContent = commentContent;
    this.commentCount = commentCount;
    this.commentView = commentView;
    this.contentShareView = contentShareView;
    this.contentView = contentView;
    this.convenientBanner = convenientBanner;
    this.defaultPostText = defaultPostText;
    this.followedView = followedView;
    this.headerView = headerView;
    this.iconSecret = iconSecret;
    this.imageRecyclerView = imageRecyclerView;
    this.indexView = indexView;
    this.line = line;
    this.medalRecyclerView = medalRecyclerView;
    this.nameView = nameView;
    this.openView = openView;
    this.postLikeView = postLikeView;
    this.postSecretContent = postSecretContent;
    this.postSecretContentTitle = postSecretContentTitle;
    this.postSecretTip = postSecretTip;
    this.postVote = postVote;
    this.postVoteFinish = postVoteFinish;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.secretBgView = secretBgView;
    this.secretView = secretView;
    this.shareView = shareView;
    this.tagView = tagView;
    this.timeView = timeView;
    this.titleView = titleView;
    this.toolBar = toolBar;
    this.toolsFollowedView = toolsFollowedView;
    this.toolsHeaderView = toolsHeaderView;
    this.toolsNameView = toolsNameView;
    this.userInfo = userInfo;
    this.voteRecyclerView = voteRecyclerView;
    this.voteTitle = voteTitle;
    this.voteTitleTip = voteTitleTip;
    this.voteView = voteView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The covariant return type lets callers use the root as a ConstraintLayout without casting,
    // while still meeting the ViewBinding contract.
    return rootView;
  }

  @NonNull
  public static PostTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build LayoutParams from, so layout_
    // attributes on the root element are not turned into LayoutParams. Use the three-argument form
    // when the view will go into a known container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // False is passed even when attaching. The parent still lets the inflater build matching
    // LayoutParams, but attaching inside inflate would return the parent instead of the layout
    // root, and bind would then run on the wrong view.
    View root = inflater.inflate(R.layout.activity_post_text, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // When attachToParent is true the root is already in the parent before bind runs, so a missing
    // id throws after the view has been added.
    return bind(root);
  }

  @NonNull
  public static PostTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is declared outside the block because it must stay in scope after a break. The view
    // locals inside the block go out of scope, which is harmless since only the return needs them.
    missingId: {
      id = R.id.add_comment_view;
      // findViewById checks the root itself and then its descendants, returning null when no view
      // has this id. The assignment casts the result to TextView, so a view of an unrelated class
      // here throws ClassCastException rather than the missing-view error.
      TextView addCommentView = rootView.findViewById(id);
      if (addCommentView == null) {
        break missingId;
      }

      // Lookups follow the constructor's parameter order, and only the first absent id is
      // reported. If back_view and line were both missing, bind would stop here and the message
      // would name back_view alone.
      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.bottom_space_view;
      Space bottomSpaceView = rootView.findViewById(id);
      if (bottomSpaceView == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      ConstraintLayout bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.collection_view;
      TextView collectionView = rootView.findViewById(id);
      if (collectionView == null) {
        break missingId;
      }

      id = R.id.commend_name_view;
      TextView commendNameView = rootView.findViewById(id);
      if (commendNameView == null) {
        break missingId;
      }

      id = R.id.commend_recycle_view;
      RecyclerView commendRecycleView = rootView.findViewById(id);
      if (commendRecycleView == null) {
        break missingId;
      }

      id = R.id.commend_view;
      ConstraintLayout commendView = rootView.findViewById(id);
      if (commendView == null) {
        break missingId;
      }

      id = R.id.comment_content;
      RecyclerView commentContent = rootView.findViewById(id);
      if (commentContent == null) {
        break missingId;
      }

      id = R.id.comment_count;
      TextView commentCount = rootView.findViewById(id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.comment_view;
      TextView commentView = rootView.findViewById(id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.content_share_view;
      ShareView contentShareView = rootView.findViewById(id);
      if (contentShareView == null) {
        break missingId;
      }

      id = R.id.content_view;
      WebView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.convenient_banner;
      ConvenientBanner convenientBanner = rootView.findViewById(id);
      if (convenientBanner == null) {
        break missingId;
      }

      id = R.id.default_post_text;
      ImageView defaultPostText = rootView.findViewById(id);
      if (defaultPostText == null) {
        break missingId;
      }

      id = R.id.followed_view;
      TextView followedView = rootView.findViewById(id);
      if (followedView == null) {
        break missingId;
      }

      id = R.id.header_view;
      AppCompatImageView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.icon_secret;
      ImageView iconSecret = rootView.findViewById(id);
      if (iconSecret == null) {
        break missingId;
      }

      id = R.id.image_recycler_view;
      RecyclerView imageRecyclerView = rootView.findViewById(id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      id = R.id.index_view;
      TextView indexView = rootView.findViewById(id);
      if (indexView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.medal_recycler_view;
      RecyclerView medalRecyclerView = rootView.findViewById(id);
      if (medalRecyclerView == null) {
        break missingId;
      }

      id = R.id.name_view;
      NameView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.open_view;
      TextView openView = rootView.findViewById(id);
      if (openView == null) {
        break missingId;
      }

      id = R.id.post_like_view;
      TextView postLikeView = rootView.findViewById(id);
      if (postLikeView == null) {
        break missingId;
      }

      id = R.id.post_secret_content;
      TextView postSecretContent = rootView.findViewById(id);
      if (postSecretContent == null) {
        break missingId;
      }

      id = R.id.post_secret_content_title;
      TextView postSecretContentTitle = rootView.findViewById(id);
      if (postSecretContentTitle == null) {
        break missingId;
      }

      id = R.id.post_secret_tip;
      TextView postSecretTip = rootView.findViewById(id);
      if (postSecretTip == null) {
        break missingId;
      }

      id = R.id.post_vote;
      TextView postVote = rootView.findViewById(id);
      if (postVote == null) {
        break missingId;
      }

      id = R.id.post_vote_finish;
      TextView postVoteFinish = rootView.findViewById(id);
      if (postVoteFinish == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // refresh_layout is also looked up in TagArticleBinding. R.id constants are shared across
      // the app, so each layout resolves its own element under the same number.
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.secret_bg_view;
      View secretBgView = rootView.findViewById(id);
      if (secretBgView == null) {
        break missingId;
      }

      id = R.id.secret_view;
      ConstraintLayout secretView = rootView.findViewById(id);
      if (secretView == null) {
        break missingId;
      }

      id = R.id.share_view;
      ImageView shareView = rootView.findViewById(id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.tag_view;
      Tag2View tagView = rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The field type is the androidx.appcompat Toolbar, so a platform android.widget.Toolbar
      // under this id fails the cast even though the class names match.
      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tools_followed_view;
      TextView toolsFollowedView = rootView.findViewById(id);
      if (toolsFollowedView == null) {
        break missingId;
      }

      id = R.id.tools_header_view;
      ImageView toolsHeaderView = rootView.findViewById(id);
      if (toolsHeaderView == null) {
        break missingId;
      }

      id = R.id.tools_name_view;
      NameView toolsNameView = rootView.findViewById(id);
      if (toolsNameView == null) {
        break missingId;
      }

      id = R.id.user_info;
      ConstraintLayout userInfo = rootView.findViewById(id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.vote_recycler_view;
      RecyclerView voteRecyclerView = rootView.findViewById(id);
      if (voteRecyclerView == null) {
        break missingId;
      }

      id = R.id.vote_title;
      TextView voteTitle = rootView.findViewById(id);
      if (voteTitle == null) {
        break missingId;
      }

      id = R.id.vote_title_tip;
      TextView voteTitleTip = rootView.findViewById(id);
      if (voteTitleTip == null) {
        break missingId;
      }

      id = R.id.vote_view;
      // This is the last lookup; once it passes, every field of the binding has a non-null view.
      ConstraintLayout voteView = rootView.findViewById(id);
      if (voteView == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast of rootView happens last, so a root that
      // is not a ConstraintLayout throws ClassCastException only when every child id was found.
      return new PostTextBinding((ConstraintLayout) rootView, addCommentView, backView,
          bottomSpaceView, bottomView, collectionView, commendNameView, commendRecycleView,
          commendView, commentContent, commentCount, commentView, contentShareView, contentView,
          convenientBanner, defaultPostText, followedView, headerView, iconSecret,
          imageRecyclerView, indexView, line, medalRecyclerView, nameView, openView, postLikeView,
          postSecretContent, postSecretContentTitle, postSecretTip, postVote, postVoteFinish,
          refreshLayout, scrollView, secretBgView, secretView, shareView, tagView, timeView,
          titleView, toolBar, toolsFollowedView, toolsHeaderView, toolsNameView, userInfo,
          voteRecyclerView, voteTitle, voteTitleTip, voteView);
    }
    // getResourceName converts the numeric id into its package:type/entry name, so the message
    // says which element the layout lacks; this lookup runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the NonNull promise on bind for every path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
