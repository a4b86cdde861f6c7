/*
 * Binds the lottery info dialog layout: a plain background View, a close icon, a NestedScrollView
 * content area, and title and body TextViews, with the ConstraintLayout root stored as both
 * rootView and container. The single-argument inflate delegates with no parent, the three-argument
 * one inflates and optionally attaches, and both end in bind. bind resolves the five ids in order
 * and throws on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class LotteryInfoDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final NestedScrollView contentView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView textView;

  public LotteryInfoDialogBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull ImageView closeView, @NonNull NestedScrollView contentView,
      @NonNull TextView dialogTitle, @NonNull ConstraintLayout container,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.closeView = closeView;
    this.contentView = contentView;
    this.dialogTitle = dialogTitle;
    this.container = container;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself for bind; the manual addView
    // gives the same attached result but needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.layout_dialog_lottery_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryInfoDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.bg_view;
      // bg_view is kept as a plain View with no cast, so a view of any type carrying this id
      // satisfies the binding.
      View bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.close_view;
      ImageView closeView = (ImageView) rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.content_view;
      NestedScrollView contentView = (NestedScrollView) rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = (TextView) rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      // This root cast sits between lookups but does not depend on them; it throws
      // ClassCastException if the root is another ViewGroup type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.text_view;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // container is passed twice, filling both the rootView and container parameters with the
      // same object.
      return new LotteryInfoDialogBinding(container, bgView, closeView,
          contentView, dialogTitle, container, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
