/*
 * Supplies a RecyclerView with exactly one item whose only job is to reserve empty space.
 * onCreateViewHolder inflates the bottom-item layout, and onBindViewHolder copies the height field
 * into the layout params of its Space child, so the gap size is applied at bind time rather than
 * at inflation.
 */
package app.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;

import cc.zenrirex.redplay.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 底部留白，高度由构造参数指定
 */
public final class BottomSpaceAdapter extends RecyclerView.Adapter<BottomSpaceAdapter.BottomHolder> {

    /**
     * Height in pixels written into the Space's layout params on each bind; a new value takes
     * effect only when the item is bound again.
     */
    public int height;

    public BottomSpaceAdapter(int height) {
        this.height = height;
    }

    @Override
    public BottomHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_bottom, parent,
                false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context)\n   \u2026em_bottom, parent, false)");
        return new BottomHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull BottomHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        View item = holder.itemView;
        // Reads the existing params, replaces only the height and sets them back, because
        // setLayoutParams is what requests a new layout; width and any other params from the XML
        // are kept.
        ViewGroup.LayoutParams params = ((Space) item.findViewById(ResourceIds.bottomSpace)).getLayoutParams();
        params.height = this.height;
        ((Space) holder.itemView.findViewById(ResourceIds.bottomSpace)).setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // Always one item, whatever the height, including zero.
        return 1;
    }

    public static final class BottomHolder extends RecyclerView.ViewHolder {
        public BottomHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}
