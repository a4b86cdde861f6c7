/*
 * Serializable edit form holding a post id, a title and a text body, each starting as an empty
 * string; every setter throws on null, so none of the three fields can become null.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 *  编辑帖子
 */
public final class PostEditPublishRequest implements Serializable {

    private String postId;

    private String title;

    private String txtContent;

    public PostEditPublishRequest() {
        postId = "";
        title = "";
        txtContent = "";
    }

    public final void setPostId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.postId = value;
    }

    public final void setTitle(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.title = value;
    }

    public final void setTxtContent(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.txtContent = value;
    }
}
