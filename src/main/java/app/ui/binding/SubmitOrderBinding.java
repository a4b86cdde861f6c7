/*
 * Binds the order-submission layout, R.layout.activity_submit_oder, to typed fields. inflate
 * creates the tree, either detached or under a parent, and passes its root to bind. bind searches
 * a fixed sequence of ids from that root, casting each match to its field's class. It builds the
 * binding only when every id resolves; otherwise it throws a NullPointerException that names the
 * first absent id. rootView, returned by getRoot, and all other fields stay fixed once
 * constructed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class SubmitOrderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView addressBackRight;

  @NonNull
  public final TextView addressDefault;

  /**
   * Layer is a ConstraintLayout helper and still a View, so findViewById reaches it. The element
   * under address_layer must be a Layer, or bind's cast throws.
   */
  @NonNull
  public final Layer addressLayer;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final TextView detailView;

  /**
   * Flow is another ConstraintLayout helper view, bound by exact class like Layer.
   */
  @NonNull
  public final Flow flowView;

  @NonNull
  public final ImageView imageView;

  /**
   * Plain View, so bind casts neither line nor line2, and any element class is accepted under
   * those ids.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView orderSuccessTip2;

  @NonNull
  public final TextView orderTip1;

  @NonNull
  public final Layer orderTipLayer;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView priceView2;

  /**
   * SwipeRefreshLayout is bound as a required child. No refresh listener is set here; it comes
   * from the code that uses the binding.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView regionView;

  /**
   * Filled from shopping_submit_oder_add_address; the field name omits the add segment of the id.
   */
  @NonNull
  public final TextView shoppingSubmitOderAddress;

  @NonNull
  public final TextView shoppingSubmitOderNumber;

  @NonNull
  public final TextView shoppingSubmitOderSize;

  @NonNull
  public final TextView shoppingSubmitOderSizeTip;

  @NonNull
  public final TextView shoppingType;

  @NonNull
  public final TextView submitView;

  @NonNull
  public final TextView titleView;

  /**
   * The androidx.appcompat Toolbar, not android.widget.Toolbar; a platform Toolbar under tool_bar
   * fails the cast in bind.
   */
  @NonNull
  public final Toolbar toolBar;

  public SubmitOrderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addressBackRight,
      @NonNull TextView addressDefault, @NonNull Layer addressLayer, @NonNull TextView addressView,
      @NonNull ImageView backView, @NonNull TextView detailView, @NonNull Flow flowView,
      @NonNull ImageView imageView, @NonNull View line, @NonNull View line2,
      @NonNull TextView nameView, @NonNull TextView orderSuccessTip2, @NonNull TextView orderTip1,
      @NonNull Layer orderTipLayer, @NonNull TextView priceView, @NonNull TextView priceView2,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView regionView,
      @NonNull TextView shoppingSubmitOderAddress, @NonNull TextView shoppingSubmitOderNumber,
      @NonNull TextView shoppingSubmitOderSize, @NonNull TextView shoppingSubmitOderSizeTip,
      @NonNull TextView shoppingType, @NonNull TextView submitView, @NonNull TextView titleView,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.addressBackRight = addressBackRight;
    this.addressDefault = addressDefault;
    this.addressLayer = addressLayer;
    this.addressView = addressView;
    this.backView = backView;
    this.detailView = detailView;
    this.flowView = flowView;
    this.imageView = imageView;
    this.line = line;
    this.line2 = line2;
    this.nameView = nameView;
    this.orderSuccessTip2 = orderSuccessTip2;
    this.orderTip1 = orderTip1;
    this.orderTipLayer = orderTipLayer;
    this.priceView = priceView;
    this.priceView2 = priceView2;
    this.refreshLayout = refreshLayout;
    this.regionView = regionView;
    this.shoppingSubmitOderAddress = shoppingSubmitOderAddress;
    this.shoppingSubmitOderNumber = shoppingSubmitOderNumber;
    this.shoppingSubmitOderSize = shoppingSubmitOderSize;
    this.shoppingSubmitOderSizeTip = shoppingSubmitOderSizeTip;
    this.shoppingType = shoppingType;
    this.submitView = submitView;
    this.titleView = titleView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmitOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root's layout_ attributes have no parent
    // to produce LayoutParams, and the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmitOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the new root rather than the
    // parent, while parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_submit_oder, parent, false);
    if (attachToParent) {
      // Attaches by hand after inflating. Reaching this with a null parent throws a
      // NullPointerException, so attachToParent true needs a parent.
      parent.addView(root);
    }
    // bind runs after addView, so when attaching, a failed lookup throws with the root already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static SubmitOrderBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves it on the failing lookup. With
    // image_view and tool_bar both absent, the walk stops at image_view and only that name is
    // reported.
    missingId: {
      id = R.id.address_back_right;
      // The cast precedes the null check. An element under address_back_right that is not an
      // ImageView throws ClassCastException, while an absent one gives null and breaks out.
      ImageView addressBackRight = (ImageView) rootView.findViewById(id);
      if (addressBackRight == null) {
        break missingId;
      }

      id = R.id.address_default;
      TextView addressDefault = (TextView) rootView.findViewById(id);
      if (addressDefault == null) {
        break missingId;
      }

      id = R.id.address_layer;
      Layer addressLayer = (Layer) rootView.findViewById(id);
      if (addressLayer == null) {
        break missingId;
      }

      id = R.id.address_view;
      TextView addressView = (TextView) rootView.findViewById(id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.back_view;
      ImageView backView = (ImageView) rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.detail_view;
      TextView detailView = (TextView) rootView.findViewById(id);
      if (detailView == null) {
        break missingId;
      }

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

      // Also looked up by PersonalHomeBinding. Ids are app-wide integers, but the search is
      // confined to this tree, so another layout using line does not interfere.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = (TextView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.order_success_tip2;
      TextView orderSuccessTip2 = (TextView) rootView.findViewById(id);
      if (orderSuccessTip2 == null) {
        break missingId;
      }

      id = R.id.order_tip1;
      TextView orderTip1 = (TextView) rootView.findViewById(id);
      if (orderTip1 == null) {
        break missingId;
      }

      id = R.id.order_tip_layer;
      Layer orderTipLayer = (Layer) rootView.findViewById(id);
      if (orderTipLayer == null) {
        break missingId;
      }

      id = R.id.price_view;
      TextView priceView = (TextView) rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.price_view2;
      TextView priceView2 = (TextView) rootView.findViewById(id);
      if (priceView2 == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.region_view;
      TextView regionView = (TextView) rootView.findViewById(id);
      if (regionView == null) {
        break missingId;
      }

      id = R.id.shopping_submit_oder_add_address;
      TextView shoppingSubmitOderAddress = (TextView) rootView.findViewById(id);
      if (shoppingSubmitOderAddress == null) {
        break missingId;
      }

      id = R.id.shopping_submit_oder_number;
      TextView shoppingSubmitOderNumber = (TextView) rootView.findViewById(id);
      if (shoppingSubmitOderNumber == null) {
        break missingId;
      }

      id = R.id.shopping_submit_oder_size;
      TextView shoppingSubmitOderSize = (TextView) rootView.findViewById(id);
      if (shoppingSubmitOderSize == null) {
        break missingId;
      }

      id = R.id.shopping_submit_oder_size_tip;
      TextView shoppingSubmitOderSizeTip = (TextView) rootView.findViewById(id);
      if (shoppingSubmitOderSizeTip == null) {
        break missingId;
      }

      id = R.id.shopping_type;
      TextView shoppingType = (TextView) rootView.findViewById(id);
      if (shoppingType == null) {
        break missingId;
      }

      id = R.id.submit_view;
      TextView submitView = (TextView) rootView.findViewById(id);
      if (submitView == null) {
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

      // The root is cast only here, after all twenty-six lookups succeed. A root of another class
      // with every id present therefore throws ClassCastException instead of returning.
      return new SubmitOrderBinding((ConstraintLayout) rootView, addressBackRight, addressDefault,
          addressLayer, addressView, backView, detailView, flowView, imageView, line, line2,
          nameView, orderSuccessTip2, orderTip1, orderTipLayer, priceView, priceView2, refreshLayout,
          regionView, shoppingSubmitOderAddress, shoppingSubmitOderNumber, shoppingSubmitOderSize,
          shoppingSubmitOderSizeTip, shoppingType, submitView, titleView, toolBar);
    }
    // Resolves the int id to its full package:type/entry resource name for the message; only the
    // first absent id ever appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
