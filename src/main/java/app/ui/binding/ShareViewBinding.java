/*
 * Binds the share panel layout: a constraint-layout root with a share-to label and five icons, one
 * of them for copying a link. inflate builds the tree and calls bind, which looks up the six
 * children by id in a fixed order. bind builds the binding only when all six are present;
 * otherwise it throws a NullPointerException carrying the first missing id.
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

/**
 * Share View Binding
 */
public final class ShareViewBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView copyLink;

    @NonNull
    public final ImageView friends;

    @NonNull
    public final ImageView qq;

    @NonNull
    public final ImageView qzone;

    @NonNull
    public final TextView shareTo;

    @NonNull
    public final ImageView wechat;

    /**
     * Assigns the given views without checks; bind is what guarantees they are non-null.
     */
    public ShareViewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView copyLink,
            @NonNull ImageView friends,
            @NonNull ImageView qq,
            @NonNull ImageView qzone,
            @NonNull TextView shareTo,
            @NonNull ImageView wechat
    ) {
        this.rootView = rootView;
        this.copyLink = copyLink;
        this.friends = friends;
        this.qq = qq;
        this.qzone = qzone;
        this.shareTo = shareTo;
        this.wechat = wechat;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated with attach false so the parent's layout parameters apply but the view is added
        // at most once, by addView below; a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_share_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareViewBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves the missing id; if share_qzone is
        // absent, share_to and share_wechat are never searched.
        missingId: {
            id = R.id.share_copy_link;
            ImageView copyLink = rootView.findViewById(id);
            if (copyLink == null) {
                break missingId;
            }

            id = R.id.share_friends;
            ImageView friends = rootView.findViewById(id);
            if (friends == null) {
                break missingId;
            }

            id = R.id.share_qq;
            ImageView qq = rootView.findViewById(id);
            if (qq == null) {
                break missingId;
            }

            id = R.id.share_qzone;
            ImageView qzone = rootView.findViewById(id);
            if (qzone == null) {
                break missingId;
            }

            id = R.id.share_to;
            TextView shareTo = rootView.findViewById(id);
            if (shareTo == null) {
                break missingId;
            }

            id = R.id.share_wechat;
            ImageView wechat = rootView.findViewById(id);
            if (wechat == null) {
                break missingId;
            }

            // The cast assumes a ConstraintLayout root; another root type throws
            // ClassCastException instead of the missing-view error.
            return new ShareViewBinding((ConstraintLayout) rootView, copyLink, friends, qq, qzone,
                    shareTo, wechat);
        }
        // getResourceName yields the package:id/name form, so the message ends in id/share_qq when
        // that icon is the one missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
