/*
 * Serializable price range of int low and high bounds, both starting at 0; instances go into
 * GamePriceRequest's section list.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;

/**
 *  价格区间
 */
public final class GamePriceSectionReq implements Serializable {

    private int highPrice;

    private int lowPrice;

    public GamePriceSectionReq() {
    }

    public final void setHighPrice(int value) {
        this.highPrice = value;
    }

    public final void setLowPrice(int value) {
        this.lowPrice = value;
    }

}
