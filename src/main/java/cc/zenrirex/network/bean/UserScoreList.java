/*
 * Holds one entry of a user's points record: its creation time, a score and a description of it.
 * All three are read-only and null until filled.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

/**
 *  用户的积分信息
 *
 */

public final class UserScoreList implements Serializable {
    private String createTime;
    private Integer score;
    private String scoreDesc;

    public final String getCreateTime() {
        return createTime;
    }

    public final Integer getScore() {
        return score;
    }

    public final String getScoreDesc() {
        return scoreDesc;
    }

}
