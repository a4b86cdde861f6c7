/*
 * Serializable summary of achievements: a total count, a completed count and the list of
 * AchievementWallDTOS entries, all returned as stored. Both counts are boxed Integer values, so
 * either may be null.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.List;

public final class MedalList implements Serializable {
    private Integer achievementCount;
    private List<AchievementWallDTOS> achievementWallDTOS;
    private Integer completeAchievementCount;


    public final Integer getAchievementCount() {
        return this.achievementCount;
    }

    public final List<AchievementWallDTOS> getAchievementWallDTOS() {
        return this.achievementWallDTOS;
    }

    public final Integer getCompleteAchievementCount() {
        return this.completeAchievementCount;
    }
}
