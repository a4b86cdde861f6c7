/*
 * Shows store price rows in a dialog list, one GamePrice per row, each inflated from
 * layout_item_dialog_game_price. Callers fill or extend the public items list through updateItems,
 * which also sends the matching change notice. onBindViewHolder reads the item at each position to
 * fill the region, current price, struck-through original price, historical low, discount badge
 * and remaining-discount views. Each bind sets the text or visibility of every one of these views,
 * so a recycled row does not keep values from an earlier GamePrice.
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
 * 弹窗游戏商店价格列表的Adapter
 *
 */
public final class DialogGamePriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemCount and onBindViewHolder index this list directly, and changes made to it outside
     * updateItems send no change notice to the RecyclerView.
     */
    public final List<GamePrice> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DialogGamePriceHolder) {
            holder.itemView.<TextView>findViewById(ResourceIds.priceRegionView).setText(items.get(position).getRegion());
            // An empty or null current price clears the text, so a recycled row shows no leftover
            // price and no lone currency sign.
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
            // setFlags replaces the paint's whole flag set with strike-through alone, which is why
            // anti-aliasing is switched back on next; swapping the two calls would lose
            // anti-aliasing.
            holder.itemView.<TextView>findViewById(ResourceIds.originalPriceView).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.itemView.<TextView>findViewById(ResourceIds.originalPriceView).getPaint().setAntiAlias(true);//抗锯齿
            // A null lowest price still passes the currency sign as the format argument, so the
            // label shows the sign with no number rather than "null".
            holder.itemView.<TextView>findViewById(ResourceIds.lowestPriceView).setText(holder.itemView.getContext().getString(R.string.game_price_last, "￥"+(items.get(position).getLowestPriceHistory()!= null ? items.get(position).getLowestPriceHistory() : "")));
            Float discountValue = items.get(position).getDiscountValue();
            // A null discount is treated as 10, and exactly 10 hides the badge: 7.5 shows the text
            // from formatDiscountPercent, while null or 10 sets it GONE.
            if ((discountValue == null ? 10f : discountValue) != 10f) {
                holder.itemView.<TextView>findViewById(ResourceIds.discountView).setText(items.get(position).formatDiscountPercent());
                holder.itemView.<TextView>findViewById(ResourceIds.discountView).setVisibility(View.VISIBLE);
            } else {
                holder.itemView.<TextView>findViewById(ResourceIds.discountView).setVisibility(View.GONE);
            }

            holder.itemView.<TextView>findViewById(ResourceIds.discountView).setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.dincond_bold));
            holder.itemView.<TextView>findViewById(ResourceIds.discountLastView).setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.dincond_bold));
            // Prefix, value and suffix are shown or hidden together: a parsed value of 3 shows all
            // three with "3" in the middle, while 0 or less hides all three.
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
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DialogGamePriceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_dialog_game_price, parent, false));
    }

    /**
     * true replaces the list and redraws every row; false appends and reports only the new range
     * from the old size, e.g. 5 rows plus 3 new reports an insert at 5 of length 3.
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

    public static final class DialogGamePriceHolder extends RecyclerView.ViewHolder {
        public DialogGamePriceHolder(@NonNull View view) {
            super(view);
        }
    }
}
