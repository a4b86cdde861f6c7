/*
 * Lists tags as selectable chips, keeping one index highlighted and passing taps to an optional
 * listener with the index and Tag. selectedPosition is the shared selection state.
 * setSelectedPosition lets callers move it and notifies the old and new rows with the updateSelect
 * payload. A tap moves it by notifying the old row and restyling the tapped holder directly. The
 * payload bind then calls TagSelectViewHolder.setSelected to redraw the chip.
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

import cc.zenrirex.network.bean.Tag;
import cc.zenrirex.redplay.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class TagSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<Tag> tags = new ArrayList<>();

    /**
     * On refresh the list is replaced and redrawn whole, while the selection index stays as it
     * was. On append, for example 8 tags plus 4, rows 8 to 11 are announced as inserted.
     */
    public void updateData(List<Tag> data, boolean isRefresh) {
        if (isRefresh) {
            tags.clear();
            tags.addAll(data);
            notifyDataSetChanged();
        } else {
            int i = getItemCount();
            tags.addAll(data);
            notifyItemRangeInserted(i, data.size());
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Returns the backing list itself, so changes made through it skip the notify calls.
     */
    public List<Tag> getTags() {
        return tags;
    }

    public Function2<? super Integer, ? super Tag, Unit> onItemClickListener;

    public void setOnItemClickListener(Function2<? super Integer, ? super Tag, Unit> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int selectedPosition = 0;

    /**
     * Does nothing for the current index. Moving from 2 to 0 notifies rows 2 and 0, so both
     * restyle through the payload bind.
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
        if (holder instanceof TagSelectViewHolder) {
            ((TextView) holder.itemView.findViewById(ResourceIds.nameText)).setText(tags.get(position).getName());
            ((TagSelectViewHolder) holder).setSelected(position == selectedPosition);
            // Tapping the selected chip skips the restyle but still calls the listener. The
            // position used is the one captured in this bind.
            holder.itemView.setOnClickListener((view -> {
                if (selectedPosition != position) {
                    int last = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(last, "updateSelect");
                    ((TagSelectViewHolder) holder).setSelected(true);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.invoke(position, tags.get(position));
                }
            }));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A batch whose first payload is not updateSelect gets no selection update here. Either
        // way, super then runs the default full bind.
        if (!payloads.isEmpty() && Objects.equals(payloads.get(0), "updateSelect")) {
            if (holder instanceof TagSelectViewHolder) {
                ((TagSelectViewHolder) holder).setSelected(position == selectedPosition);
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_game_zone_special_community_index, parent, false);
        return new TagSelectViewHolder(view);
    }

    public static final class TagSelectViewHolder extends RecyclerView.ViewHolder {

        public TagSelectViewHolder(@NonNull View view) {
            super(view);
        }

        /**
         * Selected text is white and unselected text is greyishBrownThree. A GradientDrawable
         * background is recoloured to brightRed or color_f4f4f4. A background of another type
         * keeps its colour. A view with no background gets shape_bright_red_4 or shape_f4f4f4_4.
         */
        public final void setSelected(boolean isSelected) {
            ((TextView) itemView.findViewById(ResourceIds.nameText)).setTextColor(AppCompatResources.getColorStateList(
                    itemView.getContext(),
                    isSelected ? R.color.white : R.color.greyishBrownThree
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
                        isSelected ? R.drawable.shape_bright_red_4 : R.drawable.shape_f4f4f4_4));
            }
        }
    }
}
