/*
 * Gives typed references to the topic list screen layout: a root ConstraintLayout plus six
 * children, among them a RecyclerView and a SwipeRefreshLayout. The two inflate overloads share
 * one path: inflate without attaching, attach with addView only when asked, then bind. bind checks
 * the six child ids in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. Otherwise it builds an instance whose fields never change afterwards.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class TopicListActivityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView backView;

    @NonNull
    public final View lineView;

    @NonNull
    public final RecyclerView recycleView;

    /**
     * Typed as SwipeRefreshLayout, so callers can use that class's methods without casting.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final Toolbar toolBar;

    public TopicListActivityBinding(@NonNull ConstraintLayout root, @NonNull ImageView backView,
            @NonNull View lineView, @NonNull RecyclerView recycleView,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView titleView,
            @NonNull Toolbar toolBar) {
        this.root = root;
        this.backView = backView;
        this.lineView = lineView;
        this.recycleView = recycleView;
        this.refreshLayout = refreshLayout;
        this.titleView = titleView;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TopicListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the layout is inflated on its own and attached to
        // nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TopicListActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument makes inflate return the layout's own root even when a parent is
        // given. The parent is still passed so the root's layout params are resolved against it.
        View root = inflater.inflate(R.layout.activity_topic_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TopicListActivityBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // id is set before every search, so at a break it names the missing view. For example,
        // with back_view and line present but recycle_view absent, the reported id is recycle_view
        // and the last three ids are skipped.
        missingId: {
            id = R.id.back_view;
            ImageView backView = rootView.findViewById(id);
            if (backView == null) {
                break missingId;
            }

            id = R.id.line;
            View lineView = rootView.findViewById(id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.recycle_view;
            RecyclerView recycleView = rootView.findViewById(id);
            if (recycleView == null) {
                break missingId;
            }

            // A view with this id that is not a SwipeRefreshLayout throws ClassCastException when
            // assigned here, not the missing-view error.
            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            Toolbar toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }

            // The root is cast only here, after all six lookups, so a root of the wrong type
            // throws ClassCastException only once every child has been found.
            return new TopicListActivityBinding((ConstraintLayout) rootView, backView, lineView,
                    recycleView, refreshLayout, titleView, toolBar);
        }
        // Reached only after a break. The full resource name of the recorded id becomes part of
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
