/*
 * Binds the layout_item_recommend_tag layout, a ConstraintLayout root holding a card, an image, a
 * name text and a selection image, to typed fields. inflate creates the tree under an optional
 * parent and passes it to bind. bind looks the four children up in order and throws on the first
 * one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import com.google.android.material.card.MaterialCardView;

public final class RecommendTagItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final ImageView selectView;

  public RecommendTagItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull AppCompatImageView imageView,
      @NonNull TextView nameView, @NonNull ImageView selectView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.nameView = nameView;
    this.selectView = selectView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false but a real parent lets the root take layout params from
    // that parent without being attached. The root is added only on request, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_item_recommend_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendTagItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it names the view that was null, and
    // getResourceName can turn it into the entry printed in the exception.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      // The view under image_view must be an AppCompatImageView, or this assignment throws
      // ClassCastException instead of breaking out, because only null results are handled.
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.select_view;
      ImageView selectView = rootView.findViewById(id);
      if (selectView == null) {
        break missingId;
      }

      return new RecommendTagItemBinding((ConstraintLayout) rootView, cardView, imageView, nameView,
          selectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
