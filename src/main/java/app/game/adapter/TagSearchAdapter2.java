/*
 * Lists searchable tags, each showing a Glide-loaded label image and a name. Tapping a row passes
 * its Tag to tagClickListener. addTags either resets the list or appends to it, and it sends the
 * matching full or range change notice. Only one view type exists, so every row is a
 * TagSearchHolder.
 */
package app.game.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;

import cc.zenrirex.network.bean.Tag;
import cc.zenrirex.redplay.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class TagSearchAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final class TagSearchHolder extends RecyclerView.ViewHolder {

        public TagSearchHolder(@NonNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    /**
     * The data behind every row. getItemCount and the bind step both index into this list.
     */
    public final List<Tag> tags = new ArrayList();
    /**
     * May stay null. A tap then has no effect.
     */
    public Function1<? super Tag, Unit> tagClickListener;

    /**
     * When z is true the list is cleared and refilled with a full refresh. Otherwise the new tags
     * are appended as an inserted range.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void addTags(List<Tag> list, boolean z) {
        Intrinsics.checkNotNullParameter(list, "data");
        if (z) {
            this.tags.clear();
        }
        // The count is read after any clear, so in reset mode it is 0. When appending it is the
        // old size: 5 tags plus 2 gives notifyItemRangeInserted(5, 2).
        int itemCount = getItemCount();
        this.tags.addAll(list);
        if (z) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(itemCount, list.size());
        }
    }

    public final void setOnTagClick(Function1<? super Tag, Unit> function1) {
        this.tagClickListener = function1;
    }

    @Override
    public int getItemCount() {
        return this.tags.size();
    }

    @Override
    public void onBindViewHolder(
            final RecyclerView.ViewHolder viewHolder,
            final int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // onCreateViewHolder only returns TagSearchHolder, so this check passes for every row of
        // this adapter.
        if (viewHolder instanceof TagSearchHolder) {
            ((RequestBuilder) Glide.with(viewHolder.itemView.getContext()).load(this.tags.get(i).getLabelUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)).into(((AppCompatImageView) viewHolder.itemView.findViewById(ResourceIds.ivIcon)));
            ((TextView) viewHolder.itemView.findViewById(ResourceIds.tvContent)).setText(this.tags.get(i).getName());
            viewHolder.itemView.setOnClickListener(view -> {

                Function1<? super Tag, Unit> function1;

                Tag tag;
                // The listener is read at tap time, so a setOnTagClick made after binding still
                // takes effect. The tag comes from the position captured at bind time.
                if (this.tagClickListener != null ) {
                    function1 = this.tagClickListener;
                    tag = this.tags.get(i);
                    if (function1 != null) {
                        function1.invoke(tag);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup,
            int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.layout_item_tag_search_content, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context)\n   \u2026h_content, parent, false)");

        // A single row layout is used whatever view type is passed in.
        return new TagSearchHolder(view);
    }
}
