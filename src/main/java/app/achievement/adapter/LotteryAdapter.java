/*
 * Lists lottery entries with an image, a title, an optional participant count and a status card
 * chosen from participateStatus. setData replaces or appends items, and an empty list turns into
 * one EmptyContentHolder row of type 1. The mask constructor and setDataDefault are
 * default-argument entry points that swap in fixed values when their mask bit is set. Tapping a
 * row calls itemClickListener if one is set, and otherwise opens LotteryActivity for the item's
 * id.
 */
package app.achievement.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.bean.LotteryDetail;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.personal.LotteryActivity;

import app.ui.binding.LotteryListItemBinding;
import app.ui.holder.EmptyContentHolder;
import app.util.ViewUtilKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Lottery list. An empty list shows one EmptyContentHolder placeholder of view type 1, and mineMode
 * changes which status card each row shows.
 */
public final class LotteryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, created empty in the main constructor; getItems returns it directly.
     */
    public final List<LotteryDetail> items;

    /**
     * Fixed at construction; when true, the row's status card is chosen from participateStatus
     * together with getLotteryWinStat.
     */
    public final boolean mineMode;


    // 掩码第 1 位为 1 时 mineMode 取默认值 false
    public LotteryAdapter(boolean mineMode, int mask, DefaultConstructorMarker marker) {
        // For example, (true, 1, null) builds an adapter with mineMode false, while (true, 0,
        // null) keeps true.
        this((mask & 1) != 0 ? false : mineMode);
    }


    public LotteryAdapter(boolean mineMode) {
        super();
        this.mineMode = mineMode;
        items = new ArrayList<>();
    }

    // 掩码第 2 位为 1 时 isUpdate 取默认值 true
    public static void setDataDefault(LotteryAdapter adapter, List list, boolean isUpdate, int mask, Object marker) {
        // For example, mask 2 with isUpdate false still replaces the list, while mask 0 with false
        // appends.
        adapter.setData(list, (mask & 2) != 0 ? true : isUpdate);
    }

    public final void setData(@NonNull List<LotteryDetail> data, boolean isUpdate) {
        if (isUpdate) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        } else {
            int index = items.size();
            items.addAll(data);
            // Appending to an empty list does a full refresh because the placeholder row was on
            // screen; appending 4 items to 6 gives notifyItemRangeInserted(6, 4).
            if (index == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(index, data.size());
            }
        }

    }


    public final List<LotteryDetail> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // 如果没有数据显示一个空页面
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Either every position is the placeholder type or none is, because the type depends only
        // on whether the list is empty.
        return items.isEmpty() ? 1 : 0;
    }


    /**
     * Called with the bound position and its item; it is read when the click happens, so a
     * listener set after binding still takes effect.
     */
    public Function2<? super Integer, ? super LotteryDetail, Unit> itemClickListener;


    public final void setOnItemClickListener(@Nullable Function2<? super Integer, ? super LotteryDetail, Unit> listener) {
        this.itemClickListener = listener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder fails this check and is left unbound.
        if (holder instanceof LotteryViewHolder) {
            LotteryViewHolder viewHolder = (LotteryViewHolder) holder;
            LotteryListItemBinding binding = viewHolder.getBinding();
            ViewUtilKt.loadImageUrl(
                    binding.imageView,
                    getItems().get(position).getProductPicUrl(), false, null, false);
            binding.nameView.setText(getItems().get(position).getTitle());
            // The count is hidden when it is null, empty or exactly "0"; any other string, such as
            // "12", is shown followed by the lottery_people_title2 text.
            if (getItems().get(position).getUserCount() == null || getItems().get(position).getUserCount().length() == 0 || "0".equals(getItems().get(position).getUserCount())) {
                binding.countView.setVisibility(View.GONE);
            } else {
                binding.countView.setVisibility(View.VISIBLE);
                binding.countView.setText(getItems().get(position).getUserCount() + holder.itemView.getContext().getResources().getString(R.string.lottery_people_title2));
            }
            // In mine mode: status "3" with a winning stat shows card 1 with the mine text; "3"
            // otherwise shows card 3; "2" shows card 2; any other status, null included, shows
            // card 1 with the status1 text.
            if (mineMode) {
                if ("3".equals(getItems().get(position).getParticipateStatus())) {
                    // Boolean.TRUE.equals treats a null win stat the same as false, so those rows
                    // get card 3.
                    if (!Boolean.TRUE.equals(getItems().get(position).getLotteryWinStat())) {
                        binding.statusCardView1.setVisibility(View.GONE);
                        binding.statusCardView2.setVisibility(View.GONE);
                        binding.statusCardView3.setVisibility(View.VISIBLE);
                    } else {
                        binding.lotteryStatus1.setText(holder.itemView.getContext().getString(R.string.lottery_list_status_mine));
                        binding.statusCardView1.setVisibility(View.VISIBLE);
                        binding.statusCardView2.setVisibility(View.GONE);
                        binding.statusCardView3.setVisibility(View.GONE);
                    }
                } else if ("2".equals(getItems().get(position).getParticipateStatus())) {
                    binding.statusCardView1.setVisibility(View.GONE);
                    binding.statusCardView2.setVisibility(View.VISIBLE);
                    binding.statusCardView3.setVisibility(View.GONE);
                } else {
                    binding.lotteryStatus1.setText(holder.itemView.getContext().getString(R.string.lottery_list_status1));
                    binding.statusCardView1.setVisibility(View.VISIBLE);
                    binding.statusCardView2.setVisibility(View.GONE);
                    binding.statusCardView3.setVisibility(View.GONE);
                }
            } else {
                // Outside mine mode, each card shows only for its own status value, so a status
                // other than "1", "2" or "3" hides all three; the status1 text is set either way.
                binding.lotteryStatus1.setText(holder.itemView.getContext().getString(R.string.lottery_list_status1));
                binding.statusCardView1.setVisibility("1".equals(getItems().get(position).getParticipateStatus()) ? View.VISIBLE : View.GONE);
                binding.statusCardView2.setVisibility("2".equals(getItems().get(position).getParticipateStatus()) ? View.VISIBLE : View.GONE);
                binding.statusCardView3.setVisibility("3".equals(getItems().get(position).getParticipateStatus()) ? View.VISIBLE : View.GONE);
            }
            // Shown for status "3" in both modes, separate from the choice of card.
            binding.participateFinish.setVisibility("3".equals(getItems().get(position).getParticipateStatus()) ? View.VISIBLE : View.GONE);
            // The lambda uses the position from this bind and fetches the item from getItems at
            // click time.
            viewHolder.getBinding().getRoot().setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.invoke(position,getItems().get(position));
                } else {
                    LotteryActivity.Companion companion = LotteryActivity.Companion;
                    Context context = holder.itemView.getContext();
                    // Passes the item's id and null as the third argument.
                    companion.start(context, getItems().get(position).getId(), null);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes only from an empty list, so this branch builds the single placeholder.
        if (viewType == 1) {
            return EmptyContentHolder.Companion
                    .create(parent);
        } else {
            LotteryListItemBinding binding = LotteryListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false
            );
            return new LotteryViewHolder(binding);
        }
    }


    public static final class LotteryViewHolder extends RecyclerView.ViewHolder {

        public final LotteryListItemBinding binding;

        public LotteryViewHolder(@NonNull LotteryListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final LotteryListItemBinding getBinding() {
            return binding;
        }
    }
}
