/*
 * Gives typed references to the photo item layout: a root ConstraintLayout with a zoomable
 * ImageViewTouch and two ImageViews bound from the error and loading ids. Only the three-argument
 * inflate exists, so callers always pass a parent, which may be null, and say whether to attach.
 * inflate leaves attaching to addView and hands the new tree to bind. bind checks the three ids in
 * turn and throws on the first one missing.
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

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class PhotoItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView errorImageView;

    /**
     * Typed as the library's ImageViewTouch. findViewById is generic, so a view with this id of
     * any other class fails with ClassCastException when the result is assigned in bind.
     */
    @NonNull
    public final ImageViewTouch imageView;

    @NonNull
    public final ImageView loadingImageView;

    public PhotoItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView errorImageView,
            @NonNull ImageViewTouch imageView, @NonNull ImageView loadingImageView) {
        this.root = root;
        this.errorImageView = errorImageView;
        this.imageView = imageView;
        this.loadingImageView = loadingImageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PhotoItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the item's own root. Attaching
        // happens only through addView below.
        View root = inflater.inflate(R.layout.layout_item_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each step records its id first, so a break leaves the missing view's id ready for the
        // error message.
        missingId: {
            id = R.id.error_image_view;
            ImageView errorImageView = rootView.findViewById(id);
            if (errorImageView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageViewTouch imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.loading_image_view;
            ImageView loadingImageView = rootView.findViewById(id);
            if (loadingImageView == null) {
                break missingId;
            }

            // Only the root is cast, to ConstraintLayout; the three children were already checked
            // for null above.
            return new PhotoItemBinding((ConstraintLayout) rootView, errorImageView, imageView,
                    loadingImageView);
        }
        // Turns the recorded id into its full resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
