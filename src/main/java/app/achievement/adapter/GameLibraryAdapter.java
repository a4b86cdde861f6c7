/*
 * Shows a fixed two-page list in which each page hosts a nested RecyclerView of prices and a
 * footer with a total. updatePrices and onBindViewHolder share two maps keyed by page position:
 * childAdapters holds one GamePriceAdapter per page, and totals holds the latest total. Whichever
 * of the two runs first creates the child adapter, so prices that arrive before a page is bound
 * are kept and appear once it binds. Tapping a page's footer opens GameLibraryActivity for the
 * same user.
 */
package app.achievement.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.bean.GamePrice;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.personal.GameLibraryActivity;

import app.ui.binding.LibraryContentPageBinding;
import app.util.CommonUtil2;
import app.util.DensityUtils;
import app.util.SpaceItemDecoration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GameLibraryAdapter extends RecyclerView.Adapter<GameLibraryAdapter.GameLibraryViewHolder> {

    public final String userId;
    /**
     * An entry stays once created, so every rebind reattaches the same child adapter with the
     * items it has already gathered.
     */
    public Map<Integer, GamePriceAdapter> childAdapters = new LinkedHashMap<>();

    /**
     * Holds the last total passed to updatePrices for each position; a missing entry is read as 0
     * at bind time, which hides the footer.
     */
    public Map<Integer, Long> totals = new LinkedHashMap<>();

    /**
     * The total is stored even before the page is bound, so a later bind can show it. The price
     * list is kept in the position's child adapter, which is created here if not yet bound.
     */
    public final void updatePrices(int position, @NonNull List<GamePrice> data, boolean replace, long total) {
        totals.put(position, total);
        GamePriceAdapter child = childAdapters.get(position);
        if (child == null) {
            child = new GamePriceAdapter(position, userId);
            childAdapters.put(position, child);
        }
        child.updateItems(data, replace);
        // Positions outside 0..1 still get a map entry and a child adapter but no notification;
        // for example, updatePrices(5, ...) stores the data, yet no page ever shows it.
        boolean load = position >= 0 && position < getItemCount();
        if (load) {
            // The rebind reattaches the child adapter and refreshes the footer with the new total.
            notifyItemChanged(position);
        }

    }

    public GameLibraryAdapter(@NonNull String userId) {
        super();
        this.userId = userId;
    }

    @Override
    public int getItemCount() {
        // The page count is fixed at two, so positions 0 and 1 are the only ones ever bound.
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull GameLibraryViewHolder holder, int position) {
        // Covers a page that binds before any updatePrices call for its position.
        if (childAdapters.get(position) == null) {
            childAdapters.put(position, new GamePriceAdapter(position, userId));
        }
        // A rebound or recycled holder already carries the decoration; without this check, every
        // bind would add another spacing decoration and the gaps would grow.
        if (holder.getBinding().recycleView.getItemDecorationCount() == 0) {
            // 第二个参数由掩码 2 取默认值
            holder.getBinding().recycleView
                    .addItemDecoration(
                            new SpaceItemDecoration(
                                    DensityUtils.intDipToPxRounded(15, holder.getBinding().recycleView.getContext())
                                    , false));
        }
        // Set on every bind because a holder can be reused for the other position and must switch
        // to that page's child adapter.
        holder.getBinding().recycleView.setAdapter(childAdapters.get(position));
        Long total = totals.get(position);
        holder.setTotal(total == null ? 0 : total);
        // 查看全部价位
        holder.getBinding().footer.getRoot().setOnClickListener(v -> {
            GameLibraryActivity.Companion companion = GameLibraryActivity.Companion;
            Context context = holder.itemView.getContext();
            // Position is captured from this bind: page 0 passes 0 and every other position passes
            // 1.
            companion.start(context,
                    userId,
                    (position == 0) ? 0 : 1);
        });
    }

    @NonNull
    @Override
    public GameLibraryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LibraryContentPageBinding binding = LibraryContentPageBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new GameLibraryViewHolder(binding);
    }

    public static final class GameLibraryViewHolder extends RecyclerView.ViewHolder {

        public final LibraryContentPageBinding binding;

        public GameLibraryViewHolder(@NonNull LibraryContentPageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final LibraryContentPageBinding getBinding() {
            return binding;
        }

        @SuppressLint("SetTextI18n")
        public final void setTotal(long total) {
            // A total of zero or less, including the 0 used for a missing map entry, hides the
            // footer; the text is still set while it is hidden.
            binding.footer.getRoot().setVisibility(total <= 0 ? View.GONE : View.VISIBLE);
            binding.footer.totalView.setText(
                    itemView.getContext().getString(
                            R.string.game_library_total,
                            CommonUtil2.INSTANCE.formatCount(total)
                    )

            );
        }

    }

}
