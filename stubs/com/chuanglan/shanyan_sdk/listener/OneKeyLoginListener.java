// Stand-in for the ShanYan one-key login SDK's OneKeyLoginListener (a vendor AAR, not served by any registry).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
