/*
 * Gives typed, final references to the views of the layout_item_game_library_content layout.
 * inflate builds the view tree and passes its root to bind. bind looks up eleven child views by
 * id, stops at the first one that is absent, and passes the rest to the constructor along with the
 * root. The fields are set once and never reassigned, so the binding keeps pointing at the views
 * it was bound to.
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

public final class GameLibraryContentBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout; a root of any other type makes bind throw
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView contentDelete;

  @NonNull
  public final TextView discountView;

  /**
   * A ConstraintLayout helper that positions the views it references instead of showing content of
   * its own.
   */
  @NonNull
  public final Flow flowView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final RecyclerView plateView;

  @NonNull
  public final ConstraintLayout slideView;

  @NonNull
  public final TextView tagFollowedPersonView;

  @NonNull
  public final RecyclerView tagInfoGameTypeInfo;

  @NonNull
  public final TextView tagView;

  /**
   * Stores the views as given without checking them; bind confirms every one exists before it
   * calls this.
   */
  public GameLibraryContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull TextView contentDelete,
      @NonNull TextView discountView, @NonNull Flow flowView,
      @NonNull AppCompatImageView imageView, @NonNull ConstraintLayout mainView,
      @NonNull RecyclerView plateView, @NonNull ConstraintLayout slideView,
      @NonNull TextView tagFollowedPersonView, @NonNull RecyclerView tagInfoGameTypeInfo,
      @NonNull TextView tagView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentDelete = contentDelete;
    this.discountView = discountView;
    this.flowView = flowView;
    this.imageView = imageView;
    this.mainView = mainView;
    this.plateView = plateView;
    this.slideView = slideView;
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
  public static GameLibraryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root itself rather than the parent, while a
    // non-null parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.layout_item_game_library_content, parent, false);
    // When this is true, parent is dereferenced, so it must be non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameLibraryContentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out of this block, skips the return and lands on the throw below,
    // with id still naming the view that was not found.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      // For example, if card_view is found but content_delete is not, the break happens here with
      // id equal to R.id.content_delete, and the remaining lookups are skipped.
      id = R.id.content_delete;
      TextView contentDelete = rootView.findViewById(id);
      if (contentDelete == null) {
        break missingId;
      }

      id = R.id.discount_view;
      TextView discountView = rootView.findViewById(id);
      if (discountView == null) {
        break missingId;
      }

      id = R.id.flow_view;
      Flow flowView = rootView.findViewById(id);
      if (flowView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.main_view;
      ConstraintLayout mainView = rootView.findViewById(id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.plate_view;
      RecyclerView plateView = rootView.findViewById(id);
      if (plateView == null) {
        break missingId;
      }

      id = R.id.slide_view;
      ConstraintLayout slideView = rootView.findViewById(id);
      if (slideView == null) {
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

      // The cast runs only after every lookup has succeeded, so a missing child is reported before
      // a wrong root type.
      return new GameLibraryContentBinding((ConstraintLayout) rootView, cardView, contentDelete,
          discountView, flowView, imageView, mainView, plateView, slideView, tagFollowedPersonView,
          tagInfoGameTypeInfo, tagView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // something like id/tag_view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
