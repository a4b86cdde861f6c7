/*
 * User profile entry: avatar, nickname, sex, introduction, follow time, score, inviter,
 * achievements and two follow booleans. Strings start empty except uid, which starts as "0". The
 * string setters throw on null. setAchievements accepts null, and the Integer fields have no
 * setters at all.
 */
package cc.zenrirex.network.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

public final class FansInfo implements Serializable {

    private String avatarUrl = "";

    /**
     * Both follow flags default to false and are set independently; no method here ties eachOther
     * to hasFollowed.
     */
    private boolean eachOther;

    private String followTime = "";

    private boolean hasFollowed;

    private String introduction = "";

    /**
     * Starts null. setAchievements stores the given list without copying it, so later changes to
     * that list show through here.
     */
    private List<AchievementDTO> achievements;

    /**
     * Boxed with a default of 0; it has a getter but no setter.
     */
    private Integer inviter = 0;

    private String nickName = "";

    private Integer score = 0;

    private String sex = "";

    /**
     * Defaults to "0" rather than empty, so a uid that was never set reads as "0".
     */
    private String uid = "0";

    public final List<AchievementDTO> getAchievements() {
        return this.achievements;
    }

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final boolean isEachOther() {
        return this.eachOther;
    }

    public final String getFollowTime() {
        return this.followTime;
    }

    public final boolean isHasFollowed() {
        return this.hasFollowed;
    }

    public final String getIntroduction() {
        return this.introduction;
    }

    public final Integer getInviter() {
        return this.inviter;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final Integer getScore() {
        return this.score;
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setAchievements(List<AchievementDTO> achievements) {
        this.achievements = achievements;
    }

    public final void setAvatarUrl(String avatarUrl) {
        Intrinsics.checkNotNullParameter(avatarUrl, "<set-?>");
        this.avatarUrl = avatarUrl;
    }

    public final void setEachOther(boolean eachOther) {
        this.eachOther = eachOther;
    }

    public final void setFollowTime(String followTime) {
        Intrinsics.checkNotNullParameter(followTime, "<set-?>");
        this.followTime = followTime;
    }

    public final void setHasFollowed(boolean hasFollowed) {
        this.hasFollowed = hasFollowed;
    }

    public final void setIntroduction(String introduction) {
        Intrinsics.checkNotNullParameter(introduction, "<set-?>");
        this.introduction = introduction;
    }

    public final void setNickName(String nickName) {
        Intrinsics.checkNotNullParameter(nickName, "<set-?>");
        this.nickName = nickName;
    }

    public final void setSex(String sex) {
        Intrinsics.checkNotNullParameter(sex, "<set-?>");
        this.sex = sex;
    }

    public final void setUid(String uid) {
        Intrinsics.checkNotNullParameter(uid, "<set-?>");
        this.uid = uid;
    }
}
