/*
 * Binds the layout_dialog_share_invitation layout to typed fields for its background, cancel text,
 * card, goto view, image, divider, RecyclerView and Space. inflate builds the tree, and bind
 * resolves each child by id in a fixed order, throwing on the first one missing. The root
 * ConstraintLayout is held twice, as rootView and as container, so getRoot() and container return
 * the same object.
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

public final class ShareInvitationDialogBinding implements ViewBinding {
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
   * When built through bind, this is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final Space spaceView;

  /**
   * Nothing is checked here; bind is the path that guarantees every argument is non-null.
   */
  public ShareInvitationDialogBinding(@NonNull ConstraintLayout rootView,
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
  public static ShareInvitationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareInvitationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens below, and asking
    // for it with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_dialog_share_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareInvitationDialogBinding bind(@NonNull View rootView) {
    int id;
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

      // This id comes from the androidx.media R class, not the app's own R, so the layout's
      // divider must use that library id for the lookup to succeed.
      id = androidx.media.R.id.line1;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      // The root is cast here, before the last two lookups, so a root that is not a
      // ConstraintLayout fails with ClassCastException even when those views exist.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The RecyclerView is found under recycle_view1, so a layout that uses any other id for it
      // makes bind throw.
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

      return new ShareInvitationDialogBinding(container, bgView,
          cancelView, cardView, gotoView, imageView, lineView, container, recycleView, spaceView);
    }
    // getResourceName turns the last id tried into its full package, type and entry name, so a
    // missing space_view yields the fixed prefix followed by that qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
