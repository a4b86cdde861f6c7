/*
 * Wraps the view tree of the fragment_community layout in an object whose final fields point at
 * its id-tagged children. inflate builds the tree and hands its root to bind. bind resolves each
 * child by id and either returns a fully filled binding or throws, naming the first id it could
 * not find. The binding holds no other state, and getRoot() returns the view that bind was given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cc.zenrirex.redplay.R;

import com.angcyo.tablayout.DslTabLayout;

public final class CommunityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final ViewPager2 pagerView;

  @NonNull
  public final ImageView searchView;

  @NonNull
  public final DslTabLayout tabLayout;

  @NonNull
  public final Toolbar toolBar;

  public CommunityBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull ViewPager2 pagerView, @NonNull ImageView searchView,
      @NonNull DslTabLayout tabLayout, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.line = line;
    this.pagerView = pagerView;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached. Passing parent still lets the inflater give the root
    // layout params of the parent's type, so the root sizes correctly once it is added.
    View root = inflater.inflate(R.layout.fragment_community, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, and the first null breaks out of the block. A layout missing
    // several of these ids therefore reports only the earliest one in this order.
    missingId: {
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.pager_view;
      ViewPager2 pagerView = rootView.findViewById(id);
      if (pagerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      ImageView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      DslTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of another type throws
      // ClassCastException instead of the missing-id error.
      return new CommunityBinding((ConstraintLayout) rootView, line, pagerView, searchView,
          tabLayout, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
