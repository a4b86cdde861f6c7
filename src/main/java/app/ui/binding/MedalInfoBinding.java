/*
 * Gives typed access to the views of the medal info screen under a ConstraintLayout root, from
 * back and bling images and a medal image to name, description and wearing texts, a divider view
 * and a toolbar. The one-argument inflate delegates to the three-argument form with no parent,
 * which inflates the layout and passes its root to bind. bind looks up each id in a fixed order
 * and either returns the holder or throws a NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class MedalInfoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView backView;

    @NonNull
    public final ImageView blingView;

    @NonNull
    public final TextView describeView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final View line;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final Toolbar toolBar;

    @NonNull
    public final TextView wearingView;

    public MedalInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backView,
            @NonNull ImageView blingView, @NonNull TextView describeView,
            @NonNull ImageView imageView, @NonNull View line, @NonNull TextView nameView,
            @NonNull Toolbar toolBar, @NonNull TextView wearingView) {
        this.rootView = rootView;
        this.backView = backView;
        this.blingView = blingView;
        this.describeView = describeView;
        this.imageView = imageView;
        this.line = line;
        this.nameView = nameView;
        this.toolBar = toolBar;
        this.wearingView = wearingView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MedalInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToParent false, the root is returned detached and without
        // parent-derived layout params, leaving the caller to place it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MedalInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout's own root for bind;
        // attachToParent true adds it afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_medal_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MedalInfoBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in field order, so if both name_view and tool_bar were absent, id would
        // still hold R.id.name_view at the break and only that name would be reported.
        missingId: {
            id = R.id.back_view;
            ImageView backView = rootView.findViewById(id);
            if (backView == null) {
                break missingId;
            }

            id = R.id.bling_view;
            ImageView blingView = rootView.findViewById(id);
            if (blingView == null) {
                break missingId;
            }

            id = R.id.describe_view;
            TextView describeView = rootView.findViewById(id);
            if (describeView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.line;
            View line = rootView.findViewById(id);
            if (line == null) {
                break missingId;
            }

            id = R.id.name_view;
            TextView nameView = rootView.findViewById(id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            Toolbar toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.wearing_view;
            TextView wearingView = rootView.findViewById(id);
            if (wearingView == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a root that is not a ConstraintLayout fails here
            // with ClassCastException only after all children were found.
            return new MedalInfoBinding((ConstraintLayout) rootView, backView, blingView,
                    describeView, imageView, line, nameView, toolBar, wearingView);
        }
        // getResourceName turns the failed numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
