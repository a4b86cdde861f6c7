/*
 * Shows recommended posts as cards with an image and a title. setRecommends replaces or extends
 * the list. A tap on any card calls a single no-argument action listener, which is not told which
 * post was tapped.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;

import cc.zenrirex.network.bean.PostRecommend;
import cc.zenrirex.redplay.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

public final class PostRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public final Context context;
    public final List<PostRecommend> recommends;
    /**
     * Optional; taps do nothing while it is null.
     */
    public Function0<Unit> onActionListener;

    public PostRecommendAdapter(Context context)
    {
        super();
        this.context = context;
        recommends = new ArrayList<>();
    }

    public static final class PostRecommendHolder extends RecyclerView.ViewHolder
    {
        public PostRecommendHolder(View view)
        {
            super(view);
        }
    }

    public final void setRecommends(List<PostRecommend> data, boolean refresh)
    {
        // The count is taken before adding; a refresh resets it to 0 so the full-refresh branch
        // runs.
        int start = getItemCount();
        if(refresh)
        {
            recommends.clear();
            start = 0;
        }
        recommends.addAll(data);
        // A refresh or an append to an empty list redraws everything. Otherwise only the new range
        // is announced, e.g. 6 held plus 4 new gives an insert of 4 at 6.
        if(start == 0)
        {
            notifyDataSetChanged();
        }
        else
        {
            notifyItemRangeInserted(start, data.size());
        }
    }

    public final void setOnActionListener(Function0<Unit> listener)
    {
        onActionListener = listener;
    }

    @Override
    public int getItemCount()
    {
        return recommends.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if(!(holder instanceof PostRecommendHolder)) return;
        View itemView = holder.itemView;
        // Each card shows the post's first media URL.
        RequestBuilder<Drawable> request = Glide.with(context).load(recommends.get(position).getFirstMediaUrl());
        request.into((ImageView) itemView.findViewById(ResourceIds.imageView));
        ((TextView) itemView.findViewById(ResourceIds.titleText)).setText(recommends.get(position).getPostTitle());
        itemView.setOnClickListener(v -> onActionClick(PostRecommendAdapter.this, v));
    }

    public static final void onActionClick(PostRecommendAdapter this$0, View view)
    {
        Function0<Unit> listener = this$0.onActionListener;
        // The listener is read at tap time, so one set after binding still takes effect.
        if(listener != null) listener.invoke();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_user_commend_post, parent, false);
        return new PostRecommendHolder(view);
    }
}
