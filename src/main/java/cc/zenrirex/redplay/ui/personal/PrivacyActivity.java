/*
 * Shows a privacy settings screen with a back icon and a blacklist entry. The back icon finishes
 * the activity. The setting_privacy_black_list view starts BlackListActivity through its
 * Companion.start. Views come from findCachedView, which fills viewCache with each view it finds
 * so repeat lookups skip findViewById.
 */
package cc.zenrirex.redplay.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.ResourceIds;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.core.RxCoreActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PrivacyActivity extends RxCoreActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public static final Companion Companion = new Companion(null);

    // Static form of Companion.launch, as the Kotlin callers write it.
    public static void launch(Context context) {
        Companion.launch(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initViews() {
        // Throws when the layout lacks tool_bar; the padded toolbar then clears the status bar.
        Toolbar toolBar = (Toolbar) findCachedView(ResourceIds.tool_bar);
        Intrinsics.checkNotNullExpressionValue(toolBar, "tool_bar");
        updateStatusBarHeight(toolBar);
        PrivacyActivity activity = this;
        ((ImageView) findCachedView(ResourceIds.iv_back)).setOnClickListener(view -> onCloseClick(activity, view));
        // No cast is applied, so any view type works for the blacklist entry, though a missing id
        // still throws on setOnClickListener.
        findCachedView(ResourceIds.setting_privacy_black_list).setOnClickListener(view -> onBlackListClick(activity, view));
    }

    @Override
    public void initData() {
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void launch(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Started with no extras; the screen reads nothing from its intent.
            context.startActivity(new Intent(context, PrivacyActivity.class));
        }
    }

    // Looks up a view by id and caches it for later calls.
    public View findCachedView(int id) {
        // Only found views are cached, so a missing id returns null on every call and is looked up
        // again each time.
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

    public static final void onCloseClick(PrivacyActivity privacyActivity, View view) {
        Intrinsics.checkNotNullParameter(privacyActivity, "this$0");
        // Finishing returns to the launching screen.
        privacyActivity.finish();
    }

    public static final void onBlackListClick(PrivacyActivity privacyActivity, View view) {
        Intrinsics.checkNotNullParameter(privacyActivity, "this$0");
        // The blacklist screen is stacked on top, so this screen stays open underneath.
        BlackListActivity.Companion.start(privacyActivity);
    }
}
