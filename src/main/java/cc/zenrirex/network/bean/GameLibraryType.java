/*
 * Two library kinds, WISH and LIBRARY, with fixed int codes 1 and 2 returned by getType.
 */
package cc.zenrirex.network.bean;

public enum GameLibraryType {
    WISH(1),
    LIBRARY(2);
    private final int type;

    GameLibraryType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
