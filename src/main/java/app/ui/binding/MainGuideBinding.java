/*
 * Gives typed, final references to the two children of the layout_main_guide layout: an ImageView
 * and a custom GuideView. inflate builds the tree and passes its root to bind. bind looks up both
 * views by id and throws if either is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.GuideView;

public final class MainGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView guide;

  @NonNull
  public final GuideView guideView;

  public MainGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView guide,
      @NonNull GuideView guideView) {
    this.rootView = rootView;
    this.guide = guide;
    this.guideView = guideView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainGuideBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in order, guide before guide_view, so if both are absent only guide is named
    // in the error.
    missingId: {
      id = R.id.guide;
      ImageView guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.guide_view;
      GuideView guideView = rootView.findViewById(id);
      if (guideView == null) {
        break missingId;
      }

      // Casting the root happens only after both lookups succeed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new MainGuideBinding((ConstraintLayout) rootView, guide, guideView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
