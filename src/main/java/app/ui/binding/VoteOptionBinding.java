/*
 * Binds one vote-option item: a MaterialCardView, the closeView and deleteVoteOption images, an
 * EditText and a cover image, all under a ConstraintLayout root. inflate builds
 * layout_item_vote_option and calls bind. bind looks up the five IDs in order and throws on the
 * first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import com.google.android.material.card.MaterialCardView;

public final class VoteOptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final ImageView deleteVoteOption;

  /**
   * editView is typed EditText, so the cast in bind needs an EditText or a subclass at edit_view.
   */
  @NonNull
  public final EditText editView;

  @NonNull
  public final ImageView imageCover;

  public VoteOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView closeView,
      @NonNull ImageView deleteVoteOption, @NonNull EditText editView,
      @NonNull ImageView imageCover) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.closeView = closeView;
    this.deleteVoteOption = deleteVoteOption;
    this.editView = editView;
    this.imageCover = imageCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoteOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. If attachToParent is true, addView below attaches the root, and
    // parent must be non-null. Passing a parent still gives the root layout params that match that
    // parent's type.
    View root = inflater.inflate(R.layout.layout_item_vote_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoteOptionBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. For example, with card_view and close_view present but
    // delete_vote_option missing, the break leaves id at R.id.delete_vote_option, and edit_view
    // and image_cover are never searched.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = (MaterialCardView) rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.close_view;
      ImageView closeView = (ImageView) rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.delete_vote_option;
      ImageView deleteVoteOption = (ImageView) rootView.findViewById(id);
      if (deleteVoteOption == null) {
        break missingId;
      }

      id = R.id.edit_view;
      EditText editView = (EditText) rootView.findViewById(id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.image_cover;
      ImageView imageCover = (ImageView) rootView.findViewById(id);
      if (imageCover == null) {
        break missingId;
      }

      return new VoteOptionBinding((ConstraintLayout) rootView, cardView, closeView,
          deleteVoteOption, editView, imageCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
