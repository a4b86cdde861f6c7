/*
 * Keeps direct references to the views of the lottery list item layout. inflate builds
 * R.layout.layout_item_lottery_list and hands its root to bind. bind looks up thirteen child views
 * by id in a fixed order and throws on the first one that is absent. When all are found, bind
 * passes the root and the thirteen views to the constructor, which stores them as public final
 * fields; getRoot returns that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import com.google.android.material.card.MaterialCardView;

public final class LotteryListItemBinding implements ViewBinding {
  /**
   * bind casts the inflated root to ConstraintLayout before storing it here, and getRoot returns
   * this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView lotteryStatus1;

  @NonNull
  public final TextView lotteryStatus2;

  @NonNull
  public final TextView lotteryStatus3;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final ImageView participateFinish;

  /**
   * statusBarrierBottom and statusBarrierTop are ConstraintLayout Barrier helpers, which place
   * themselves against the views they reference. bind still requires both ids to be present like
   * any other view.
   */
  @NonNull
  public final Barrier statusBarrierBottom;

  @NonNull
  public final Barrier statusBarrierTop;

  @NonNull
  public final MaterialCardView statusCardView1;

  @NonNull
  public final MaterialCardView statusCardView2;

  @NonNull
  public final MaterialCardView statusCardView3;

  public LotteryListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull TextView countView,
      @NonNull ImageView imageView, @NonNull TextView lotteryStatus1,
      @NonNull TextView lotteryStatus2, @NonNull TextView lotteryStatus3,
      @NonNull TextView nameView, @NonNull ImageView participateFinish,
      @NonNull Barrier statusBarrierBottom, @NonNull Barrier statusBarrierTop,
      @NonNull MaterialCardView statusCardView1, @NonNull MaterialCardView statusCardView2,
      @NonNull MaterialCardView statusCardView3) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.countView = countView;
    this.imageView = imageView;
    this.lotteryStatus1 = lotteryStatus1;
    this.lotteryStatus2 = lotteryStatus2;
    this.lotteryStatus3 = lotteryStatus3;
    this.nameView = nameView;
    this.participateFinish = participateFinish;
    this.statusBarrierBottom = statusBarrierBottom;
    this.statusBarrierTop = statusBarrierTop;
    this.statusCardView1 = statusCardView1;
    this.statusCardView2 = statusCardView2;
    this.statusCardView3 = statusCardView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can build layout params
    // suited to that parent without adding the view. Attaching, when asked for, happens in the
    // next step.
    View root = inflater.inflate(R.layout.layout_item_lottery_list, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly. When
    // it is false, the returned root has no parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static LotteryListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block, which skips the return below and goes
    // straight to the throw.
    missingId: {
      // Lookup order decides which id is reported. If card_view and name_view are both absent, the
      // break happens at card_view, so the message names only card_view.
      id = R.id.card_view;
      MaterialCardView cardView = (MaterialCardView) rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView countView = (TextView) rootView.findViewById(id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lottery_list_status1;
      TextView lotteryStatus1 = (TextView) rootView.findViewById(id);
      if (lotteryStatus1 == null) {
        break missingId;
      }

      id = R.id.lottery_list_status2;
      TextView lotteryStatus2 = (TextView) rootView.findViewById(id);
      if (lotteryStatus2 == null) {
        break missingId;
      }

      id = R.id.lottery_list_status3;
      TextView lotteryStatus3 = (TextView) rootView.findViewById(id);
      if (lotteryStatus3 == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = (TextView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.participate_finish;
      ImageView participateFinish = (ImageView) rootView.findViewById(id);
      if (participateFinish == null) {
        break missingId;
      }

      id = R.id.status_barrier_bottom;
      Barrier statusBarrierBottom = (Barrier) rootView.findViewById(id);
      if (statusBarrierBottom == null) {
        break missingId;
      }

      id = R.id.status_barrier_top;
      Barrier statusBarrierTop = (Barrier) rootView.findViewById(id);
      if (statusBarrierTop == null) {
        break missingId;
      }

      id = R.id.status_card_view1;
      MaterialCardView statusCardView1 = (MaterialCardView) rootView.findViewById(id);
      if (statusCardView1 == null) {
        break missingId;
      }

      id = R.id.status_card_view2;
      MaterialCardView statusCardView2 = (MaterialCardView) rootView.findViewById(id);
      if (statusCardView2 == null) {
        break missingId;
      }

      id = R.id.status_card_view3;
      MaterialCardView statusCardView3 = (MaterialCardView) rootView.findViewById(id);
      if (statusCardView3 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root is another type. It is
      // reached only after all thirteen lookups succeed.
      return new LotteryListItemBinding((ConstraintLayout) rootView, cardView, countView, imageView,
          lotteryStatus1, lotteryStatus2, lotteryStatus3, nameView, participateFinish,
          statusBarrierBottom, statusBarrierTop, statusCardView1, statusCardView2, statusCardView3);
    }
    // getResourceName turns the numeric id into its full name in the form package:id/entry, for
    // example one ending in id/count_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
