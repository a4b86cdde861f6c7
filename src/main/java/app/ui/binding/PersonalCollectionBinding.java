/*
 * Binds fragment_personal_collection, whose root view is itself the RecyclerViewAtViewPager2, so
 * there is no child lookup. inflate builds the tree and passes its root to bind. bind casts that
 * root and stores the same instance in both rootView and recyclerView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2;

public final class PersonalCollectionBinding implements ViewBinding {
  @NonNull
  public final RecyclerViewAtViewPager2 rootView;

  @NonNull
  public final RecyclerViewAtViewPager2 recyclerView;

  public PersonalCollectionBinding(@NonNull RecyclerViewAtViewPager2 rootView,
      @NonNull RecyclerViewAtViewPager2 recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerViewAtViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflated list, not the parent, reaches bind; with attachToParent
    // true, the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_personal_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalCollectionBinding bind(@NonNull View rootView) {
    // Explicit check, because no findViewById call would surface a null root; a null argument
    // fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // recyclerView and rootView become the same instance; a layout whose root is another class
    // throws ClassCastException here.
    RecyclerViewAtViewPager2 recyclerView = (RecyclerViewAtViewPager2) rootView;

    return new PersonalCollectionBinding((RecyclerViewAtViewPager2) rootView, recyclerView);
  }
}
