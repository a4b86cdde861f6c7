/*
 * Shows a plate's tags as cover-and-label cards and opens the tag detail screen on tap. When there
 * are no tags it shows a single placeholder row instead. updateData replaces or appends to the
 * list. getItemCount, getItemViewType and onCreateViewHolder together switch between the
 * placeholder and the card rows depending on whether the list is empty.
 */
package app.community.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;
import app.ui.holder.EmptyContent2Holder;

import cc.zenrirex.network.bean.PlateTag;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.search.TagDetail2Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public final class MoreTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<PlateTag> plates = new ArrayList<>();

    public void updateData(List<PlateTag> data, boolean isRefresh) {
        if (isRefresh) {
            plates.clear();
            plates.addAll(data);
            notifyDataSetChanged();
        } else {
            int i = plates.size();
            plates.addAll(data);
            // While the list was empty, the placeholder occupied position 0, so an insert notice
            // would not match. Appending 5 tags to an empty list changes the count from 1 to 5,
            // not from 0 to 5, so a full redraw is used instead.
            if (i == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(i, data.size());
            }
        }
    }

    public List<PlateTag> getPlates() {
        return plates;
    }

    // An empty list still shows a single placeholder item (view type 1)
    @Override
    public int getItemCount() {
        return plates.isEmpty() ? 1 : plates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, since the placeholder and real rows never appear
        // together.
        return plates.isEmpty() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder is not a MoreTagViewHolder, so it is left unbound here.
        if (holder instanceof MoreTagViewHolder) {
            View itemView = holder.itemView;
            // Loads the picture URL, falling back to the video URL when it is null. ALL caches
            // both the source data and the resized result on disk.
            Glide.with(itemView.getContext())
                    .load(getPlates().get(position).getPictureUrl() != null ? getPlates().get(position).getPictureUrl() : getPlates().get(position).getVideoUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(((ImageView) holder.itemView.findViewById(ResourceIds.coverImage)));
            ((TextView) holder.itemView.findViewById(ResourceIds.labelText)).setText(getPlates().get(position).getLabelName());
            holder.itemView.setOnClickListener((view -> {
                TagDetail2Activity.Companion.startWithIdCallback(itemView.getContext(), plates.get(position).getLabelId(), null);
            }));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return EmptyContent2Holder.Companion.create(parent);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_more_tag, parent, false);
            return new MoreTagViewHolder(view);
        }
    }

    public static final class MoreTagViewHolder extends RecyclerView.ViewHolder {

        public MoreTagViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
