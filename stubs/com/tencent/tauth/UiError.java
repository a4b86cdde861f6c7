// Stand-in for the QQ Connect SDK's UiError (com.tencent.tauth:qqopensdk, not served by Maven Central).
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() { return "UiError{code=" + errorCode + ", message='" + errorMessage + "', detail='" + errorDetail + "'}"; }
}
