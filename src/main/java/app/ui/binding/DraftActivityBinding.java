/*
 * Gives typed, final references to the views of the draft screen layout, so callers do not repeat
 * id lookups. One of the inflate overloads builds the view tree and passes it to bind, or a caller
 * can run bind on a tree that is already inflated. bind finds each required child by id and calls
 * the constructor, or throws at the first id it cannot find. contentLayout and root end up as the
 * same ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class DraftActivityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView backView;

    /**
     * Holds a nested binding, not a raw View; bind finds the included view by id and wraps it
     * through EmptyContentBinding.bind before this object is built.
     */
    @NonNull
    public final EmptyContentBinding emptyView;

    @NonNull
    public final View lineView;

    /**
     * Not found by id: bind fills it with the root view itself, so it is the same object as root
     * and as the result of getRoot.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView publishDraftBox;

    @NonNull
    public final RecyclerView recycleView;

    @NonNull
    public final Toolbar toolBar;

    public DraftActivityBinding(@NonNull ConstraintLayout root, @NonNull ImageView backView,
            @NonNull EmptyContentBinding emptyView, @NonNull View lineView,
            @NonNull ConstraintLayout contentLayout, @NonNull TextView publishDraftBox,
            @NonNull RecyclerView recycleView, @NonNull Toolbar toolBar) {
        this.root = root;
        this.backView = backView;
        this.emptyView = emptyView;
        this.lineView = lineView;
        this.contentLayout = contentLayout;
        this.publishDraftBox = publishDraftBox;
        this.recycleView = recycleView;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DraftActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root's layout params are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DraftActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; attaching, when asked, is done by addView below, so
        // bind always receives the inflated root rather than the parent that inflate returns when
        // it attaches.
        View root = inflater.inflate(R.layout.activity_draft, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DraftActivityBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each step sets id before it searches, so after a break id still names the view that was
        // missing. The checks run in a fixed order and stop at the first absent view. A full pass
        // returns from inside the block, so the code after it runs only after a break.
        missingId: {
            id = R.id.back_view;
            ImageView backView = rootView.findViewById(id);
            if (backView == null) {
                break missingId;
            }

            id = R.id.empty_view;
            View emptyView = rootView.findViewById(id);
            if (emptyView == null) {
                break missingId;
            }
            EmptyContentBinding binding_emptyView = EmptyContentBinding.bind(emptyView);

            id = R.id.line;
            View lineView = rootView.findViewById(id);
            if (lineView == null) {
                break missingId;
            }

            // A cast, not a lookup: a root that is not a ConstraintLayout throws
            // ClassCastException here, before the remaining ids are checked.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.publish_draft_box;
            TextView publishDraftBox = rootView.findViewById(id);
            if (publishDraftBox == null) {
                break missingId;
            }

            id = R.id.recycle_view;
            RecyclerView recycleView = rootView.findViewById(id);
            if (recycleView == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            Toolbar toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }

            return new DraftActivityBinding((ConstraintLayout) rootView, backView,
                    binding_emptyView, lineView, contentLayout, publishDraftBox, recycleView,
                    toolBar);
        }
        // getResourceName gives the full package:type/entry form, so a missing publish_draft_box
        // is named with that entry in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
