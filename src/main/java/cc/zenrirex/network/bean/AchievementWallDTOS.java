/*
 * Groups a named set of AchievementDTO entries with a count of completed ones. From them it
 * derives the icon to show for whichever achievement is worn. getWornIcon walks achievementDTOList
 * in list order and reads each entry's getWornStat and getAchievementIcon. setAchievementDTOList
 * replaces the list as a whole.
 */
package cc.zenrirex.network.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class AchievementWallDTOS implements Serializable {

    private String id;

    private String name;

    private String orderId;

    private Integer completeAchievementCount;

    private List<AchievementDTO> achievementDTOList;

    public final List<AchievementDTO> getAchievementDTOList() {
        return this.achievementDTOList;
    }

    public final Integer getCompleteAchievementCount() {
        return this.completeAchievementCount;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Icon of the first worn achievement, or an empty string if none is worn.
     */
    public final String getWornIcon() {
        String achievementIcon;
        String wornIcon = "";
        List<AchievementDTO> list = achievementDTOList;
        // A null list and an empty list both skip the scan and return the empty string.
        if (!(list == null || list.isEmpty())) {
            List<AchievementDTO> achievements = achievementDTOList;
            Intrinsics.checkNotNull(achievements);
            Iterator<AchievementDTO> it = achievements.iterator();
            while (it.hasNext()) {
                AchievementDTO next = it.next();
                // Null entries and a null wornStat count as not worn; only Boolean.TRUE matches.
                if (Intrinsics.areEqual(next == null ? null : next.getWornStat(), Boolean.TRUE)) {
                    if (!(next == null || (achievementIcon = next.getAchievementIcon()) == null)) {
                        wornIcon = achievementIcon;
                    }
                    // The first worn entry ends the search even when its icon is null. For entries
                    // [worn=false icon a, worn=true icon null, worn=true icon c], the result is ""
                    // and not c.
                    return wornIcon;
                }
            }
        }
        return wornIcon;
    }

    public final void setAchievementDTOList(List<AchievementDTO> achievementDTOList) {
        this.achievementDTOList = achievementDTOList;
    }
}
