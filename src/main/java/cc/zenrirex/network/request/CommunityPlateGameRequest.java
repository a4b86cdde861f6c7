/*
 * Serializable post query holder whose page size is set to 20 by the constructor and has no
 * setter; the level, page number and plate label id setters accept any value, including null for
 * the Strings.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;

/**
 *  帖子请求
 */
public final class CommunityPlateGameRequest implements Serializable {

    private int pageSize;

    //平台id
    private String communityId;
    //二级分类
    private String secondaryClassId;


    private String lv;

    private String isGameLabel;

    private String labelId;

    // 风格
    private String styleId;


    private int pageNo;

    private String plateLabelId;

    public CommunityPlateGameRequest() {
        pageSize = 20;
    }

    public final void setLv(String value) {
        this.lv = value;
    }

    public final void setPageNo(int value) {
        this.pageNo = value;
    }

    public final void setPlateLabelId(String value) {
        this.plateLabelId = value;
    }
}
