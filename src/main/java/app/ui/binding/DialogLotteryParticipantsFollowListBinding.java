/*
 * View binding for the lottery participants follow-list dialog layout. inflate builds the tree,
 * and bind finds eight required child views by id, aborting at the first missing one with a
 * NullPointerException that names that id. The root view, cast to ConstraintLayout, fills both
 * rootLayout and rootContainer, so those two fields always refer to the same view, which getRoot
 * returns.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class DialogLotteryParticipantsFollowListBinding implements ViewBinding {
  /**
   * Bound from the bg_view id, not an id matching this field's name.
   */
  @NonNull
  public final ConstraintLayout bgLayout;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final RecyclerView contentView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView headerView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView ticketCount;

  @NonNull
  public final TextView ticketFollowTitle;

  /**
   * The parameter order differs from the field declaration order, with rootContainer placed before
   * nameView, so callers must follow this list rather than the fields.
   */
  public DialogLotteryParticipantsFollowListBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout bgLayout, @NonNull ImageView closeView,
      @NonNull RecyclerView contentView, @NonNull TextView dialogTitle,
      @NonNull ImageView headerView, @NonNull ConstraintLayout rootContainer,
      @NonNull TextView nameView, @NonNull TextView ticketCount,
      @NonNull TextView ticketFollowTitle) {
    this.rootLayout = rootLayout;
    this.bgLayout = bgLayout;
    this.closeView = closeView;
    this.contentView = contentView;
    this.dialogTitle = dialogTitle;
    this.headerView = headerView;
    this.rootContainer = rootContainer;
    this.nameView = nameView;
    this.ticketCount = ticketCount;
    this.ticketFollowTitle = ticketFollowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogLotteryParticipantsFollowListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLotteryParticipantsFollowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view to parent afterward keeps the return
    // value as the inflated root, which bind needs.
    View root = inflater.inflate(R.layout.layout_dialog_lottery_participants_follow_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLotteryParticipantsFollowListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block, and reaching the return means every view
    // was found.
    missingId: {
      id = R.id.bg_view;
      ConstraintLayout bgLayout = rootView.findViewById(id);
      if (bgLayout == null) {
        break missingId;
      }

      id = R.id.close_view;
      ImageView closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.content_view;
      RecyclerView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.header_view;
      ImageView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      // rootContainer needs no lookup because it is the root itself, so no id is recorded for it
      // and it can never be the view reported as missing.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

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

      id = R.id.ticket_follow_title;
      TextView ticketFollowTitle = rootView.findViewById(id);
      if (ticketFollowTitle == null) {
        break missingId;
      }

      // rootView is in effect passed twice: as rootLayout and again as rootContainer.
      return new DialogLotteryParticipantsFollowListBinding((ConstraintLayout) rootView, bgLayout,
          closeView, contentView, dialogTitle, headerView, rootContainer, nameView, ticketCount,
          ticketFollowTitle);
    }
    // getResourceName turns the recorded id into its full resource name; for example, if the close
    // button is absent, the message ends in id/close_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
