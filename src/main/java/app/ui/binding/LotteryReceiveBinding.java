/*
 * Gives typed access to the views of activity_lottery_receive: the ConstraintLayout root plus 28
 * children found by ID. Both inflate overloads build the tree and pass its root to bind. bind
 * looks up every child in a fixed order and either passes all of them to the constructor or throws
 * a NullPointerException naming the first ID it could not find. Every field of a built binding
 * therefore holds a view from one tree.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import com.google.android.material.card.MaterialCardView;

public final class LotteryReceiveBinding implements ViewBinding {
  /**
   * The inflated root itself; bind casts the passed view to ConstraintLayout, so a layout whose
   * root is another type fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView addressAddTitle;

  /**
   * The layout's view under address_card_view must be a MaterialCardView or subclass, or the
   * assignment from findViewById in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialCardView addressCardView;

  @NonNull
  public final TextView addressDefault;

  /**
   * A nested ConstraintLayout found by its own ID; it is separate from rootView, which comes from
   * the cast, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout addressDetailView;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final ImageView backRight;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView detailView;

  /**
   * Flow is a ConstraintLayout helper rather than a content view, but it is still a View, so
   * findViewById returns it like the other children.
   */
  @NonNull
  public final Flow flowView;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as plain View, so any view class under line_time satisfies the lookup without a cast
   * failure.
   */
  @NonNull
  public final View lineTime;

  @NonNull
  public final TextView lotteryInfoTitle;

  @NonNull
  public final TextView lotteryNumber;

  @NonNull
  public final TextView lotteryNumberTitle;

  @NonNull
  public final TextView lotteryReceiveConfirm;

  @NonNull
  public final TextView lotteryReceiveConfirmTip;

  @NonNull
  public final TextView lotteryReceiveTitleTip;

  @NonNull
  public final TextView lotteryTime;

  /**
   * The only text field typed as AppCompatTextView instead of TextView; the layout's view must be
   * that class or a subclass.
   */
  @NonNull
  public final AppCompatTextView missionRule;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView priceTitleView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView regionView;

  @NonNull
  public final TextView titleView;

  /**
   * This is the AndroidX appcompat Toolbar, not android.widget.Toolbar, so the layout must declare
   * the matching class.
   */
  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ConstraintLayout topView;

  /**
   * Assigns every argument to its field with no lookup or null check. Many parameters share the
   * TextView type, so swapping two of them still compiles; bind passes them in the same order as
   * the lookups.
   */
  public LotteryReceiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressAddTitle, @NonNull MaterialCardView addressCardView,
      @NonNull TextView addressDefault, @NonNull ConstraintLayout addressDetailView,
      @NonNull TextView addressView, @NonNull ImageView backRight, @NonNull ImageView backView,
      @NonNull MaterialCardView cardView, @NonNull TextView detailView, @NonNull Flow flowView,
      @NonNull ImageView imageView, @NonNull View lineTime, @NonNull TextView lotteryInfoTitle,
      @NonNull TextView lotteryNumber, @NonNull TextView lotteryNumberTitle,
      @NonNull TextView lotteryReceiveConfirm, @NonNull TextView lotteryReceiveConfirmTip,
      @NonNull TextView lotteryReceiveTitleTip, @NonNull TextView lotteryTime,
      @NonNull AppCompatTextView missionRule, @NonNull TextView nameView,
      @NonNull TextView priceTitleView, @NonNull TextView priceView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView regionView,
      @NonNull TextView titleView, @NonNull Toolbar toolBar, @NonNull ConstraintLayout topView) {
    this.rootView = rootView;
    this.addressAddTitle = addressAddTitle;
    this.addressCardView = addressCardView;
    this.addressDefault = addressDefault;
    this.addressDetailView = addressDetailView;
    this.addressView = addressView;
    this.backRight = backRight;
    this.backView = backView;
    this.cardView = cardView;
    this.detailView = detailView;
    this.flowView = flowView;
    this.imageView = imageView;
    this.lineTime = lineTime;
    this.lotteryInfoTitle = lotteryInfoTitle;
    this.lotteryNumber = lotteryNumber;
    this.lotteryNumberTitle = lotteryNumberTitle;
    this.lotteryReceiveConfirm = lotteryReceiveConfirm;
    this.lotteryReceiveConfirmTip = lotteryReceiveConfirmTip;
    this.lotteryReceiveTitleTip = lotteryReceiveTitleTip;
    this.lotteryTime = lotteryTime;
    this.missionRule = missionRule;
    this.nameView = nameView;
    this.priceTitleView = priceTitleView;
    this.priceView = priceView;
    this.refreshLayout = refreshLayout;
    this.regionView = regionView;
    this.titleView = titleView;
    this.toolBar = toolBar;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the ViewBinding return type to ConstraintLayout, so callers get the root without a
    // cast.
    return rootView;
  }

  @NonNull
  public static LotteryReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no parent-derived layout params and
    // comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root; with true, LayoutInflater would
    // return the parent instead, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_lottery_receive, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree, not only one from inflate, and returns a binding only if
   * all 28 children are found.
   */
  @NonNull
  public static LotteryReceiveBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    // id is assigned before each lookup, so when a break jumps past the return, id still holds the
    // ID that failed.
    missingId: {
      // The lookups run in this order, so if several views are missing only the earliest one is
      // reported: with both address_add_title and top_view absent, the message names
      // address_add_title.
      id = R.id.address_add_title;
      TextView addressAddTitle = rootView.findViewById(id);
      if (addressAddTitle == null) {
        break missingId;
      }

      id = R.id.address_card_view;
      MaterialCardView addressCardView = rootView.findViewById(id);
      if (addressCardView == null) {
        break missingId;
      }

      id = R.id.address_default;
      TextView addressDefault = rootView.findViewById(id);
      if (addressDefault == null) {
        break missingId;
      }

      id = R.id.address_detail_view;
      ConstraintLayout addressDetailView = rootView.findViewById(id);
      if (addressDetailView == null) {
        break missingId;
      }

      id = R.id.address_view;
      TextView addressView = rootView.findViewById(id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.back_right;
      ImageView backRight = rootView.findViewById(id);
      if (backRight == null) {
        break missingId;
      }

      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.detail_view;
      TextView detailView = rootView.findViewById(id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.flow_view;
      Flow flowView = rootView.findViewById(id);
      if (flowView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.line_time;
      // The plain View type here never causes a cast failure, so only an absent line_time can stop
      // bind at this step.
      View lineTime = rootView.findViewById(id);
      if (lineTime == null) {
        break missingId;
      }

      id = R.id.lottery_info_title;
      TextView lotteryInfoTitle = rootView.findViewById(id);
      if (lotteryInfoTitle == null) {
        break missingId;
      }

      id = R.id.lottery_number;
      TextView lotteryNumber = rootView.findViewById(id);
      if (lotteryNumber == null) {
        break missingId;
      }

      id = R.id.lottery_number_title;
      TextView lotteryNumberTitle = rootView.findViewById(id);
      if (lotteryNumberTitle == null) {
        break missingId;
      }

      id = R.id.lottery_receive_confirm;
      TextView lotteryReceiveConfirm = rootView.findViewById(id);
      if (lotteryReceiveConfirm == null) {
        break missingId;
      }

      id = R.id.lottery_receive_confirm_tip;
      TextView lotteryReceiveConfirmTip = rootView.findViewById(id);
      if (lotteryReceiveConfirmTip == null) {
        break missingId;
      }

      id = R.id.lottery_receive_title_tip;
      TextView lotteryReceiveTitleTip = rootView.findViewById(id);
      if (lotteryReceiveTitleTip == null) {
        break missingId;
      }

      id = R.id.lottery_time;
      TextView lotteryTime = rootView.findViewById(id);
      if (lotteryTime == null) {
        break missingId;
      }

      id = R.id.mission_rule;
      // If the layout declares a plain TextView here, the generic findViewById assignment throws
      // ClassCastException rather than breaking out.
      AppCompatTextView missionRule = rootView.findViewById(id);
      if (missionRule == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.price_title_view;
      TextView priceTitleView = rootView.findViewById(id);
      if (priceTitleView == null) {
        break missingId;
      }

      id = R.id.price_view;
      TextView priceView = rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // SwipeRefreshLayout is looked up as a child; the root cast below does not depend on it.
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.region_view;
      TextView regionView = rootView.findViewById(id);
      if (regionView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.top_view;
      ConstraintLayout topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      // Reached only after all 28 lookups returned non-null views.
      return new LotteryReceiveBinding((ConstraintLayout) rootView, addressAddTitle,
          addressCardView, addressDefault, addressDetailView, addressView, backRight, backView,
          cardView, detailView, flowView, imageView, lineTime, lotteryInfoTitle, lotteryNumber,
          lotteryNumberTitle, lotteryReceiveConfirm, lotteryReceiveConfirmTip,
          lotteryReceiveTitleTip, lotteryTime, missionRule, nameView, priceTitleView, priceView,
          refreshLayout, regionView, titleView, toolBar, topView);
    }
    // getResourceName turns the int ID into its full package:id/entry form, so a missing
    // price_view yields a message ending in id/price_view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
