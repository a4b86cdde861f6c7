/*
 * Serializable payload for cancelling an account, carrying a phone number, a verification code, a
 * numeric reason and a free-text reason. The constructor fixes codeVerificationType at "1" and
 * sets the three text fields to empty strings, so none starts null. systemReason defaults to 0.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class UserCancelAccountRequest implements Serializable {
    /**
     * Final and assigned only in the constructor, so it cannot change after construction.
     */
    private final String codeVerificationType;
    private String phoneNumber;
    private int systemReason;
    private String txtReason;
    private String verificationCode;

    public UserCancelAccountRequest() {
        this.codeVerificationType = "1";
        this.phoneNumber = "";
        this.txtReason = "";
        this.verificationCode = "";
    }

    public final void setPhoneNumber(String phoneNumber) {
        Intrinsics.checkNotNullParameter(phoneNumber, "<set-?>");
        this.phoneNumber = phoneNumber;
    }

    public final void setSystemReason(int systemReason) {
        this.systemReason = systemReason;
    }

    public final void setTxtReason(String txtReason) {
        Intrinsics.checkNotNullParameter(txtReason, "<set-?>");
        this.txtReason = txtReason;
    }

    public final void setVerificationCode(String verificationCode) {
        Intrinsics.checkNotNullParameter(verificationCode, "<set-?>");
        this.verificationCode = verificationCode;
    }
}
