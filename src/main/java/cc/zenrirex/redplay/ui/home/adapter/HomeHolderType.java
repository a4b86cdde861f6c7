/*
 * Names the home list's row kinds, each carrying a fixed int, 0 through 8 in declaration order.
 */
package cc.zenrirex.redplay.ui.home.adapter;

public enum HomeHolderType {
    BANNER(0),
    GAME(1),
    GAME_WALL(2),
    TODAY_FOCUS(3),
    HOT_TOPIC(4),
    HOT_LIST(5),
    COMMEND(6),
    GAME_ZONE(7),
    FOOTER(8);

    private final int value;

    private HomeHolderType(int value) {
        this.value = value;
    }

    /**
     * Returns the constructor value, which matches the ordinal for every constant.
     */
    public final int getValue() {
        return this.value;
    }
}
