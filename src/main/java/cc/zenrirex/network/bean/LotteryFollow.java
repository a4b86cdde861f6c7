/*
 * Serializable record of one lottery participation entry: ids, counts, a lucky number, a number
 * range given as minNumber and maxNumber strings, a prefix, status, title, type and timestamps.
 * Only some fields have getters; number is a boxed Integer and may be null, while the range bounds
 * stay as text and are not parsed here.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class LotteryFollow implements Serializable {
    private String createTime;
    private String id;
    private String lotteryCount;
    private String lotteryId;
    private String luckyNumber;
    private String maxNumber;
    private String minNumber;
    private Integer number;
    private String prefix;
    private String status;
    private String title;
    private String type;
    private String uid;
    private String updateTime;

    public final String getMaxNumber() {
        return this.maxNumber;
    }

    public final String getMinNumber() {
        return this.minNumber;
    }

    public final Integer getNumber() {
        return this.number;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }
}
