/*
 * Gives typed access to the lottery-rule dialog's views. inflate builds the tree from
 * R.layout.layout_dialog_lottery_rule and passes its root to bind. bind finds each required child
 * by id and either returns a binding holding them all or throws a NullPointerException naming the
 * first id it could not find. The root is stored twice, as rootView and as dialogContainer, so
 * those two fields always refer to the same ConstraintLayout.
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

public final class LotteryRuleDialogBinding implements ViewBinding {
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
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final TextView textView;

  public LotteryRuleDialogBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull ImageView closeView, @NonNull NestedScrollView contentView,
      @NonNull TextView dialogTitle, @NonNull ConstraintLayout dialogContainer,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.closeView = closeView;
    this.contentView = contentView;
    this.dialogTitle = dialogTitle;
    this.dialogContainer = dialogContainer;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryRuleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root stays detached and its layout_ attributes have no
    // parent to build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryRuleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the new root, not the parent, comes back. parent
    // only supplies LayoutParams and addView below does the attaching, which makes a non-null
    // parent a precondition when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_lottery_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryRuleDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the first lookup that came
    // back null. If bg_view is absent, only bg_view is reported, even when later ids are absent
    // too.
    missingId: {
      id = R.id.bg_view;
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

      // The root itself, not a child, and it is not searched by id. A root of another class throws
      // ClassCastException here instead of the not-found error.
      ConstraintLayout dialogContainer = (ConstraintLayout) rootView;

      id = R.id.text_view;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new LotteryRuleDialogBinding((ConstraintLayout) rootView, bgView, closeView,
          contentView, dialogTitle, dialogContainer, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
