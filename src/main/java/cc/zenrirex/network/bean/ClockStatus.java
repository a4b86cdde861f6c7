/*
 * Clock-in states, each carrying a fixed int code from 0 to 3 that getValue returns.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public enum ClockStatus implements Serializable {
    /**
     * 未打卡
     */
    UN_CLOCK(0),
    /**
     * 已打卡
     */
    DONE(1),
    FINISH(2),
    /**
     * 无
     */
    NONE_CLOCK(3);

    private final int value;

    ClockStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
