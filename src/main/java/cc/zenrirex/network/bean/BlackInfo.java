/*
 * Profile of a blocked user, whose text fields are final and set only by the constructor. It
 * carries one mutable flag, so the block state can be toggled after the object is built.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class BlackInfo implements Serializable {

    private final String avatarUrl;

    private final String blackTime;

    private final String introduction;

    private final String nickName;

    private final String sex;

    private final String uid;

    private boolean isBlack;

    public BlackInfo() {
        avatarUrl = "";
        blackTime = "";
        introduction = "";
        nickName = "";
        sex = "";
        // Defaults to the string "0" rather than empty, unlike the other text fields.
        uid = "0";
        // New instances start as blocked; setBlack(false) clears this without touching the other
        // fields.
        isBlack = true;
    }

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final String getBlackTime() {
        return this.blackTime;
    }

    public final String getIntroduction() {
        return this.introduction;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final String getUid() {
        return this.uid;
    }

    public final boolean isBlack() {
        return this.isBlack;
    }

    public final void setBlack(boolean isBlack) {
        this.isBlack = isBlack;
    }
}
