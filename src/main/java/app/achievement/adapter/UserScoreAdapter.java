/*
 * Lists score entries in a RecyclerView, each showing a signed score, a time and a description.
 * The Context given to the constructor supplies the font and the colours. updateItems fills the
 * items list with the usual replace-or-append notification. onBindViewHolder looks up the row's
 * text views by id on every bind, because ItemHolder keeps no references to them.
 */
package app.achievement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.bean.UserScoreList;
import cc.zenrirex.redplay.R;

import app.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class UserScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<UserScoreList> items = new ArrayList();

    /**
     * A plain holder around the inflated row; its views are found by id at bind time.
     */
    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    public UserScoreAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * With refresh, the list is replaced and every row is redrawn; otherwise the new entries are
     * appended and announced as a range starting at the old count.
     */
    public final void updateItems(List<UserScoreList> list, boolean refresh) {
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

    @Override
    public int getItemCount() {
        return !this.items.isEmpty() ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        if (viewHolder instanceof ItemHolder) {
            UserScoreList userScoreList = this.items.get(position);
            // Examples for the sign rule below: 15 shows +15, while 0 and -3 are shown as they
            // are.
            Integer score = userScoreList.getScore();
            // Positive scores get an explicit "+" sign.
            if ((score == null ? 0 : score.intValue()) > 0) {
                ((TextView) viewHolder.itemView.findViewById(ResourceIds.scoreText)).setText(Intrinsics.stringPlus("+", userScoreList.getScore()));
            } else {
                Integer score2 = userScoreList.getScore();
                if (score2 != null) {
                    score2.intValue();
                }
                ((TextView) viewHolder.itemView.findViewById(ResourceIds.scoreText)).setText(String.valueOf(userScoreList.getScore()));
            }
            ((TextView) viewHolder.itemView.findViewById(ResourceIds.scoreText)).setTypeface(ResourcesCompat.getFont(this.context, R.font.dincond_bold));
            ((TextView) viewHolder.itemView.findViewById(ResourceIds.timeText)).setText(userScoreList.getCreateTime());
            ((TextView) viewHolder.itemView.findViewById(ResourceIds.descText)).setText(userScoreList.getScoreDesc());
            // The colour follows the same value. A score of 0 or more, including a missing score
            // read as 0, uses blackSix, and anything below 0 uses brightRed, so -3 is red and 0 is
            // not.
            TextView textView = (TextView) viewHolder.itemView.findViewById(ResourceIds.scoreText);
            Context itemContext = this.context;
            Integer score3 = userScoreList.getScore();
            int scoreValue = score3 != null ? score3.intValue() : 0;
            textView.setTextColor(AppCompatResources.getColorStateList(itemContext, scoreValue >= 0 ? R.color.blackSix : R.color.brightRed));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The row is inflated with the parent's layout params but not attached, because
        // RecyclerView attaches rows itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_user_score_list, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   …core_list, parent, false)");
        return new ItemHolder(inflate);
    }
}
