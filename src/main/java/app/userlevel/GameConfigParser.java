/*
 * Turns a game's configuration JSON into label and value pairs for display. parseGameConfig
 * removes backslashes and reads a flat string map through StringMapTypeToken. It then hands that
 * map to formatConfigMap, which renames or rewrites the known keys and copies the rest.
 * parseSupportMap reads a map of string lists the same way through StringListMapTypeToken.
 * containsChinese and hasChineseLanguage decide Chinese support from free-form language text.
 */
package app.userlevel;

import cc.zenrirex.core.util.GsonUtils;
import cc.zenrirex.network.bean.GameConfigList;

import com.google.gson.Gson;

import app.util.Logger;
import android.text.TextUtils;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class GameConfigParser {
    public static final GameConfigParser INSTANCE = new GameConfigParser();

    public final Map<String, String> parseGameConfig(String json, String language) {
        String cleaned;
        // LinkedHashMap keeps the order in which Gson read the keys.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        try {
            Gson gson = GsonUtils.Companion.getInstance();
            String source = "";
            // Removing every backslash unescapes JSON that arrives as an escaped string, so
            // {\"a\":\"1\"} becomes {"a":"1"}. It also removes backslashes inside values.
            if (!(json == null || (cleaned = StringsKt.replace(json, "\\", "", false)) == null)) {
                source = cleaned;
            }
            Map map = (Map) gson.fromJson(source, new StringMapTypeToken().getType());
            // Null or empty input makes Gson return null, so this throws and the method returns an
            // empty map.
            Intrinsics.checkNotNullExpressionValue(map, "map");
            linkedHashMap.putAll(formatConfigMap(map, language));
        } catch (Exception ignored) {
        }
        return linkedHashMap;
    }

    public final Map<String, String> formatConfigMap(Map<String, String> map, String language) {
        Intrinsics.checkNotNullParameter(map, "map");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Both language keys collapse into one "语言支持" entry decided by the language
                // argument, not by the entry's value. A second matching key simply overwrites the
                // first.
                if (Intrinsics.areEqual(entry.getKey(), "全区中文") || Intrinsics.areEqual(entry.getKey(), "语言")) {
                    linkedHashMap.put("语言支持", containsChinese(language) ? "中文" : "无中文");
                } else if (Intrinsics.areEqual(entry.getKey(), "玩家人数")) {
                    linkedHashMap.put("玩家人数", entry.getValue());
                } else if (Intrinsics.areEqual(entry.getKey(), "实体卡带")) {
                    // Flag keys compare against "1", so any other value, including null, gives the
                    // negative text.
                    linkedHashMap.put("实体卡带", Intrinsics.areEqual(entry.getValue(), "1") ? "有" : "无");
                } else if (Intrinsics.areEqual(entry.getKey(), "容量")) {
                    linkedHashMap.put("游戏大小", entry.getValue());
                } else if (Intrinsics.areEqual(entry.getKey(), "游戏分级")) {
                    // Append the age suffix when it is missing.
                    linkedHashMap.put("游戏分级", !TextUtils.isEmpty(entry.getValue()) && !StringsKt.contains(entry.getValue(), "岁", false) ? Intrinsics.stringPlus(entry.getValue(), "岁") : entry.getValue());
                } else if (Intrinsics.areEqual(entry.getKey(), "云文档支持") || Intrinsics.areEqual(entry.getKey(), "AMLLBO支持") || Intrinsics.areEqual(entry.getKey(), "PRO手柄支持") || Intrinsics.areEqual(entry.getKey(), "兑换券支持") || Intrinsics.areEqual(entry.getKey(), "云存档支持")) {
                    linkedHashMap.put(entry.getKey(), Intrinsics.areEqual(entry.getValue(), "1") ? "支持" : "不支持");
                } else {
                    CharSequence key = entry.getKey();
                    // Entries with a null or empty key are dropped. The catch below keeps whatever
                    // was added before a failure.
                    if (key == null || key.length() == 0) {
                        continue;
                    }
                    linkedHashMap.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception ignored) {
        }
        return linkedHashMap;
    }

    public final Map<String, List<String>> parseSupportMap(String json) {
        try {
            Gson gson = GsonUtils.Companion.getInstance();
            String cleaned = json == null ? null : StringsKt.replace(json, "\\", "", false);
            if (cleaned == null) {
                cleaned = "";
            }
            // Unlike parseGameConfig, this returns Gson's own map. A failure, including null from
            // empty input, is logged and gives a new empty map.
            Map<String, List<String>> map = (Map) gson.fromJson(cleaned, new StringListMapTypeToken().getType());
            Intrinsics.checkNotNullExpressionValue(map, "map");
            return map;
        } catch (Exception e) {
            Logger.printThrowable(e);
            return new LinkedHashMap();
        }
    }

    public final boolean containsChinese(String language) {
        // True when the text contains any of the four Chinese-language markers. Null gives false.
        if ((language == null ? false : StringsKt.contains(language, "中文", false)) || (language == null ? false : StringsKt.contains(language, "简中", false)) || (language == null ? false : StringsKt.contains(language, "繁中", false)) || (language == null ? false : StringsKt.contains(language, "汉语", false))) {
            return true;
        }
        return false;
    }

    public final boolean hasChineseLanguage(List<GameConfigList> list) {
        List<GameConfigList> configs;
        // A null list is treated as empty and gives false. The loop returns true at the first
        // config whose language matches.
        if (list == null) {
            configs = new ArrayList<>();
        } else {
            configs = list;
        }
        for (GameConfigList gameConfigList : configs) {
            if (containsChinese(gameConfigList.getGameLanguage())) {
                return true;
            }
        }
        return false;
    }
}
