/*
 * Serializable paged query with desc fixed at true and page size fixed at 20; integral type starts
 * at -1 and page number at 0 until set.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;

/**
 *  积分请求
 */
public final class IntegralDetailRequest implements Serializable {

    private int integralType;

    private final boolean desc;

    private int pageNo;

    private final int pageSize;

    public IntegralDetailRequest() {
        desc = true;
        integralType = -1;
        pageSize = 20;
    }

    public final void setIntegralType(int integralType) {
        this.integralType = integralType;
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
