/*
 * Wraps the inflated layout_content_empty tree so callers reach its root ConstraintLayout and one
 * TextView through fields instead of lookups. inflate builds the tree and hands it to bind, which
 * finds the child view and constructs the binding, or throws naming the ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class EmptyContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView emptyContentText;

  public EmptyContentBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView emptyContentText) {
    this.rootLayout = rootLayout;
    this.emptyContentText = emptyContentText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static EmptyContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the call returns the new root rather than parent; parent only
    // supplies layout parameters, and attaching happens separately below.
    View root = inflater.inflate(R.layout.layout_content_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_content_image;
      // The emptyContentText field is filled from the view whose ID is empty_content_image.
      TextView emptyContentText = rootView.findViewById(id);
      if (emptyContentText == null) {
        break missingId;
      }

      return new EmptyContentBinding((ConstraintLayout) rootView, emptyContentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
