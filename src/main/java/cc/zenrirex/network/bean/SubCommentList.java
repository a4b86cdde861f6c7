/*
 * Holds one second-level comment: its id, author name, uid and avatar, text and release time, plus
 * the id, name, uid and avatar of the comment or user it answers. Each field is read and written
 * through its own accessor, and the string setters run the same null guard before storing.
 */
package cc.zenrirex.network.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * 二级评论列表
 */
public final class SubCommentList implements Serializable {
    /**
     * Each String field below starts as an empty string, so its getter returns "" rather than null
     * before any setter runs, and the guarded setters keep it that way afterwards.
     */
    private String id = "";
    private String nickName = "";
    private String targetId = "";
    private String targetNickName = "";
    private String targetUid = "";
    private String targetUserAvatarUrl = "";
    private String uid = "";
    private String userAvatarUrl = "";
    /**
     * Unlike the string fields, releaseTime has no null state: it starts at 0, and setReleaseTime
     * stores any long, negative included, without a check.
     */
    private long releaseTime;
    private String userCommentContent = "";

    public final String getId() {
        return id;
    }

    public final void setId(String str) {
        // Kotlin's parameter check throws if str is null and leaves id unchanged; every other
        // String setter in this class repeats the same guard.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        id = str;
    }

    public final String getNickName() {
        return nickName;
    }

    public final void setNickName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        nickName = str;
    }

    public final long getReleaseTime() {
        return releaseTime;
    }

    public final void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public final String getTargetId() {
        return targetId;
    }

    public final void setTargetId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        targetId = str;
    }

    public final String getTargetNickName() {
        return targetNickName;
    }

    public final void setTargetNickName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        targetNickName = str;
    }

    private long targetReleaseTime;

    public final void setTargetUid(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        targetUid = str;
    }

    public final void setTargetUserAvatarUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        targetUserAvatarUrl = str;
    }

    public final String getUid() {
        return uid;
    }

    public final void setUid(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        uid = str;
    }

    public final String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public final void setUserAvatarUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        userAvatarUrl = str;
    }

    public final String getUserCommentContent() {
        return userCommentContent;
    }

    public final void setUserCommentContent(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        userCommentContent = str;
    }
}
