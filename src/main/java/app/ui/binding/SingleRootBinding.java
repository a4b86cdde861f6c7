/*
 * Wraps an already inflated view whose root is a ConstraintLayout, storing that same view in both
 * rootView and layout. There is no inflate, so callers must build the tree themselves and pass its
 * root to bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SingleRootBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  public SingleRootBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleRootBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView; a root that is not a ConstraintLayout
    // fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout layout = (ConstraintLayout) rootView;

    return new SingleRootBinding((ConstraintLayout) rootView, layout);
  }
}
