/*
 * Lists names, each with four language marks, under a title row at position 0. setLanguageData
 * parses a content string through GameConfigParser into a name-to-labels map, copies the map's
 * keys into languageNames and redraws the whole list. Binding reads both fields: languageNames
 * gives the row order and the name, and the map gives that row's label list. Each row marks the
 * simplified Chinese, traditional Chinese, Japanese and English columns by testing whether its
 * label list contains the matching Chinese label string.
 */
package app.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;
import app.userlevel.GameConfigParser;

import cc.zenrirex.redplay.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 语言选项
 */
public final class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Names in the order of the map's key set; position p (p >= 1) shows languageNames[p - 1].
     */
    public final List<String> languageNames = new ArrayList<>();

    /**
     * Maps each name to the list of language labels it supports; replaced as a whole by
     * setLanguageData.
     */
    public Map<String, List<String>> languageMap = new LinkedHashMap<>();

    /**
     * Replaces the map and rebuilds the name list from its keys before a full refresh, so the list
     * and the map keys stay in step.
     */
    public final void setLanguageData(String content) {
        languageMap = GameConfigParser.INSTANCE.parseSupportMap(content);
        languageNames.clear();
        languageNames.addAll(languageMap.keySet());
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One title row plus one row per name; with no data the list still shows the title.
        return languageNames.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the title at position 0; every other position is a name row.
        return position == 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof LanguageItemHolder) {
            View item = holder.itemView;
            ((TextView) item.findViewById(ResourceIds.languageNameText)).setText(languageNames.get(position - 1));
            // The label list is looked up again for each of the four columns; checkNotNull throws
            // if the map holds no list for this name.
            Object languages = languageMap.get(languageNames.get(position - 1));
            Intrinsics.checkNotNull(languages);
            // Each column shows the check image when its label is in the list and the empty
            // background otherwise; both branches set an image so a reused row never keeps an old
            // mark.
            if (((List) languages).contains("简中")) {
                ((ImageView) item.findViewById(ResourceIds.simplifiedChineseCheck)).setImageResource(R.mipmap.bg_index_check);
            } else {
                ((ImageView) item.findViewById(ResourceIds.simplifiedChineseCheck)).setImageResource(R.drawable.bg_index_none);
            }

            languages = languageMap.get(languageNames.get(position - 1));
            Intrinsics.checkNotNull(languages);
            if (((List) languages).contains("繁中")) {
                ((ImageView) item.findViewById(ResourceIds.traditionalChineseCheck)).setImageResource(R.mipmap.bg_index_check);
            } else {
                ((ImageView) item.findViewById(ResourceIds.traditionalChineseCheck)).setImageResource(R.drawable.bg_index_none);
            }

            languages = languageMap.get(languageNames.get(position - 1));
            Intrinsics.checkNotNull(languages);
            if (((List) languages).contains("日文")) {
                ((ImageView) item.findViewById(ResourceIds.japaneseCheck)).setImageResource(R.mipmap.bg_index_check);
            } else {
                ((ImageView) item.findViewById(ResourceIds.japaneseCheck)).setImageResource(R.drawable.bg_index_none);
            }

            languages = languageMap.get(languageNames.get(position - 1));
            Intrinsics.checkNotNull(languages);
            if (((List) languages).contains("英文")) {
                ((ImageView) item.findViewById(ResourceIds.englishCheck)).setImageResource(R.mipmap.bg_index_check);
            } else {
                ((ImageView) item.findViewById(ResourceIds.englishCheck)).setImageResource(R.drawable.bg_index_none);
            }
        } else if (holder instanceof LanguageTitleHolder) {
            // 标题项无需绑定数据
        }

    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate;
        // Type 1 from getItemViewType gets the title layout; any other type gets the name-row
        // layout.
        if (viewType == 1) {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_dialog_language_title,
                    parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   \u2026age_title, parent, false)");
            return new LanguageTitleHolder(inflate);
        } else {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_dialog_language, parent,
                    false);
            Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   \u2026_language, parent, false)");
            return new LanguageItemHolder(inflate);
        }
    }


    /**
     * Holder for the static title row; nothing is bound to it.
     */
    public static final class LanguageTitleHolder extends RecyclerView.ViewHolder {
        public LanguageTitleHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    public static final class LanguageItemHolder extends RecyclerView.ViewHolder {
        public LanguageItemHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

}
