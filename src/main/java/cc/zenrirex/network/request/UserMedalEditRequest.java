/*
 * Serializable pair of an int achievement id and a status, both write-only through setters and
 * both defaulting to 0.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;

public final class UserMedalEditRequest implements Serializable {
    private int achievementId;
    private int status;

    public final void setAchievementId(int achievementId) {
        this.achievementId = achievementId;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
