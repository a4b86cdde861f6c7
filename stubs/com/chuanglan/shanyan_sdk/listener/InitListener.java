// Stand-in for the ShanYan one-key login SDK's InitListener (a vendor AAR, not served by any registry).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
