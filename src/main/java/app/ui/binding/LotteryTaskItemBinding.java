/*
 * Holds direct references to one layout_item_lottery_task tree: the root ConstraintLayout plus
 * four TextViews for give, status, ticket count and title. inflate creates the tree and passes it
 * to bind. bind finds each child by ID in a fixed order and either builds the binding or throws
 * NullPointerException naming the first ID it could not find.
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

public final class LotteryTaskItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView giveButton;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView ticketCount;

  @NonNull
  public final TextView titleView;

  public LotteryTaskItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView giveButton,
      @NonNull TextView statusView, @NonNull TextView ticketCount, @NonNull TextView titleView) {
    this.rootLayout = rootLayout;
    this.giveButton = giveButton;
    this.statusView = statusView;
    this.ticketCount = ticketCount;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LotteryTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the inflater returns this item's own root instead of parent;
    // the optional addView afterwards keeps bind working on the item itself.
    View root = inflater.inflate(R.layout.layout_item_lottery_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryTaskItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before each lookup, so after a break it still holds the failing ID; for example,
    // if status_view is absent, give is found, the break leaves id at R.id.status_view and the
    // message names that resource.
    missingId: {
      id = R.id.give;
      TextView giveButton = rootView.findViewById(id);
      if (giveButton == null) {
        break missingId;
      }

      id = R.id.status_view;
      TextView statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.ticket_count;
      TextView ticketCount = rootView.findViewById(id);
      if (ticketCount == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose top view is another type fails
      // here with ClassCastException.
      return new LotteryTaskItemBinding((ConstraintLayout) rootView, giveButton, statusView,
          ticketCount, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
