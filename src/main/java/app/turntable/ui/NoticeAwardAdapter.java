/*
 * Shows a scrolling list of notice strings, one text row per item, and each row slides in from the
 * bottom when it is attached to the window. Callers feed strings through submitData, which either
 * swaps the whole list or appends to it. The adapter owns the items list, and every other method
 * reads it by position.
 */
package app.turntable.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;

import cc.zenrirex.redplay.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class NoticeAwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<String> items = new ArrayList<>();

    /**
     * With replace, the old contents are dropped and the whole list is redrawn. Otherwise the new
     * strings go after the current ones and only that range is announced; for example, 3 existing
     * plus 2 new gives notifyItemRangeInserted(3, 2).
     */
    public final void submitData(List<String> data, boolean replace) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (replace) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        } else {
            int start = items.size();
            items.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof NoticeAwardViewHolder) {
            // Every row is created as a NoticeAwardViewHolder, so the instanceof check always
            // passes here.
            TextView summary = (TextView) holder.itemView.findViewById(ResourceIds.noticeAwardText);
            summary.setText(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_notice_award, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context)\n   \u2026ice_award, parent, false)");
        return new NoticeAwardViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewAttachedToWindow(holder);
        // The animation is reloaded and restarted on every attach, so a row scrolled back into
        // view plays it again.
        Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.item_animation_from_bottom);
        holder.itemView.startAnimation(animation);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewDetachedFromWindow(holder);
        // Clearing here stops a recycled row from carrying a half-finished animation into its next
        // binding.
        holder.itemView.clearAnimation();
    }

    public static final class NoticeAwardViewHolder extends RecyclerView.ViewHolder {
        public NoticeAwardViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}
