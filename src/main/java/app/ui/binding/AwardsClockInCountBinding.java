/*
 * Wraps an inflated awards clock-in count layout and holds direct references to its two text
 * views, so callers skip repeated lookups. Either inflate builds the view tree and passes it to
 * bind, or bind is called on a tree that already exists. Both paths end in the constructor, which
 * only stores the references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class AwardsClockInCountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView awardsClockTipCount;

  @NonNull
  public final TextView daysView;

  public AwardsClockInCountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView awardsClockTipCount, @NonNull TextView daysView) {
    this.rootView = rootView;
    this.awardsClockTipCount = awardsClockTipCount;
    this.daysView = daysView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AwardsClockInCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so parent, when given, only supplies layout params.
    // Attaching happens below through addView, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_item_awards_clock_in_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AwardsClockInCountBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so breaking out of this block reports the first
    // missing view. For example, a missing days_view leaves id at R.id.days_view.
    missingId: {
      id = R.id.awards_clock_tip_count;
      TextView awardsClockTipCount = (TextView) rootView.findViewById(id);
      if (awardsClockTipCount == null) {
        break missingId;
      }

      id = R.id.days_view;
      TextView daysView = (TextView) rootView.findViewById(id);
      if (daysView == null) {
        break missingId;
      }

      return new AwardsClockInCountBinding((ConstraintLayout) rootView, awardsClockTipCount,
          daysView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
