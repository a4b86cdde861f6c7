/*
 * Shows a list of products as slot-machine rows. setItems copies the given products into items and
 * repeats the first one at the end, onCreateViewHolder inflates one row layout, and
 * onBindViewHolder loads the product icon with Glide and shows or hides the name according to
 * viewMode. Changing either items or viewMode redraws every row through notifyDataSetChanged.
 */
package app.turntable.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;

import cc.zenrirex.network.bean.Product;
import cc.zenrirex.redplay.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class SlotMachineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A value of 0 shows the product names under the icons, and any other value hides them.
     */
    public int viewMode;
    public final List<Product> items;

    public SlotMachineAdapter(int viewMode) {
        this.viewMode = viewMode;
        this.items = new ArrayList<>();
    }

    /**
     * Default-argument bridge: when bit 0 of mask is set, the passed viewMode is ignored and 0 is
     * used.
     */
    public SlotMachineAdapter(int viewMode, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : viewMode);
    }

    public final void setItems(List<Product> data) {
        items.clear();
        items.addAll(data);
        // Append a copy of the first item at the end of the list.
        if (!data.isEmpty()) {
            // With three products the list holds four rows, and row 3 shows product 0 again. An
            // empty list adds nothing, so getItemCount stays 0.
            items.add(data.get(0));
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first position whose product id equals itemId, or -1 for a null or empty id or
     * when nothing matches. Because the scan stops at the first hit, the repeated first product at
     * the end is never returned.
     */
    public final int indexOfId(String itemId) {
        if (itemId == null || itemId.length() == 0) {
            return -1;
        }
        int index = 0;
        for (Product product : items) {
            int next = index + 1;
            // Throws if the position counter wraps past Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            if (Intrinsics.areEqual(product.getProductId(), itemId)) {
                return index;
            }
            index = next;
        }
        return -1;
    }

    public final void setViewMode(int newMode) {
        viewMode = newMode;
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SlotViewHolder) {
            Glide.with(holder.itemView.getContext()).load(items.get(position).getIconUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) holder.itemView.findViewById(ResourceIds.productImage));
            TextView nameView = (TextView) holder.itemView.findViewById(ResourceIds.productName);
            // The values 0 and 8 are View.VISIBLE and View.GONE, so the name only shows in mode 0.
            nameView.setVisibility(viewMode == 0 ? 0 : 8);
            nameView.setText(items.get(position).getName());
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, so RecyclerView attaches it itself. Every
        // row uses this one layout whatever viewType is.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_slot_machine, parent, false);
        return new SlotViewHolder(view);
    }

    public static final class SlotViewHolder extends RecyclerView.ViewHolder {
        public SlotViewHolder(View view) {
            super(view);
        }
    }
}
