/*
 * Shows a game's store prices in a list, one GamePrice per row, each inflated from
 * layout_item_game_price. updateItems either replaces or extends the public items list and sends
 * the matching notice. onBindViewHolder fills each row from the item at its position: region,
 * current price, struck-through original price, historical low, discount badge, and a prefix,
 * value and suffix trio for the remaining discount. Text and visibility are reset on every bind,
 * so reused holders drop values from earlier rows.
 */
package app.game.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.bean.GamePrice;
import cc.zenrirex.redplay.R;

import app.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏商店价格列表的Adapter
 *
 */
public final class GamePriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for getItemCount and onBindViewHolder; edits that bypass updateItems reach the
     * RecyclerView without any notice.
     */
    public final List<GamePrice> items = new ArrayList<GamePrice>();

    /**
     * Refresh clears the list, copies data in and redraws everything. Append reports an insert at
     * the old size, so 10 rows plus 4 new reports an insert at 10 of length 4, and an empty append
     * reports length 0.
     */
    public void updateItems(@NonNull List<GamePrice> data, boolean isRefresh) {
        if (isRefresh) {
            this.items.clear();
            this.items.addAll(data);
            notifyDataSetChanged();
        } else {
            int itemCount = this.items.size();
            this.items.addAll(data);
            notifyItemRangeInserted(itemCount, data.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GamePriceHolder) {
            holder.itemView.<TextView>findViewById(ResourceIds.priceRegionView).setText(items.get(position).getRegion());
            // Empty or null prices set "" so that neither a stale price nor a bare currency sign
            // remains.
            if (TextUtils.isEmpty(items.get(position).getCnPrice())) {
                holder.itemView.<TextView>findViewById(ResourceIds.currentPriceView).setText("");
            } else {
                holder.itemView.<TextView>findViewById(ResourceIds.currentPriceView).setText("￥" + items.get(position).getCnPrice());
            }
            if (!TextUtils.isEmpty(items.get(position).getOriginalPrice())) {
                holder.itemView.<TextView>findViewById(ResourceIds.originalPriceView).setText("￥" + items.get(position).getOriginalPrice());
            } else {
                holder.itemView.<TextView>findViewById(ResourceIds.originalPriceView).setText("");
            }
            //中划线
            holder.itemView.<TextView>findViewById(ResourceIds.originalPriceView).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The setFlags call above leaves strike-through as the only paint flag, so
            // anti-aliasing has to be turned on after it and not before.
            holder.itemView.<TextView>findViewById(ResourceIds.originalPriceView).getPaint().setAntiAlias(true);
            // A null lowest price still gives the format the currency sign with nothing after it.
            holder.itemView.<TextView>findViewById(ResourceIds.lowestPriceView).setText(holder.itemView.getContext().getString(R.string.game_price_last, "￥"+(items.get(position).getLowestPriceHistory() != null ? items.get(position).getLowestPriceHistory() : "")));
            Float discountValue = items.get(position).getDiscountValue();
            // A null discount counts as 10, and exactly 10 hides the badge: a discount of 8 shows
            // formatDiscountPercent's text, while null or 10 sets the badge GONE.
            if ((discountValue == null ? 10f : discountValue) != 10f) {
                holder.itemView.<TextView>findViewById(ResourceIds.discountView).setText(items.get(position).formatDiscountPercent());
                holder.itemView.<TextView>findViewById(ResourceIds.discountView).setVisibility(View.VISIBLE);
            } else {
                holder.itemView.<TextView>findViewById(ResourceIds.discountView).setVisibility(View.GONE);
            }
            // The three views move as a group: a parsed value of 5 shows them all with "5" as the
            // value, and any value of 0 or less hides all three.
            if (items.get(position).parseDiscountLast() > 0) {
                holder.itemView.<TextView>findViewById(ResourceIds.discountLastPrefixView).setVisibility(View.VISIBLE);
                holder.itemView.<TextView>findViewById(ResourceIds.discountLastView).setVisibility(View.VISIBLE);
                holder.itemView.<TextView>findViewById(ResourceIds.discountLastSuffixView).setVisibility(View.VISIBLE);
                holder.itemView.<TextView>findViewById(ResourceIds.discountLastView).setText(String.valueOf(items.get(position).parseDiscountLast()));
            } else {
                holder.itemView.<TextView>findViewById(ResourceIds.discountLastPrefixView).setVisibility(View.GONE);
                holder.itemView.<TextView>findViewById(ResourceIds.discountLastView).setVisibility(View.GONE);
                holder.itemView.<TextView>findViewById(ResourceIds.discountLastSuffixView).setVisibility(View.GONE);
            }
            // The bold condensed font is applied on every bind, whether or not the discount views
            // are visible.
            holder.itemView.<TextView>findViewById(ResourceIds.discountView).setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.dincond_bold));
            holder.itemView.<TextView>findViewById(ResourceIds.discountLastView).setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.dincond_bold));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GamePriceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_game_price, parent, false));
    }

    public static final class GamePriceHolder extends RecyclerView.ViewHolder {
        public GamePriceHolder(@NonNull View view) {
            super(view);
        }
    }
}
