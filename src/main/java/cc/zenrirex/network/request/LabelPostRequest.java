/*
 * Serializable post query by label whose page size starts at 20 and can be changed through
 * setPageSize. Every reference-typed setter accepts null, and the boxed Integer fields isGameLabel
 * and styleId stay null until set, so an unset filter differs from 0.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;

/**
 *  帖子请求
 */
public final class LabelPostRequest implements Serializable {

    private String labelId;
    //二级分类
    private String secondaryClassId;

    private int pageNo;

    private int pageSize;

    //游戏标签
    private Integer isGameLabel;

    private Integer styleId;

    public LabelPostRequest() {
        pageSize = 20;
    }

    public final void setIsGameLabel(Integer value) {
        this.isGameLabel = value;
    }

    public final void setLabelId(String value) {
        this.labelId = value;
    }

    public final void setPageNo(int value) {
        this.pageNo = value;
    }

    public final void setPageSize(int value) {
        this.pageSize = value;
    }

    public final void setSecondaryClassId(String value) {
        this.secondaryClassId = value;
    }

    public final void setStyleId(Integer value) {
        this.styleId = value;
    }
}
