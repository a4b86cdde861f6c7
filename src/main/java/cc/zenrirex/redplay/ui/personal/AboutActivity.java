/*
 * Shows the about screen: a toolbar whose navigation button closes the screen, a version label,
 * and two text links that each open an in-app web page. Launcher.start opens the screen with an
 * explicit intent, and initViews wires every view through findViewCached, which memoizes lookups
 * in viewCache.
 */
package cc.zenrirex.redplay.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ResourceIds;
import app.version.AppInfo;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.core.RxCoreActivity;
import cc.zenrirex.redplay.ui.web.WebActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 关于我们
 */
public final class AboutActivity extends RxCoreActivity {

    /**
     * Shared launcher instance that callers use to start this screen, in the same way the other
     * screens expose their own Companion.
     */
    public static final Launcher Companion = new Launcher(null);

    /**
     * Filled lazily by findViewCached; it only ever holds views that were found, never null
     * entries.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public AboutActivity() {
    }

    public static final void onBackClick(AboutActivity activity, View view) {
        activity.finish();
    }

    public static final void onEulaClick(AboutActivity activity, View view) {
        WebActivity.launcher.start(activity, "https://company.example/eula.html", false);
    }

    public static final void onPrivacyPolicyClick(AboutActivity activity, View view) {
        WebActivity.launcher.start(activity, "https://company.example/privacy_policy.html", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews() {
        Toolbar toolbar = (Toolbar)this.findViewCached(ResourceIds.tool_bar);
        // Hands the toolbar to the base class's status-bar adjustment before the rest of setup;
        // the same toolbar is fetched again from the cache on the next line.
        this.updateStatusBarHeight(toolbar);
        ((Toolbar)this.findViewCached(ResourceIds.tool_bar)).setNavigationOnClickListener(view -> onBackClick(this, view));
        TextView versionText = (TextView)this.findViewCached(ResourceIds.version_text);
        AppInfo appInfo = AppInfo.INSTANCE;
        // The label is built as 'V', then the version name, then a host suffix. For example,
        // version name 2.1 on host type 2 gives V2.1 followed by the QA suffix, while any unlisted
        // type adds nothing.
        StringBuilder builder = (new StringBuilder()).append('V').append(appInfo.getVersionName(this));
        // 1: dev host, 2: QA host, anything else: production
        int hostType = appInfo.getHostType();
        // Nested ternary: type 1 picks the dev suffix, which starts with a dash; type 2 picks the
        // QA suffix, which has no dash; every other value appends an empty string.
        versionText.setText(builder.append(hostType != 1 ? (hostType != 2 ? "" : "QA环境") : "-dev环境").toString());
        ((TextView)this.findViewCached(ResourceIds.eula_text)).setOnClickListener(view -> onEulaClick(this, view));
        ((TextView)this.findViewCached(ResourceIds.privacy_policy_text)).setOnClickListener(view -> onPrivacyPolicyClick(this, view));
    }

    @Override
    public void initData() {
    }

    // Looks up a view by id and caches it after the first successful lookup.
    public View findViewCached(int id) {
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            // A missing view is returned as null without being cached, so each later call for that
            // id searches the layout again.
            if (view == null) {
                return null;
            }
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * 启动器
     */
    public static final class Launcher {
        public Launcher() {
        }

        /**
         * Starts the screen with an explicit intent that carries no extras.
         */
        public final void start(Context context) {
            Intent intent = new Intent(context, AboutActivity.class);
            context.startActivity(intent);
        }

        public Launcher(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
