/*
 * Shows tag names as plain text rows. updateItems either replaces the list and redraws every row,
 * or appends a page of entries and reports only the inserted range, so rows already on screen are
 * not rebound.
 */
package app.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.bean.GameTypeList;
import cc.zenrirex.redplay.R;

import app.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签玩列表
 */
public final class TagInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<GameTypeList> items;

    public TagInfoAdapter() {
        this.items = new ArrayList<>();
    }

    /**
     * isRefresh picks between replacing the list and appending to it.
     */
    public final void updateItems(List<GameTypeList> data, boolean isRefresh) {
        if (isRefresh) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        } else {
            // The old size is read before adding, so it is the first new index: with 10 rows and 5
            // appended, rows 10 to 14 are reported as inserted.
            int startIndex = items.size();
            items.addAll(data);
            // An empty data list reports zero inserted rows and changes nothing.
            notifyItemRangeInserted(startIndex, data.size());
        }
    }

    @Override
    public int getItemCount() {
        // Gives the same result as items.size() in both branches.
        return items.isEmpty() ? 0 :items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagInfoViewHolder) {

            // Rows only show the entry's name; taps are not handled.
            View itemView = holder.itemView;
            ((TextView) itemView.findViewById(ResourceIds.tagText)).setText(items.get(position).getName());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_tag_info, parent, false);
        return new TagInfoAdapter.TagInfoViewHolder(view);
    }

    public static final class TagInfoViewHolder extends RecyclerView.ViewHolder {

        public TagInfoViewHolder(View view) {
            super(view);
        }
    }
}
