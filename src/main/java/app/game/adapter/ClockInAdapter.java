/*
 * Builds a clock-in reward calendar from one ClockIn object: position 0 is a summary row with the
 * total clock-in count, and each following position p is day p, paired with awards[p - 1].
 * getItemViewType picks the layout per position, onCreateViewHolder maps that type to one of three
 * holders, and onBindViewHolder branches on the holder class. A day is drawn as done, with a check
 * icon, when the clock count is at least its position; otherwise it shows its reward. With seven
 * or more awards, the last day uses a separate layout that also loads the award's icon from a URL.
 */
package app.game.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.AwardClockInItemBinding;
import app.ui.binding.AwardsClockInCountBinding;
import app.ui.binding.AwardsClockInLastBinding;
import app.util.ViewUtilKt;

import cc.zenrirex.network.bean.ClockAwards;
import cc.zenrirex.network.bean.ClockIn;
import cc.zenrirex.redplay.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 打卡记录的适配器
 */
public final class ClockInAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source of every row; awards and clockCount are read again in each getItemCount,
     * getItemViewType and bind call, so changes show only after a notify call.
     */
    public final ClockIn clockIn;

    public ClockInAdapter(@NotNull ClockIn clockIn) {
        Intrinsics.checkNotNullParameter(clockIn, "clockIn");
        this.clockIn = clockIn;
    }

    @Override
    public int getItemCount() {
        // One summary row at position 0 plus one row per award; a null awards list gives only the
        // summary row.
        List<ClockAwards> awards = this.clockIn.getAwards();
        int awardCount = awards == null ? 0 : awards.size();
        return awardCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is an ordinary day cell, 1 the summary at position 0, and 2 the final day cell, used
        // only with at least 7 awards. Example: 7 awards give 8 items, so position 7 is type 2;
        // with 6 awards, position 6 stays type 0.
        int viewType = 0;
        if (position == 0) {
            viewType = 1;
        } else {
            List<ClockAwards> awards = this.clockIn.getAwards();
            int awardCount = awards == null ? 0 : awards.size();
            if (awardCount >= 7 && position == this.getItemCount() - 1) {
                viewType = 2;
            }
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Check icon used for any day already clocked in, in both day-cell layouts.
        Integer checkIcon = R.mipmap.icon_check_clock;
        if (holder instanceof CheckedDayHolder) {
            AwardClockInItemBinding binding = ((CheckedDayHolder) holder).getBinding();
            ClockAwards award = null;
            List<ClockAwards> awards = clockIn.getAwards();
            // Day cells start at position 1, so the award index is position - 1 while position
            // itself is the day number shown.
            if (awards != null) award = awards.get(position - 1);
            binding.daysNumber.setText(holder.itemView.getContext().getString(R.string.days_number, String.valueOf(position)));
            Integer clockCount = clockIn.getClockCount();
            // A day counts as done when the clock count reaches its position, with a null count
            // treated as 0 so every day shows its reward. Example: clockCount 3 marks positions 1
            // to 3 done and leaves 4 onward pending.
            if ((clockCount == null ? 0 : clockCount.intValue()) >= position) {
                ViewUtilKt.loadImage(binding.imageView, checkIcon, false);
                binding.imageView.setVisibility(View.VISIBLE);
                binding.awardDescView.setVisibility(View.GONE);
                binding.awardNumberView.setVisibility(View.GONE);
                binding.daysNumber.setTextColor(AppCompatResources.getColorStateList(holder.itemView.getContext(),
                        R.color.warmGreyThree));
            } else {
                // Pending day: hide the check icon and show the award text and amount instead;
                // visibility and color are set in both branches because holders are reused between
                // done and pending days.
                binding.imageView.setVisibility(View.GONE);
                binding.awardDescView.setVisibility(View.VISIBLE);
                binding.awardNumberView.setVisibility(View.VISIBLE);
                binding.daysNumber.setTextColor(AppCompatResources.getColorStateList(holder.itemView.getContext(), R.color.blackSix));
                binding.awardDescView.setText(award == null ? null : award.getAwardDesc());
                CharSequence awardNumber = null;
                if (award != null) {
                    awardNumber = award.getAwardNumber();
                }
                // An empty or missing award number leaves the amount view's text untouched.
                boolean isEmptyNumber = true;
                if (awardNumber != null && awardNumber.length() != 0) {
                    isEmptyNumber = false;
                }
                if (!isEmptyNumber) {
                    // Prefixes the amount with a plus sign, so an award number of 5 is shown as
                    // "+5".
                    binding.awardNumberView.setText(Intrinsics.stringPlus(
                            "+", award != null ? award.getAwardNumber() : null));
                }
            }
        } else if (holder instanceof UncheckedDayHolder) {
            // Final-day cell, reached only through view type 2.
            AwardsClockInLastBinding binding = ((UncheckedDayHolder) holder).getBinding();
            binding.lastDaysNumber.setText((CharSequence) holder.itemView.getContext().getString(R.string.days_number, String.valueOf(position)));
            Integer clockCount = this.clockIn.getClockCount();
            // Done shows the shared check icon and hides the description; pending loads the
            // award's own icon URL and shows the description.
            if ((clockCount == null ? 0 : clockCount) >= position) {
                ViewUtilKt.loadImage(binding.lastImageView, checkIcon, false);
                binding.lastDaysNumber.setTextColor(AppCompatResources.getColorStateList(holder.itemView.getContext(), R.color.warmGreyThree));
                binding.lastAwardDescView.setVisibility(8);
            } else {
                ImageView iconView = binding.lastImageView;
                List<ClockAwards> awards = this.clockIn.getAwards();
                ClockAwards award;
                // 待领取奖励的卡片
                String iconUrl = (award = awards == null ? null : awards.get(position - 1)) == null ? null : award.getAwardIcon();
                ViewUtilKt.loadImageUrl(iconView, iconUrl, false, null, false);
                binding.lastDaysNumber.setTextColor(AppCompatResources.getColorStateList(holder.itemView.getContext(),
                        R.color.blackSix));
                binding.lastAwardDescView.setVisibility(View.VISIBLE);
            }

            // The description text is set on every bind, done or pending, though its view is
            // visible only in the pending case.
            TextView descView = binding.lastAwardDescView;
            List<ClockAwards> awards = this.clockIn.getAwards();
            String awardDesc;
            ClockAwards award;
            // 奖励文案
            awardDesc = (award = awards == null ? null : awards.get(position - 1)) == null ? null : award.getAwardDesc();
            descView.setText(awardDesc);
        } else if (holder instanceof SummaryHolder) {
            // Summary row fills the days format string with the total clock count, with null
            // counted as 0.
            TextView daysView = ((SummaryHolder) holder).getBinding().daysView;
            Resources resources = holder.itemView.getContext().getResources();
            Object[] formatArgs = new Object[1];
            Integer clockCount = this.clockIn.getClockCount();
            formatArgs[0] = String.valueOf(clockCount == null ? 0 : clockCount.intValue());
            daysView.setText((CharSequence) resources.getString(R.string.days, formatArgs));
        }


    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Maps the type from getItemViewType: 1 to the summary, 2 to the final-day layout,
        // anything else to the regular day cell.
        switch (viewType) {
            case 1:
                AwardsClockInCountBinding binding = AwardsClockInCountBinding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n               \u2026lse\n                    )");
                return new SummaryHolder(binding);
            case 2:
                AwardsClockInLastBinding
                        lastBinding = AwardsClockInLastBinding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false);
                Intrinsics.checkNotNullExpressionValue(lastBinding, "inflate(\n               \u2026lse\n                    )");
                return new UncheckedDayHolder(lastBinding);
            default:
                AwardClockInItemBinding itemBinding = AwardClockInItemBinding.inflate(LayoutInflater.from
                                (parent.getContext()),
                        parent, false);
                Intrinsics.checkNotNullExpressionValue(itemBinding, "inflate(\n               \u2026lse\n                    )");
                return new CheckedDayHolder(itemBinding);
        }

    }

    /**
     * Holder for regular day cells (type 0), used for both done and pending days.
     */
    public static final class CheckedDayHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final AwardClockInItemBinding binding;

        @NotNull
        public final AwardClockInItemBinding getBinding() {
            return this.binding;
        }

        public CheckedDayHolder(@NotNull AwardClockInItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }
    }

    /**
     * Holder for the type-2 final day cell.
     */
    public static final class UncheckedDayHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final AwardsClockInLastBinding binding;

        @NotNull
        public final AwardsClockInLastBinding getBinding() {
            return this.binding;
        }

        public UncheckedDayHolder(@NotNull AwardsClockInLastBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }
    }

    /**
     * Holder for the summary row at position 0.
     */
    public static final class SummaryHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final AwardsClockInCountBinding binding;

        @NotNull
        public final AwardsClockInCountBinding getBinding() {
            return this.binding;
        }

        public SummaryHolder(@NotNull AwardsClockInCountBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }
    }
}
