/*
 * Lists lottery task details in a RecyclerView and shows, for each detail, only its first task
 * that is not yet complete. updateItems fills the shared items list and sends the matching
 * notification. onBindViewHolder reads that list to set the title, the value label and a status
 * button, and onStatusClick turns a tap on that button into a call to the listener registered with
 * setOnItemClickListener. The listener is optional, and taps are dropped while it is null.
 */
package app.achievement.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.bean.LotteryTaskDetail;
import cc.zenrirex.network.bean.LotteryTasks;
import cc.zenrirex.redplay.R;

import app.ui.binding.LotteryTaskItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class LotteryTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<LotteryTaskDetail> items = new ArrayList<>();
    /**
     * Receives the row position and the detail at that position; while it is null, status taps do
     * nothing.
     */
    public Function2<? super Integer, ? super LotteryTaskDetail, Unit> itemClickListener;

    // Default-argument bridge: bit 2 of the mask means "refresh" was left out and defaults to true.
    public static void updateItems$default(LotteryTaskAdapter lotteryTaskAdapter, List<LotteryTaskDetail> list, boolean refresh, int mask, Object obj) {
        if ((mask & 2) != 0) {
            refresh = true;
        }
        lotteryTaskAdapter.updateItems(list, refresh);
    }

    /**
     * Runs for taps on the status view and acts only when the row's task exists and its complete
     * status is exactly 0. A status of 1, any other value or null leaves the tap with no effect.
     * The position is the one captured when the row was bound.
     */
    public static final void onStatusClick(LotteryTasks lotteryTasks, LotteryTaskAdapter lotteryTaskAdapter, int position, View view) {
        Intrinsics.checkNotNullParameter(lotteryTaskAdapter, "this$0");
        if (lotteryTasks != null) {
            Integer completeStatus = lotteryTasks.getCompleteStatus();
            if (completeStatus != null && completeStatus.intValue() == 0) {
                Function2<? super Integer, ? super LotteryTaskDetail, Unit> function2 = lotteryTaskAdapter.itemClickListener;
                if (function2 != null) {
                    function2.invoke(Integer.valueOf(position), lotteryTaskAdapter.getItems().get(position));
                    return;
                }
                return;
            }
        }
    }

    /**
     * Same replace-or-append rule as the other list adapters: refresh swaps the contents and
     * redraws every row; otherwise the new details are added after the current last row and only
     * that range is announced.
     */
    public final void updateItems(List<LotteryTaskDetail> list, boolean refresh) {
        Intrinsics.checkNotNullParameter(list, "data");
        if (refresh) {
            getItems().clear();
            getItems().addAll(list);
            notifyDataSetChanged();
            return;
        }
        // The item count before the append is where the inserted range starts.
        int itemCount = getItemCount();
        getItems().addAll(list);
        notifyItemRangeInserted(itemCount, list.size());
    }

    public final List<LotteryTaskDetail> getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    public final void setOnItemClickListener(Function2<? super Integer, ? super LotteryTaskDetail, Unit> function2) {
        this.itemClickListener = function2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        if (viewHolder instanceof BindingViewHolder) {
            LotteryTaskItemBinding binding = ((BindingViewHolder) viewHolder).getBinding();
            LotteryTasks findFirstIncompleteTask = getItems().get(position).findFirstIncompleteTask();
            TextView textView = binding.titleView;
            // The task's name is preferred. When there is no incomplete task, or the task has no
            // name, the detail's own title is shown instead.
            String taskName = findFirstIncompleteTask == null ? null : findFirstIncompleteTask.getTaskName();
            if (taskName == null) {
                taskName = getItems().get(position).getTitle();
            }
            textView.setText(taskName);
            // Rows whose details have no incomplete task are hidden with GONE but still count in
            // getItemCount, so positions stay aligned with the items list.
            viewHolder.itemView.setVisibility(findFirstIncompleteTask == null ? 8 : 0);
            binding.ticketCount.setText(findFirstIncompleteTask == null ? null : findFirstIncompleteTask.formatTaskValueLabel());
            Integer valueOf = findFirstIncompleteTask == null ? null : findFirstIncompleteTask.getCompleteStatus();
            // Status 1 hides the button. Status 0 shows it with the catch text, background and
            // white text. Null or any other value shows it with the none text and grey styling.
            // Each branch sets visibility explicitly, so a recycled row does not keep the previous
            // row's visibility.
            if (valueOf != null && valueOf.intValue() == 1) {
                binding.statusView.setVisibility(8);
            } else if (valueOf == null || valueOf.intValue() != 0) {
                binding.statusView.setVisibility(0);
                binding.statusView.setBackground(AppCompatResources.getDrawable(viewHolder.itemView.getContext(), R.drawable.bg_lottery_task_status_none));
                binding.statusView.setTextColor(AppCompatResources.getColorStateList(viewHolder.itemView.getContext(), R.color.pinkishGreyThree));
                binding.statusView.setText(viewHolder.itemView.getContext().getResources().getString(R.string.lottery_task_status_none));
            } else {
                binding.statusView.setVisibility(0);
                binding.statusView.setBackground(AppCompatResources.getDrawable(viewHolder.itemView.getContext(), R.drawable.bg_lottery_task_status_none_catch));
                binding.statusView.setTextColor(AppCompatResources.getColorStateList(viewHolder.itemView.getContext(), R.color.white));
                binding.statusView.setText(viewHolder.itemView.getContext().getResources().getString(R.string.lottery_task_status_catch));
            }
            LotteryTaskAdapter lotteryTaskAdapter = this;
            // The listener is attached again on each bind so that it carries this row's task and
            // position; the task is passed along so the handler can check its status at tap time.
            binding.statusView.setOnClickListener(view -> onStatusClick(findFirstIncompleteTask, lotteryTaskAdapter, position, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LotteryTaskItemBinding inflate = LotteryTaskItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(\n               …lse\n                    )");
        return new BindingViewHolder(inflate);
    }

    public static final class BindingViewHolder extends RecyclerView.ViewHolder {
        public final LotteryTaskItemBinding binding;

        public BindingViewHolder(LotteryTaskItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final LotteryTaskItemBinding getBinding() {
            return this.binding;
        }
    }
}
