/*
 * Binds layout_one_key, a ConstraintLayout root with one required TextView found by other_view.
 * Both inflate overloads lead to bind. bind returns the binding or throws a NullPointerException
 * naming other_view when that view is absent.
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

public final class OneKeyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView otherView;

  public OneKeyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView otherView) {
    this.rootView = rootView;
    this.otherView = otherView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneKeyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is kept false so the inflated root, not the parent, is returned for bind to search.
    View root = inflater.inflate(R.layout.layout_one_key, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; the parent must then not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneKeyBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing, the exception names its ID.
    int id;
    missingId: {
      id = R.id.other_view;
      TextView otherView = rootView.findViewById(id);
      if (otherView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new OneKeyBinding((ConstraintLayout) rootView, otherView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
