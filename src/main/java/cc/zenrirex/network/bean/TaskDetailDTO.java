/*
 * Carries one points task: id, name, icon, score, reward points, login-day count, completion
 * status and a count, most exposed through getters and none through setters. Every field is a
 * String or wrapper with no initializer, so each getter can return null, and getStatus can give
 * null rather than false.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

/**
 *  用户积分任务详情封装类
 *
 */

public final class TaskDetailDTO implements Serializable {
    private String id;
    private Integer integral; // 积分
    private Integer loginDays;
    private String name;
    private Integer score;
    private Boolean status;
    private String taskIcon;
    private String introduce;
    private Integer countNum;

    public final String getId() {
        return id;
    }

    /**
     * 对应的积分
     */
    public final Integer getIntegral() {
        return integral;
    }

    /**
     * 对应的连续登陆的天数
     */
    public final Integer getLoginDays() {
        return loginDays;
    }

    public final String getName() {
        return name;
    }

    public final Integer getScore() {
        return score;
    }

    public final Boolean getStatus() {
        return status;
    }

    public final String getTaskIcon() {
        return taskIcon;
    }

    public final Integer getCountNum() {
        return countNum;
    }
}
