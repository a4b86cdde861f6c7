/*
 * Supplies a fixed number of rows, each inflated from layout_item_game_score. The count is set
 * once in the constructor, and the adapter holds no list of items.
 */
package app.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.redplay.R;

public final class GameScoreAdapter extends RecyclerView.Adapter<GameScoreAdapter.GameScoreHolder> {
    /**
     * getItemCount returns this value; it is final, so showing a different number of rows needs a
     * new adapter.
     */
    public final int itemCount;
    public final Context context;

    public GameScoreAdapter(@NonNull Context context, int itemCount) {
        this.context = context;
        this.itemCount = itemCount;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public GameScoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameScoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_game_score, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GameScoreAdapter.GameScoreHolder holder, int position) {

    }

    public static final class GameScoreHolder extends RecyclerView.ViewHolder {
        public GameScoreHolder(@NonNull View view) {
            super(view);
        }
    }
}
