/*
 * Serializable holder for a type code plus current and new password strings. Both passwords start
 * empty and their setters reject null. The type defaults to 0.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class UserEditTeenagers implements Serializable {
    private String newPasswd = "";
    private String passwd = "";
    private int type;

    public final void setNewPasswd(String newPasswd) {
        Intrinsics.checkNotNullParameter(newPasswd, "<set-?>");
        this.newPasswd = newPasswd;
    }

    public final void setPasswd(String passwd) {
        Intrinsics.checkNotNullParameter(passwd, "<set-?>");
        this.passwd = passwd;
    }

    /**
     * Any int is accepted, because the class does not check the range of type.
     */
    public final void setType(int type) {
        this.type = type;
    }

    public final String getNewPasswd() {
        return this.newPasswd;
    }

    public final String getPasswd() {
        return this.passwd;
    }

    public final int getType() {
        return this.type;
    }
}
