/*
 * Shows lottery follow records as ticket-shaped cards in a RecyclerView. Callers feed data through
 * updateItems, which either replaces the list or appends to it and sends the matching change
 * notification. getItemCount and onBindViewHolder read that same items list. onCreateViewHolder
 * wraps one generated binding per row in BindingViewHolder, and onBindViewHolder rebuilds the card
 * background and fills the title, time, count and number-range text on every bind.
 */
package app.achievement.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.bean.LotteryFollow;
import cc.zenrirex.redplay.R;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.OffsetEdgeTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import app.util.DensityUtils;
import app.dialog.InwardCurveEdgeTreatment;
import app.ui.binding.LotteryParticipantsFollowListBinding;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class LotteryFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by getItemCount, onBindViewHolder and updateItems; the field is final, so its
     * contents are changed in place rather than replaced.
     */
    public final List<LotteryFollow> items = new ArrayList<>();

    // Default-argument bridge: bit 2 of the mask means "refresh" was left out and defaults to true.
    public static void updateItems$default(LotteryFollowAdapter lotteryFollowAdapter, List<LotteryFollow> lotteryFollows, boolean refresh, int mask, Object obj) {
        if ((mask & 2) != 0) {
            refresh = true;
        }
        lotteryFollowAdapter.updateItems(lotteryFollows, refresh);
    }

    /**
     * With refresh, the list is replaced and every row is redrawn; without it, the new entries are
     * appended and only the added range is announced. An empty list with refresh clears the view,
     * and an empty list without it announces a range of zero.
     */
    public final void updateItems(List<LotteryFollow> list, boolean refresh) {
        Intrinsics.checkNotNullParameter(list, "data");
        if (refresh) {
            getItems().clear();
            getItems().addAll(list);
            notifyDataSetChanged();
            return;
        }
        // The old size is where the inserted range starts: with 10 rows and 5 new ones, positions
        // 10 to 14 are reported as inserted.
        int size = getItems().size();
        getItems().addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    public final List<LotteryFollow> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof BindingViewHolder) {
            Context context = holder.itemView.getContext();
            LotteryParticipantsFollowListBinding binding = ((BindingViewHolder) holder).getBinding();
            // Ticket-shaped card: rounded corners with notches cut into the left and right edges.
            ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            ShapeAppearanceModel.Builder allCornerSizes = builder.setAllCornerSizes(DensityUtils.intDipToPx(15, context));
            float edgeSize = DensityUtils.intDipToPx(10, context);
            // Corners are 15 dp in device pixels. Each side edge gets a 10 dp inward curve, moved
            // along the edge by 5 dp on the left and by -5 dp on the right, so the two notches are
            // shifted in opposite directions.
            MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(allCornerSizes.setLeftEdge(new OffsetEdgeTreatment(new InwardCurveEdgeTreatment(edgeSize, 0.0f), DensityUtils.intDipToPx(5, context))).setRightEdge(new OffsetEdgeTreatment(new InwardCurveEdgeTreatment(DensityUtils.intDipToPx(10, context), 0.0f), DensityUtils.intDipToPx(-5, context))).build());
            materialShapeDrawable.setStroke(DensityUtils.dipToPx(0.5f, context), AppCompatResources.getColorStateList(context, R.color.whiteFifteen));
            // As an Android colour int, -1 is opaque white, so the card is filled white under its
            // thin stroke.
            materialShapeDrawable.setTint(-1);
            // setElevation and setTranslationZ exist only from API 21, so older devices get the
            // shape without a shadow.
            if (Build.VERSION.SDK_INT >= 21) {
                binding.contentLayout.setElevation(2.0f);
                binding.contentLayout.setTranslationZ(DensityUtils.intDipToPx(2, context));
            }
            binding.contentLayout.setBackground(materialShapeDrawable);
            binding.titleView.setText(getItems().get(position).getTitle());
            binding.timeView.setText(getItems().get(position).getUpdateTime());
            TextView textView = binding.numberView;
            Object[] objArr = new Object[1];
            // A missing number counts as 0, and the value is multiplied by 100 before formatting,
            // so a number of 3 fills the sheet string with 300.
            Integer number = getItems().get(position).getNumber();
            objArr[0] = String.valueOf((number == null ? 0 : number.intValue()) * 100);
            textView.setText(context.getString(R.string.sheet, objArr));
            TextView textView2 = binding.ticketNumber;
            // The range text is the prefix, then the minimum, a dash and the maximum, and a
            // missing bound is left blank: prefix A, min 001 and max 100 give A001-100, and with
            // no max the text is A001-.
            StringBuilder sb = new StringBuilder().append((Object) getItems().get(position).getPrefix());
            String minNumber = getItems().get(position).getMinNumber();
            if (minNumber == null) {
                minNumber = "";
            }
            StringBuilder append = sb.append(minNumber).append('-');
            String maxNumber = getItems().get(position).getMaxNumber();
            if (maxNumber == null) {
                maxNumber = "";
            }
            textView2.setText(append.append(maxNumber).toString());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The row is inflated against the parent to get its layout params but is not attached,
        // because RecyclerView attaches rows itself.
        LotteryParticipantsFollowListBinding inflate = LotteryParticipantsFollowListBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(\n               …lse\n                    )");
        return new BindingViewHolder(inflate);
    }

    public static final class BindingViewHolder extends RecyclerView.ViewHolder {
        public final LotteryParticipantsFollowListBinding binding;

        public BindingViewHolder(LotteryParticipantsFollowListBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final LotteryParticipantsFollowListBinding getBinding() {
            return this.binding;
        }
    }
}
