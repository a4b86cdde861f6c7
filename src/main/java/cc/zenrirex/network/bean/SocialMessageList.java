/*
 * Serializable entry in a social message list that links the sending user, the related post and
 * comment, a cover, a title and text content. getTxtContent returns the text with literal
 * backslash-n pairs turned into newlines, while the other getters return fields unchanged. The
 * comment like flag is the only field with a setter.
 */
package cc.zenrirex.network.bean;

import kotlin.text.StringsKt;

import java.io.Serializable;

public  final class SocialMessageList implements Serializable {
    private CommentDto commentDto;
    private String commentId;
    /**
     * Defaults to false, but the setter accepts null, so callers may get null back.
     */
    private Boolean commentFabulousStat=false;
    private String coverUrl;
    private String createTime;

    public final CommentDto getCommentDto() {
        return this.commentDto;
    }

    public final String getCommentId() {
        return this.commentId;
    }

    public final Boolean getCommentFabulousStat() {
        return this.commentFabulousStat;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final UserInfo getFromUserInfo() {
        return this.fromUserInfo;
    }

    public final String getLabelId() {
        return this.labelId;
    }

    public final String getOriginCommentId() {
        return this.originCommentId;
    }

    public final PostRecommend getPostDTO() {
        return this.postDTO;
    }

    public final String getPostId() {
        return this.postId;
    }

    public final Integer getSonType() {
        return this.sonType;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTxtContent() {
        // Null stays null; otherwise every literal backslash-n pair becomes a real newline.
        String txtContent1 = this.txtContent;
        if (txtContent1 != null) {
            return StringsKt.replace(txtContent1, "\\n", "\n", false);
        }
        return null;
    }

    public final void setCommentFabulousStat(Boolean commentFabulousStat) {
        this.commentFabulousStat = commentFabulousStat;
    }
    private String extra;
    private String fromUserId;
    /**
     * The sender's profile; fromUserId sits beside it, and no getter is defined for that id.
     */
    private UserInfo fromUserInfo;
    private String labelId;
    private String originCommentId;
    /**
     * A full PostRecommend for the post this message refers to; postId is held in its own field as
     * well.
     */
    private PostRecommend postDTO;
    private String postId;
    /**
     * No getter is defined for this field; only sonType is exposed.
     */
    private Integer socialMessageType;
    private Integer sonType;
    private String title;
    private String txtContent;

}
