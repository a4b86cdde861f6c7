/*
 * Shows integral records as rows, each with a signed amount, a description and a creation time.
 * setData either replaces the list or appends to it. getItemCount and getItemViewType both check
 * whether the list is empty, so an empty list becomes one placeholder row of type 1, and
 * onCreateViewHolder picks the holder from that type. Row views are looked up by id on every bind,
 * because IntegralDetailViewHolder keeps no view references.
 */
package app.achievement.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.bean.IntegralDetail;
import cc.zenrirex.redplay.R;

import app.ResourceIds;
import app.ui.holder.EmptyContent2Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists integral records. An empty list shows a single EmptyContent2Holder placeholder of view type
 * 1.
 */
public final class IntegralDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItems returns this live list, so changes made through it are not reported to the
     * RecyclerView.
     */
    public final List<IntegralDetail> items = new ArrayList<>();


    /**
     * isUpdate true replaces all items and false appends them; in both cases the caller's list is
     * copied into items.
     */
    public final void setData(@NonNull List<IntegralDetail> data, boolean isUpdate) {
        if (isUpdate) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        } else {
            int index = items.size();
            items.addAll(data);
            // An empty list was showing the placeholder at position 0, so a range insert would not
            // match what changed; a full refresh is used instead. For example, 0 items plus 10
            // gives notifyDataSetChanged, while 10 items plus 5 gives notifyItemRangeInserted(10,
            // 5).
            if (index == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(index, data.size());
            }
        }

    }

    public final List<IntegralDetail> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // 如果没有数据显示一个空页面
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, because the placeholder and real rows never appear
        // together.
        return items.isEmpty() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type check skips the placeholder holder, whose position 0 has no item behind it.
        if (holder instanceof IntegralDetailViewHolder) {
            // The sign picks the prefix and colour: 30 shows as "+ 30" in blackSix, -30 shows as
            // "- 30" in brightRed because the value is negated before printing, and 0 shows as
            // plain "0" in blackSix.
            if (items.get(position).getIntegral() > 0) {
                ((TextView) holder.itemView.findViewById(ResourceIds.integralText)).setText("+ " + items.get(position).getIntegral());
                ((TextView) holder.itemView.findViewById(ResourceIds.integralText)).setTextColor(AppCompatResources.getColorStateList(holder.itemView.getContext(), R.color.blackSix));
            } else if (items.get(position).getIntegral() < 0) {
                ((TextView) holder.itemView.findViewById(ResourceIds.integralText)).setText("- " + -items.get(position).getIntegral());
                ((TextView) holder.itemView.findViewById(ResourceIds.integralText)).setTextColor(AppCompatResources.getColorStateList(holder.itemView.getContext(), R.color.brightRed));
            } else {
                ((TextView) holder.itemView.findViewById(ResourceIds.integralText)).setText(String.valueOf(items.get(position).getIntegral()));
                ((TextView) holder.itemView.findViewById(ResourceIds.integralText)).setTextColor(AppCompatResources.getColorStateList(holder.itemView.getContext(), R.color.blackSix));
            }
            ((TextView) holder.itemView.findViewById(ResourceIds.integralText)).setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.dincond_bold));
            ((TextView) holder.itemView.findViewById(ResourceIds.actionDescText)).setText(items.get(position).getActionDesc());
            ((TextView) holder.itemView.findViewById(ResourceIds.createTimeText)).setText(items.get(position).getCreateTime());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is returned only while items is empty, so this branch builds the single
        // placeholder.
        if (viewType == 1) {
            return EmptyContent2Holder.Companion
                    .create(parent);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_integral_detail, parent, false);
            return new IntegralDetailViewHolder(view);
        }
    }

    /**
     * Carries no fields; binding goes through findViewById on itemView each time.
     */
    public static final class IntegralDetailViewHolder extends RecyclerView.ViewHolder {

        public IntegralDetailViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
