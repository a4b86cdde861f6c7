/*
 * Serializable record of one points entry: the points amount, an action description, a creation
 * time and a user id, read through getters.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

/**
 * 积分详情
 */
public final class IntegralDetail implements Serializable {
    private int integral;
    private final String actionDesc;
    private final String createTime;
    private final String userId;

    /**
     * Sets the final text fields to empty strings so a plainly constructed instance returns ""
     * instead of null; integral stays 0.
     */
    public IntegralDetail() {
        actionDesc = "";
        createTime = "";
        userId = "";
    }

    public final String getActionDesc() {
        return this.actionDesc;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final int getIntegral() {
        return this.integral;
    }
}
