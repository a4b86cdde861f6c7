/*
 * Serializable pair of password and repeatPassword strings, both starting empty, with setters that
 * reject null. The class does not compare the two, and only password can be read back.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class UserSetPasswordRequest implements Serializable {
    private String password = "";
    private String repeatPassword = "";

    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String password) {
        Intrinsics.checkNotNullParameter(password, "<set-?>");
        this.password = password;
    }

    public final void setRepeatPassword(String repeatPassword) {
        Intrinsics.checkNotNullParameter(repeatPassword, "<set-?>");
        this.repeatPassword = repeatPassword;
    }
}
