/*
 * Shows a permissions screen with two actions. The back icon finishes the activity, and the view
 * with id permission_settings_image_view hands off to PermissionUtils.Companion.openSettings.
 * Views are fetched through findCachedView, which stores each found view in viewCache so later
 * lookups skip findViewById. The activity needs no extras and loads no data.
 */
package cc.zenrirex.redplay.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.PermissionUtils;
import app.ResourceIds;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.core.RxCoreActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PermissionActivity extends RxCoreActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public static final Companion Companion = new Companion(null);

    // Static form of Companion.launch, as the Kotlin callers write it.
    public static void launch(Context context) {
        Companion.launch(context);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain tool_bar, iv_back and permission_settings_image_view, or
        // initViews throws.
        return R.layout.activity_permission;
    }

    @Override
    public void initViews() {
        Toolbar toolBar = (Toolbar) findCachedView(ResourceIds.tool_bar);
        Intrinsics.checkNotNullExpressionValue(toolBar, "tool_bar");
        updateStatusBarHeight(toolBar);
        // The settings trigger is cast to TextView despite its id, so the layout must declare a
        // TextView for that id.
        PermissionActivity activity = this;
        ((ImageView) findCachedView(ResourceIds.iv_back)).setOnClickListener(view -> onCloseClick(activity, view));
        ((TextView) findCachedView(ResourceIds.permission_settings_image_view)).setOnClickListener(view -> onPermissionSettingsClick(activity, view));
    }

    @Override
    public void initData() {
    }

    // Looks up a view by id and caches it for later calls.
    public View findCachedView(int id) {
        // Found views are cached. A missing id is not cached, so it is looked up again on each
        // call and still returns null.
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            if (view == null) {
                view = null;
            } else {
                viewCache.put(Integer.valueOf(id), view);
            }
        }
        return view;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void launch(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Started with no extras, so any caller with a Context can open it.
            context.startActivity(new Intent(context, PermissionActivity.class));
        }
    }

    public static final void onCloseClick(PermissionActivity permissionActivity, View view) {
        Intrinsics.checkNotNullParameter(permissionActivity, "this$0");
        // Finishing pops back to whatever screen launched this one.
        permissionActivity.finish();
    }

    public static final void onPermissionSettingsClick(PermissionActivity permissionActivity, View view) {
        Intrinsics.checkNotNullParameter(permissionActivity, "this$0");
        // Passes the activity as the context for opening settings. This screen stays open
        // underneath.
        PermissionUtils.Companion.openSettings(permissionActivity);
    }
}
