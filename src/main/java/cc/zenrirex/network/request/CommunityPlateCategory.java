/*
 * Serializable paging query whose page size is final and fixed at 40, while community id, level,
 * page number and plate label id are set by callers.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class CommunityPlateCategory implements Serializable {

    private String communityId;

    private final int pageSize;

    private int lv;

    private int pageNo;

    private String plateLabelId;

    public CommunityPlateCategory() {
        communityId = "";
        pageSize = 40;
        // lv starts at 1 and pageNo at 0. plateLabelId stays null unless set, and its setter
        // accepts null, unlike setCommunityId, which throws on it.
        lv = 1;
    }

    public final void setCommunityId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.communityId = value;
    }

    public final void setLv(int value) {
        this.lv = value;
    }

    public final void setPageNo(int value) {
        this.pageNo = value;
    }

    public final void setPlateLabelId(String value) {
        this.plateLabelId = value;
    }

}
