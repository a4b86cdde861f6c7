/*
 * Serializable holder of login fields whose constructor gives every String field a non-null value,
 * so the object is usable before any setter runs. Channel, device type and user type are final and
 * fixed at construction. The other fields change only through setters, and each String setter
 * throws on null, so no String field can become null.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 *  登录请求数据
 */
public final class AuthLoginRequest implements Serializable {

    /**
     * Starts at 0 and stays there until setLoginType runs.
     */
    private int loginType;

    private long version;

    private final String channel;

    private final String deviceType;

    private String phoneAreaCode;

    private String phoneNumber;

    private String password;

    private final int userType;

    private String verificationCode;

    private String token;

    public AuthLoginRequest() {
        channel = "android";
        deviceType = "1";
        phoneAreaCode = "";
        phoneNumber = "";
        token = "";
        // userType is read from UserType.PHONE once, here, and has no setter.
        userType = UserType.PHONE.getValue();
        verificationCode = "";
        password = "";
    }

    public final void setLoginType(int value) {
        this.loginType = value;
    }

    public final void setPassword(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.password = value;
    }

    public final void setPhoneAreaCode(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.phoneAreaCode = value;
    }

    public final void setPhoneNumber(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.phoneNumber = value;
    }

    public final void setToken(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.token = value;
    }

    public final void setVerificationCode(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.verificationCode = value;
    }

    public final void setVersion(long value) {
        this.version = value;
    }

}
