/*
 * A horizontal picker of platform icons, where each item is an integer key into the icon map from
 * PlatformImageAdapter2.Companion.getPlatformIcons(). Glide draws each icon, and the adapter keeps
 * one selected position whose marker view is visible. addItems either replaces the list or appends
 * to it. A tap first reports the position to itemSelectedListener. It then moves selectedPosition,
 * shows the tapped row's marker straight away and re-binds the row that was selected before, so
 * that row's marker is hidden again.
 */
package app.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;

import cc.zenrirex.redplay.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class PlatformImageAdapter extends RecyclerView.Adapter<PlatformImageAdapter.PlatformImageHolder> {

    public static final class PlatformImageHolder extends RecyclerView.ViewHolder {
        public PlatformImageHolder(@NonNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }


    /**
     * Keys looked up in the platform icon map, one row per key in list order.
     */
    public final List<Integer> items = new ArrayList();
    /**
     * May be null. Taps are still handled without it, and it receives only the tapped position.
     */
    public Function1<? super Integer, Unit> itemSelectedListener;
    /**
     * Starts at 0, so the first row shows its marker before any tap.
     */
    public int selectedPosition = 0;

    /**
     * Replaces the items, or appends them when z is false.
     */
    public final void addItems(List<Integer> list, boolean z) {
        Intrinsics.checkNotNullParameter(list, "data");
        if (z) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        } else {
            // The old size is the index of the first appended row. For example, 4 items plus 3 new
            // ones gives notifyItemRangeInserted(4, 3).
            int size = items.size();
            items.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }
    }

    /**
     * Sets the onItemSelected.
     */
    public final void setOnItemSelected(Function1<? super Integer, Unit> function1) {
        this.itemSelectedListener = function1;
    }



    @Override
    public PlatformImageHolder onCreateViewHolder(
            final ViewGroup viewGroup,
            int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        final View view = LayoutInflater.
                from(viewGroup.getContext()).inflate(R.layout.layout_item_tag_platform_image, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context)\n   \u2026orm_image, parent, false)");

        return new PlatformImageHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NotNull PlatformImageHolder holder,
            final int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");


        Object o = PlatformImageAdapter2.Companion.getPlatformIcons().get(items.get(i));
        // A key with no icon in the map hides the image and returns early, before the selection
        // marker and click handler are set.
        if (o == null) {
            ((ImageView) holder.itemView.findViewById(ResourceIds.ivIcon)).setVisibility(View.GONE);
            return;
        }
        ((RequestBuilder) Glide.with(holder.itemView.getContext()).load((Integer) PlatformImageAdapter2.Companion.getPlatformIcons().get(items.get(i))).diskCacheStrategy(DiskCacheStrategy.ALL)).into(((ImageView) holder.itemView.findViewById(ResourceIds.ivIcon)));
        ((ImageView) holder.itemView.findViewById(ResourceIds.ivIcon)).setVisibility(View.VISIBLE);

        // Only the row at selectedPosition shows the marker view.
        holder.itemView.findViewById(ResourceIds.v).setVisibility(selectedPosition == i ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(view1 -> {
            if (itemSelectedListener!=null)itemSelectedListener.invoke(i);
            // Example: row 0 is selected and row 3 is tapped. The listener gets 3,
            // selectedPosition becomes 3, row 3's marker is shown directly and row 0 is re-bound
            // so its marker hides. The position i is the one captured when this row was bound.
            int i2 = selectedPosition;
            selectedPosition = i;

            holder.itemView.findViewById(ResourceIds.v).setVisibility(View.VISIBLE);
            notifyItemChanged(i2);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
