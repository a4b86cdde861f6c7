/*
 * Binds layout_name_view: a ConstraintLayout root holding a Flow helper, two ImageViews and an
 * AppCompatTextView. The only inflate overload takes a parent, builds the tree and passes its root
 * to bind. bind looks up the four children in order and either builds the binding or throws a
 * NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class NameViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Flow flowView;

  @NonNull
  public final ImageView imageView;

  /**
   * imageView and imageView2 share the ImageView type, so swapping them in the constructor
   * compiles; bind passes image_view first, then image_view2.
   */
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final AppCompatTextView nickName;

  public NameViewBinding(@NonNull ConstraintLayout rootView, @NonNull Flow flowView,
      @NonNull ImageView imageView, @NonNull ImageView imageView2,
      @NonNull AppCompatTextView nickName) {
    this.rootView = rootView;
    this.flowView = flowView;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.nickName = nickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value while the parent still supplies
    // layout params; with attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.layout_name_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.flow_view;
      Flow flowView = rootView.findViewById(id);
      if (flowView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // If both image views are missing, only image_view is reported, because it is checked first.
      id = R.id.image_view2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.nick_name;
      AppCompatTextView nickName = rootView.findViewById(id);
      if (nickName == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new NameViewBinding((ConstraintLayout) rootView, flowView, imageView, imageView2,
          nickName);
    }
    // The exception names the failing ID by its resource name, such as id/nick_name, not by its
    // int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
