/*
 * Binds the layout_dialog_share_personal_card layout to typed fields. Its fields, lookup ids and
 * lookup order match the share invitation dialog binding; only the inflated layout resource
 * differs. inflate creates the tree, and bind finds the eight child views in order, throwing on
 * the first absent one. The root ConstraintLayout ends up in both rootView and container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import com.google.android.material.card.MaterialCardView;

public final class SharePersonalCardDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final View gotoView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View lineView;

  /**
   * Set from the same cast root that is passed as rootView, so both fields refer to one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final Space spaceView;

  /**
   * Assigns its ten arguments unchanged; nothing here rejects nulls, and bind rules them out
   * before calling it.
   */
  public SharePersonalCardDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgView, @NonNull TextView cancelView,
      @NonNull MaterialCardView cardView, @NonNull View gotoView, @NonNull ImageView imageView,
      @NonNull View lineView, @NonNull ConstraintLayout container, @NonNull RecyclerView recycleView,
      @NonNull Space spaceView) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.cancelView = cancelView;
    this.cardView = cardView;
    this.gotoView = gotoView;
    this.imageView = imageView;
    this.lineView = lineView;
    this.container = container;
    this.recycleView = recycleView;
    this.spaceView = spaceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharePersonalCardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharePersonalCardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for the root's layout params. attachToParent true is honoured
    // by the addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_share_personal_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharePersonalCardDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it pointing at the missing view. For example,
    // with bg_view present and cancel_view absent, the exception names cancel_view.
    missingId: {
      id = R.id.bg_view;
      View bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.cancel_view;
      TextView cancelView = rootView.findViewById(id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.goto_view;
      View gotoView = rootView.findViewById(id);
      if (gotoView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // Resolved through the androidx.media R class, so the divider in this layout must carry that
      // library's line1 id.
      id = androidx.media.R.id.line1;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      // Casting before the recycler and space lookups means a wrong root type throws
      // ClassCastException regardless of those two views.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.recycle_view1;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.space_view;
      Space spaceView = rootView.findViewById(id);
      if (spaceView == null) {
        break missingId;
      }

      return new SharePersonalCardDialogBinding(container, bgView,
          cancelView, cardView, gotoView, imageView, lineView, container, recycleView, spaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
