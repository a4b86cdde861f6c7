/*
 * Immutable snapshot built from a CommentPublish: the constructor copies six values once, so later
 * changes to the source do not reach it.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * 评论发布request
 */
public final class CommentPublishRequest implements Serializable {

    private final String commentContent;

    private final String parentId;

    private final String postId;

    private final String postTopicId;

    private final String targetCommentId;

    private final String type;

    public CommentPublishRequest(CommentPublish commentPublish) {
        super();
        // Throws on a null source before any getter is read.
        Intrinsics.checkNotNullParameter(commentPublish, "commentPublish");
        commentContent = commentPublish.getCommentContent();
        String parentId = commentPublish.getParentId();
        String tmp;
        // A null or empty parentId falls back to "0". For example, "" gives "0", while "17" stays
        // "17".
        if (parentId != null && parentId.length() != 0) {
            tmp = commentPublish.getParentId();
        } else {
            tmp = "0";
        }
        this.parentId = tmp;
        postId = commentPublish.getPostId();
        targetCommentId = commentPublish.getTargetCommentId();
        // The tag flag becomes the string type: true gives "2" and false gives "0".
        type = commentPublish.isTagComment() ? "2" : "0";
        postTopicId = commentPublish.getPostTopicId();
    }

}
