/*
 * Shows a tag history list in a RecyclerView. Callers push tags through updateTags, which either
 * replaces or appends to the shared tags list and sends the matching change notification. Each
 * bound row loads the tag's label image with Glide and shows its name. A tap opens the tag detail
 * screen for the tag at that row.
 */
package app.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;

import cc.zenrirex.network.bean.Tag;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.search.TagDetail2Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public final class TagHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Used both for Glide loads and for starting the detail screen on a tap.
     */
    public final Context context;
    /**
     * Backing list for every row; only updateTags changes it, so the item count and the
     * notifications stay in step.
     */
    public final List<Tag> tags;

    public TagHistoryAdapter(Context context)
    {
        super();
        this.context = context;
        tags = new ArrayList<>();
    }

    public static final class TagHistoryHolder extends RecyclerView.ViewHolder
    {
        public TagHistoryHolder(View view)
        {
            super(view);
        }
    }

    /**
     * Kotlin default-argument bridge: bit 2 of mask forces a full refresh, so mask 2 with refresh
     * false still replaces the list; other bits leave refresh as passed.
     */
    public static void updateTagsDefault(TagHistoryAdapter adapter, List<Tag> tags, boolean refresh, int mask, Object obj)
    {
        if((mask & 2) != 0) refresh = true;
        adapter.updateTags(tags, refresh);
    }

    /**
     * Without refresh the new tags are appended and only their range is announced, e.g. 5 held
     * plus 3 new gives notifyItemRangeInserted(5, 3).
     */
    public final void updateTags(List<Tag> data, boolean refresh)
    {
        if(refresh)
        {
            tags.clear();
            tags.addAll(data);
            notifyDataSetChanged();
            return;
        }
        int start = tags.size();
        tags.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public int getItemCount()
    {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if(!(holder instanceof TagHistoryHolder)) return;
        View itemView = holder.itemView;
        RequestBuilder<Drawable> request = Glide.with(context).load(tags.get(position).getLabelUrl()).diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into((ImageView) itemView.findViewById(ResourceIds.imageView));
        ((TextView) itemView.findViewById(ResourceIds.nameText)).setText(tags.get(position).getNameOrEmpty());
        // The click handler keeps the position of this bind call and looks the tag up again when
        // tapped.
        itemView.setOnClickListener(v -> onItemClick(TagHistoryAdapter.this, position, v));
    }

    public static final void onItemClick(TagHistoryAdapter this$0, int position, View view)
    {
        TagDetail2Activity.Companion.startWithTag(this$0.context, this$0.tags.get(position), null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_tag_search_history, parent, false);
        return new TagHistoryHolder(view);
    }
}
