/*
 * Wraps the post preview image layout, whose root is its only bound view, an ImageView. bind does
 * no id lookup: it casts the given view and stores it as both root and image, so the two fields
 * are the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import java.util.Objects;

public final class PostPreviewImageBinding implements ViewBinding {
    @NonNull
    public final ImageView root;

    @NonNull
    public final ImageView image;

    public PostPreviewImageBinding(@NonNull ImageView root, @NonNull ImageView image) {
        this.root = root;
        this.image = image;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return root;
    }

    @NonNull
    public static PostPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_post_preview_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PostPreviewImageBinding bind(@NonNull View rootView) {
        // Throws NullPointerException with the message "rootView" for a null argument, before the
        // cast is tried.
        Objects.requireNonNull(rootView, "rootView");

        // A root that is not an ImageView fails here with ClassCastException.
        ImageView imageView = (ImageView) rootView;
        return new PostPreviewImageBinding((ImageView) rootView, imageView);
    }
}
