/*
 * Shows a row of platform icons, one row per platform code in selectedPlatforms. updatePlatforms
 * either replaces or extends that list and notifies the RecyclerView. On bind, each code is looked
 * up in the static platformIcons map; a hit is loaded into the row's image view with Glide, and a
 * miss hides the view. The Companion object gives access to the same map.
 */
package app.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.redplay.R;

import app.ResourceIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class PlatformImageAdapter2 extends RecyclerView.Adapter<PlatformImageAdapter2.PlatformImageHolder> {
    /**
     * Maps platform codes to icon resources, and some codes share an icon: 1 and 213 both map to
     * icon_win, and 208 and 211 both map to icon_android. Any code not listed here hides its row's
     * icon.
     */
    public static final Map<Integer, Integer> platformIcons =
                    MapsKt.mapOf(
                            new Pair<>(1, R.mipmap.icon_win),
                    new Pair<>(2, R.mipmap.icon_switch),
                    new Pair<>(3, R.mipmap.icon_ps4),
                    new Pair<>(208, R.mipmap.icon_android),
                    new Pair<>(209, R.mipmap.icon_apple),
                    new Pair<>(210, R.mipmap.icon_xbox),
                    new Pair<>(211, R.mipmap.icon_android),
                    new Pair<>(212, R.mipmap.icon_steam),
                    new Pair<>(213, R.mipmap.icon_win),
                    new Pair<>(214, R.mipmap.icon_origin));

    public static final class PlatformImageHolder extends RecyclerView.ViewHolder {
        public PlatformImageHolder(@NonNull View view) {
            super(view);
        }
    }

    /**
     * Platform codes in display order; the same code may appear more than once, and each
     * occurrence gets its own row.
     */
    public final List<Integer> selectedPlatforms = new ArrayList<Integer>();

    // Bit 2 of the mask means isRefresh was left out and defaults to true
    public static void updatePlatformsDefault(PlatformImageAdapter2 adapter, List list, boolean z, int mask, Object marker) {
        // Only bit 2 is tested, and the marker argument is not read.
        if ((mask & 2) != 0) {
            z = true;
        }
        adapter.updatePlatforms(list, z);
    }

    /**
     * Refresh replaces the codes and redraws all rows; append reports an insert at the old size,
     * e.g. 2 codes plus 3 new reports an insert at 2 of length 3.
     */
    public void updatePlatforms(@NonNull List<Integer> data, boolean isRefresh) {
        if (isRefresh) {
            this.selectedPlatforms.clear();
            this.selectedPlatforms.addAll(data);
            notifyDataSetChanged();
        } else {
            int itemCount = this.selectedPlatforms.size();
            this.selectedPlatforms.addAll(data);
            notifyItemRangeInserted(itemCount, data.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PlatformImageHolder holder, int position) {
        View itemView = holder.itemView;

        ImageView imageView = itemView.findViewById(ResourceIds.platformIconView);
        // Visibility is set in both branches because holders are recycled; without the VISIBLE
        // below, a row once hidden for an unknown code would stay hidden.
        if (platformIcons.get(this.selectedPlatforms.get(position)) == null) {
            imageView.setVisibility(View.GONE);
        } else {
            // The map value is a resource id, and Glide loads it into the same view as imageView.
            // DiskCacheStrategy.ALL lets Glide cache the loaded image on disk.
            Glide
                    .with(itemView.getContext())
                    .load(platformIcons.get(this.selectedPlatforms.get(position)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(itemView.<ImageView>findViewById(ResourceIds.platformIconView));

            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return selectedPlatforms.size();
    }

    @NonNull
    @Override
    public PlatformImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlatformImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_platform_image, parent, false));
    }

    /**
     * getPlatformIcons returns the same static map, and the marker constructor only delegates to
     * the no-argument one.
     */
    public static final class Companion {
        public Companion() {}

        public final Map<Integer, Integer> getPlatformIcons() {
            return platformIcons;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);
}
