/*
 * Shows tasks in a RecyclerView as rows with an icon, a name, two reward values and an action
 * button. updateItems fills the items list, and onBindViewHolder styles the button from each
 * task's status and count. A tap on the button goes through onMissionClick, which routes by task
 * id to a dialog, to the registered listener or to the main screen. The FragmentActivity given to
 * the constructor serves both as the resource context and as the host that the dialog and screen
 * are launched from.
 */
package app.achievement.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.bean.TaskDetailDTO;
import cc.zenrirex.redplay.MainActivity;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.PublishAddDialog;

import app.util.ViewUtilKt;
import app.ui.binding.MissionItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.List;

public final class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Called only for task id 8, with the value 8; while it is null, that tap does nothing.
     */
    public Function1<? super Integer, Unit> taskClickListener;
    public final FragmentActivity activity;
    public final List<TaskDetailDTO> items;

    public TaskListAdapter(FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "context");
        this.activity = fragmentActivity;
        this.items = new ArrayList();
    }

    // Task id "2" opens the publish dialog, "8" is handed to the listener, anything else goes to the main screen.
    public static final void onMissionClick(TaskListAdapter taskListAdapter, int position, View view) {
        Intrinsics.checkNotNullParameter(taskListAdapter, "this$0");
        // Tasks whose status is TRUE ignore taps; a null or FALSE status counts as not done, and
        // the tap is routed.
        if (!Intrinsics.areEqual(taskListAdapter.items.get(position).getStatus(), Boolean.TRUE)) {
            String id = taskListAdapter.items.get(position).getId();
            if (Intrinsics.areEqual(id, "2")) {
                PublishAddDialog.Companion.show(new PublishAddDialog.Builder(taskListAdapter.activity), null);
            } else if (Intrinsics.areEqual(id, "8")) {
                Function1<? super Integer, Unit> function1 = taskListAdapter.taskClickListener;
                if (function1 != null) {
                    function1.invoke(8);
                }
            } else {
                MainActivity.Launcher.start(taskListAdapter.activity, false, "");
            }
        }
    }

    /**
     * With refresh, the list is cleared, the new tasks are added and every row is redrawn;
     * otherwise the new tasks follow the current last row and only that range is announced,
     * starting at the old count.
     */
    public final void updateItems(List<TaskDetailDTO> list, boolean refresh) {
        Intrinsics.checkNotNullParameter(list, "data");
        if (refresh) {
            this.items.clear();
            this.items.addAll(list);
            notifyDataSetChanged();
            return;
        }
        int itemCount = getItemCount();
        this.items.addAll(list);
        notifyItemRangeInserted(itemCount, list.size());
    }

    public final void setTaskClickListener(Function1<? super Integer, Unit> function1) {
        this.taskClickListener = function1;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Drawable drawable;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        if (viewHolder instanceof BindingViewHolder) {
            BindingViewHolder bindingViewHolder = (BindingViewHolder) viewHolder;
            ViewUtilKt.loadImageUrl(bindingViewHolder.getBinding().imageView, this.items.get(position).getTaskIcon(), false, null, false);
            bindingViewHolder.getBinding().nameView.setText(this.items.get(position).getName());
            TextView textView = bindingViewHolder.getBinding().missionValue;
            Integer missionValue = this.items.get(position).getScore();
            // Null becomes 0 and negative values are raised to 0 before the plus sign is added: 12
            // shows +12, while -5 and null both show +0. The integral below follows the same rule.
            textView.setText(Intrinsics.stringPlus("+", Integer.valueOf(RangesKt.coerceAtLeast(missionValue == null ? 0 : missionValue.intValue(), 0))));
            TextView textView2 = bindingViewHolder.getBinding().missionScore;
            Integer integral = this.items.get(position).getIntegral();
            textView2.setText(Intrinsics.stringPlus("+", Integer.valueOf(RangesKt.coerceAtLeast(integral == null ? 0 : integral.intValue(), 0))));
            // The button has three looks. A finished task (status TRUE) whose count is 0, below 0
            // or missing shows title3 in grey on a transparent background. A finished task with a
            // positive count shows title2 filled with that count on the shape_f4f4f4_17
            // background. Any other status shows title1 in white on the shape_ffaa49_17
            // background.
            if (Intrinsics.areEqual(this.items.get(position).getStatus(), Boolean.TRUE)) {
                Integer countNum = this.items.get(position).getCountNum();
                if ((countNum == null ? 0 : countNum.intValue()) <= 0) {
                    bindingViewHolder.getBinding().missionView.setTextColor(AppCompatResources.getColorStateList(this.activity, R.color.pinkishGreyThree));
                    bindingViewHolder.getBinding().missionView.setText(this.activity.getString(R.string.mission_type_title3));
                    drawable = new ColorDrawable(this.activity.getResources().getColor(R.color.transparent));
                } else {
                    bindingViewHolder.getBinding().missionView.setTextColor(AppCompatResources.getColorStateList(this.activity, R.color.pinkishGreyThree));
                    TextView textView3 = bindingViewHolder.getBinding().missionView;
                    Activity activity2 = this.activity;
                    Object[] objArr = new Object[1];
                    Integer countNum2 = this.items.get(position).getCountNum();
                    // The count is passed to the format as text, so a count of 4 fills title2 with
                    // 4.
                    objArr[0] = countNum2 == null ? null : countNum2.toString();
                    if (objArr[0] == null) {
                        objArr[0] = "0";
                    }
                    textView3.setText(activity2.getString(R.string.mission_type_title2, objArr));
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.shape_f4f4f4_17);
                }
            } else {
                bindingViewHolder.getBinding().missionView.setTextColor(AppCompatResources.getColorStateList(this.activity, R.color.white));
                bindingViewHolder.getBinding().missionView.setText(this.activity.getString(R.string.mission_type_title1));
                drawable = AppCompatResources.getDrawable(this.activity, R.drawable.shape_ffaa49_17);
            }
            // This is set after the branches so that each recycled row gets the background chosen
            // for its own status.
            bindingViewHolder.getBinding().missionView.setBackground(drawable);
            TaskListAdapter taskListAdapter = this;
            // Attached to every row, finished ones included, because onMissionClick reads the
            // status from the current list when the tap happens.
            bindingViewHolder.getBinding().missionView.setOnClickListener(view -> onMissionClick(taskListAdapter, position, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The row is inflated with the parent's layout params but not attached, because
        // RecyclerView attaches rows itself.
        MissionItemBinding inflate = MissionItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(\n               …lse\n                    )");
        return new BindingViewHolder(inflate);
    }

    /**
     * Holds the generated binding so onBindViewHolder can reach the child views without looking
     * them up.
     */
    public static final class BindingViewHolder extends RecyclerView.ViewHolder {
        public final MissionItemBinding binding;

        public BindingViewHolder(MissionItemBinding missionItemBinding) {
            super(missionItemBinding.getRoot());
            Intrinsics.checkNotNullParameter(missionItemBinding, "binding");
            this.binding = missionItemBinding;
        }

        public final MissionItemBinding getBinding() {
            return this.binding;
        }
    }
}
