/*
 * Serializable payload that pairs a phone number and a verification code with a new password. All
 * three fields start as empty strings and their setters reject null, so each getter returns a
 * non-null string whether or not it was set.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class UserResetPasswordRequest implements Serializable {
    private String password = "";
    private String phoneNumber = "";
    private String verificationCode = "";

    public final void setPassword(String password) {
        Intrinsics.checkNotNullParameter(password, "<set-?>");
        this.password = password;
    }

    public final void setPhoneNumber(String phoneNumber) {
        Intrinsics.checkNotNullParameter(phoneNumber, "<set-?>");
        this.phoneNumber = phoneNumber;
    }

    public final void setVerificationCode(String verificationCode) {
        Intrinsics.checkNotNullParameter(verificationCode, "<set-?>");
        this.verificationCode = verificationCode;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final String getVerificationCode() {
        return this.verificationCode;
    }
}
