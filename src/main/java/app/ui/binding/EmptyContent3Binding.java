/*
 * Holds the views of a layout with a ConstraintLayout root and a TextView child with id
 * empty_content. The holder is built by inflate, which creates the tree, or by bind, which takes a
 * tree that already exists. bind has to find the child before it casts the root, and throws with
 * the missing id's resource name when the child is absent.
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

public final class EmptyContent3Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyContent;

  @NonNull
  public final ConstraintLayout emptyLayout;

  public EmptyContent3Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyContent, @NonNull ConstraintLayout emptyLayout) {
    this.rootView = rootView;
    this.emptyContent = emptyContent;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyContent3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_content_empty3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned holder's getRoot gives the view inflated here, which is already a child of
    // parent when attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static EmptyContent3Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.empty_content;
      TextView emptyContent = rootView.findViewById(id);
      if (emptyContent == null) {
        break missingId;
      }

      ConstraintLayout emptyLayout = (ConstraintLayout) rootView;

      return new EmptyContent3Binding((ConstraintLayout) rootView, emptyContent, emptyLayout);
    }
    // This line is reached only through the break, with id still set to R.id.empty_content.
    // getResourceName turns that id into the full package:id/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
