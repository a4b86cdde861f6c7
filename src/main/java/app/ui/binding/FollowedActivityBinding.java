/*
 * Wraps the inflated activity_followed layout and exposes its seven required child views as typed
 * final fields. inflate creates the view tree and hands it to bind. bind looks each child up by id
 * in a fixed order, then either builds the binding or throws, naming the first id it could not
 * find. Callers take getRoot() to place the tree and work with the fields directly.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cc.zenrirex.redplay.R;

import com.angcyo.tablayout.DslTabLayout;

public final class FollowedActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final View lineView;

  @NonNull
  public final ViewPager2 pagerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final DslTabLayout tabView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Stores the views as given and checks none of them; the non-null guarantee on the fields comes
   * from bind, which calls this only after every lookup has succeeded.
   */
  public FollowedActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backView, @NonNull View lineView, @NonNull ViewPager2 pagerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull DslTabLayout tabView,
      @NonNull TextView titleView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.backView = backView;
    this.lineView = lineView;
    this.pagerView = pagerView;
    this.refreshLayout = refreshLayout;
    this.tabView = tabView;
    this.titleView = titleView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowedActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container supplies layout params for the root during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the explicit addView below, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_followed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowedActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // so the exception below names the first missing view. For example, if back_view and tool_bar
    // are both absent, only back_view is reported.
    missingId: {
      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.line;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.pager_view;
      ViewPager2 pagerView = rootView.findViewById(id);
      if (pagerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_view;
      DslTabLayout tabView = rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FollowedActivityBinding((ConstraintLayout) rootView, backView, lineView,
          pagerView, refreshLayout, tabView, titleView, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
