/*
 * Four sort directions, each mapped to a fixed int code from 1 to 4 that getType returns.
 */
package cc.zenrirex.network.request;

public enum UpType {
    PRICE_UP(1),
    PRICE_DOWN(2),
    DISCOUNT_UP(3),
    DISCOUNT_DOWN(4);

    private final int type;

    private UpType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
