/*
 * Shows a ranked topic list where each row has a cover image loaded with Glide, the topic name,
 * hot and comment counts and a rank number counted from 1. The top three ranks take colors from
 * rankColors and the rest a grey color. setData replaces or appends topics, and tapping a row
 * opens TopicDetailActivity for that topic's id.
 */
package app.game.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;
import app.util.CommonUtil2;

import cc.zenrirex.network.bean.TopicListBean;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.search.TopicDetailActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题排行榜适配器
 */
public final class TopicRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rank-number colors for positions 0, 1 and 2, in that order; later ranks use a grey color.
     */
    public int[] rankColors = new int[]{R.color.brightRed, R.color.lightOrange_Two, R.color.periwinkle};
    public final List<TopicListBean> topics = new ArrayList<>();

    /**
     * Refresh replaces the list with a full redraw; otherwise new topics are appended and reported
     * as a range inserted at the old end. Example: 10 topics plus 5 reports 5 inserted starting at
     * position 10.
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
            notifyItemRangeInserted(oldLen, data.size());
        }
    }

    @NotNull
    public final List<TopicListBean> getTopics() {
        return this.topics;
    }

    @Override
    public int getItemCount() {
        // Equal to the topic count; an empty list shows nothing, with no placeholder row.
        return this.topics.isEmpty() ? 0 : this.topics.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof RankHolder) {
            View item = holder.itemView;
            // Glide loads the cover URL into the cover image, caching with DiskCacheStrategy.ALL.
            Glide.with(item.getContext())
                    .load(((TopicListBean) this.getTopics().get(position)).getPicUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into((AppCompatImageView) item.findViewById(ResourceIds.topicCoverImage));
            ((TextView) item.findViewById(ResourceIds.topicNameText)).setText(((TopicListBean) this.getTopics().get(position)).getName());
            TextView tipView = (TextView) item.findViewById(ResourceIds.hotTopicTipText);
            Context context = item.getContext();
            // Tip text formats the hot and comment counts, with null counts shown as 0.
            Object[] formatArgs = new Object[]{null, null};
            CommonUtil2 util = CommonUtil2.INSTANCE;
            Long hotDegree = ((TopicListBean) this.getTopics().get(position)).getHotDegree();
            formatArgs[0] = util.formatCount(hotDegree != null ? hotDegree : 0L);
            Long commentDegree = ((TopicListBean) this.getTopics().get(position)).getCommentDegree();
            formatArgs[1] = util.formatCount(commentDegree != null ? commentDegree : 0L);
            tipView.setText((CharSequence) context.getString(R.string.home_hot_topic_tip, formatArgs));
            ((TextView) item.findViewById(ResourceIds.rankNumberText)).setText(String.valueOf(position + 1));
            ((TextView) item.findViewById(ResourceIds.rankNumberText)).setTypeface(ResourcesCompat.getFont(item.getContext(), R.font.dincond_bold));
            // Displayed rank is position + 1; positions below the rankColors length take their
            // color from it and the rest fall back to warmGreyThree, set in both cases so reused
            // rows lose an old color. Example: position 1 shows "2" in lightOrange_Two, position 5
            // shows "6" in grey.
            int rankCount = this.rankColors.length;
            TextView rankView = (TextView) item.findViewById(ResourceIds.rankNumberText);
            ColorStateList rankColor;
            if (position < rankCount) {
                context = item.getContext();
                int colorRes = rankColors[position];
                rankColor = AppCompatResources.getColorStateList(context, colorRes);
            } else {
                context = item.getContext();
                rankColor = AppCompatResources.getColorStateList(context, R.color.warmGreyThree);
            }
            rankView.setTextColor(rankColor);
            // The click captures the position at bind time and opens the topic at that position.
            item.setOnClickListener(view -> onRankClick(item, this, position, view));
        }

    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_topic_rank, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   \u2026opic_rank, parent, false)");
        return new RankHolder(inflate);
    }

    /**
     * Starts TopicDetailActivity with the topic's id, passing an empty string when the id is null.
     */
    public static final void onRankClick(View $this_with, TopicRankAdapter this$0, int position, View it) {
        Intrinsics.checkNotNullParameter($this_with, "$this_with");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        TopicDetailActivity.Companion companion = TopicDetailActivity.Companion;
        Context context = $this_with.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        String topicId = ((TopicListBean) this$0.topics.get(position)).getId();
        companion.start(context, topicId == null ? "" : topicId);
    }

    /**
     * Holder for one rank row; all binding is done by the adapter through findViewById.
     */
    public static final class RankHolder extends RecyclerView.ViewHolder {
        public RankHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}
