/*
 * Gathers the views of a screen layout: a ConstraintLayout root with three tag-selection
 * TextViews, a RecyclerView, a title TextView and a MaterialToolbar. The one-argument inflate is a
 * shortcut for inflating without a parent. Both inflate paths end in bind, which finds the six
 * children by id in declaration order and throws with the name of the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class RecommendTagBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView recommendTagSelect;

  @NonNull
  public final TextView recommendTagSelectAll;

  @NonNull
  public final TextView recommendTagTitleIgnore;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final MaterialToolbar toolBar;

  public RecommendTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView recommendTagSelect, @NonNull TextView recommendTagSelectAll,
      @NonNull TextView recommendTagTitleIgnore, @NonNull RecyclerView recycleView,
      @NonNull TextView titleView, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.recommendTagSelect = recommendTagSelect;
    this.recommendTagSelectAll = recommendTagSelectAll;
    this.recommendTagTitleIgnore = recommendTagTitleIgnore;
    this.recycleView = recycleView;
    this.titleView = titleView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendTagBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to generate layout params from, so the
    // root's layout_ attributes are not applied. attachToParent is false because there is nothing
    // to add the view to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_recommend_tag, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and then parent must be non-null. The view is
      // added after inflation, so bind always sees a fully built tree.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendTagBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.recommend_tag_select;
      TextView recommendTagSelect = rootView.findViewById(id);
      if (recommendTagSelect == null) {
        break missingId;
      }

      id = R.id.recommend_tag_select_all;
      TextView recommendTagSelectAll = rootView.findViewById(id);
      if (recommendTagSelectAll == null) {
        break missingId;
      }

      id = R.id.recommend_tag_title_ignore;
      TextView recommendTagTitleIgnore = rootView.findViewById(id);
      if (recommendTagTitleIgnore == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      // The assignment target decides the cast of the found view. A view with this id that is not
      // a RecyclerView throws ClassCastException rather than being reported as missing.
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast only here, once all six children are found. Example: with recycle_view
      // absent, the lookups stop after recommend_tag_title_ignore, and the cast and constructor
      // never run.
      return new RecommendTagBinding((ConstraintLayout) rootView, recommendTagSelect,
          recommendTagSelectAll, recommendTagTitleIgnore, recycleView, titleView, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
