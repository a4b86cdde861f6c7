/*
 * One clock-in award described by icon, number, type and description strings. All start null, so
 * each getter can return null.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class ClockAwards implements Serializable {

    private String awardIcon;

    private String awardNumber;

    private String awardType;

    private String awardDesc;

    public final String getAwardDesc() {
        return awardDesc;
    }

    public final String getAwardIcon() {
        return awardIcon;
    }

    public final String getAwardNumber() {
        return awardNumber;
    }
}
