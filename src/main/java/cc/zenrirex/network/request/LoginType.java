/*
 * Login methods numbered 0 to 6 in declaration order and read as ints through getValue; DEFAULT is
 * 0.
 */
package cc.zenrirex.network.request;

/**
 *  登录类型
 */
public enum LoginType {

    DEFAULT(0),

    CODE(1),

    HTTP_TOKEN(2),

    QQ(3),

    WECHAT(4),

    SHANYAN(5),

    QQ_MINI(6);

    private final int value;

    private LoginType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
