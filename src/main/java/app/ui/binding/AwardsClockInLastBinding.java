/*
 * Binds the last-award item layout by finding a description text, a days number text and an image
 * under the root and keeping them as final fields. inflate creates the tree and passes it to bind.
 * bind checks each view in order and either builds the binding or throws an exception naming the
 * missing ID.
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

public final class AwardsClockInLastBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView lastAwardDescView;

  @NonNull
  public final TextView lastDaysNumber;

  @NonNull
  public final ImageView lastImageView;

  public AwardsClockInLastBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lastAwardDescView, @NonNull TextView lastDaysNumber,
      @NonNull ImageView lastImageView) {
    this.rootView = rootView;
    this.lastAwardDescView = lastAwardDescView;
    this.lastDaysNumber = lastDaysNumber;
    this.lastImageView = lastImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AwardsClockInLastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent still supplies layout params.
    // The explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_item_awards_clock_in_last, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AwardsClockInLastBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If last_award_desc_view exists but last_days_number does not,
    // the break leaves id at R.id.last_days_number and the image is never searched.
    missingId: {
      id = R.id.last_award_desc_view;
      TextView lastAwardDescView = (TextView) rootView.findViewById(id);
      if (lastAwardDescView == null) {
        break missingId;
      }

      id = R.id.last_days_number;
      TextView lastDaysNumber = (TextView) rootView.findViewById(id);
      if (lastDaysNumber == null) {
        break missingId;
      }

      id = R.id.last_image_view;
      ImageView lastImageView = (ImageView) rootView.findViewById(id);
      if (lastImageView == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new AwardsClockInLastBinding((ConstraintLayout) rootView, lastAwardDescView,
          lastDaysNumber, lastImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
