/*
 * Gives typed, final references to the views of the layout_item_vote_post_text layout. inflate
 * builds the tree and passes its root to bind. bind finds eight children by id and reuses the root
 * as mainView. It stops at the first missing view and reports that view's resource name in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class VotePostTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final MaterialCheckBox checkView;

  @NonNull
  public final ImageView imageCover;

  /**
   * Not found by id: bind fills it with the root itself, so it refers to the same ConstraintLayout
   * as rootView.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final View progressView;

  /**
   * A ConstraintLayout Barrier; it takes its position from the views it references and is used as
   * a constraint target, not to show content.
   */
  @NonNull
  public final Barrier rightBarrier;

  @NonNull
  public final TextView voteNumber;

  public VotePostTextBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull MaterialCardView cardView, @NonNull MaterialCheckBox checkView,
      @NonNull ImageView imageCover, @NonNull ConstraintLayout mainView, @NonNull TextView nameView,
      @NonNull View progressView, @NonNull Barrier rightBarrier, @NonNull TextView voteNumber) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.cardView = cardView;
    this.checkView = checkView;
    this.imageCover = imageCover;
    this.mainView = mainView;
    this.nameView = nameView;
    this.progressView = progressView;
    this.rightBarrier = rightBarrier;
    this.voteNumber = voteNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VotePostTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the new root instead of the parent. The manual addView
    // below needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_item_vote_post_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VotePostTextBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each null lookup breaks to the throw after the block. For instance, a tree lacking
    // check_view reports check_view, and image_cover and the later ids are never looked up.
    missingId: {
      id = R.id.bg_view;
      View bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.check_view;
      MaterialCheckBox checkView = rootView.findViewById(id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.image_cover;
      ImageView imageCover = rootView.findViewById(id);
      if (imageCover == null) {
        break missingId;
      }

      // The cast happens here, between image_cover and name_view, so a root of another type throws
      // ClassCastException before name_view and the ids after it are checked.
      ConstraintLayout mainView = (ConstraintLayout) rootView;

      id = R.id.name_view;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      View progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.right_barrier;
      Barrier rightBarrier = rootView.findViewById(id);
      if (rightBarrier == null) {
        break missingId;
      }

      id = R.id.vote_number;
      TextView voteNumber = rootView.findViewById(id);
      if (voteNumber == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and mainView hold the same
      // object.
      return new VotePostTextBinding((ConstraintLayout) rootView, bgView, cardView, checkView,
          imageCover, mainView, nameView, progressView, rightBarrier, voteNumber);
    }
    // getResourceName converts the int id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
