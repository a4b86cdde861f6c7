/*
 * Binds the find fragment layout, whose root is a SwipeRefreshLayout holding a
 * RecyclerViewAtViewPager2 with the content_view id. inflate creates the layout and passes its
 * root to bind, which resolves that one child by id and wraps both in a holder with final fields.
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

public final class FindFragmentBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerViewAtViewPager2 contentView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  public FindFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerViewAtViewPager2 contentView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to it manually when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_view;
      RecyclerViewAtViewPager2 contentView = (RecyclerViewAtViewPager2) rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so no lookup can fail here, and swipeRefreshLayout
      // and rootView refer to the same object.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new FindFragmentBinding((SwipeRefreshLayout) rootView, contentView, swipeRefreshLayout
          );
    }
    // Reached only when content_view is absent; getResourceName turns the numeric id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
