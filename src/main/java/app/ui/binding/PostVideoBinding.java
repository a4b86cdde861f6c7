/*
 * Binds the post video screen layout, R.layout.activity_post_video, to thirty-eight typed view
 * fields plus its ConstraintLayout root. Both inflate overloads inflate that layout and pass the
 * root to bind. bind looks up each id in turn and, on the first one missing, throws a
 * NullPointerException naming it, so a returned instance has every field set. Among the views are
 * a MaterialToolbar inside an AppBarLayout, three RecyclerViews, a SwipeRefreshLayout, a
 * NestedScrollView, a seek bar and several custom views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.EmptyControlVideo;
import cc.zenrirex.redplay.view.MyCollapsingToolbarLayout;
import cc.zenrirex.redplay.view.NameView;
import cc.zenrirex.redplay.view.ShareView;
import cc.zenrirex.redplay.view.Tag2View;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class PostVideoBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout before it lands here, and getRoot returns
   * this object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView addCommentView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backView;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to the views it references.
   * Its layout id is bottom_group2, which does not match this field name, so search the layout for
   * that id.
   */
  @NonNull
  public final Group bottomGroup;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final MyCollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final TextView collectionView;

  @NonNull
  public final AppCompatTextView commendNameView;

  @NonNull
  public final RecyclerView commendRecycleView;

  @NonNull
  public final ConstraintLayout commendView;

  @NonNull
  public final RecyclerView commentContent;

  @NonNull
  public final AppCompatTextView commentCount;

  @NonNull
  public final TextView commentView;

  @NonNull
  public final ShareView contentShareView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView followedView;

  @NonNull
  public final ImageView fullView;

  @NonNull
  public final ConstraintLayout headerInfoView;

  @NonNull
  public final AppCompatImageView headerView;

  @NonNull
  public final RecyclerView medalRecyclerView;

  @NonNull
  public final NameView nameView;

  /**
   * Typed as plain View because bind stores the lookup result without a cast, so any view type
   * with the playBottomView id satisfies it.
   */
  @NonNull
  public final View playBottomView;

  @NonNull
  public final ConstraintLayout playContentView;

  @NonNull
  public final ImageView playView;

  @NonNull
  public final EmptyControlVideo player;

  @NonNull
  public final TextView postLikeView;

  /**
   * ContentLoadingProgressBar, when driven through show() and hide(), waits before appearing and
   * stays visible for a minimum time, so a quick show followed by hide may never display it.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final TextView publishTimeView;

  /**
   * Found by id beneath the root here, whereas in the tag fragment binding the root itself is the
   * refresh layout.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final ImageView shareView;

  @NonNull
  public final Tag2View tagView;

  @NonNull
  public final ImageView thumbView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final ConstraintLayout toolBarContent;

  /**
   * Parameters follow the field order, and bind passes its lookups in that same order. Many
   * parameters share a type, such as TextView, ImageView, ConstraintLayout and RecyclerView, so a
   * swapped pair would still compile. Any change must keep the fields, the parameters and the call
   * in bind aligned.
   */
  public PostVideoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addCommentView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView backView, @NonNull Group bottomGroup,
      @NonNull ConstraintLayout bottomView, @NonNull MyCollapsingToolbarLayout collapsingLayout,
      @NonNull TextView collectionView, @NonNull AppCompatTextView commendNameView,
      @NonNull RecyclerView commendRecycleView, @NonNull ConstraintLayout commendView,
      @NonNull RecyclerView commentContent, @NonNull AppCompatTextView commentCount,
      @NonNull TextView commentView, @NonNull ShareView contentShareView,
      @NonNull TextView contentView, @NonNull TextView followedView, @NonNull ImageView fullView,
      @NonNull ConstraintLayout headerInfoView, @NonNull AppCompatImageView headerView,
      @NonNull RecyclerView medalRecyclerView, @NonNull NameView nameView,
      @NonNull View playBottomView, @NonNull ConstraintLayout playContentView,
      @NonNull ImageView playView, @NonNull EmptyControlVideo player, @NonNull TextView postLikeView,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull TextView publishTimeView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull NestedScrollView scrollView,
      @NonNull AppCompatSeekBar seekBar, @NonNull ImageView shareView, @NonNull Tag2View tagView,
      @NonNull ImageView thumbView, @NonNull TextView timeView, @NonNull TextView titleView,
      @NonNull MaterialToolbar toolBar, @NonNull ConstraintLayout toolBarContent) {
    this.rootView = rootView;
    this.addCommentView = addCommentView;
    this.appBarLayout = appBarLayout;
    this.backView = backView;
    this.bottomGroup = bottomGroup;
    this.bottomView = bottomView;
    this.collapsingLayout = collapsingLayout;
    this.collectionView = collectionView;
    this.commendNameView = commendNameView;
    this.commendRecycleView = commendRecycleView;
    this.commendView = commendView;
    this.commentContent = commentContent;
    this.commentCount = commentCount;
    this.commentView = commentView;
    this.contentShareView = contentShareView;
    this.contentView = contentView;
    this.followedView = followedView;
    this.fullView = fullView;
    this.headerInfoView = headerInfoView;
    this.headerView = headerView;
    this.medalRecyclerView = medalRecyclerView;
    this.nameView = nameView;
    this.playBottomView = playBottomView;
    this.playContentView = playContentView;
    this.playView = playView;
    this.player = player;
    this.postLikeView = postLikeView;
    this.progressBar = progressBar;
    this.publishTimeView = publishTimeView;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.seekBar = seekBar;
    this.shareView = shareView;
    this.tagView = tagView;
    this.thumbView = thumbView;
    this.timeView = timeView;
    this.titleView = titleView;
    this.toolBar = toolBar;
    this.toolBarContent = toolBarContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so layout_
    // attributes on the root element are not turned into LayoutParams. Because attach is false,
    // parent.addView is never reached with null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Adding the root to it is left to the
    // attachToParent check.
    View root = inflater.inflate(R.layout.activity_post_video, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view throws even though the root is already
    // in the parent.
    return bind(root);
  }

  @NonNull
  public static PostVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first null lookup breaks out of this block, skipping the return, so control reaches the
    // throw with id still set to the id that failed.
    missingId: {
      id = R.id.add_comment_view;
      // Each cast only narrows the type. If an id exists but belongs to a view of another class,
      // the cast throws ClassCastException rather than taking the missing-view path. The same
      // holds for the custom views such as NameView and Tag2View.
      TextView addCommentView = (TextView) rootView.findViewById(id);
      if (addCommentView == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Ids in this layout mix snake_case and camelCase (backView, bottomView, playBottomView,
      // scrollView, shareView). A renamed id must match the spelling used here exactly, or the
      // lookup returns null and bind throws.
      id = R.id.backView;
      ImageView backView = (ImageView) rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      // Looked up by bottom_group2; if both this and a later view are absent, only bottom_group2
      // is reported, because lookup order decides the name in the message.
      id = R.id.bottom_group2;
      Group bottomGroup = (Group) rootView.findViewById(id);
      if (bottomGroup == null) {
        break missingId;
      }

      id = R.id.bottomView;
      ConstraintLayout bottomView = (ConstraintLayout) rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      MyCollapsingToolbarLayout collapsingLayout =
          (MyCollapsingToolbarLayout) rootView.findViewById(id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.collection_view;
      TextView collectionView = (TextView) rootView.findViewById(id);
      if (collectionView == null) {
        break missingId;
      }

      id = R.id.commend_name_view;
      AppCompatTextView commendNameView = (AppCompatTextView) rootView.findViewById(id);
      if (commendNameView == null) {
        break missingId;
      }

      id = R.id.commend_recycle_view;
      RecyclerView commendRecycleView = (RecyclerView) rootView.findViewById(id);
      if (commendRecycleView == null) {
        break missingId;
      }

      id = R.id.commend_view;
      ConstraintLayout commendView = (ConstraintLayout) rootView.findViewById(id);
      if (commendView == null) {
        break missingId;
      }

      id = R.id.comment_content;
      RecyclerView commentContent = (RecyclerView) rootView.findViewById(id);
      if (commentContent == null) {
        break missingId;
      }

      id = R.id.comment_count;
      AppCompatTextView commentCount = (AppCompatTextView) rootView.findViewById(id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.comment_view;
      TextView commentView = (TextView) rootView.findViewById(id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.content_share_view;
      ShareView contentShareView = (ShareView) rootView.findViewById(id);
      if (contentShareView == null) {
        break missingId;
      }

      id = R.id.content_view;
      TextView contentView = (TextView) rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.followed_view;
      TextView followedView = (TextView) rootView.findViewById(id);
      if (followedView == null) {
        break missingId;
      }

      id = R.id.full_view;
      ImageView fullView = (ImageView) rootView.findViewById(id);
      if (fullView == null) {
        break missingId;
      }

      id = R.id.header_info_view;
      ConstraintLayout headerInfoView = (ConstraintLayout) rootView.findViewById(id);
      if (headerInfoView == null) {
        break missingId;
      }

      id = R.id.header_view;
      AppCompatImageView headerView = (AppCompatImageView) rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.medal_recycler_view;
      RecyclerView medalRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (medalRecyclerView == null) {
        break missingId;
      }

      // The cast to NameView means a plain TextView under name_view would fail with
      // ClassCastException, not with the missing-view message.
      id = R.id.name_view;
      NameView nameView = (NameView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.playBottomView;
      // No cast is applied, so unlike the other lookups this one can only fail by returning null.
      View playBottomView = rootView.findViewById(id);
      if (playBottomView == null) {
        break missingId;
      }

      id = R.id.play_content_view;
      ConstraintLayout playContentView = (ConstraintLayout) rootView.findViewById(id);
      if (playContentView == null) {
        break missingId;
      }

      id = R.id.play_view;
      ImageView playView = (ImageView) rootView.findViewById(id);
      if (playView == null) {
        break missingId;
      }

      // The player view is found like any other child. bind does nothing to start or configure it.
      id = R.id.player;
      EmptyControlVideo player = (EmptyControlVideo) rootView.findViewById(id);
      if (player == null) {
        break missingId;
      }

      id = R.id.post_like_view;
      TextView postLikeView = (TextView) rootView.findViewById(id);
      if (postLikeView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar =
          (ContentLoadingProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.publish_time_view;
      TextView publishTimeView = (TextView) rootView.findViewById(id);
      if (publishTimeView == null) {
        break missingId;
      }

      // findViewById searches this root and all its descendants. If several views shared
      // refresh_layout, the first one reached would be returned.
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      AppCompatSeekBar seekBar = (AppCompatSeekBar) rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.shareView;
      ImageView shareView = (ImageView) rootView.findViewById(id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.tag_view;
      Tag2View tagView = (Tag2View) rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.thumb_view;
      ImageView thumbView = (ImageView) rootView.findViewById(id);
      if (thumbView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = (TextView) rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = (MaterialToolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tool_bar_content;
      ConstraintLayout toolBarContent = (ConstraintLayout) rootView.findViewById(id);
      if (toolBarContent == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all thirty-eight lookups succeed, so a
      // root of another type surfaces as ClassCastException after every child has resolved.
      return new PostVideoBinding((ConstraintLayout) rootView, addCommentView, appBarLayout,
          backView, bottomGroup, bottomView, collapsingLayout, collectionView, commendNameView,
          commendRecycleView, commendView, commentContent, commentCount, commentView,
          contentShareView, contentView, followedView, fullView, headerInfoView, headerView,
          medalRecyclerView, nameView, playBottomView, playContentView, playView, player,
          postLikeView, progressBar, publishTimeView, refreshLayout, scrollView, seekBar, shareView,
          tagView, thumbView, timeView, titleView, toolBar, toolBarContent);
    }
    // getResourceName gives the full name in the form package:id/entry, for example one ending in
    // id/tool_bar_content when only that last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller ever receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
