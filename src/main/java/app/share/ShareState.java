/*
 * Mutable holder pairing an integer code, 0 by default, with a label that starts empty; setLabel
 * rejects null through a Kotlin null check.
 */
package app.share;

import kotlin.jvm.internal.Intrinsics;

public final class ShareState {
    public int code;
    public String label = "";

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        Intrinsics.checkNotNullParameter(label, "<set-?>");
        this.label = label;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
