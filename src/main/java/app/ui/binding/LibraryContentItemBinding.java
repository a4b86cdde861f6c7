/*
 * Holds typed references to the views of one library content item: a card, a discount text, an
 * image and the ConstraintLayout root. inflate creates the layout and hands its root to bind. bind
 * finds each child by id in a fixed order and builds the holder, or throws a NullPointerException
 * naming the first id it could not find. getRoot returns the same object that contentLayout holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import com.google.android.material.card.MaterialCardView;

public final class LibraryContentItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final TextView discountView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final ConstraintLayout contentLayout;

    public LibraryContentItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView cardView, @NonNull TextView discountView,
            @NonNull AppCompatImageView imageView, @NonNull ConstraintLayout contentLayout) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.discountView = discountView;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibraryContentItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the layout's own root rather
        // than the parent, which bind needs; parent, if given, still supplies layout params. When
        // attachToParent is true the view is added by hand, so a non-null parent is required.
        View root = inflater.inflate(R.layout.layout_item_library_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibraryContentItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first miss; for example, if discount_view is absent, the break
        // happens with id equal to R.id.discount_view and image_view is never checked.
        missingId: {
            id = R.id.card_view;
            MaterialCardView cardView = rootView.findViewById(id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.discount_view;
            TextView discountView = rootView.findViewById(id);
            if (discountView == null) {
                break missingId;
            }

            id = R.id.image_view;
            AppCompatImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            // contentLayout is rootView itself, not a separate child; the cast fails with
            // ClassCastException if the root is another type.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            return new LibraryContentItemBinding((ConstraintLayout) rootView, cardView,
                    discountView, imageView, contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
