/*
 * Gives typed access to the views of the lottery lucky-boy item layout. inflate builds
 * R.layout.layout_item_lottery_lucky_boy and passes its root to bind. bind finds five child views
 * by id in a fixed order and throws on the first one absent. On success, the root (cast to
 * ConstraintLayout) and the five views become public final fields, and getRoot returns the root.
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

public final class LuckyBoyItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView headerView;

  @NonNull
  public final TextView luckyTicketNumber;

  @NonNull
  public final TextView luckyTicketTitle;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView ticketCount;

  public LuckyBoyItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView headerView,
      @NonNull TextView luckyTicketNumber, @NonNull TextView luckyTicketTitle,
      @NonNull TextView nameView, @NonNull TextView ticketCount) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.luckyTicketNumber = luckyTicketNumber;
    this.luckyTicketTitle = luckyTicketTitle;
    this.nameView = nameView;
    this.ticketCount = ticketCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LuckyBoyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false, so layout params can come from it
    // while attaching stays with the check below. That check needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_item_lottery_lucky_boy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LuckyBoyItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If header_view is present but lucky_ticket_number is absent, the break happens there, the
    // exception names lucky_ticket_number, and the three later ids are never searched.
    missingId: {
      id = R.id.header_view;
      ImageView headerView = (ImageView) rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.lucky_ticket_number;
      TextView luckyTicketNumber = (TextView) rootView.findViewById(id);
      if (luckyTicketNumber == null) {
        break missingId;
      }

      id = R.id.lucky_ticket_title;
      TextView luckyTicketTitle = (TextView) rootView.findViewById(id);
      if (luckyTicketTitle == null) {
        break missingId;
      }

      // name_view is also an id in the list item layout. findViewById searches only this root and
      // its descendants, so each layout resolves its own view.
      id = R.id.name_view;
      TextView nameView = (TextView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.ticket_count;
      TextView ticketCount = (TextView) rootView.findViewById(id);
      if (ticketCount == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout last, so a root of another type fails with
      // ClassCastException only after all five ids resolve.
      return new LuckyBoyItemBinding((ConstraintLayout) rootView, headerView, luckyTicketNumber,
          luckyTicketTitle, nameView, ticketCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
