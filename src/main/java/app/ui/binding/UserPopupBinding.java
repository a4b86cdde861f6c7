/*
 * Binds the layout_dialog_user_popup layout to an object holding its root ConstraintLayout, a
 * card, an image and a close button. inflate builds the tree unattached and passes its root to
 * bind. bind resolves those children by id and throws, naming the first absent one. The container
 * field is the root itself, so container and rootView always refer to the same object.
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

import com.google.android.material.card.MaterialCardView;

public final class UserPopupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView userClose;

  public UserPopupBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull ImageView imageView, @NonNull ConstraintLayout container,
      @NonNull ImageView userClose) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.container = container;
    this.userClose = userClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false avoids addView, and the root then gets no layout params from the
    // inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_user_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPopupBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here, before user_close is checked. That error then masks a missing
      // close button.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.user_close;
      ImageView userClose = rootView.findViewById(id);
      if (userClose == null) {
        break missingId;
      }

      return new UserPopupBinding((ConstraintLayout) rootView, cardView, imageView, container,
          userClose);
    }
    // getResourceName supplies the package:type/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
