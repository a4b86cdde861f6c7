/*
 * Shows a grid or row of images from URLs, with an optional count badge on the third cell.
 * setUrlsWithCount fills the URL list all at once together with a badge count, and addUrls fills
 * it in pages. Taps are forwarded to an optional listener with the view and the position.
 */
package app.home.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;

import cc.zenrirex.redplay.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public final class ImageSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Enables the badge; the no-argument constructor turns it on.
     */
    public boolean showBadge;
    public final List<String> urls;
    /**
     * Number shown on the badge; only setUrlsWithCount sets it, and the badge shows only when it
     * is above 3.
     */
    public int badgeCount;
    /**
     * Optional; taps are dropped while it is null.
     */
    public Function2<? super View, ? super Integer, Unit> onItemClickListener;

    public ImageSizeAdapter(boolean showBadge)
    {
        this.showBadge = showBadge;
        urls = new ArrayList<>();
    }

    public ImageSizeAdapter()
    {
        // Passes mask 1, so the bridge below sets showBadge to true.
        this(false, 1, null);
    }

    public ImageSizeAdapter(boolean showBadge, int mask, DefaultConstructorMarker defaults)
    {
        this((mask & 1) != 0 ? true : showBadge);
    }

    public static final class ImageSizeHolder extends RecyclerView.ViewHolder
    {
        public ImageSizeHolder(View view)
        {
            super(view);
        }
    }

    /**
     * Replaces all URLs and the badge count together before one full refresh, so the badge is
     * drawn from the new count.
     */
    public final void setUrlsWithCount(List<String> newUrls, int count)
    {
        urls.clear();
        urls.addAll(newUrls);
        badgeCount = count;
        notifyDataSetChanged();
    }

    /**
     * With refresh false, appends and announces only the new range, e.g. 6 held plus 3 new gives
     * an insert of 3 at 6.
     */
    public final void addUrls(List<String> data, boolean refresh)
    {
        if(refresh)
        {
            urls.clear();
            urls.addAll(data);
            this.notifyDataSetChanged();
            return;
        }
        int start = urls.size();
        urls.addAll(data);
        this.notifyItemRangeInserted(start, data.size());
    }

    public final List<String> getUrls()
    {
        return urls;
    }

    @Override
    public int getItemCount()
    {
        return urls.size();
    }

    public final void setOnItemClickListener(Function2<? super View, ? super Integer, Unit> listener)
    {
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if(!(holder instanceof ImageSizeHolder)) return;
        View itemView = holder.itemView;
        RequestBuilder<Drawable> request = Glide.with(itemView.getContext()).load(this.getUrls().get(position)).diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into((ImageView) itemView.findViewById(ResourceIds.imageView));

        // Only the third cell shows the badge, and only when the count is above 3, e.g. a count of
        // 7 shows "7" over the third image. Every other cell hides the badge because views are
        // recycled.
        if(showBadge && position == 2 && badgeCount > 3)
        {
            ((TextView) itemView.findViewById(ResourceIds.countText)).setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(ResourceIds.countText)).setText(String.valueOf(badgeCount));
        } else
        {
            ((TextView) itemView.findViewById(ResourceIds.countText)).setVisibility(View.GONE);
        }

        itemView.setOnClickListener(v -> onItemClick(ImageSizeAdapter.this, position, v));
    }

    public static final void onItemClick(ImageSizeAdapter this$0, int position, View view)
    {
        // The listener is read at tap time, so one set after binding still receives the tap.
        Function2<? super View, ? super Integer, Unit> listener = this$0.onItemClickListener;
        if(listener == null) return;
        listener.invoke(view, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_image_size, parent, false);
        return new ImageSizeHolder(view);
    }
}
