/*
 * Serializable comment record: content, ids, author nickname, avatar, release time, score,
 * achievement list and nested SubComment replies. It also carries a boolean expand flag with its
 * own setter. Most strings start empty, while uid, userAvatarUrl, sonCommentCount and commentType
 * start as "0". The string setters throw on null, so those fields stay non-null when set through
 * them.
 */
package cc.zenrirex.network.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class CommentList implements Serializable {

    private long releaseTime;

    private String commentContent = "";

    private String commentId = "";

    private String parentCommentId = "";

    private String nickName = "";

    private String postId = "";

    /**
     * Final and created empty, so objects built here return a non-null list. The getter hands out
     * this same list rather than a copy, so changes to it alter the comment itself.
     */
    private final List<SubComment> subCommentDeatilDTOS = new ArrayList<>();

    /**
     * Unlike the reply list this starts null, so readers must check it before iterating.
     */
    private List<AchievementDTO> achievements;

    private String uid = "0";

    /**
     * Defaults to the string "0", not empty, so a test for an empty avatar does not match the
     * default.
     */
    private String userAvatarUrl = "0";

    private String sonCommentCount = "0";

    private String commentType = "0";

    private boolean expand;

    private long commentCount;

    /**
     * Boxed and set through a setter with no null check, so it can become null even though it
     * starts at 0.
     */
    private Integer score = 0;

    public final List<AchievementDTO> getAchievements() {
        return this.achievements;
    }

    public final String getCommentContent() {
        return this.commentContent;
    }

    public final String getCommentId() {
        return this.commentId;
    }

    public final boolean isExpand() {
        return this.expand;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final String getParentCommentId() {
        return this.parentCommentId;
    }

    public final String getPostId() {
        return this.postId;
    }

    public final long getReleaseTime() {
        return this.releaseTime;
    }

    public final Integer getScore() {
        return this.score;
    }

    public final List<SubComment> getSubCommentDeatilDTOS() {
        return this.subCommentDeatilDTOS;
    }

    public final String getUid() {
        return this.uid;
    }

    public final String getUserAvatarUrl() {
        return this.userAvatarUrl;
    }

    public final void setAchievements(List<AchievementDTO> achievements) {
        this.achievements = achievements;
    }

    public final void setCommentContent(String commentContent) {
        Intrinsics.checkNotNullParameter(commentContent, "<set-?>");
        this.commentContent = commentContent;
    }

    public final void setCommentId(String commentId) {
        Intrinsics.checkNotNullParameter(commentId, "<set-?>");
        this.commentId = commentId;
    }

    public final void setExpand(boolean expand) {
        this.expand = expand;
    }

    public final void setNickName(String nickName) {
        Intrinsics.checkNotNullParameter(nickName, "<set-?>");
        this.nickName = nickName;
    }

    public final void setPostId(String postId) {
        Intrinsics.checkNotNullParameter(postId, "<set-?>");
        this.postId = postId;
    }

    public final void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public final void setScore(Integer score) {
        this.score = score;
    }

    public final void setUid(String uid) {
        Intrinsics.checkNotNullParameter(uid, "<set-?>");
        this.uid = uid;
    }

    public final void setUserAvatarUrl(String userAvatarUrl) {
        Intrinsics.checkNotNullParameter(userAvatarUrl, "<set-?>");
        this.userAvatarUrl = userAvatarUrl;
    }
}
