/*
 * Binds a layout whose root is a SwipeRefreshLayout wrapping a RecyclerViewAtViewPager2 with id
 * recycle_view. refreshLayout and rootView both hold the root, and only the recycler is looked up
 * by id. inflate creates the tree and passes it to bind, which throws with the resource name if
 * recycle_view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2;

public final class TagCommunityBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerViewAtViewPager2 recycleView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  public TagCommunityBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerViewAtViewPager2 recycleView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_tag_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagCommunityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.recycle_view;
      // The lookup's target type is RecyclerViewAtViewPager2, so a plain view with this id fails
      // the assignment with ClassCastException.
      RecyclerViewAtViewPager2 recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // refreshLayout is the root itself, cast once for this field and again in the constructor
      // call. A root that is not a SwipeRefreshLayout throws ClassCastException here, after the
      // recycler was found.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      return new TagCommunityBinding((SwipeRefreshLayout) rootView, recycleView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
