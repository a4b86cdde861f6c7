/*
 * Shows a list of community plates by name, with one row highlighted as selected, and reports taps
 * to an optional listener with the row index and plate. updateData either replaces the list or
 * appends to it. The selected index lives in selectedPosition and moves on tap: the previously
 * selected row is refreshed through the updateSelect payload, while the tapped row's holder is
 * restyled directly. The view holder's setSelected does all of the selected or unselected styling.
 */
package app.community.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;

import cc.zenrirex.network.bean.CommunityPlate;
import cc.zenrirex.redplay.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MorePlateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final FragmentActivity activity;
    public final List<CommunityPlate> plates;

    public MorePlateAdapter(FragmentActivity context) {
        plates = new ArrayList<>();
        activity = context;
    }

    /**
     * Refresh replaces the list and redraws everything. Otherwise the new items are appended and
     * announced as an insert starting at the old size; for example, 10 rows plus 5 new ones
     * inserts positions 10 to 14. Neither path resets selectedPosition.
     */
    public void updateData(List<CommunityPlate> data, boolean isRefresh) {
        if (isRefresh) {
            plates.clear();
            plates.addAll(data);
            notifyDataSetChanged();
        } else {
            int i = getItemCount();
            plates.addAll(data);
            notifyItemRangeInserted(i, data.size());
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return plates.size();
    }

    public Function2<? super Integer, ? super CommunityPlate, Unit> onItemClickListener;

    public void setOnItemClickListener(Function2<? super Integer, ? super CommunityPlate, Unit> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Index of the highlighted row. It starts at 0, so the first row shows as selected once data
     * arrives.
     */
    public int selectedPosition = 0;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MorePlateViewHolder) {
            ((TextView) holder.itemView.findViewById(ResourceIds.nameText)).setText(plates.get(position).getName());
            ((MorePlateViewHolder) holder).setSelected(position == selectedPosition);
            // The listener captures the position given to this bind, so the index it uses is the
            // one from this holder's latest full bind.
            holder.itemView.setOnClickListener((view -> {
                if (selectedPosition != position) {
                    int last = selectedPosition;
                    selectedPosition = position;
                    // The payload sends the old row through the payload overload below.
                    notifyItemChanged(last, "updateSelect");
                    ((MorePlateViewHolder) holder).setSelected(true);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.invoke(position, plates.get(position));
                }
            }));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked, so the selection is reapplied only when updateSelect
        // comes first in a batch.
        if (!payloads.isEmpty() && Objects.equals(payloads.get(0), "updateSelect")) {
            if (holder instanceof MorePlateViewHolder) {
                ((MorePlateViewHolder) holder).setSelected(position == selectedPosition);
            }
        }
        // RecyclerView's default for this overload calls the two-argument onBindViewHolder. Every
        // payload bind therefore also resets the name, the styling and the click listener.
        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_more_index, parent, false);
        return new MorePlateViewHolder(view);
    }

    public static final class MorePlateViewHolder extends RecyclerView.ViewHolder {

        public MorePlateViewHolder(@NonNull View view) {
            super(view);
        }

        /**
         * Selected shows the indicator and draws the name in fake bold and brightRed. Unselected
         * hides the indicator with GONE and restores normal weight and brownishGrey.
         */
        public final void setSelected(boolean isSelected) {
            if (isSelected) {
                itemView.findViewById(ResourceIds.selectIndicator).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(ResourceIds.nameText)).getPaint().setFakeBoldText(true);
                ((TextView) itemView.findViewById(ResourceIds.nameText)).setTextColor(AppCompatResources.getColorStateList(
                        itemView.getContext(),
                        R.color.brightRed
                ));
            } else {
                itemView.findViewById(ResourceIds.selectIndicator).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(ResourceIds.nameText)).getPaint().setFakeBoldText(false);
                ((TextView) itemView.findViewById(ResourceIds.nameText)).setTextColor(AppCompatResources.getColorStateList(
                        itemView.getContext(),
                        R.color.brownishGrey
                ));
            }
        }
    }
}
