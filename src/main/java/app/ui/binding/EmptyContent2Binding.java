/*
 * Wraps a layout whose root is a ConstraintLayout holding a TextView with id empty_content_image,
 * and exposes both as final fields. inflate builds the view tree and passes it to bind. bind looks
 * up the child, casts the root, and then either returns a new holder or throws with the name of
 * the absent id.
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

public final class EmptyContent2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyContentImage;

  @NonNull
  public final ConstraintLayout emptyLayout;

  public EmptyContent2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyContentImage, @NonNull ConstraintLayout emptyLayout) {
    this.rootView = rootView;
    this.emptyContentImage = emptyContentImage;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyContent2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still
    // supplies the root's layout params. The attach is done by hand below, so attachToParent set
    // to true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_content_empty2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyContent2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.empty_content_image;
      TextView emptyContentImage = rootView.findViewById(id);
      if (emptyContentImage == null) {
        break missingId;
      }

      // emptyLayout is taken from the root rather than looked up, so it is always the same object
      // as rootView. A root that is not a ConstraintLayout fails on this cast with
      // ClassCastException.
      ConstraintLayout emptyLayout = (ConstraintLayout) rootView;

      return new EmptyContent2Binding((ConstraintLayout) rootView, emptyContentImage, emptyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
