/*
 * Binds the tag fragment layout, R.layout.fragment_tag, whose root is a SwipeRefreshLayout with a
 * RecyclerView found by the id recycle_view. inflate inflates the layout and passes the root to
 * bind. bind throws a NullPointerException naming recycle_view if that view is absent; otherwise
 * it returns an instance whose rootView and refreshLayout fields hold the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class TagFragmentBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  public TagFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recycleView, @NonNull SwipeRefreshLayout refreshLayout) {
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
  public static TagFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. A true attachToParent needs a non-null parent
    // for the addView call below.
    View root = inflater.inflate(R.layout.fragment_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagFragmentBinding bind(@NonNull View rootView) {
    // The root itself serves as the refresh layout.
    int id;
    missingId: {
      id = R.id.recycle_view;
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // No lookup is needed for this field. A root of another type makes this cast throw
      // ClassCastException instead of the missing-view exception.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      return new TagFragmentBinding((SwipeRefreshLayout) rootView, recycleView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
