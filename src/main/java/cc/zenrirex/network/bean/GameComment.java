/*
 * Game comment holding content text, a comment id and an int labelCommentLv. The strings start
 * empty and their setters throw on null.
 */
package cc.zenrirex.network.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class GameComment implements Serializable {

    /**
     * Primitive, so it reads 0 when never set, and setLabelCommentLv accepts any int without a
     * range check.
     */
    private int labelCommentLv;

    private String commentContent = "";

    private String commentId = "";

    public final String getCommentContent() {
        return this.commentContent;
    }

    public final String getCommentId() {
        return this.commentId;
    }

    public final int getLabelCommentLv() {
        return this.labelCommentLv;
    }

    public final void setCommentContent(String commentContent) {
        Intrinsics.checkNotNullParameter(commentContent, "<set-?>");
        this.commentContent = commentContent;
    }

    public final void setCommentId(String commentId) {
        Intrinsics.checkNotNullParameter(commentId, "<set-?>");
        this.commentId = commentId;
    }

    public final void setLabelCommentLv(int labelCommentLv) {
        this.labelCommentLv = labelCommentLv;
    }
}
