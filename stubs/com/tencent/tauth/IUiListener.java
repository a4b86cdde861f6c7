// Stand-in for the QQ Connect SDK's IUiListener (com.tencent.tauth:qqopensdk, not served by Maven Central).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
