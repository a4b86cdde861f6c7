/*
 * Holds the eight views of one row layout, whose root ConstraintLayout also serves as
 * contentLayout. bind looks up the View line and five TextViews in a fixed order and stops at the
 * first one missing, so a layout lacking several ids reports only the earliest. inflate only
 * creates the tree, optionally adds it to the parent, and then delegates to bind.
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

public final class LotteryParticipantsFollowListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView numberView;

  @NonNull
  public final TextView ticketNumber;

  @NonNull
  public final TextView ticketNumberTitle;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  public LotteryParticipantsFollowListBinding(@NonNull ConstraintLayout rootView,
      @NonNull View line, @NonNull ConstraintLayout contentLayout, @NonNull TextView numberView,
      @NonNull TextView ticketNumber, @NonNull TextView ticketNumberTitle,
      @NonNull TextView timeView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.line = line;
    this.contentLayout = contentLayout;
    this.numberView = numberView;
    this.ticketNumber = ticketNumber;
    this.ticketNumberTitle = ticketNumberTitle;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryParticipantsFollowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument stops the inflater from attaching the view, while parent, if given, still
    // shapes the root's layout params. The manual addView below then does the attaching.
    View root = inflater.inflate(R.layout.layout_item_lottery_participants_follow_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryParticipantsFollowListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // contentLayout is the root cast, not a lookup, so it is the same object as rootView and has
      // no missing-id check of its own. The cast sits between two lookups, so a root of the wrong
      // type throws ClassCastException only after line has been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.number_view;
      TextView numberView = rootView.findViewById(id);
      if (numberView == null) {
        break missingId;
      }

      id = R.id.ticket_number;
      TextView ticketNumber = rootView.findViewById(id);
      if (ticketNumber == null) {
        break missingId;
      }

      id = R.id.ticket_number_title;
      TextView ticketNumberTitle = rootView.findViewById(id);
      if (ticketNumberTitle == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      // Example: if both time_view and title_view are absent, the break happens at time_view and
      // the exception names time_view, because title_view is never searched.
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new LotteryParticipantsFollowListBinding((ConstraintLayout) rootView, line,
          contentLayout, numberView, ticketNumber, ticketNumberTitle, timeView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
