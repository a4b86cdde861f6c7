/*
 * Lists turntable prize entries as product cards. Image and name come from the first product of
 * each entry, and price and tag come from the entry itself. viewMode is fixed at construction. Any
 * value but 1 gives a full card with price, tag and a detail page on tap; mode 1 hides price and
 * tag and ignores taps on the card. Taps on the tag go to the OnShoppingItemClickListener with the
 * position and entry, and data arrives through submitData, which replaces or appends.
 */
package app.turntable.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;

import cc.zenrirex.network.bean.Product;
import cc.zenrirex.network.bean.TurntableBean;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.shopping.ShoppingDescribeActivity;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ShoppingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by index in bind and in both click helpers.
     */
    public final List<TurntableBean> items = new ArrayList<>();
    /**
     * 1 selects the reduced card; any other value, 0 by default, selects the full card.
     */
    public final int viewMode;
    public OnShoppingItemClickListener listener;

    public ShoppingAdapter(int viewMode) {
        this.viewMode = viewMode;
    }

    // Kotlin default-argument constructor: viewMode falls back to 0 when bit 0 of the mask is set
    public ShoppingAdapter(int i, int i2, DefaultConstructorMarker marker) {
        // A mask of 1 gives viewMode 0 whatever i holds; a mask of 0 keeps i.
        this((i2 & 1) != 0 ? 0 : i);
    }

    public interface OnShoppingItemClickListener {
        void onItemAction(int position, TurntableBean bean);
    }

    /**
     * Replace redraws everything. Append announces only the new range, starting at the old size; 6
     * items plus 4 gives notifyItemRangeInserted(6, 4).
     */
    public final void submitData(List<TurntableBean> data, boolean replace) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (replace) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        } else {
            int start = items.size();
            items.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Passing null turns tag taps into no-ops.
     */
    public final void setItemClickListener(OnShoppingItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof ShoppingViewHolder) {
            // An entry with a null or empty product list binds a null product, which gives the
            // image load a null url and leaves the name text empty.
            Product product = items.get(position).getProductVOList() == null || items.get(position).getProductVOList().isEmpty() ? null : items.get(position).getProductVOList().get(0);
            ((RequestBuilder) com.bumptech.glide.Glide.with(holder.itemView.getContext())
                    .load(product == null ? null : product.getIconUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into((ImageView) holder.itemView.findViewById(ResourceIds.productImage));

            TextView titleView = (TextView) holder.itemView.findViewById(ResourceIds.productNameText);
            titleView.setText(product != null ? product.getName() : null);

            // The tag is made visible first because a recycled row may have hidden it for an entry
            // of a tag-less type.
            if (viewMode != 1) {
                ((TextView) holder.itemView.findViewById(ResourceIds.integralTagText)).setVisibility(View.VISIBLE);
                ((TextView) holder.itemView.findViewById(ResourceIds.priceText)).setVisibility(View.VISIBLE);
                TextView priceView = (TextView) holder.itemView.findViewById(ResourceIds.priceText);
                // A null price is shown as 0.
                priceView.setText(String.valueOf(items.get(position).getPrice() == null ? 0 : items.get(position).getPrice()));

                // Type 1 gets the red tag with the integral1 text, and type 2 gets the blue tag
                // with the integral2 text. Any other type, or null, hides the tag while the price
                // stays visible.
                Integer type = items.get(position).getType();
                if (type == null || type != 1) {
                    if (type == null || type != 2) {
                        ((TextView) holder.itemView.findViewById(ResourceIds.integralTagText)).setVisibility(View.GONE);
                    } else {
                        ((TextView) holder.itemView.findViewById(ResourceIds.integralTagText)).setVisibility(View.VISIBLE);
                        ((TextView) holder.itemView.findViewById(ResourceIds.integralTagText)).setBackgroundResource(R.drawable.shape_periwinkle_blue_13);
                        ((TextView) holder.itemView.findViewById(ResourceIds.integralTagText)).setText(holder.itemView.getContext().getString(R.string.shopping_describe_integral2));
                    }
                } else {
                    ((TextView) holder.itemView.findViewById(ResourceIds.integralTagText)).setVisibility(View.VISIBLE);
                    ((TextView) holder.itemView.findViewById(ResourceIds.integralTagText)).setBackgroundResource(R.drawable.shape_bright_red_13);
                    ((TextView) holder.itemView.findViewById(ResourceIds.integralTagText)).setText(holder.itemView.getContext().getString(R.string.shopping_describe_integral1));
                }
            } else {
                ((TextView) holder.itemView.findViewById(ResourceIds.integralTagText)).setVisibility(View.GONE);
                // Mode 1 hides both, though the price font below is still applied.
                holder.itemView.findViewById(ResourceIds.priceText).setVisibility(View.GONE);
            }

            TextView priceTypeface = (TextView) holder.itemView.findViewById(ResourceIds.priceText);
            priceTypeface.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.dincond_bold));

            ((TextView) holder.itemView.findViewById(ResourceIds.integralTagText)).setOnClickListener(v -> onActionClick(ShoppingAdapter.this, position, v));

            holder.itemView.setOnClickListener(v -> onItemDetailClick(ShoppingAdapter.this, holder, position, v));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_shopping, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context)\n   \u2026_shopping, parent, false)");
        return new ShoppingViewHolder(view);
    }

    /**
     * Handles taps on the tag. The position is the one captured at bind time, and the entry is
     * read from the list at click time. With no listener set, nothing happens.
     */
    public static final void onActionClick(ShoppingAdapter adapter, int position, View v){
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        if(adapter.listener!=null) adapter.listener.onItemAction(position, adapter.items.get(position));
    }
    /**
     * Opens the detail page for the tapped entry in full mode; in mode 1, a card tap does nothing.
     */
    public static final void onItemDetailClick(ShoppingAdapter adapter, RecyclerView.ViewHolder holder, int position, View v){
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        if(adapter.viewMode!=1) {
            ShoppingDescribeActivity.Companion companion = ShoppingDescribeActivity.Companion;
            Context context = holder.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
            companion.start(context, adapter.items.get(position));
        }
    }

    public static final class ShoppingViewHolder extends RecyclerView.ViewHolder {
        public ShoppingViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}
