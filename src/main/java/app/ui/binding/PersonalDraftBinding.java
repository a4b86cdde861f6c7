/*
 * Binds fragment_personal_draft, whose root is the RecyclerViewAtViewPager2 itself. inflate builds
 * the tree and hands its root to bind. bind checks for null, casts the root and stores that one
 * instance as both rootView and recyclerView.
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

public final class PersonalDraftBinding implements ViewBinding {
  @NonNull
  public final RecyclerViewAtViewPager2 rootView;

  @NonNull
  public final RecyclerViewAtViewPager2 recyclerView;

  public PersonalDraftBinding(@NonNull RecyclerViewAtViewPager2 rootView,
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
  public static PersonalDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated list rather than the parent; with attachToParent true, a
    // non-null parent is then required.
    View root = inflater.inflate(R.layout.fragment_personal_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalDraftBinding bind(@NonNull View rootView) {
    // With no lookup to fail, a null root is caught here and reported with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search by ID: the root is the list, so a root of any other class throws
    // ClassCastException.
    RecyclerViewAtViewPager2 recyclerView = (RecyclerViewAtViewPager2) rootView;

    return new PersonalDraftBinding((RecyclerViewAtViewPager2) rootView, recyclerView);
  }
}
