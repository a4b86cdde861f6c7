/*
 * Four account kinds, each mapped to a fixed int code from 1 to 4 that getValue returns.
 */
package cc.zenrirex.network.request;

public enum UserType {
    PHONE(1),
    QQ(2),
    WECHAT(3),
    QQ_MINI(4);

    private final int value;

    private UserType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
