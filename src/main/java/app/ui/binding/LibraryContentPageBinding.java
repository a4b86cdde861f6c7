/*
 * Holds typed references to the views of the library content page layout: a constraint-layout root
 * with a footer and a RecyclerViewAtViewPager2 list. inflate builds the view tree and hands it to
 * bind. bind looks up each required child by id, wraps the footer in its own
 * GameLibraryTotalBinding, and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2;

/**
 * Library Content Page Binding
 */
public final class LibraryContentPageBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final GameLibraryTotalBinding footer;

    @NonNull
    public final RecyclerViewAtViewPager2 recycleView;

    public LibraryContentPageBinding(@NonNull ConstraintLayout rootView,
            @NonNull GameLibraryTotalBinding footer,
            @NonNull RecyclerViewAtViewPager2 recycleView) {
        this.rootView = rootView;
        this.footer = footer;
        this.recycleView = recycleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibraryContentPageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attach set to false lets the parent supply layout parameters without the
        // view being added twice; addView below runs only when asked, so a true flag needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_item_library_content_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibraryContentPageBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being searched, so breaking out of this labeled block leaves the
        // missing view's id for the error message.
        missingId: {
            id = R.id.footer_view;
            View footerView = rootView.findViewById(id);
            if (footerView == null) {
                break missingId;
            }
            // The footer is a nested layout, so its own binding type resolves its children;
            // anything thrown there propagates out of this bind.
            GameLibraryTotalBinding footer = GameLibraryTotalBinding.bind(footerView);
            id = R.id.recycle_view;
            RecyclerViewAtViewPager2 recycleView = rootView.findViewById(id);
            if (recycleView != null) {
                return new LibraryContentPageBinding((ConstraintLayout) rootView, footer,
                        recycleView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
