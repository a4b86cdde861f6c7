/*
 * Builds a list of tag chips for a game. It can put a made-up "中文" entry first when the game
 * config reports Chinese language, then adds the given categories and, if asked, keeps only the
 * first entries. Entries whose uiType is 0 get a black background and, when the adapter is
 * selectable, open CommunityPlateGameActivity for that entry on tap. Every other entry, including
 * the made-up one and any with a null uiType, gets a red background and does nothing when tapped.
 */
package app.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.bean.GameConfigList;
import cc.zenrirex.network.bean.GameTypeList;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.community.CommunityPlateGameActivity;

import app.ResourceIds;
import app.userlevel.GameConfigParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签游玩列表
 */
public final class TagGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When false, taps on any chip do nothing.
     */
    public final boolean selectable;
    public final List<GameTypeList> items;

    public TagGameAdapter(boolean selectable) {
        this.selectable = selectable;
        this.items = new ArrayList<>();
    }

    /**
     * Replaces the whole list on each call and redraws everything; gameConfig is used only to
     * decide whether the Chinese entry is added.
     */
    public final void updateItems(List<GameTypeList> data, List<GameConfigList> gameConfig, int firstIndex) {
        items.clear();

        List<GameTypeList> categories = new ArrayList<>();

        if (GameConfigParser.INSTANCE.hasChineseLanguage(gameConfig)) {
            // This entry has uiType 1, so it is drawn red and never opens the activity.
            GameTypeList tip = new GameTypeList();
            tip.setName("中文");
            tip.setUiType(1);

            categories.add(tip);
        }

        categories.addAll(data);

        // a non-zero firstIndex limits the list to that many entries
        if (firstIndex != 0 && categories.size() > firstIndex) {
            // addAll copies the entries out of the subList view, so items does not depend on
            // categories afterward.
            items.addAll(categories.subList(0, firstIndex));
        } else {
            items.addAll(categories);
        }

        notifyDataSetChanged();
    }

    public final List<GameTypeList> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // Gives the same result as items.size() in both branches.
        return items.isEmpty() ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagGameViewHolder) {
            View itemView = holder.itemView;
            ((TextView) itemView.findViewById(ResourceIds.tagText)).setText(getItems().get(position).getName());

            // uiType may be null, and null is handled like any value other than 0.
            Integer uiType = getItems().get(position).getUiType();

            if (uiType != null && uiType == 0) {
                TextView textView = itemView.findViewById(ResourceIds.tagText);
                textView.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.shape_black_4));
            } else {
                TextView textView = itemView.findViewById(ResourceIds.tagText);
                textView.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.shape_bright_red_4));
            }

            // The listener uses the position captured at bind time and reads the item again when
            // tapped.
            itemView.setOnClickListener(v -> {
                if (selectable) {
                    // Only uiType 0 entries open the activity, matching the black style set above.
                    if (getItems().get(position).getUiType() != null && getItems().get(position).getUiType() == 0) {
                        CommunityPlateGameActivity.Companion companion = CommunityPlateGameActivity.Companion;
                        Context context = itemView.getContext();
                        companion.start(context, getItems().get(position));
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_tag_for_game, parent, false);
        return new TagGameAdapter.TagGameViewHolder(view);
    }

    public static final class TagGameViewHolder extends RecyclerView.ViewHolder {

        public TagGameViewHolder(View view) {
            super(view);
        }
    }
}
