// Stand-in for the ShanYan one-key login SDK's dialog settings of the login page (a vendor AAR, not served by
// any registry).
package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

public class DialogConfig {
    View customView;
    boolean bottom;
    boolean cancelable;

    public void setBottom(boolean bottom) { this.bottom = bottom; }
    public void setCancelable(boolean cancelable) { this.cancelable = cancelable; }
    public void setCustomView(View view) { customView = view; }
    public View getCustomView() { return customView; }
    public boolean isCancelable() { return cancelable; }
}
