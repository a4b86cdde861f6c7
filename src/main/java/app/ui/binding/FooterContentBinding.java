/*
 * Wraps the content footer layout, whose ConstraintLayout root also fills the container field,
 * plus its single TextView. inflate creates the layout and hands it to bind, which throws naming
 * R.id.text_view if that view is absent.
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

public final class FooterContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView textView;

  public FooterContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView textView) {
    this.rootView = rootView;
    this.container = container;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned root is the layout's own view; it is added
    // to the parent only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_content_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    missingId: {
      // Only text_view is looked up; the cast runs first, so a root that is not a ConstraintLayout
      // fails with ClassCastException before any lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.text_view;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new FooterContentBinding((ConstraintLayout) rootView, container, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
