/*
 * Serializable payload for publishing a comment, with every field preset so that none is null
 * before the setters run. Each string setter rejects null through the Kotlin runtime check. Only
 * postId can be read back, and type has no setter.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class TagCommentPublishRequest implements Serializable {
    /**
     * Final and constant, so every instance carries 2 whatever setters are called.
     */
    private final int type = 2;
    private String commentContent = "";
    private String commentId = "";
    private String labelFraction = "";
    /**
     * Defaults to "0" rather than empty, unlike the other id fields, so a request whose parent is
     * never set still sends a non-empty value.
     */
    private String parentId = "0";
    private String postId = "";
    private String targetCommentId = "";

    public final String getPostId() {
        return this.postId;
    }

    public final void setCommentContent(String commentContent) {
        Intrinsics.checkNotNullParameter(commentContent, "<set-?>");
        this.commentContent = commentContent;
    }

    public final void setCommentId(String commentId) {
        Intrinsics.checkNotNullParameter(commentId, "<set-?>");
        this.commentId = commentId;
    }

    public final void setLabelFraction(String labelFraction) {
        Intrinsics.checkNotNullParameter(labelFraction, "<set-?>");
        this.labelFraction = labelFraction;
    }

    public final void setParentId(String parentId) {
        Intrinsics.checkNotNullParameter(parentId, "<set-?>");
        this.parentId = parentId;
    }

    public final void setPostId(String postId) {
        Intrinsics.checkNotNullParameter(postId, "<set-?>");
        this.postId = postId;
    }

    public final void setTargetCommentId(String targetCommentId) {
        Intrinsics.checkNotNullParameter(targetCommentId, "<set-?>");
        this.targetCommentId = targetCommentId;
    }
}
