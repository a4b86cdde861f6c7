/*
 * Data binding for activity_post_text that looks up each view by id once, in a private
 * constructor, and exposes the views as final fields. bind is the way to get an instance, and it
 * builds a new binding on each call. The close callback setter also rewires the back view's click
 * listener, while currentOffset is plain storage with a getter.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.post.PostTextActivity;
import cc.zenrirex.redplay.ui.post.view.PostBottomBar;
import cc.zenrirex.redplay.view.ShareView;
import cc.zenrirex.redplay.view.Tag2View;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * Data binding of activity_post_text for PostTextActivity. The back view calls the close callback
 * once one is set; currentOffset is only held. The header (title, follow buttons, tags, share), the
 * vote and the status views are the ones the screen's actions use.
 */
public final class ActivityPostTextBinding extends ViewDataBinding {
  /**
   * Its click listener is managed by setOnCloseCallback, not set in the constructor.
   */
  @NonNull
  public final View backView;

  @NonNull
  public final ConvenientBanner banner;

  @NonNull
  public final PostBottomBar bottomBar;

  @NonNull
  public final RecyclerView attachList;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView headerStatText;

  @NonNull
  public final RecyclerView hotRecommendList;

  @NonNull
  public final TextView pageIndicator;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final View toolbarLine;

  @NonNull
  public final TextView toolbarStatText;

  @NonNull
  public final WebView webView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView voteSubmit;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView followedView;

  @NonNull
  public final TextView toolsFollowedView;

  @NonNull
  public final View shareView;

  @NonNull
  public final ShareView contentShareView;

  @NonNull
  public final Tag2View tagView;

  @NonNull
  public final TextView voteTitle;

  @NonNull
  public final RecyclerView voteRecyclerView;

  @NonNull
  public final RecyclerView commendRecycleView;

  /**
   * Null until setOnCloseCallback is called; the same setter keeps it and the back view's listener
   * in line.
   */
  @Nullable
  private PostTextActivity.CloseCallback onCloseCallback;

  /**
   * Boxed so that null can mean no offset set yet.
   */
  @Nullable
  private Integer currentOffset;

  /**
   * All lookups run once against the given root. The fields are final, so a re-inflated layout
   * needs a new binding from bind.
   */
  private ActivityPostTextBinding(@NonNull View root) {
    super(root);
    backView = root.findViewById(R.id.back_view);
    banner = root.findViewById(R.id.banner);
    bottomBar = root.findViewById(R.id.bottom_bar);
    attachList = root.findViewById(R.id.attach_list);
    commentList = root.findViewById(R.id.comment_list);
    coverImage = root.findViewById(R.id.cover_image);
    headerStatText = root.findViewById(R.id.header_stat_text);
    hotRecommendList = root.findViewById(R.id.hot_recommend_list);
    pageIndicator = root.findViewById(R.id.page_indicator);
    refreshLayout = root.findViewById(R.id.refresh_layout);
    toolbarLine = root.findViewById(R.id.toolbar_line);
    toolbarStatText = root.findViewById(R.id.toolbar_stat_text);
    webView = root.findViewById(R.id.web_view);
    scrollView = root.findViewById(R.id.scroll_view);
    statusView = root.findViewById(R.id.status_view);
    voteSubmit = root.findViewById(R.id.vote_submit);
    toolBar = root.findViewById(R.id.tool_bar);
    titleView = root.findViewById(R.id.title_view);
    followedView = root.findViewById(R.id.followed_view);
    toolsFollowedView = root.findViewById(R.id.tools_followed_view);
    shareView = root.findViewById(R.id.share_view);
    contentShareView = root.findViewById(R.id.content_share_view);
    tagView = root.findViewById(R.id.tag_view);
    voteTitle = root.findViewById(R.id.vote_title);
    voteRecyclerView = root.findViewById(R.id.vote_recycler_view);
    commendRecycleView = root.findViewById(R.id.commend_recycle_view);
  }

  @NonNull
  public static ActivityPostTextBinding bind(@NonNull View root) {
    // No caching: binding the same root twice gives two separate objects that look up the same
    // views.
    return new ActivityPostTextBinding(root);
  }

  @Nullable
  public PostTextActivity.CloseCallback getOnCloseCallback() {
    return onCloseCallback;
  }

  public void setOnCloseCallback(@Nullable PostTextActivity.CloseCallback callback) {
    onCloseCallback = callback;
    // A null callback removes the click listener, so taps on the back view do nothing. Otherwise
    // each tap calls finishWithCallback on the callback passed here.
    backView.setOnClickListener(callback == null ? null : v -> callback.finishWithCallback());
  }

  @Nullable
  public Integer getCurrentOffset() {
    return currentOffset;
  }

  public void setCurrentOffset(@Nullable Integer offset) {
    // Only stored; setting it changes no view.
    currentOffset = offset;
  }
}
