/*
 * Binds the activity_game_library layout to an object whose final fields point at its root
 * ConstraintLayout and six id-tagged children. The one-argument inflate delegates with no parent.
 * The three-argument form builds the tree and hands its root to bind. bind resolves the children
 * by id in a fixed order and either returns a filled binding or throws, naming the first id it
 * could not find.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cc.zenrirex.redplay.R;

import com.angcyo.tablayout.DslTabLayout;

public final class GameLibraryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final View line;

  @NonNull
  public final ViewPager2 pagerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final DslTabLayout tabView;

  @NonNull
  public final Toolbar toolBar;

  public GameLibraryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backView,
      @NonNull View line, @NonNull ViewPager2 pagerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull DslTabLayout tabView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.backView = backView;
    this.line = line;
    this.pagerView = pagerView;
    this.refreshLayout = refreshLayout;
    this.tabView = tabView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater creates no layout params for the root. Passing false is
    // required, because addView would otherwise be called on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_game_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameLibraryBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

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

      // The refresh layout here is a descendant found by id rather than the root, so it is checked
      // like any other child.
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

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type throws ClassCastException, not the
      // missing-id error.
      return new GameLibraryBinding((ConstraintLayout) rootView, backView, line, pagerView,
          refreshLayout, tabView, toolBar);
    }
    // getResourceName gives the package:type/entry form of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
