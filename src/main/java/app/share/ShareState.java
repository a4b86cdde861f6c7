package app.share;

import kotlin.jvm.internal.Intrinsics;

public final class ShareState {
    public int code;
    /**
     * The label starts empty and the setter rejects null, so getLabel never returns null.
     */
    public String label = "";

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.label = str;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int i2) {
        this.code = i2;
    }
}
