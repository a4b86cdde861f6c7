/*
 * Serializable query with a final page size of 6; labelListType can be set, while pageNo has no
 * setter.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;

/**
 *  游戏详情
 */
public final class LabelGameReq implements Serializable {

    private int labelListType;

    private int pageNo;

    private final int pageSize;

    public LabelGameReq() {
        pageSize = 6;
    }

    public final void setLabelListType(int labelListType) {
        this.labelListType = labelListType;
    }
}
