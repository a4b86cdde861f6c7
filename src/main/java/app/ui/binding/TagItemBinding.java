/*
 * Binds the layout_item_tag layout to an object whose final fields point at its root
 * ConstraintLayout and eight id-tagged children, among them a card, an image, two RecyclerViews
 * and several labels. Only the three-argument inflate exists, so callers pass the parent and
 * attach flag explicitly. bind resolves every child by id in a fixed order and throws, naming the
 * first missing id, so a returned binding never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import com.google.android.material.card.MaterialCardView;

public final class TagItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final Flow flowView;

  @NonNull
  public final TextView followedView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RecyclerView plateView;

  @NonNull
  public final TextView tagFollowedPersonView;

  @NonNull
  public final RecyclerView tagInfoGameTypeInfo;

  @NonNull
  public final TextView tagView;

  public TagItemBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull Flow flowView, @NonNull TextView followedView, @NonNull AppCompatImageView imageView,
      @NonNull RecyclerView plateView, @NonNull TextView tagFollowedPersonView,
      @NonNull RecyclerView tagInfoGameTypeInfo, @NonNull TextView tagView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.flowView = flowView;
    this.followedView = followedView;
    this.imageView = imageView;
    this.plateView = plateView;
    this.tagFollowedPersonView = tagFollowedPersonView;
    this.tagInfoGameTypeInfo = tagInfoGameTypeInfo;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The item is always inflated unattached. A non-null parent gives its root matching layout
    // params, and attachment, if any, happens in the next step.
    View root = inflater.inflate(R.layout.layout_item_tag, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagItemBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups follow a fixed order. If plate_view and tag_view were both absent, plate_view is
    // checked first, the block breaks there, and only plate_view is named in the exception.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.flow_view;
      Flow flowView = rootView.findViewById(id);
      if (flowView == null) {
        break missingId;
      }

      id = R.id.followed_view;
      TextView followedView = rootView.findViewById(id);
      if (followedView == null) {
        break missingId;
      }

      id = R.id.image_view;
      // The assignment casts the result of findViewById, so the view with this id must be an
      // AppCompatImageView or subclass, otherwise ClassCastException is thrown.
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.plate_view;
      RecyclerView plateView = rootView.findViewById(id);
      if (plateView == null) {
        break missingId;
      }

      id = R.id.tag_followed_person_view;
      TextView tagFollowedPersonView = rootView.findViewById(id);
      if (tagFollowedPersonView == null) {
        break missingId;
      }

      id = R.id.tag_info_game_type_info;
      RecyclerView tagInfoGameTypeInfo = rootView.findViewById(id);
      if (tagInfoGameTypeInfo == null) {
        break missingId;
      }

      id = R.id.tag_view;
      TextView tagView = rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      // The root is cast only once every child is found, so a root of the wrong type throws
      // ClassCastException, not the missing-id error.
      return new TagItemBinding((ConstraintLayout) rootView, cardView, flowView, followedView,
          imageView, plateView, tagFollowedPersonView, tagInfoGameTypeInfo, tagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
