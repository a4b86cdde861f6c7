/*
 * Platform filter codes read through getType: ALL is -1, OTHER is 0 and SWITCH is 2.
 */
package cc.zenrirex.network.request;

/**
 *  游戏平台类型
 */
public enum GamePlatformType {
    ALL(-1),

    OTHER(0),

    SWITCH(2);

    private final int type;

    private GamePlatformType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
