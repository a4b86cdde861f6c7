/*
 * Inflates or wraps the clock-in dialog layout and exposes its title and top background images,
 * two tip texts, close icon, Layer helper and RecyclerView as typed final fields. Both inflate
 * overloads funnel into bind, which looks each view up by id beneath the root and either builds
 * the binding or throws on the first id it cannot find. The root itself is used as both rootView
 * and container, so it must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class DialogClockInBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgDialogClockInTitle;

  @NonNull
  public final ImageView bgDialogClockInTop;

  @NonNull
  public final TextView dialogClockTip;

  @NonNull
  public final TextView dialogClockTitleTip;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final Layer layerView;

  /**
   * Same object as rootView, because bind passes the cast root for both parameters, so a change
   * made through either reference affects the one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView recycleView;

  public DialogClockInBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgDialogClockInTitle, @NonNull ImageView bgDialogClockInTop,
      @NonNull TextView dialogClockTip, @NonNull TextView dialogClockTitleTip,
      @NonNull ImageView dialogClose, @NonNull Layer layerView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.bgDialogClockInTitle = bgDialogClockInTitle;
    this.bgDialogClockInTop = bgDialogClockInTop;
    this.dialogClockTip = dialogClockTip;
    this.dialogClockTitleTip = dialogClockTitleTip;
    this.dialogClose = dialogClose;
    this.layerView = layerView;
    this.container = container;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClockInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClockInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View the layout's own root (with true, inflate would return
    // the parent instead), while a given parent still supplies layout params; a true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_dialog_clock_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClockInBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // Every lookup that returns null breaks out of this block and skips the return, so control
    // reaches the throw with id still holding the failing lookup's id; for example, if
    // dialog_close is absent, the two background and two tip lookups succeed, id is set to
    // R.id.dialog_close, and the message names that resource.
    missingId: {
      id = R.id.bg_dialog_clock_in_title;
      ImageView bgDialogClockInTitle = (ImageView) rootView.findViewById(id);
      if (bgDialogClockInTitle == null) {
        break missingId;
      }

      id = R.id.bg_dialog_clock_in_top;
      ImageView bgDialogClockInTop = (ImageView) rootView.findViewById(id);
      if (bgDialogClockInTop == null) {
        break missingId;
      }

      id = R.id.dialog_clock_tip;
      TextView dialogClockTip = (TextView) rootView.findViewById(id);
      if (dialogClockTip == null) {
        break missingId;
      }

      id = R.id.dialog_clock_title_tip;
      TextView dialogClockTitleTip = (TextView) rootView.findViewById(id);
      if (dialogClockTitleTip == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageView dialogClose = (ImageView) rootView.findViewById(id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.layer_view;
      Layer layerView = (Layer) rootView.findViewById(id);
      if (layerView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // with ClassCastException, not the missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.recycle_view;
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      return new DialogClockInBinding(container, bgDialogClockInTitle,
          bgDialogClockInTop, dialogClockTip, dialogClockTitleTip, dialogClose, layerView,
          container, recycleView);
    }
    // getResourceName gives the full package:type/entry name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
