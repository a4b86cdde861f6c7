/*
 * Holds typed references to the views of one award clock-in list item layout, whose root is a
 * ConstraintLayout. Callers either inflate the layout through inflate, which hands the new root to
 * bind, or pass an already inflated root straight to bind. bind looks up each child by id, and the
 * constructor only stores what it is given, so every field is set once and never reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class AwardClockInItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView awardDescView;

  @NonNull
  public final TextView awardNumberView;

  @NonNull
  public final TextView daysNumber;

  @NonNull
  public final ImageView imageView;

  public AwardClockInItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView awardDescView, @NonNull TextView awardNumberView,
      @NonNull TextView daysNumber, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.awardDescView = awardDescView;
    this.awardNumberView = awardNumberView;
    this.daysNumber = daysNumber;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AwardClockInItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater use the parent's layout params
    // for the root without adding it. Attaching happens just below, so bind always receives the
    // item root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_item_awards_clock_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AwardClockInItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.award_desc_view;
      TextView awardDescView = (TextView) rootView.findViewById(id);
      if (awardDescView == null) {
        break missingId;
      }

      id = R.id.award_number_view;
      TextView awardNumberView = (TextView) rootView.findViewById(id);
      if (awardNumberView == null) {
        break missingId;
      }

      id = R.id.days_number;
      TextView daysNumber = (TextView) rootView.findViewById(id);
      if (daysNumber == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout; any child of the wrong type has already failed its own cast above.
      return new AwardClockInItemBinding((ConstraintLayout) rootView, awardDescView,
          awardNumberView, daysNumber, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
