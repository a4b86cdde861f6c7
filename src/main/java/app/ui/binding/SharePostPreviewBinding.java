/*
 * Binds the share-post preview screen layout, giving typed access to a back image, a
 * MaterialCardView, two RecyclerViews, a Space, a title and an AndroidX Toolbar under a
 * ConstraintLayout root. Each inflate path produces the layout root unattached, optionally adds it
 * to the parent, and delegates to bind. bind resolves all seven ids in declared order and either
 * returns the full binding or throws naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import com.google.android.material.card.MaterialCardView;

public final class SharePostPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Separate from recycleView: the two fields are found under distinct ids, image_recycler_view
   * and recycle_view, so swapping those ids in the layout swaps which list each field points to.
   */
  @NonNull
  public final RecyclerView imageRecyclerView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolBar;

  public SharePostPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backView, @NonNull MaterialCardView cardView,
      @NonNull RecyclerView imageRecyclerView, @NonNull RecyclerView recycleView,
      @NonNull Space space, @NonNull TextView titleView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.backView = backView;
    this.cardView = cardView;
    this.imageRecyclerView = imageRecyclerView;
    this.recycleView = recycleView;
    this.space = space;
    this.titleView = titleView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharePostPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless shortcut that delegates with attachToParent false, so the branch that calls
    // parent.addView never runs with the null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharePostPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the layout root; the parent, when given, still provides
    // layout params.
    View root = inflater.inflate(R.layout.activity_share_post_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharePostPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.back_view;
      ImageView backView = (ImageView) rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = (MaterialCardView) rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.image_recycler_view;
      RecyclerView imageRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.space;
      // The view under this id must be an android.widget.Space; a view of any other type throws
      // ClassCastException rather than the missing-view exception.
      Space space = (Space) rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // All seven references are non-null here, since every null lookup leaves the labeled block
      // before this line.
      return new SharePostPreviewBinding((ConstraintLayout) rootView, backView, cardView,
          imageRecyclerView, recycleView, space, titleView, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
