/*
 * Holds typed references to the home layout's views: a toolbar with a title bar, search text and
 * shopping icon, a swipe-refresh layout, a RecyclerView, a divider view and a publish progress
 * view. Callers get an instance either from inflate, which builds fragment_home and hands it to
 * bind, or from bind on a view tree they already own. bind looks up eight IDs in a fixed order and
 * stops at the first miss. getRoot returns the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.publish.view.PublishProgressView;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconHomeShopping;

  /**
   * Kept as a plain View: bind stores the result of findViewById with no cast, so any view type
   * under this ID is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView pagerView;

  /**
   * A custom view type from the app's publish package. The cast in bind requires the layout to
   * declare that exact class or a subclass.
   */
  @NonNull
  public final PublishProgressView publishProgressView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView searchView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final LinearLayout topTitleView;

  public HomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconHomeShopping, @NonNull View line, @NonNull RecyclerView pagerView,
      @NonNull PublishProgressView publishProgressView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView searchView, @NonNull Toolbar toolBar, @NonNull LinearLayout topTitleView) {
    this.rootView = rootView;
    this.iconHomeShopping = iconHomeShopping;
    this.line = line;
    this.pagerView = pagerView;
    this.publishProgressView = publishProgressView;
    this.refreshLayout = refreshLayout;
    this.searchView = searchView;
    this.toolBar = toolBar;
    this.topTitleView = topTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout params. Attaching, when
    // requested, goes through addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before the lookup, so when a break leaves the block, id names
    // the missing view. For example, with refresh_layout absent, the search, toolbar and title
    // lookups are skipped and the message carries refresh_layout's resource name.
    missingId: {
      id = R.id.icon_home_shopping;
      ImageView iconHomeShopping = (ImageView) rootView.findViewById(id);
      if (iconHomeShopping == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.pager_view;
      RecyclerView pagerView = (RecyclerView) rootView.findViewById(id);
      if (pagerView == null) {
        break missingId;
      }

      id = R.id.publish_progress_view;
      PublishProgressView publishProgressView = (PublishProgressView) rootView.findViewById(id);
      if (publishProgressView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.search_view;
      TextView searchView = (TextView) rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.top_title_view;
      LinearLayout topTitleView = (LinearLayout) rootView.findViewById(id);
      if (topTitleView == null) {
        break missingId;
      }

      return new HomeFragmentBinding((ConstraintLayout) rootView, iconHomeShopping, line, pagerView,
          publishProgressView, refreshLayout, searchView, toolBar, topTitleView);
    }
    // getResourceName gives the full package:type/entry name, which makes the message readable.
    // The local variable can share the label's name because Java keeps labels in a separate
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
