/*
 * Represents one comment on a label as a Serializable value: author details, content, creation
 * time, score, achievements and the Tag it refers to. Most fields are read only; the upvote count
 * and the upvoted flag are the only fields with setters, so those two values can be changed in
 * place while all other fields keep their values.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.List;

public final class LabelComment implements Serializable {
    private List<AchievementDTO> achievements;
    /**
     * Boxed Long, so it may be null; callers must check before doing arithmetic on it.
     */
    private Long commendUpvoteCount;
    private String commentContent;
    private Long commentCreateTime;
    private String commentId;
    /**
     * Boxed Boolean with three states: true, false, or null when no value was set.
     */
    private Boolean commentUpvoted;
    private Boolean followed;
    private Tag labelDTO;
    private String labelId;
    private Float lv;
    private String nickName;
    private Integer score;
    private String url;
    private String userAvatarUrl;
    private String userId;


    public final List<AchievementDTO> getAchievements() {
        return this.achievements;
    }

    public final Long getCommendUpvoteCount() {
        return this.commendUpvoteCount;
    }

    public final String getCommentContent() {
        return this.commentContent;
    }

    public final Long getCommentCreateTime() {
        return this.commentCreateTime;
    }

    public final String getCommentId() {
        return this.commentId;
    }

    public final Boolean getCommentUpvoted() {
        return this.commentUpvoted;
    }

    public final Tag getLabelDTO() {
        return this.labelDTO;
    }

    public final String getLabelId() {
        return this.labelId;
    }

    public final Float getLv() {
        return this.lv;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final Integer getScore() {
        return this.score;
    }

    public final String getUserAvatarUrl() {
        return this.userAvatarUrl;
    }

    public final String getUserId() {
        return this.userId;
    }

    /**
     * Stores the given value as is, including null.
     */
    public final void setCommendUpvoteCount(Long commendUpvoteCount) {
        this.commendUpvoteCount = commendUpvoteCount;
    }

    public final void setCommentUpvoted(Boolean bool) {
        this.commentUpvoted = bool;
    }
}
