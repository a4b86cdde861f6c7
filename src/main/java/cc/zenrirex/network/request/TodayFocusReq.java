/*
 * Serializable paging query with a fixed page size of 10. Until set, pageNo is 0, firstTimeQuery
 * is false and up is true.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;

public final class TodayFocusReq implements Serializable {
    private boolean firstTimeQuery;
    private int pageNo;
    private final int pageSize = 10;
    private boolean up = true;

    public final void setFirstTimeQuery(boolean firstTimeQuery) {
        this.firstTimeQuery = firstTimeQuery;
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public final void setUp(boolean up) {
        this.up = up;
    }
}
