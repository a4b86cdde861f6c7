/*
 * Lists the games of a community plate as rounded tabs, with one highlighted, and reports taps
 * with the index and CommunityPlateGame. The highlighted index is held in selectedPosition and can
 * change in two ways. setSelectedPosition, called from outside, notifies both the old and the new
 * row with the updateSelect payload. A tap notifies only the old row and restyles the tapped
 * holder at once. Either way, the payload overload of onBindViewHolder reapplies the style through
 * PlateGameViewHolder.setSelected.
 */
package app.community.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;

import cc.zenrirex.network.bean.CommunityPlateGame;
import cc.zenrirex.redplay.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PlateGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<CommunityPlateGame> plates = new ArrayList<>();

    /**
     * Refresh swaps in the new list with a full redraw and keeps selectedPosition. Appending
     * notifies an insert at the old size; for example, 6 rows plus 2 inserts positions 6 and 7.
     */
    public void updateData(List<CommunityPlateGame> data, boolean isRefresh) {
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

    public Function2<? super Integer, ? super CommunityPlateGame, Unit> onItemClickListener;

    public void setOnItemClickListener(Function2<? super Integer, ? super CommunityPlateGame, Unit> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int selectedPosition = 0;

    /**
     * Asking for the current index does nothing. Example: moving from 0 to 3 sends updateSelect to
     * row 0, which drops its highlight, and to row 3, which gains it.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            int last = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(last, "updateSelect");
            notifyItemChanged(selectedPosition, "updateSelect");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlateGameViewHolder) {
            ((TextView) holder.itemView.findViewById(ResourceIds.nameText)).setText(plates.get(position).getPlateParentName());
            ((PlateGameViewHolder) holder).setSelected(position == selectedPosition);
            // The lambda holds the position from this bind. When that row is already selected,
            // only the listener fires.
            holder.itemView.setOnClickListener((view -> {
                if (selectedPosition != position) {
                    int last = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(last, "updateSelect");
                    ((PlateGameViewHolder) holder).setSelected(true);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.invoke(position, plates.get(position));
                }
            }));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is inspected. super then falls back to RecyclerView's default,
        // which runs the full two-argument bind as well.
        if (!payloads.isEmpty() && Objects.equals(payloads.get(0), "updateSelect")) {
            if (holder instanceof PlateGameViewHolder) {
                ((PlateGameViewHolder) holder).setSelected(position == selectedPosition);
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_community_plate_game_index, parent, false);
        return new PlateGameViewHolder(view);
    }

    public static final class PlateGameViewHolder extends RecyclerView.ViewHolder {

        public PlateGameViewHolder(@NonNull View view) {
            super(view);
        }

        /**
         * Text turns white when selected and brownishGrey otherwise. The background is handled in
         * three ways. An existing GradientDrawable is recoloured in place to brightRed or
         * color_f4f4f4. A background of another drawable type is left alone. A missing background
         * is replaced with shape_bright_red_6 or shape_f4f4f4_6.
         */
        public final void setSelected(boolean isSelected) {
            ((TextView) itemView.findViewById(ResourceIds.nameText)).setTextColor(AppCompatResources.getColorStateList(
                    itemView.getContext(),
                    isSelected ? R.color.white : R.color.brownishGrey
            ));
            Drawable drawable = ((TextView) itemView.findViewById(ResourceIds.nameText)).getBackground();
            if (drawable != null) {
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable).setColor(itemView.getContext().getResources().getColor(
                            isSelected ? R.color.brightRed : R.color.color_f4f4f4));
                }
            } else {
                ((TextView) itemView.findViewById(ResourceIds.nameText)).setBackground(AppCompatResources.getDrawable(
                ((TextView) itemView.findViewById(ResourceIds.nameText)).getContext(),
                isSelected ? R.drawable.shape_bright_red_6 : R.drawable.shape_f4f4f4_6));
            }
        }
    }
}
