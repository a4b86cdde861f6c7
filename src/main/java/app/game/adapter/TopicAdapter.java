/*
 * Shows a list of topics, each with a cover image, a name and a subtitle built from its hot and
 * comment counts. addTopics either replaces the list with a full refresh or appends it as an
 * inserted range. A tap first notifies itemClickListener, if one is set. It then always opens
 * TopicDetailActivity for that topic's id, so listeners cannot stop the navigation.
 */
package app.game.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;
import app.util.CommonUtil2;

import cc.zenrirex.network.bean.TopicListBean;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.search.TopicDetailActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

public final class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final class TopicHolder extends RecyclerView.ViewHolder {

        public TopicHolder(@NonNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    /**
     * The only data source. getTopics returns this same list object, so changes made through it
     * skip the adapter's change notices.
     */
    public final List<TopicListBean> topics = new ArrayList();

    // Told of each tap with the position and topic, before the detail screen opens.
    public Function2<? super Integer, ? super TopicListBean, Unit> itemClickListener;

    public final void setItemClickListener(Function2<? super Integer, ? super TopicListBean, Unit> listener) {
        this.itemClickListener = listener;
    }


    public final List<TopicListBean> getTopics() {
        return this.topics;
    }

    /**
     * When z is true the current topics are replaced and everything re-binds. Otherwise rows are
     * appended from the old size onward: 10 topics plus 5 gives notifyItemRangeInserted(10, 5).
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void addTopics(List<TopicListBean> list, boolean z) {
        Intrinsics.checkNotNullParameter(list, "data");
        if (z) {
            this.topics.clear();
            this.topics.addAll(list);
            notifyDataSetChanged();
            return;
        }
        int size = this.topics.size();
        this.topics.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, and an empty list yields 0.
        return this.topics.isEmpty() ? 0 : this.topics.size();
    }


    @Override
    public void onBindViewHolder(
            final RecyclerView.ViewHolder viewHolder,
            final int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // Only TopicHolder is ever created here, so every row passes this check.
        if (viewHolder instanceof TopicHolder) {
            final View view = viewHolder.itemView;
            ((RequestBuilder) Glide.with(view.getContext()).load(getTopics().get(i).getPicUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)).into(((AppCompatImageView) view.findViewById(ResourceIds.ivIcon)));
            ((TextView) view.findViewById(ResourceIds.tvContent)).setText(getTopics().get(i).getName());


            // The subtitle string takes two arguments. They are the hot degree and the comment
            // degree, each passed through CommonUtil2.formatCount, with a null degree treated as
            // 0.
            Context context = view.getContext();
            Object[] objArr = new Object[2];
            CommonUtil2 instance = CommonUtil2.INSTANCE;
            Long l = getTopics().get(i).getHotDegree();
            objArr[0] = instance.formatCount(l == null ? 0L : l.longValue());
            Long l2 = getTopics().get(i).getCommentDegree();
            objArr[1] = instance.formatCount(l2 == null ? 0L : l2.longValue());
            ((TextView) view.findViewById(ResourceIds.tvSubContent)).setText(context.getString(R.string.home_hot_topic_tip, objArr));
            // The position and topic are those captured at bind time. The listener runs first, and
            // the detail screen opens whether or not a listener is set.
            view.setOnClickListener(view2 -> {
                if (itemClickListener != null) {
                    itemClickListener.invoke(i, getTopics().get(i));
                }
                TopicDetailActivity.Companion companion = TopicDetailActivity.Companion;
                Context context2 = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "context");
                String id = getTopics().get(i).getId();
                // A topic with a null id opens the detail screen with an empty string.
                companion.start(context2, id == null ? "" : id);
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
                .inflate(R.layout.layout_item_topic, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context)\n   \u2026tem_topic, parent, false)");

        // One layout serves every row, whatever view type is passed in.
        return new TopicHolder(view);
    }
}
