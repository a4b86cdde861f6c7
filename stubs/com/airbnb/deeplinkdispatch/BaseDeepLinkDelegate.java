// Stand-in for DeepLinkDispatch's BaseDeepLinkDelegate (com.airbnb:deeplinkdispatch 5.x runtime, not served):
// looks the activity's intent uri up in the registries, calls the matching @DeepLink method with the intent's
// extras and the link under DeepLink.URI, and starts the Intent it returns.
package com.airbnb.deeplinkdispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public class BaseDeepLinkDelegate {
    private final List<? extends BaseRegistry> registries;

    public BaseDeepLinkDelegate(List<? extends BaseRegistry> registries) { this.registries = registries; }

    public DeepLinkResult dispatchFrom(Activity activity) {
        Intent source = activity.getIntent();
        Uri uri = source == null ? null : source.getData();
        if (uri == null) return new DeepLinkResult(false, null, "No Uri in given activity's intent.");
        for (BaseRegistry registry : registries) {
            String[] entry = registry.match(uri);
            if (entry == null) continue;
            Bundle extras = source.getExtras() == null ? new Bundle() : new Bundle(source.getExtras());
            extras.putString(DeepLink.URI, uri.toString());
            extras.putBoolean(DeepLink.IS_DEEP_LINK, true);
            Intent intent;
            try {
                intent = (Intent) Class.forName(entry[1]).getMethod(entry[2], Context.class, Bundle.class).invoke(null, activity, extras);
            } catch (ReflectiveOperationException e) {
                return new DeepLinkResult(false, uri.toString(), entry[2] + " failed: " + e);
            }
            if (intent == null) return new DeepLinkResult(false, uri.toString(), entry[2] + " gave no Intent for " + uri);
            intent.putExtras(extras);
            activity.startActivity(intent);
            return new DeepLinkResult(true, uri.toString(), "");
        }
        return new DeepLinkResult(false, uri.toString(), "DeepLink entry for " + uri + " not found");
    }
}
