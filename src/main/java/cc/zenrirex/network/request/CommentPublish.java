/*
 * Mutable holder of a comment being written, read field by field by CommentPublishRequest, which
 * copies a subset into its own final fields. The constructor gives eight of the nine String fields
 * non-null defaults: parentId and targetCommentId start as "0" and the rest start empty.
 * postTopicId is left null. Most String setters throw on null, but setParentId and setPostTopicId
 * accept it, so readers of those two getters must handle null.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 *  评论发布
 */
public final class CommentPublish implements Serializable {

    private String commentContent;

    private String parentId;

    private String postId;

    private String postTopicId;

    /**
     * postType has no default and starts at 0.
     */
    private int postType;

    private String targetCommentId;

    /**
     * Decides the type string that CommentPublishRequest builds: true gives "2" and false gives
     * "0".
     */
    private boolean isTagComment;

    private String targetId;

    private String targetNickname;

    private String targetUid;

    private String targetUserAvatarUrl;

    public CommentPublish() {
        commentContent = "";
        // parentId and targetCommentId default to "0" rather than empty, which is the same
        // fallback CommentPublishRequest uses when parentId is null or empty.
        parentId = "0";
        postId = "";
        targetCommentId = "0";
        targetUid = "";
        targetNickname = "";
        targetUserAvatarUrl = "";
        targetId = "";
    }

    public final String getCommentContent() {
        return this.commentContent;
    }

    public final String getParentId() {
        return this.parentId;
    }

    public final String getPostId() {
        return this.postId;
    }

    public final String getPostTopicId() {
        return this.postTopicId;
    }

    public final int getPostType() {
        return this.postType;
    }

    public final String getTargetCommentId() {
        return this.targetCommentId;
    }

    public final String getTargetId() {
        return this.targetId;
    }

    public final String getTargetNickname() {
        return this.targetNickname;
    }

    public final String getTargetUid() {
        return this.targetUid;
    }

    public final String getTargetUserAvatarUrl() {
        return this.targetUserAvatarUrl;
    }

    public final boolean isTagComment() {
        return this.isTagComment;
    }

    public final void setCommentContent(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.commentContent = value;
    }

    /**
     * Accepts null or empty; CommentPublishRequest turns either one into "0".
     */
    public final void setParentId(String value) {
        this.parentId = value;
    }

    public final void setPostId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.postId = value;
    }

    /**
     * Accepts null, which is also the initial value; CommentPublishRequest copies it unchanged.
     */
    public final void setPostTopicId(String value) {
        this.postTopicId = value;
    }

    public final void setPostType(int value) {
        this.postType = value;
    }

    public final void setTagComment(boolean value) {
        this.isTagComment = value;
    }

    public final void setTargetCommentId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.targetCommentId = value;
    }

    public final void setTargetId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.targetId = value;
    }

    public final void setTargetNickname(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.targetNickname = value;
    }

    public final void setTargetUid(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.targetUid = value;
    }

    public final void setTargetUserAvatarUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.targetUserAvatarUrl = value;
    }
}
