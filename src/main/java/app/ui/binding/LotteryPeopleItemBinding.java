/*
 * Wraps a layout that consists of a single AppCompatImageView, so root and image are one and the
 * same view. bind does no child lookups; it only rejects a null root and then casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class LotteryPeopleItemBinding implements ViewBinding {
  @NonNull
  public final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView image;

  public LotteryPeopleItemBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryPeopleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_lottery_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryPeopleItemBinding bind(@NonNull View rootView) {
    // The annotation does not stop a Java caller from passing null. This check turns a null root
    // into a NullPointerException with the message rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here. Both fields then receive this
    // same reference.
    AppCompatImageView image = (AppCompatImageView) rootView;

    return new LotteryPeopleItemBinding((AppCompatImageView) rootView, image);
  }
}
