/*
 * Binds the fragment_tag_article layout, whose root must be a ConstrainLayoutViewPager2, to three
 * typed children: a SwipeRefreshLayout, a DslTabLayout and a ViewPager2. inflate builds the layout
 * without attaching it, optionally adds it to the parent, then calls bind. bind resolves the ids
 * in order and throws a NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.ConstrainLayoutViewPager2;

import com.angcyo.tablayout.DslTabLayout;

public final class TagArticleBinding implements ViewBinding {
  @NonNull
  public final ConstrainLayoutViewPager2 rootView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final DslTabLayout tabView;

  @NonNull
  public final ViewPager2 viewPager;

  public TagArticleBinding(@NonNull ConstrainLayoutViewPager2 rootView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull DslTabLayout tabView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.tabView = tabView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstrainLayoutViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static TagArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unlike PostTextBinding there is no one-argument overload, so callers always state the parent
    // and attach flag; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tag_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagArticleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a wrong root class yields ClassCastException
      // only when all three children exist.
      return new TagArticleBinding((ConstrainLayoutViewPager2) rootView, refreshLayout, tabView,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
