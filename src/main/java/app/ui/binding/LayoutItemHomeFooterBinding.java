package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

/**
 * Typed view references for layout_item_home_footer. The layout is its main view alone, so root
 * and mainView are the same object.
 */
public final class LayoutItemHomeFooterBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout mainView;

    public LayoutItemHomeFooterBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout mainView) {
        this.rootView = rootView;
        this.mainView = mainView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemHomeFooterBinding bind(@NonNull View rootView) {
        // A root that is not a ConstraintLayout throws ClassCastException.
        Objects.requireNonNull(rootView, "rootView");

        ConstraintLayout mainView = (ConstraintLayout) rootView;
        return new LayoutItemHomeFooterBinding((ConstraintLayout) rootView, mainView);
    }
}
