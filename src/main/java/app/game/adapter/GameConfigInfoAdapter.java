/*
 * Shows a game's configuration as title and content rows built from a map passed to updateItems,
 * which copies the keys into titles and the entries into contentByTitle before redrawing.
 * onBindViewHolder turns a position into a title and the title into its content. One fixed title
 * is drawn in a link color with fixed text, and its click goes to onLinkClick, which opens
 * WebActivity through its launcher with the stored content as the address. Every other row shows
 * its content as plain text and has no click handler.
 */
package app.game.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.web.WebActivity;

import app.ResourceIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public final class GameConfigInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final class GameConfigInfoHolder extends RecyclerView.ViewHolder {
        public GameConfigInfoHolder(@NonNull View view) {
            super(view);
        }
    }

    public final List<String> titles = new ArrayList<>();
    public final Map<String, String> contentByTitle = new LinkedHashMap<>();

    public void updateItems(@NonNull Map<String, String> data) {
        this.titles.clear();
        // Row order follows the key order of the map that is passed in, because titles is built
        // from data.keySet().
        this.titles.addAll(data.keySet().stream().collect(Collectors.toList()));
        this.contentByTitle.clear();
        this.contentByTitle.putAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameConfigInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_game_config_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GameConfigInfoHolder) {
            View itemView = holder.itemView;

            // A null key becomes an empty title, and the content lookup below then uses "" rather
            // than null.
            String title = titles.get(position) != null ? titles.get(position) : "";
            itemView.<TextView>findViewById(ResourceIds.configTitleView).setText(title + "：");

            // Only this exact title gets the link treatment; its address is read at bind time and
            // captured in the click lambda.
            if (Objects.equals(title, "官网地址")) {
                itemView.<TextView>findViewById(ResourceIds.configContentView).setText("点击前往");
                itemView.<TextView>findViewById(ResourceIds.configContentView).setTextColor(AppCompatResources.getColorStateList(itemView.getContext(), R.color.periwinkleBlue));
                final String url = this.contentByTitle.get(title);
                itemView.<TextView>findViewById(ResourceIds.configContentView).setOnClickListener((thisView) -> onLinkClick(this, title, itemView, url, thisView));
            } else {
                String info = this.contentByTitle.get(title);
                itemView.<TextView>findViewById(ResourceIds.configContentView).setText(info != null ? info : "");
                itemView.<TextView>findViewById(ResourceIds.configContentView).setTextColor(AppCompatResources.getColorStateList(itemView.getContext(), R.color.blackTwo));
                // Holders are recycled, so the plain branch resets the color and removes the
                // listener; otherwise a row reused from the link row would keep its link color and
                // click action.
                itemView.<TextView>findViewById(ResourceIds.configContentView).setOnClickListener(null);
            }
        }
    }

    /**
     * Reads the title's content again at click time and does nothing if it is null or empty;
     * otherwise it starts WebActivity with the url captured at bind and with the context of the
     * row's itemView, which arrives as thisView.
     */
    public static final void onLinkClick(GameConfigInfoAdapter self, String title, View thisView, String url, View view) {
        String content = self.contentByTitle.get(title);
        if (!TextUtils.isEmpty(content)) {
            WebActivity.WebLauncher launcher = WebActivity.launcher;
            Context context = thisView.getContext();
            // mask 4 leaves the third argument at its default
            WebActivity.WebLauncher.start$default(launcher, context, url, false, 4, null);
        }
    }
}
