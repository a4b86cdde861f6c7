/*
 * Serializable value for one lottery winner entry with avatar, nickname, id, lucky number and a
 * count.
 */
package cc.zenrirex.network.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class LotteryLuckyBoy implements Serializable {
    private String avatarUrl;
    private Long count;
    private String id;
    private String luckyNumber;
    private String nickName;

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    /**
     * Treats a null count as 0 and multiplies by 100 before prefixing "x", so a count of 2 gives
     * "x200" and null gives "x0".
     */
    public final String formatCount() {
        return Intrinsics.stringPlus("x", (this.count != null ? this.count : Long.valueOf(0L)).longValue() * 100);
    }

    public final String getId() {
        return this.id;
    }

    public final String getLuckyNumber() {
        return this.luckyNumber;
    }

    public final String getNickName() {
        return this.nickName;
    }
}
