/*
 * Wraps a layout whose root is a ConstraintLayout and exposes typed references to a card, two text
 * views and the root again as contentLayout. Only bind is provided as a factory. It checks the
 * required ids in a fixed order and either builds the holder or throws, naming the first id it
 * could not find, so callers inflate the layout themselves and pass in its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import com.google.android.material.card.MaterialCardView;

public final class GameLibraryTotalBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final TextView gameLibraryAll;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView totalView;

    public GameLibraryTotalBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView cardView, @NonNull TextView gameLibraryAll,
            @NonNull ConstraintLayout contentLayout, @NonNull TextView totalView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.gameLibraryAll = gameLibraryAll;
        this.contentLayout = contentLayout;
        this.totalView = totalView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GameLibraryTotalBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this labeled block, skipping the return and landing on
        // the throw below with id still set to the lookup that failed.
        missingId: {
            id = R.id.card_view;
            MaterialCardView cardView = rootView.findViewById(id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.game_library_all;
            TextView gameLibraryAll = rootView.findViewById(id);
            if (gameLibraryAll == null) {
                break missingId;
            }

            // This cast runs between lookups, so a root that is not a ConstraintLayout throws
            // ClassCastException here before total_view is checked; contentLayout is the root
            // object itself.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.total_view;
            TextView totalView = rootView.findViewById(id);
            if (totalView == null) {
                break missingId;
            }

            return new GameLibraryTotalBinding((ConstraintLayout) rootView, cardView, gameLibraryAll,
                    contentLayout, totalView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
