/*
 * Serializable paged comment query by label, using field initializers: empty label id, page number
 * 0, page size 10, post type 2 and sort rule 2. setLabelId throws on null.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 *  评论列表 通过标签
 */
public final class LabelCommentListRequest implements Serializable {

    private String labelId = "";

    private int pageNo;

    private int pageSize = 10;

    private int postType = 2;

    private int sortRule = 2;

    public LabelCommentListRequest() {
    }

    public final void setLabelId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.labelId = value;
    }

    public final void setPageNo(int value) {
        this.pageNo = value;
    }

    public final void setSortRule(int value) {
        this.sortRule = value;
    }

}
