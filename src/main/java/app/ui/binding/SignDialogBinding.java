/*
 * Binds the layout_dialog_sign layout to an object whose final fields point at its root
 * ConstraintLayout, a Flow helper, and several labels and values. Callers inflate the layout, with
 * or without a parent, or pass an existing tree to bind. bind resolves each child by id and
 * throws, naming the first id it cannot find. The container field is not looked up: it is the root
 * itself, so container and rootView are always the same object.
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

public final class SignDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgView;

  @NonNull
  public final Flow flowView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView missionScore;

  @NonNull
  public final TextView missionScoreTitle;

  @NonNull
  public final AppCompatTextView missionValue;

  @NonNull
  public final AppCompatTextView missionValueTitle;

  @NonNull
  public final TextView signInfo;

  @NonNull
  public final TextView signTitle;

  public SignDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgView,
      @NonNull Flow flowView, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView missionScore, @NonNull TextView missionScoreTitle,
      @NonNull AppCompatTextView missionValue, @NonNull AppCompatTextView missionValueTitle,
      @NonNull TextView signInfo, @NonNull TextView signTitle) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.flowView = flowView;
    this.container = container;
    this.missionScore = missionScore;
    this.missionScoreTitle = missionScoreTitle;
    this.missionValue = missionValue;
    this.missionValueTitle = missionValueTitle;
    this.signInfo = signInfo;
    this.signTitle = signTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false skips the addView call, which needs a real parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. A non-null parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.layout_dialog_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignDialogBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bg_view;
      ImageView bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.flow_view;
      // Flow is a ConstraintLayout helper and also a View, so it is found by id like the other
      // children.
      Flow flowView = rootView.findViewById(id);
      if (flowView == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here, before the mission and sign views are checked. With such a root
      // and a missing mission_score, the cast error is what surfaces.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.mission_score;
      AppCompatTextView missionScore = rootView.findViewById(id);
      if (missionScore == null) {
        break missingId;
      }

      id = R.id.mission_score_title;
      TextView missionScoreTitle = rootView.findViewById(id);
      if (missionScoreTitle == null) {
        break missingId;
      }

      id = R.id.mission_value;
      AppCompatTextView missionValue = rootView.findViewById(id);
      if (missionValue == null) {
        break missingId;
      }

      id = R.id.mission_value_title;
      // The generic result of findViewById is cast on assignment, so this view must be an
      // AppCompatTextView or subclass. missionScoreTitle, by contrast, only needs to be a
      // TextView.
      AppCompatTextView missionValueTitle = rootView.findViewById(id);
      if (missionValueTitle == null) {
        break missingId;
      }

      id = R.id.sign_info;
      TextView signInfo = rootView.findViewById(id);
      if (signInfo == null) {
        break missingId;
      }

      id = R.id.sign_title;
      TextView signTitle = rootView.findViewById(id);
      if (signTitle == null) {
        break missingId;
      }

      return new SignDialogBinding((ConstraintLayout) rootView, bgView, flowView, container,
          missionScore, missionScoreTitle, missionValue, missionValueTitle, signInfo, signTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
