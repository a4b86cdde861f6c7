package app.userlevel;

import android.content.Context;
import android.content.res.AssetManager;

import cc.zenrirex.core.util.GsonUtils;
import cc.zenrirex.redplay.bean.UserLevelBean;

import app.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton whose level list, background and icon caches are static, so they are shared by every
 * caller for the life of the process.
 */
public final class UserLevelManager {
    public static List<UserLevelBean> cachedLevels;
    public static final UserLevelManager instance = new UserLevelManager();

    /**
     * 获取等级对应的背景资源 ID（mipmap）
     * 根据传递的 level 返回对应的背景资源
     *
     * @param context 上下文
     * @param level 等级
     * @return 对应等级的背景资源 ID
     */
    public final int getLevelBackgroundRes(Context context, int level) {
        // Zero is returned when no resource has that name, because getIdentifier returns 0 for a
        // miss. The name uses the raw level argument, not a lookup through getUserLevel.
        int backgroundRes = 0;
        try {
            String imageName = "level" + level + "_bg";
            backgroundRes = getImageResId(context, imageName);
        } catch (Exception e) {
            Logger.printException(e);
        }
        return backgroundRes;
    }

    /**
     * 根据给定的 level 获取其对应的 UserLevelBean
     *
     * @param context 上下文
     * @param level 当前会员分数
     * @return 对应等级的 UserLevelBean 对象
     */
    public final UserLevelBean getUserLevel(Context context, int level) {
        // Expects levels sorted by ascending score. Example: thresholds 0, 100 and 500 with score
        // 120 give the 100 level. Returns null for an empty list, or for a non-negative score
        // below the first threshold.
        List<UserLevelBean> levels = loadUserLevels(context);
        UserLevelBean currentLevel = null;

        // 取分数达到门槛的最后一个等级；分数为负时取第一个等级
        for (UserLevelBean item : levels) {
            if (level >= item.getScore()) {
                currentLevel = item;
            } else {
                if (level < 0) {
                    currentLevel = item;
                }
                break; // 分数未达到该等级门槛时退出循环
            }

        }

        return currentLevel;
    }


    public static Map<Integer, Integer> levelBgCache = new LinkedHashMap<>();
    public static Map<Integer, Integer> levelIconCache = new LinkedHashMap<>();

    /**
     * 获取等级对应的图标资源 ID（mipmap）
     * 根据传递的 level 返回对应的等级信息中的图标资源
     *
     * @param context 上下文
     * @param level 当前会员分数
     * @return 对应等级的图标资源 ID
     */
    public final int getLevelIconRes(Context context, int level) {

        // 从 userLevel.json 文件中加载等级数据
        UserLevelBean userLevel = getUserLevel(context, level);
        if (userLevel == null) {
            return 0; // 如果没有找到对应的等级，返回0
        }

        try {
            // 根据 imageName 获取资源 ID
            if(levelIconCache.get(userLevel.getLevel()) == null) {
                String imageName = "level" + userLevel.getLevel() + "_icon";
                levelIconCache.put(userLevel.getLevel(), getImageResId(context, imageName));
            }

            return levelIconCache.get(userLevel.getLevel());
        } catch (Exception e) {
            Logger.printException(e);
            return 0; // 返回0表示无法获取有效的资源 ID
        }
    }

    /**
     * 根据图片名称获取资源 ID
     * @param context 上下文
     * @param imageName 图片的名称（例如 "level1_bg", "level2_icon"）
     * @return 对应的资源 ID
     */
    public final int getImageResId(Context context, String imageName) {
        return context.getResources().getIdentifier(imageName, "mipmap", context.getPackageName());
    }


    /**
     * 从 userLevel.json 文件中读取用户等级数据
     * @param context 上下文
     * @return 用户等级数据列表
     */
    public final List<UserLevelBean> loadUserLevels(Context context) {

        // An empty cached list counts as not loaded. A file that parses to an empty list, or a
        // read that fails, is retried on every call.
        if(cachedLevels != null && !cachedLevels.isEmpty())
            return cachedLevels;

        AssetManager assetManager = context.getAssets();
        String jsonPath = "user/userLevel.json";
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(jsonPath)));
            String jsonString = reader.readLine(); // 假设 JSON 格式内容是单行的
            reader.close();
            // The type token subclass keeps the List element type for Gson.
            cachedLevels = (List<UserLevelBean>) GsonUtils.Companion.getInstance().fromJson(jsonString, new UserLevelListType().getType());
            return cachedLevels;
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
