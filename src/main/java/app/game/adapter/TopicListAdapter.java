/*
 * Shows topics as rows with a name and formatted hot and comment counts, or a single empty-content
 * placeholder when there are none. setData either replaces or appends to the topics list and picks
 * the matching change notification, while getItemCount and getItemViewType both switch to
 * placeholder mode on an empty list. Row clicks go through onItemClick to the optional
 * itemClickListener.
 */
package app.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;
import app.ui.holder.EmptyContent2Holder;
import app.util.CommonUtil2;

import cc.zenrirex.network.bean.TopicListBean;
import cc.zenrirex.redplay.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表的适配器
 */
public final class TopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional callback that receives the clicked topic; while null, clicks do nothing.
     */
    public Function1<? super TopicListBean, Unit> itemClickListener;
    public final List<TopicListBean> topics = new ArrayList<>();

    /**
     * Refresh replaces the list and redraws everything; otherwise the data is appended. If the
     * list was empty before appending, a full refresh is used because the single placeholder row
     * must give way to topic rows, which a range insert would not report. Example: 0 topics plus
     * 10 gives a full refresh; 10 plus 5 reports 5 inserted from position 10.
     */
    public final void setData(@NotNull List<TopicListBean> data, boolean isRefresh) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (isRefresh) {
            topics.clear();
            topics.addAll(data);
            notifyDataSetChanged();
        } else {
            int oldLen = topics.size();
            topics.addAll(data);
            if (oldLen == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(oldLen, data.size());
            }
        }
    }

    public final void setOnItemClickListener(@Nullable Function1<? super TopicListBean, Unit> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still shows one item, the empty-content placeholder.
        return this.topics.isEmpty() ? 1 : this.topics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the placeholder; the type depends only on whether the list is empty, not on
        // position.
        return this.topics.isEmpty() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof TopicHolder) {
            View item = holder.itemView;
            // The name falls back to an empty string; the tip text formats the hot and comment
            // counts through CommonUtil2.formatCount.
            String name = ((TopicListBean) this.topics.get(position)).getName();
            ((TextView) item.findViewById(ResourceIds.topicNameText)).setText(name == null ? "" : name);
            ((TextView) item.findViewById(ResourceIds.topicTipText)).setText((CharSequence) (item.getContext().getString(R.string.topic_list_tip,
                    CommonUtil2.INSTANCE.formatCount(((TopicListBean) this.topics.get(position))
                            .getHotDegree()), CommonUtil2.INSTANCE.formatCount(((TopicListBean) this.topics.get(position)).getCommentDegree()))));
            // The listener captures the position at bind time; the topic itself is fetched from
            // the list only when the click happens.
            item.setOnClickListener(view -> onItemClick(this, position, view));
        }

    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (viewType == 1) {
            return EmptyContent2Holder.Companion.create(parent);
        } else {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_topic_list, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   \u2026opic_list, parent, false)");
            return new TopicHolder(inflate);
        }
    }

    /**
     * Click handler for each topic row; passes topics[position] to itemClickListener when one is
     * set.
     */
    public static final void onItemClick(TopicListAdapter this$0, int position, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Function1 listener = this$0.itemClickListener;
        if (listener != null) {
            listener.invoke(this$0.topics.get(position));
        }
    }

    public static final class TopicHolder extends RecyclerView.ViewHolder {
        public TopicHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}
