/*
 * Shows a topic strip as one row of an outer list: that row holds a nested RecyclerView that
 * displays the TopicAdapter held here, laid out by a TagLayoutManager. setData forwards topics to
 * the inner adapter and refreshes the outer adapter, whose item count is one when the inner
 * adapter has items and zero otherwise.
 */
package app.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;

import cc.zenrirex.network.bean.TopicListBean;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.recycleview.TagLayoutManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 社区顶部的话题布局
 */
public final class TagContainerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Inner adapter holding the topics; it is attached to the nested RecyclerView of the single
     * container row.
     */
    public final TopicAdapter tagAdapter = new TopicAdapter();

    /**
     * Passes data and the refresh flag to the inner adapter, then refreshes the outer list so the
     * container row appears or disappears as the inner count changes.
     */
    public final void setData(@NotNull List<TopicListBean> data, boolean isRefresh) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.tagAdapter.addTopics(data, isRefresh);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        TopicAdapter adapter = this.tagAdapter;
        // One container row when the inner adapter has items, none otherwise.
        return adapter.getItemCount() == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof TagContainerHolder) {
            View item = holder.itemView;
            // Attach the inner adapter only when none is set, so later binds do not replace it.
            if (((RecyclerView) item.findViewById(ResourceIds.topicRecycler)).getAdapter() == null) {
                ((RecyclerView) item.findViewById(ResourceIds.topicRecycler)).setAdapter(this.tagAdapter);
            }

            RecyclerView recyclerView = (RecyclerView) item.findViewById(ResourceIds.topicRecycler);
            Context context = item.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // A new TagLayoutManager is set on every bind.
            recyclerView.setLayoutManager(new TagLayoutManager(context));
            // Hides the row when the inner list is empty.
            item.setVisibility(this.tagAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }

    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutRes = R.layout.layout_item_community_topic;
        View inflate = inflater.inflate(layoutRes, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   \u2026ity_topic, parent, false)");
        return new TagContainerHolder(inflate);
    }

    public static final class TagContainerHolder extends RecyclerView.ViewHolder {
        public TagContainerHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}
