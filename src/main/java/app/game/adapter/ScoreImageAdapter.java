/*
 * Draws five stars from a float rating on a ten-point scale, showing each star as full, half or
 * empty. setRating stores the value and redraws every star, and each bind works out from that
 * rating alone which image its position gets.
 */
package app.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.redplay.R;

import app.ResourceIds;

public final class ScoreImageAdapter extends RecyclerView.Adapter<ScoreImageAdapter.ScoreImageViewHolder> {

    public float rating;

    @Override
    public void onBindViewHolder(ScoreImageAdapter.ScoreImageViewHolder holder, int position) {
        AppCompatImageView imageView = holder.itemView.findViewById(ResourceIds.scoreImage);

        // rating is on a 10-point scale: two points per star
        int full = (int) (rating / 2);
        // Any remainder above zero after the division adds one half star: rating 7 gives full 3
        // and half 1, so positions 0 to 2 are full, 3 is half and 4 is empty; rating 6.5 also
        // gives a half star, since its remainder is 0.5.
        int half = rating % 2 > 0 ? 1 : 0;
        int texturesRes = R.mipmap.icon_score_empty;
        // Position is 0-based, so a star is full when the count of full stars reaches past it.
        if (full >= position + 1) {
            texturesRes = R.mipmap.icon_score_full;
        } else if (full == position && half > 0) {
            texturesRes = R.mipmap.icon_score_half;
        }

        imageView.setImageResource(texturesRes);
    }

    @Override
    public ScoreImageAdapter.ScoreImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_score_image, parent, false);
        return new ScoreImageAdapter.ScoreImageViewHolder(view);
    }

    public final void setRating(float rating) {
        this.rating = rating;
        // Every star may change with a new rating, so all five are rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 5;
    }

    public static final class ScoreImageViewHolder extends RecyclerView.ViewHolder {
        public ScoreImageViewHolder(View view) {
            super(view);
        }
    }
}
