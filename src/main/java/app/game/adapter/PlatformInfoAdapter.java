/*
 * Shows a fixed set of label rows, each paired with a value from a map that
 * GameConfigParser.parseGameConfig builds from the two strings passed to setInfo. Values are found
 * by using the label text itself as the map key. A missing or empty value shows a placeholder
 * instead. Only the first row gets a framed background, and tapping its value opens the game
 * language dialog for the id saved by setInfo.
 */
package app.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;
import app.clockin.dialog.GameLanguageDialog;
import app.userlevel.GameConfigParser;

import cc.zenrirex.redplay.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlatformInfoAdapter extends RecyclerView.Adapter<PlatformInfoAdapter.PlatformInfoHolder> {
    public static final class PlatformInfoHolder extends RecyclerView.ViewHolder {
        public PlatformInfoHolder(@NonNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    public String selectedId;
    /**
     * The order of these labels fixes the row order. Parsed map keys must match these strings
     * exactly for a value to show.
     */
    public final List<String> labels = CollectionsKt.mutableListOf("语言支持", "玩家人数", "实体卡带", "游戏大小");
    /**
     * LinkedHashMap keeps insertion order, but rows are read by label lookup, so that order does
     * not affect the display.
     */
    public final Map<String, String> infoMap = new LinkedHashMap();

    /**
     * Sets the info.
     */
    public final void setInfo(String str, String str2) {
        // The map is cleared first so keys from an earlier game do not linger when the new config
        // lacks them.
        infoMap.clear();
        infoMap.putAll(GameConfigParser.INSTANCE.parseGameConfig(str, str2));
        // Kept for the language dialog. It stays null until setInfo is first called.
        selectedId = str2;
        notifyDataSetChanged();
    }

    @Override
    public PlatformInfoHolder onCreateViewHolder(
            final ViewGroup viewGroup,
            int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.layout_item_tag_plat_info, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context)\n   \u2026plat_info, parent, false)");
        return new PlatformInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NotNull PlatformInfoHolder holder,
            final int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        final View view = holder.itemView;
        ((TextView) view.findViewById(ResourceIds.textKey)).setText(labels.get(i));

        TextView v2 = view.findViewById(ResourceIds.textValue);

        String g= infoMap.get(labels.get(i));
        // Both a missing key and an empty string count as no value and show the placeholder text.
        boolean z = g== null || g.length() == 0;
        v2.setText(z ? "暂无" : infoMap.get(labels.get(i)));

        ((TextView) view.findViewById(ResourceIds.textValue)).setBackground(
                i == 0 ? AppCompatResources.getDrawable(view.
                        getContext(), R.drawable.bg_tag_platform_image) : null);

        ((TextView) view.findViewById(ResourceIds.textValue)).setOnClickListener(v -> {
            /**支持语言dialog*/
            if (i == 0){
                // Only row 0 reacts. Every row gets this listener, but the others do nothing when
                // tapped.
                GameLanguageDialog gameLanguageDialog = GameLanguageDialog.INSTANCE;
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                gameLanguageDialog.showGameLanguage(context, selectedId);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from the labels, not the map, so all four rows show even when the
        // parsed map is empty.
        return labels.size();
    }
}
