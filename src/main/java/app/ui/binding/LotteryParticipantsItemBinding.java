/*
 * Exposes the five child views of a list item layout, two ImageViews and three TextViews, under a
 * ConstraintLayout root. bind checks them in the order back_right, header_view, me, name_view,
 * ticket_count and builds the holder only when all five are found. inflate just supplies the tree.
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
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class LotteryParticipantsItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backRight;

  @NonNull
  public final ImageView headerView;

  @NonNull
  public final TextView me;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView ticketCount;

  public LotteryParticipantsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backRight, @NonNull ImageView headerView, @NonNull TextView me,
      @NonNull TextView nameView, @NonNull TextView ticketCount) {
    this.rootView = rootView;
    this.backRight = backRight;
    this.headerView = headerView;
    this.me = me;
    this.nameView = nameView;
    this.ticketCount = ticketCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryParticipantsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; whether the view joins it is decided by
    // attachToParent, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.layout_item_lottery_participants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryParticipantsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.back_right;
      ImageView backRight = rootView.findViewById(id);
      if (backRight == null) {
        break missingId;
      }

      id = R.id.header_view;
      // Each lookup searches the root and its descendants. A view with this id that is not an
      // ImageView fails the assignment with ClassCastException instead of being reported as
      // missing.
      ImageView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.me;
      TextView me = rootView.findViewById(id);
      if (me == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.ticket_count;
      TextView ticketCount = rootView.findViewById(id);
      if (ticketCount == null) {
        break missingId;
      }

      // The root cast comes last, after every lookup has succeeded, so a layout missing a child
      // reports that id rather than failing on the root's type.
      return new LotteryParticipantsItemBinding((ConstraintLayout) rootView, backRight, headerView,
          me, nameView, ticketCount);
    }
    // Example: if header_view is missing, id holds R.id.header_view at the break, and the message
    // is "Missing required view with ID: " followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
