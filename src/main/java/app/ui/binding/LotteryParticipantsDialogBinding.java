/*
 * Binds the lottery participants dialog layout into one object, so callers reach each child
 * through a typed final field instead of repeated lookups. The inflate overloads inflate the
 * layout, optionally add it to a parent, and hand the root to bind. bind finds every required
 * child by ID and either builds the binding or throws. The embedded item view is bound through its
 * own binding class, so one call yields both the dialog and that item. The fields are final and
 * never change after construction.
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

public final class LotteryParticipantsDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bgView;

    @NonNull
    public final ImageView closeView;

    @NonNull
    public final RecyclerView contentView;

    @NonNull
    public final TextView dialogTitle;

    /**
     * Holds the binding built from the view under item_lottery_participants rather than the raw
     * view, so its children are reached through that binding.
     */
    @NonNull
    public final LotteryParticipantsItemBinding itemLotteryParticipants;

    @NonNull
    public final View line;

    // The root view again, kept as a second reference.
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Stores each argument unchanged and checks nothing, so bind is the way to get an instance
     * with every view known to be present.
     */
    public LotteryParticipantsDialogBinding(@NonNull ConstraintLayout rootView,
             @NonNull ConstraintLayout bgView, @NonNull ImageView closeView,
             @NonNull RecyclerView contentList, @NonNull TextView dialogTitle,
             @NonNull LotteryParticipantsItemBinding participantsItem, @NonNull View line,
             @NonNull ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.bgView = bgView;
        this.closeView = closeView;
        this.contentView = contentList;
        this.dialogTitle = dialogTitle;
        this.itemLotteryParticipants = participantsItem;
        this.line = line;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LotteryParticipantsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached hierarchy: with no parent there are no container layout params, and
        // nothing is added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LotteryParticipantsDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching while parent still supplies layout
        // params; attaching is done explicitly below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_dialog_lottery_participants, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child view; throws naming the first one that is missing.
    @NonNull
    public static LotteryParticipantsDialogBinding bind(@NonNull View rootView) {

        int id;
        missingId: {

            // id is set before each lookup, so when a lookup returns null and control falls out of
            // the nested ifs, id still names the view that was missing.
            id = R.id.bg_view;
            ConstraintLayout bgView = rootView.findViewById(R.id.bg_view);
            if (bgView != null) {
                id = R.id.close_view;
                ImageView closeView = rootView.findViewById(R.id.close_view);
                if (closeView != null) {
                    id = R.id.content_view;
                    RecyclerView contentList = rootView.findViewById(R.id.content_view);
                    if (contentList != null) {
                        id = R.id.dialog_title;
                        TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
                        if (dialogTitle != null) {
                            id = R.id.item_lottery_participants;
                            View itemLotteryParticipants = rootView.findViewById(R.id.item_lottery_participants);
                            if (itemLotteryParticipants != null) {
                                LotteryParticipantsItemBinding participantsItem = LotteryParticipantsItemBinding.bind(itemLotteryParticipants);
                                id = R.id.line;
                                View line = rootView.findViewById(R.id.line);
                                if (line != null) {
                                    // The root is cast here, so bind throws ClassCastException for
                                    // a root that is not a ConstraintLayout; the same object fills
                                    // both rootView and rootLayout.
                                    ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                                    return new LotteryParticipantsDialogBinding((ConstraintLayout) rootView,
                                        bgView, closeView, contentList, dialogTitle, participantsItem,
                                        line, rootLayout);
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null; a full success has already returned
            // above.
            break missingId;
        }
        // getResourceName gives the package:type/entry form, so a missing close_view yields a
        // message ending in :id/close_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
