/*
 * Wraps one page of results of any type T, with paging numbers and a refresh flag. Only list and
 * refresh have accessors; refresh starts false and list starts null.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class Total<T> implements Serializable {

    private T list;
    private int pageNo;
    private int pageSize;
    private int totalPages;
    private long totalRecords;
    private boolean refresh;

    public final T getList() {
        return list;
    }

    public final boolean isRefresh() {
        return refresh;
    }

    public final void setList(T list) {
        this.list = list;
    }

    public final void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
