/*
 * Binds the one-key custom layout, whose only tracked child is a close ImageView under a
 * ConstraintLayout root. inflate creates the layout and passes its root to bind, which looks up
 * the close id and builds the holder or throws a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class OneKeyCustomBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeView;

    public OneKeyCustomBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeView) {
        this.rootView = rootView;
        this.closeView = closeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OneKeyCustomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OneKeyCustomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as this layout's own root; attaching happens
        // by hand afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_one_key_custom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OneKeyCustomBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The id looked up is R.id.close, not close_view, so the layout's image must carry
            // that id even though the field is named closeView.
            id = R.id.close;
            ImageView closeView = rootView.findViewById(id);
            if (closeView == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails here with ClassCastException after the
            // close view was found.
            return new OneKeyCustomBinding((ConstraintLayout) rootView, closeView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
