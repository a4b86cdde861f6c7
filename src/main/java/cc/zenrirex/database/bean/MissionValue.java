/*
 * Serializable holder for mission fields: score, alertType, integral, desc and message. All of
 * them are strings and all start as empty strings. Each setter passes its argument through the
 * Kotlin runtime null check, which throws on null, so values set through the setters are never
 * null. Nothing here parses or validates the numeric-looking fields.
 */
package cc.zenrirex.database.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class MissionValue implements Serializable {

    /**
     * Kept as text, not a number, so any arithmetic on the score needs a parse by the caller
     * first.
     */
    private String score = "";

    private String alertType = "";

    private String integral = "";

    private String desc = "";

    private String message = "";

    public final String getDesc() {
        return this.desc;
    }

    public final String getIntegral() {
        return this.integral;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getScore() {
        return this.score;
    }

    public final void setAlertType(String alertType) {
        Intrinsics.checkNotNullParameter(alertType, "<set-?>");
        this.alertType = alertType;
    }

    public final void setDesc(String desc) {
        Intrinsics.checkNotNullParameter(desc, "<set-?>");
        this.desc = desc;
    }

    public final void setIntegral(String integral) {
        Intrinsics.checkNotNullParameter(integral, "<set-?>");
        this.integral = integral;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final void setScore(String score) {
        Intrinsics.checkNotNullParameter(score, "<set-?>");
        this.score = score;
    }
}
