/*
 * Lowest-price filter codes from getType: ALL is -1 and LOW is 1.
 */
package cc.zenrirex.network.request;

/**
 *  史低状态
 */
public enum LowestPriceRegion {

    ALL(-1),

    LOW(1);

    private final int type;

    private LowestPriceRegion(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
