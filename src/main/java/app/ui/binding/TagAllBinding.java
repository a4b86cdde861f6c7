/*
 * Binds the tag-all fragment layout, whose root is a SwipeRefreshLayout wrapping a
 * RecyclerViewAtViewPager2. bind checks only the list by id, and the root doubles as the refresh
 * layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2;

/**
 * TagAll Binding
 */
public final class TagAllBinding implements ViewBinding {

    @NonNull
    public final SwipeRefreshLayout rootView;

    @NonNull
    public final RecyclerViewAtViewPager2 recycleView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * rootView and refreshLayout are separate parameters, but bind always supplies the same
     * instance for both.
     */
    public TagAllBinding(@NonNull SwipeRefreshLayout rootView,
            @NonNull RecyclerViewAtViewPager2 recycleView,
            @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.recycleView = recycleView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TagAllBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated unattached; addView below attaches the view once when asked, and needs a
        // non-null parent if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_tag_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TagAllBinding bind(@NonNull View rootView) {
        // This list is the only child looked up; if it is missing, the method throws at once,
        // naming recycle_view, before the root cast is tried.
        RecyclerViewAtViewPager2 recycleView = rootView.findViewById(R.id.recycle_view);
        if (recycleView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(R.id.recycle_view)));
        }

        // The root layout doubles as the refresh layout.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

        // A root that is not a SwipeRefreshLayout has already failed at the cast above with
        // ClassCastException, so only a matching pair reaches this line.
        return new TagAllBinding(refreshLayout, recycleView, refreshLayout);
    }

}
