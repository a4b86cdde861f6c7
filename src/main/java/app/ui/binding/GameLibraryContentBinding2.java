/*
 * Binds the layout_item_game_library_content_page layout to typed fields: a ConstraintLayout root
 * holding one required RecyclerViewAtViewPager2 child. inflate builds the view tree and hands its
 * root to bind. bind looks the list up by ID and either builds the binding or throws a
 * NullPointerException naming the missing ID. Callers then reach the list through recyclerView and
 * the page through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2;

public final class GameLibraryContentBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerViewAtViewPager2 recyclerView;

  public GameLibraryContentBinding2(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerViewAtViewPager2 recyclerView) {
    // Stores the views exactly as given, with no check of its own; only bind ensures the list
    // really belongs to this root.
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameLibraryContentBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching false lets the parent supply layout params, and the
    // inflated root is returned rather than the parent; attaching happens below only when asked,
    // and then the parent must not be null.
    View root = inflater.inflate(R.layout.layout_item_game_library_content_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameLibraryContentBinding2 bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing, the exception names its ID.
    int id;
    missingId: {
      id = R.id.recycle_view;
      RecyclerViewAtViewPager2 recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new GameLibraryContentBinding2((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
