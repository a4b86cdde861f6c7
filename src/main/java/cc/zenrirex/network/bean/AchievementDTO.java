/*
 * Serializable network bean for one achievement: id, name, introduction, three image references,
 * two Boolean flags and ordering ids. Every field is a boxed type that starts null, so getters may
 * return null. Callers such as AchievementWallDTOS compare the flags against Boolean.TRUE instead
 * of unboxing them.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

/**
 * 成就墙信息实体类.
 */
public final class AchievementDTO implements Serializable {

    private Integer id;

    private String name;

    private String introduce;

    private String achievementIcon;

    private String achievementImage;

    private String achievementGrayIcon;

    private Boolean status;

    /**
     * The only field with a setter, so the worn state can change after loading.
     * AchievementWallDTOS.getWornIcon reads it to pick the displayed icon.
     */
    private Boolean wornStat;

    private Integer orderId;

    private Integer parentId;

    public final String getAchievementGrayIcon() {
        return this.achievementGrayIcon;
    }

    public final String getAchievementIcon() {
        return this.achievementIcon;
    }

    public final String getAchievementImage() {
        return this.achievementImage;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getIntroduce() {
        return this.introduce;
    }

    public final String getName() {
        return this.name;
    }

    public final Boolean getStatus() {
        return this.status;
    }

    public final Boolean getWornStat() {
        return this.wornStat;
    }

    public final void setWornStat(Boolean wornStat) {
        this.wornStat = wornStat;
    }
}
