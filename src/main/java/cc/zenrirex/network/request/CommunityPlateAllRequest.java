/*
 * Serializable set of boxed Integer paging and filter fields, each starting as null, so an unset
 * value can be told apart from 0.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;

public final class CommunityPlateAllRequest implements Serializable {

    //平台id
    private Integer communityId;

    private Integer pageNo;

    private Integer pageSize;

    private Integer lv;

    //游戏标签
    private Integer isGameLabel;

    public CommunityPlateAllRequest() {
    }

    public final void setCommunityId(Integer communityId) {
        this.communityId = communityId;
    }

    public final void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public final void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
