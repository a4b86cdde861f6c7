/*
 * Binds the fragment_community_news layout, whose root is itself the SwipeRefreshLayout, to an
 * object holding that root and the list view inside it. inflate builds the tree and passes its
 * root to bind. bind looks up the single child by id and throws, naming the id, if it is absent.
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

public final class CommunityNewsBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerViewAtViewPager2 contentView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  public CommunityNewsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerViewAtViewPager2 contentView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the attach step below is under this method's control. A non-null
    // parent only supplies layout params of its own type.
    View root = inflater.inflate(R.layout.fragment_community_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityNewsBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content_view;
      RecyclerViewAtViewPager2 contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      // No lookup is needed here because the refresh layout is the root, so refreshLayout and
      // rootView are the same object. A root of another type throws ClassCastException rather than
      // the missing-id error.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      return new CommunityNewsBinding((SwipeRefreshLayout) rootView, contentView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
