/*
 * Binds an already inflated view tree, rooted at a ConstraintLayout, to an object holding its name
 * label and its RecyclerView. With no inflate method here, the caller must inflate the layout
 * itself and pass the root to bind. bind resolves both children by id and throws, naming the first
 * one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class NameRecycleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final RecyclerView recycleView;

  public NameRecycleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameView,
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
  public static NameRecycleBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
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

      // The root cast comes after both lookups, so a root of another type fails with
      // ClassCastException rather than the missing-id message.
      return new NameRecycleBinding((ConstraintLayout) rootView, nameView, recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
