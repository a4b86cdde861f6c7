/*
 * Gives typed references to the views of the lottery share dialog layout: nine final fields, with
 * root and contentLayout both pointing at the same root ConstraintLayout. The inflate overloads
 * build the view tree and hand it to bind, and bind can also be called on its own for a view that
 * is already inflated. bind checks seven child ids in a fixed order. It either builds the instance
 * or throws a NullPointerException that names the first id it did not find.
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

public final class LotteryShareDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View bgView;

    @NonNull
    public final TextView codeView;

    @NonNull
    public final TextView inviteCodeCopySuccess;

    @NonNull
    public final View lineView;

    /**
     * bind sets this to the root view itself, not to a child found by id, so it matches root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView shareInvitation;

    @NonNull
    public final RecyclerView shareView;

    @NonNull
    public final ImageView userClose;

    public LotteryShareDialogBinding(@NonNull ConstraintLayout root, @NonNull View bgView,
            @NonNull TextView codeView, @NonNull TextView inviteCodeCopySuccess,
            @NonNull View lineView, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView shareInvitation, @NonNull RecyclerView shareView,
            @NonNull ImageView userClose) {
        this.root = root;
        this.bgView = bgView;
        this.codeView = codeView;
        this.inviteCodeCopySuccess = inviteCodeCopySuccess;
        this.lineView = lineView;
        this.contentLayout = contentLayout;
        this.shareInvitation = shareInvitation;
        this.shareView = shareView;
        this.userClose = userClose;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LotteryShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LotteryShareDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that bind gets the layout's own root view. addView below
        // does the attaching instead, and it uses the parent only when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_dialog_lottery_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LotteryShareDialogBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // The order of the checks decides what is reported. For example, if bg_view and code_view
        // are found but invite_code_copy_success is not, id still holds that third id at the
        // break, so it is named in the exception and share_invitation, share_view and user_close
        // are never searched.
        missingId: {
            id = R.id.bg_view;
            View bgView = rootView.findViewById(id);
            if (bgView == null) {
                break missingId;
            }

            id = R.id.code_view;
            TextView codeView = rootView.findViewById(id);
            if (codeView == null) {
                break missingId;
            }

            id = R.id.invite_code_copy_success;
            TextView inviteCodeCopySuccess = rootView.findViewById(id);
            if (inviteCodeCopySuccess == null) {
                break missingId;
            }

            id = R.id.line;
            View lineView = rootView.findViewById(id);
            if (lineView == null) {
                break missingId;
            }

            // Casting here throws ClassCastException for a root of any other type, even if every
            // id check after it would pass.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.share_invitation;
            TextView shareInvitation = rootView.findViewById(id);
            if (shareInvitation == null) {
                break missingId;
            }

            id = R.id.share_view;
            RecyclerView shareView = rootView.findViewById(id);
            if (shareView == null) {
                break missingId;
            }

            id = R.id.user_close;
            ImageView userClose = rootView.findViewById(id);
            if (userClose == null) {
                break missingId;
            }

            // The root is passed twice, once cast as root and once already as contentLayout, so
            // both fields refer to one view.
            return new LotteryShareDialogBinding((ConstraintLayout) rootView, bgView, codeView,
                    inviteCodeCopySuccess, lineView, contentLayout, shareInvitation, shareView,
                    userClose);
        }
        // Reached only through a break. The message carries the full resource name of the id set
        // by the last step that ran.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
