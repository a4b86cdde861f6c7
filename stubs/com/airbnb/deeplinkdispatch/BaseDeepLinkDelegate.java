// Stand-in for DeepLinkDispatch's BaseDeepLinkDelegate (com.airbnb:deeplinkdispatch 5.x runtime, not served):
// looks the activity's intent uri up in the registries.
package com.airbnb.deeplinkdispatch;

import android.app.Activity;
import android.net.Uri;

import java.util.List;

public class BaseDeepLinkDelegate {
    private final List<? extends BaseRegistry> registries;

    public BaseDeepLinkDelegate(List<? extends BaseRegistry> registries) { this.registries = registries; }

    public DeepLinkResult dispatchFrom(Activity activity) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (uri == null) return new DeepLinkResult(false, null, "No Uri in given activity's intent.");
        for (BaseRegistry registry : registries) {
            if (registry.supports(uri.toString())) return new DeepLinkResult(true, uri.toString(), "");
        }
        return new DeepLinkResult(false, uri.toString(), "DeepLink entry for " + uri + " not found");
    }
}
