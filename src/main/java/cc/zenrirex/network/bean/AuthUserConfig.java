/*
 * Per-user configuration values: a long usage time, two popup booleans and two int settings. Being
 * primitives, they read false or 0 when never filled.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class AuthUserConfig implements Serializable {

    private long usageTime;

    private boolean popup;

    private boolean popupLabel;

    private int yongManStat;

    private int videoPlayer;

    public final boolean isPopup() {
        return this.popup;
    }

    public final boolean isPopupLabel() {
        return this.popupLabel;
    }

    public final long getUsageTime() {
        return this.usageTime;
    }

    public final int getYongManStat() {
        return this.yongManStat;
    }
}
