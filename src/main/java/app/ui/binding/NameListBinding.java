/*
 * Binds an already inflated view tree, whose root must be a ConstraintLayout, to its name text and
 * RecyclerView children. bind is the only way shown to create it from a view, and it throws a
 * NullPointerException naming the first id it does not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class NameListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final RecyclerView recycleView;

  public NameListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameView,
      @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameListBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id set to its lookup id, so name_view is checked and reported
    // before recycle_view.
    missingId: {
      id = R.id.name_view;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      return new NameListBinding((ConstraintLayout) rootView, nameView, recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
