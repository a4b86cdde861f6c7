/*
 * Shows a list of tags as cover images loaded from each tag's label URL, and opens the tag detail
 * screen with the tapped Tag. updateData either replaces the list with a full redraw or appends
 * and notifies an insert starting at the old size.
 */
package app.community.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;

import cc.zenrirex.network.bean.Tag;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.search.TagDetail2Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public final class MyTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<Tag> tags = new ArrayList<>();

    public void updateData(List<Tag> data, boolean isRefresh) {
        if (isRefresh) {
            tags.clear();
            tags.addAll(data);
            notifyDataSetChanged();
        } else {
            // Example: with 4 tags, appending 3 announces an insert of 3 at position 4. An empty
            // append announces a zero-length insert.
            int i = getItemCount();
            tags.addAll(data);
            notifyItemRangeInserted(i, data.size());
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyTagViewHolder) {
            View itemView = holder.itemView;
            // ALL keeps both the downloaded file and the resized image in Glide's disk cache.
            Glide.with(itemView.getContext())
                    .load(tags.get(position).getLabelUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(((AppCompatImageView) itemView.findViewById(ResourceIds.coverImage)));
            // The listener reads tags at the position captured at bind time, so the Tag passed is
            // whatever sits at that index when the row is tapped.
            itemView.setOnClickListener((view -> {
                TagDetail2Activity.Companion.startWithTag(itemView.getContext(), tags.get(position), null);
            }));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_my_tag, parent, false);
        return new MyTagViewHolder(view);
    }

    public static final class MyTagViewHolder extends RecyclerView.ViewHolder {

        public MyTagViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
