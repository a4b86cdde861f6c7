/*
 * Serializable game search filter that defaults to the SWITCH platform code and to pages of 20.
 * Boxed Integer fields stay null until set, so a filter left unset can be told apart from 0, while
 * the int fields up, pageNo and regionId start at 0.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;
import java.util.List;

/**
 *  游戏搜索过滤条件
 */
public final class GamePriceRequest implements Serializable {

    private List<GamePriceSectionReq> gamePriceSectionReqList;

    private String labelId;

    private Integer isFreePrice;

    private Integer lowestHistoryPrice;

    // 史低区 -1 or 1
    private Integer lowestPriceRegion;

    private int up;

    private int pageNo;

    private int pageSize;

    // 游戏平台
    private int gamePlatform;

    // 地区
    private int regionId;

    public GamePriceRequest() {
        // Takes the platform code from GamePlatformType.SWITCH, which is 2.
        gamePlatform = GamePlatformType.SWITCH.getType();
        pageSize = 20;
    }

    public final void setIsFreePrice(Integer value) {
        this.isFreePrice = value;
    }

    public final void setGamePriceSectionReqList(List<GamePriceSectionReq> value) {
        // Stores the list reference as given; null leaves the price sections unset.
        this.gamePriceSectionReqList = value;
    }

    public final void setLabelId(String value) {
        this.labelId = value;
    }

    public final void setLowestHistoryPrice(Integer value) {
        this.lowestHistoryPrice = value;
    }

    public final void setLowestPriceRegion(Integer value) {
        this.lowestPriceRegion = value;
    }

    public final void setPageNo(int value) {
        this.pageNo = value;
    }

    public final void setPageSize(int value) {
        this.pageSize = value;
    }

    public final void setRegionId(int value) {
        this.regionId = value;
    }

    public final void setUp(int value) {
        this.up = value;
    }
}
