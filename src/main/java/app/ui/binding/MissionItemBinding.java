/*
 * Binds the mission item layout: a ConstraintLayout root, a Flow helper, an image, and six text
 * views for name, mission, value and score with their titles. Only a parented inflate is offered;
 * it inflates unattached, attaches by hand if asked, and passes the layout root to bind. bind
 * resolves eight ids in a fixed order, stops at the first absent one and throws naming it, and
 * builds the binding with the cast root only when all are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class MissionItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Flow flowView;

  @NonNull
  public final ImageView imageView;

  /**
   * The view found under mission_score must be an AppCompatTextView or a subclass, otherwise bind
   * fails with ClassCastException; missionScoreTitle only needs to be a TextView.
   */
  @NonNull
  public final AppCompatTextView missionScore;

  @NonNull
  public final TextView missionScoreTitle;

  @NonNull
  public final AppCompatTextView missionValue;

  @NonNull
  public final AppCompatTextView missionValueTitle;

  @NonNull
  public final AppCompatTextView missionView;

  @NonNull
  public final AppCompatTextView nameView;

  public MissionItemBinding(@NonNull ConstraintLayout rootView, @NonNull Flow flowView,
      @NonNull ImageView imageView, @NonNull AppCompatTextView missionScore,
      @NonNull TextView missionScoreTitle, @NonNull AppCompatTextView missionValue,
      @NonNull AppCompatTextView missionValueTitle, @NonNull AppCompatTextView missionView,
      @NonNull AppCompatTextView nameView) {
    this.rootView = rootView;
    this.flowView = flowView;
    this.imageView = imageView;
    this.missionScore = missionScore;
    this.missionScoreTitle = missionScoreTitle;
    this.missionValue = missionValue;
    this.missionValueTitle = missionValueTitle;
    this.missionView = missionView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so root is the layout's own view; a true attachToParent with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_item_mission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissionItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // With eight lookups, the order decides which id is reported: if both mission_value and
    // name_view are absent, id is R.id.mission_value when the block exits, and only that one is
    // named.
    missingId: {
      id = R.id.flow_view;
      Flow flowView = (Flow) rootView.findViewById(id);
      if (flowView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.mission_score;
      AppCompatTextView missionScore = (AppCompatTextView) rootView.findViewById(id);
      if (missionScore == null) {
        break missingId;
      }

      id = R.id.mission_score_title;
      TextView missionScoreTitle = (TextView) rootView.findViewById(id);
      if (missionScoreTitle == null) {
        break missingId;
      }

      id = R.id.mission_value;
      AppCompatTextView missionValue = (AppCompatTextView) rootView.findViewById(id);
      if (missionValue == null) {
        break missingId;
      }

      id = R.id.mission_value_title;
      AppCompatTextView missionValueTitle = (AppCompatTextView) rootView.findViewById(id);
      if (missionValueTitle == null) {
        break missingId;
      }

      id = R.id.mission_view;
      AppCompatTextView missionView = (AppCompatTextView) rootView.findViewById(id);
      if (missionView == null) {
        break missingId;
      }

      id = R.id.name_view;
      AppCompatTextView nameView = (AppCompatTextView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      // The root cast runs only after every lookup has passed, so a wrong root type shows up only
      // once all eight ids are found.
      return new MissionItemBinding((ConstraintLayout) rootView, flowView, imageView, missionScore,
          missionScoreTitle, missionValue, missionValueTitle, missionView, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
