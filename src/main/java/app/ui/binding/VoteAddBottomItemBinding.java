/*
 * Binds the vote add-bottom list item layout, a ConstraintLayout root with one TextView child
 * identified as vote_item_add_more. inflate builds the layout and calls bind, which finds that
 * child and stores both in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class VoteAddBottomItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView voteItemAddMore;

  public VoteAddBottomItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView voteItemAddMore) {
    this.rootView = rootView;
    this.voteItemAddMore = voteItemAddMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoteAddBottomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding the root is done next, and attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_vote_add_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoteAddBottomItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vote_item_add_more;
      TextView voteItemAddMore = (TextView) rootView.findViewById(id);
      if (voteItemAddMore == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new VoteAddBottomItemBinding((ConstraintLayout) rootView, voteItemAddMore);
    }
    // Only a missing vote_item_add_more leads here, so id always holds that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
