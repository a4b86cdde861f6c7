// Stand-in for Qiniu's ResponseInfo (com.qiniu:qiniu-android-sdk; the served 7.5.2 lacks
// Configuration.Builder.retryInterval): the outcome of one upload.
package com.qiniu.android.http;

public class ResponseInfo {
    public static final int Cancelled = -2;
    public static final int NetworkError = -1;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() { return statusCode == 200 && error == null; }

    public boolean isCancelled() { return statusCode == Cancelled; }

    @Override
    public String toString() { return "{statusCode:" + statusCode + ", error:" + error + "}"; }
}
