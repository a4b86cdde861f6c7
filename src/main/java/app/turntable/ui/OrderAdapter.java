/*
 * Lists a user's orders. Each row shows the order number, product image, id, count, name, price
 * and time, plus a delivery row with a copy button and an action that depends on the order's
 * status. Data enters through submitData, or through updateOrder for a single row. When the orders
 * list is empty, the adapter reports one placeholder row of the empty type instead. A full bind
 * fills every field and then calls OrderViewHolder.bind, while an updateOrder change carries the
 * "updateStatus" payload so that only bind reruns. Clicks go to static helpers, which copy text to
 * the clipboard or call the OnOrderActionListener set by the caller.
 */
package app.turntable.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;
import app.ui.holder.EmptyContentHolder;
import app.util.CommonUtil2;

import cc.zenrirex.network.bean.OrderInfo;
import cc.zenrirex.redplay.R;

import shop.order.status.OrderStatusFormatter;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, read by index in every bind and click helper.
     */
    public final List<OrderInfo> orders = new ArrayList<>();
    /**
     * May be null; the action click checks it before calling, so clicks made before
     * setActionListener do nothing.
     */
    public OnOrderActionListener listener;

    /**
     * onOrderClaim fires for orders in status 1, and onOrderPrimaryAction fires for every other
     * status, null included.
     */
    public interface OnOrderActionListener {
        void onOrderPrimaryAction(OrderInfo orderInfo, int position);
        void onOrderClaim(OrderInfo orderInfo, int position);
    }

    /**
     * ItemEmpty is returned only when the list is empty, so the list never mixes the two kinds of
     * row.
     */
    private static int ItemPart = 0;
    private static int ItemEmpty = 1;

    public final void submitData(List<OrderInfo> data, boolean replace) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (replace) {
            orders.clear();
            orders.addAll(data);
            notifyDataSetChanged();
        } else {
            int start = orders.size();
            orders.addAll(data);
            // While the list was empty, the adapter reported a single placeholder row, so a range
            // insert at 0 would leave that row counted; a full refresh replaces it with the real
            // rows. Appending 5 orders to 3 instead gives notifyItemRangeInserted(3, 5).
            if (start == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(start, data.size());
            }
        }
    }

    /**
     * Returns the live list itself, so changes made through it send none of the notify calls.
     */
    public final List<OrderInfo> getOrders(){
        return orders;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row so the empty-content holder can be shown; 0 orders
        // gives a count of 1, and 4 orders give a count of 4.
        return orders.isEmpty() ? 1 : orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored; the type depends only on whether any orders exist.
        return orders.isEmpty() ? ItemEmpty : ItemPart;
    }

    public final void setActionListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Out-of-range positions are ignored silently. The payload makes RecyclerView call the
     * three-argument onBindViewHolder, which rebinds only the status part of the row instead of
     * every field.
     */
    public final void updateOrder(OrderInfo orderInfo, int position) {
        Intrinsics.checkNotNullParameter(orderInfo, "orderInfo");
        if (position < 0 || position >= orders.size()) return;
        orders.set(position, orderInfo);
        notifyItemChanged(position, "updateStatus");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The empty placeholder holder is not an OrderViewHolder, so nothing here runs for it and
        // orders.get is never reached on an empty list.
        if (holder instanceof OrderViewHolder) {
            // Turntable type 1 picks the order_success_number1 prefix, while null or any other
            // value picks order_success_number2. A missing order number leaves only the prefix.
            Integer turntableType = orders.get(position).getTurnTableType();
            if(turntableType == null || turntableType != 1) {
                TextView medalTypeView = holder.itemView.findViewById(ResourceIds.orderNumberText);
                String medalText = holder.itemView.getContext().getString(R.string.order_success_number2);
                String orderNumber = orders.get(position).getOrderNumber();
                medalTypeView.setText(medalText + (orderNumber != null ? orderNumber : ""));
            } else {
                TextView medalTypeView = holder.itemView.findViewById(ResourceIds.orderNumberText);
                String medalText = holder.itemView.getContext().getString(R.string.order_success_number1);
                String orderNumber = orders.get(position).getOrderNumber();
                medalTypeView.setText(medalText + (orderNumber != null ? orderNumber : ""));
            }

            RequestManager requestManager = com.bumptech.glide.Glide.with(holder.itemView.getContext());
            // A missing product or icon url is handed to Glide as null. DiskCacheStrategy.ALL
            // keeps both the downloaded and the transformed image on disk.
            String icon = orders.get(position).getProductVO() == null ? null : orders.get(position).getProductVO().getIconUrl();
            ((RequestBuilder) requestManager.load(icon == null ? null : icon)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                    .into((ImageView) holder.itemView.findViewById(ResourceIds.productImage));

            TextView idView = holder.itemView.findViewById(ResourceIds.productIdText);
            Context context = holder.itemView.getContext();
            int resId = R.string.order_product_id;
            Object[] objArr = new Object[1];
            // A missing product or product id becomes an empty string in the formatted id text.
            objArr[0] = orders.get(position).getProductVO() == null || orders.get(position).getProductVO().getProductId() == null ? "" : orders.get(position).getProductVO().getProductId();
            idView.setText(context.getString(resId, objArr));

            TextView numberView = holder.itemView.findViewById(ResourceIds.productNumberText);
            Context context2 = holder.itemView.getContext();
            int resId2 = R.string.order_product_number;
            Object[] objArr2 = new Object[1];
            // A missing count is shown as 1.
            objArr2[0] = orders.get(position).getProductNumber() == null ? "1" : orders.get(position).getProductNumber();
            numberView.setText(context2.getString(resId2, objArr2));

            TextView productName = holder.itemView.findViewById(ResourceIds.productNameText);
            productName.setText(orders.get(position).getProductVO() == null ? null : orders.get(position).getProductVO().getName());

            ((TextView) holder.itemView.findViewById(ResourceIds.priceText)).setText(orders.get(position).getPrice());

            ((TextView) holder.itemView.findViewById(ResourceIds.orderTimeText)).setText(orders.get(position).getCreateTime());

            // Product type picks the delivery row. Type 1 shows express company and tracking
            // number and copies the tracking number. Type 2 shows the service QQ and copies it.
            // Type 4 shows the product name and copies the product code. Other types clear them, so
            // a reused row shows and copies nothing of another order.
            Integer product = orders.get(position).getProductVO() == null ? null : orders.get(position).getProductVO().getType();
            if(product != null && product == 1) {
                ((TextView) holder.itemView.findViewById(ResourceIds.deliveryInfoText)).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_express, 0,0,0);
                ((TextView) holder.itemView.findViewById(ResourceIds.deliveryInfoText)).setText((orders.get(position).getExpressCompany() == null ? "" : orders.get(position).getExpressCompany()) + " " + (orders.get(position).getExpressOrder() == null ? "" : orders.get(position).getExpressOrder()));
                ((TextView) holder.itemView.findViewById(ResourceIds.copyActionText)).setText(holder.itemView.getContext().getString(R.string.order_copy_express));
                ((Layer) holder.itemView.findViewById(ResourceIds.copyLayer)).setOnClickListener(v -> onExpressCopy(holder, OrderAdapter.this, position, v));
            } else if(product != null && product == 2) {
                ((TextView) holder.itemView.findViewById(ResourceIds.deliveryInfoText)).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_custom_service, 0,0,0);
                ((TextView) holder.itemView.findViewById(ResourceIds.deliveryInfoText)).setText(holder.itemView.getContext().getString(R.string.service_qq_tip) + " " + holder.itemView.getContext().getString(R.string.service_qq));
                ((TextView) holder.itemView.findViewById(ResourceIds.copyActionText)).setText(holder.itemView.getContext().getString(R.string.order_copy_qq));
                ((Layer) holder.itemView.findViewById(ResourceIds.copyLayer)).setOnClickListener(v -> onQqCopy(holder, v));
            } else if(product != null && product == 4) {
                ((TextView) holder.itemView.findViewById(ResourceIds.deliveryInfoText)).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_revive_code, 0,0,0);
                ((TextView) holder.itemView.findViewById(ResourceIds.deliveryInfoText)).setText(orders.get(position).getProductVO() == null ? null : orders.get(position).getProductVO().getName());
                ((TextView) holder.itemView.findViewById(ResourceIds.copyActionText)).setText(holder.itemView.getContext().getString(R.string.order_copy_revive_code));
                ((Layer) holder.itemView.findViewById(ResourceIds.copyLayer)).setOnClickListener(v -> onReviveCodeCopy(holder, OrderAdapter.this, position, v));
            } else {
                ((TextView) holder.itemView.findViewById(ResourceIds.deliveryInfoText)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                ((TextView) holder.itemView.findViewById(ResourceIds.deliveryInfoText)).setText(null);
                ((TextView) holder.itemView.findViewById(ResourceIds.copyActionText)).setText(null);
                ((Layer) holder.itemView.findViewById(ResourceIds.copyLayer)).setOnClickListener(null);
            }
            // The price font is set on each full bind. The order number text then becomes a copy
            // button for that order's number.
            TextView priceView = holder.itemView.findViewById(ResourceIds.priceText);
            priceView.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.dincond_bold));

            ((TextView) holder.itemView.findViewById(ResourceIds.orderNumberText)).setOnClickListener(v -> onOrderNumberCopy(holder, OrderAdapter.this, position, v));

            ((OrderViewHolder) holder).bind(orders.get(position), listener, position);
        }
    }

    /**
     * The partial path runs only when the first payload is "updateStatus". Any other payload, or
     * none, falls through to the base method, which runs the full two-argument bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        if (!payloads.isEmpty() && Intrinsics.areEqual(payloads.get(0), "updateStatus")) {
            if (holder instanceof OrderViewHolder) {
                ((OrderViewHolder) holder).bind(orders.get(position), listener, position);
            }
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The empty row comes from EmptyContentHolder; every other type inflates an order row.
        if (viewType == ItemEmpty) {
            return EmptyContentHolder.Companion.create(parent);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_order, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context)\n   \u2026tem_order, parent, false)");
        return new OrderViewHolder(view);
    }

    /**
     * Each copy helper gets the position captured at bind time and reads the order from the list
     * when clicked, so it copies whatever sits at that index at click time. For product type 1 it
     * copies only the tracking number, not the express company shown beside it.
     */
    public static final void onExpressCopy(RecyclerView.ViewHolder holder, OrderAdapter adapter, int position, View v){
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        CommonUtil2 xUtil = CommonUtil2.INSTANCE;
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        xUtil.copyToClipboard(context, adapter.orders.get(position).getExpressOrder());
    }

    /**
     * Copies the fixed service QQ string resource, the same one shown in the delivery row of type
     * 2 products. No order data is read.
     */
    public static final void onQqCopy(RecyclerView.ViewHolder holder, View v){
        Intrinsics.checkNotNullParameter(holder, "$holder");
        CommonUtil2 xUtil = CommonUtil2.INSTANCE;
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        xUtil.copyToClipboard(context, holder.itemView.getContext().getString(R.string.service_qq));
    }

    /**
     * Wired only for product type 4; copies getProductCode of the order at the captured position.
     */
    public static final void onReviveCodeCopy(RecyclerView.ViewHolder holder, OrderAdapter adapter, int position, View v){
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        CommonUtil2 xUtil = CommonUtil2.INSTANCE;
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        xUtil.copyToClipboard(context, adapter.orders.get(position).getProductCode());
    }

    /**
     * Copies only the raw order number, without the prefix string shown before it in the row.
     */
    public static final void onOrderNumberCopy(RecyclerView.ViewHolder holder, OrderAdapter adapter, int position, View v){
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        CommonUtil2 xUtil = CommonUtil2.INSTANCE;
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        xUtil.copyToClipboard(context, adapter.orders.get(position).getOrderNumber());
    }

    public static final class OrderViewHolder extends RecyclerView.ViewHolder {
        public OrderViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }

        /**
         * Runs on full binds and on "updateStatus" partial binds, so it sets the status-dependent
         * views itself on each call. The status text comes from OrderStatusFormatter for the raw
         * stat, null included. The action click listener is replaced each time, so it carries this
         * call's order and position.
         */
        public final void bind(OrderInfo orderInfo, OnOrderActionListener listener, int position) {
            Intrinsics.checkNotNullParameter(orderInfo, "orderInfo");
            ((TextView) itemView.findViewById(ResourceIds.orderStatusText)).setText(OrderStatusFormatter.INSTANCE.statusText(orderInfo.getOrderStat()));

            // The branches below split on stat as 1, 2, 3 or anything else. Status 3 shows the
            // delivery row and a confirm action. Any other value, null included, shows the status
            // and delivery row and hides the action.
            Integer stat = orderInfo.getOrderStat();
            // Status 1 uses the action text as a claimed label, and hides the status text and the
            // whole delivery row with its copy button.
            if(stat != null && stat == 1) {
                ((TextView) itemView.findViewById(ResourceIds.orderActionText)).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(ResourceIds.orderActionText)).setText(itemView.getContext().getString(R.string.order_claimed));

                ((TextView) itemView.findViewById(ResourceIds.orderStatusText)).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(ResourceIds.deliveryInfoText)).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(ResourceIds.copyActionText)).setVisibility(View.GONE);
                ((Layer) itemView.findViewById(ResourceIds.copyLayer)).setVisibility(View.GONE);

            } else if(stat!=null && stat == 2) {
                // In status 2, product type 1 keeps the delivery row and copy button hidden, and
                // every other type shows them. The action is hidden and the status text shown.
                Integer product = orderInfo.getProductVO() == null ? null : orderInfo.getProductVO().getType();
                if(product != null && product == 1) {
                    ((TextView) itemView.findViewById(ResourceIds.deliveryInfoText)).setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(ResourceIds.copyActionText)).setVisibility(View.GONE);
                    ((Layer) itemView.findViewById(ResourceIds.copyLayer)).setVisibility(View.GONE);
                } else {
                    ((TextView) itemView.findViewById(ResourceIds.deliveryInfoText)).setVisibility(View.VISIBLE);
                    ((TextView) itemView.findViewById(ResourceIds.copyActionText)).setVisibility(View.VISIBLE);
                    ((Layer) itemView.findViewById(ResourceIds.copyLayer)).setVisibility(View.VISIBLE);
                }

                ((TextView) itemView.findViewById(ResourceIds.orderActionText)).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(ResourceIds.orderStatusText)).setVisibility(View.VISIBLE);
            } else if (stat != null && stat == 3) {
                ((TextView) itemView.findViewById(ResourceIds.deliveryInfoText)).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(ResourceIds.copyActionText)).setVisibility(View.VISIBLE);
                ((Layer) itemView.findViewById(ResourceIds.copyLayer)).setVisibility(View.VISIBLE);

                ((TextView) itemView.findViewById(ResourceIds.orderActionText)).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(ResourceIds.orderActionText)).setText(itemView.getContext().getString(R.string.order_confirm));
            } else {
                ((TextView) itemView.findViewById(ResourceIds.orderActionText)).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(ResourceIds.orderStatusText)).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(ResourceIds.deliveryInfoText)).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(ResourceIds.copyActionText)).setVisibility(View.VISIBLE);
                ((Layer) itemView.findViewById(ResourceIds.copyLayer)).setVisibility(View.VISIBLE);
            }

            ((TextView) itemView.findViewById(ResourceIds.orderActionText)).setOnClickListener(v -> onActionClick(orderInfo, listener, position, v));
        }
        /**
         * Chooses by the same stat as bind: status 1 goes to onOrderClaim, and anything else, null
         * included, goes to onOrderPrimaryAction. With no listener, the click does nothing.
         */
        public static final void onActionClick(OrderInfo orderInfo, OnOrderActionListener listener, int position, View v){
            Intrinsics.checkNotNullParameter(orderInfo, "$orderInfo");
            Integer stat = orderInfo.getOrderStat();
            if(stat == null || stat != 1){
                if(listener!=null) listener.onOrderPrimaryAction(orderInfo, position);
            } else {
                if(listener!=null) listener.onOrderClaim(orderInfo, position);
            }
        }
    }
}
