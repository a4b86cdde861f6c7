/*
 * Shows a fixed row of five score icons, filled up to the current score. Tapping an icon can set
 * the score to that icon's 1-based rank and redraw the row, then reports the tapped 0-based
 * position to an optional callback. The clickable flag only decides whether a tap changes the
 * score; the callback is invoked either way.
 */
package app.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.redplay.R;

import app.ResourceIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final boolean clickable;
    /**
     * Number of filled icons, so score 3 fills positions 0 to 2; values outside 0 to 5 are not
     * rejected and simply fill none or all.
     */
    public int score = 0;
    public Function1<? super Integer, Unit> onItemClickListener;

    public ScoreAdapter(Context context, boolean clickable, int score) {
        this.context = context;
        this.clickable = clickable;
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public int getItemCount() {
        // The row always has five icons, whatever the score.
        return 5;
    }

    public final void setOnItemClickListener(Function1<? super Integer, Unit> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ScoreViewHolder) {
            ImageView imageView = holder.itemView.findViewById(ResourceIds.scoreIcon);
            // Position is 0-based and score is a count, hence the +1: with score 3, positions 0, 1
            // and 2 pass the check and positions 3 and 4 show the empty icon.
            imageView.setImageResource(position + 1 <= getScore() ? R.mipmap.icon_score : R.mipmap.icon_empty_score);

            // The lambda captures the position at bind time; the full redraw after each tap
            // rebinds every row, so the captured positions stay current.
            holder.itemView.setOnClickListener(v -> {
                if (clickable) {
                    setScore(position + 1);
                    // A full refresh is needed because one tap can change the fill of every icon,
                    // not only the tapped one.
                    notifyDataSetChanged();
                }

                if (onItemClickListener != null) {
                    // Receives the 0-based position, not the new score, and is called even when
                    // clickable is false.
                    onItemClickListener.invoke(position);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_score, parent, false);
        return new ScoreAdapter.ScoreViewHolder(view);
    }

    public static final class ScoreViewHolder extends RecyclerView.ViewHolder {
        public ScoreViewHolder(View view) {
            super(view);
        }
    }
}
