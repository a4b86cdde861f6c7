/*
 * Lets the user choose which backend host the app uses, then wipes session data and restarts.
 * initViews labels three rows, wires their clicks, and highlights the row for the stored choice.
 * When no choice is stored, it falls back to the build's host type. A click stores the host code
 * in UserPrefs, clears the signed-in user and the database, and after one second relaunches the
 * splash screen and kills the process.
 */
package cc.zenrirex.redplay.ui.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cc.zenrirex.database.AppDatabase;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.SplashActivity;
import cc.zenrirex.redplay.core.RxCoreActivity;

import app.version.AppInfo;
import app.nav.UserPrefs;
import app.ResourceIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HostSelectedActivity extends RxCoreActivity {
    public static final Companion Companion = new Companion(null);
    /**
     * Cache from view id to view, filled lazily by findCachedView.
     */
    public Map<Integer, View> views = new LinkedHashMap();

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_host_selected;
    }

    @Override
    public void initViews() {
        Toolbar tool_bar = (Toolbar) findCachedView(ResourceIds.tool_bar);
        Intrinsics.checkNotNullExpressionValue(tool_bar, "tool_bar");
        updateStatusBarHeight(tool_bar);
        ((TextView) findCachedView(ResourceIds.dev_host)).setText("开发环境:http://203.0.113.10:8080/");
        ((TextView) findCachedView(ResourceIds.test_host)).setText("测试环境:http://qaapi.apphost.example/");
        ((TextView) findCachedView(ResourceIds.online_host)).setText("线上环境:https://api.apphost.example/");
        ((TextView) findCachedView(ResourceIds.dev_host)).setOnClickListener(view -> selectDevHost(this, view));
        ((TextView) findCachedView(ResourceIds.test_host)).setOnClickListener(view -> selectTestHost(this, view));
        ((TextView) findCachedView(ResourceIds.online_host)).setOnClickListener(view -> selectOnlineHost(this, view));
        // -1 means no choice is stored; the build's default host type then decides the highlight.
        int selectedHost = UserPrefs.getSelectedHost(this);
        if (selectedHost == -1) {
            selectedHost = AppInfo.INSTANCE.getHostType();
        }
        // Highlight the host in use: 1 dev, 2 test, 0 online
        Resources resources = getResources();
        TextView textView = (TextView) findCachedView(ResourceIds.dev_host);
        // i2 starts as white and turns red only for the test host. Any value other than 0, 1 or 2
        // leaves all three rows white.
        int i2 = R.color.white;
        textView.setBackgroundColor(resources.getColor(selectedHost == 1 ? R.color.brightRed : R.color.white));
        TextView textView2 = (TextView) findCachedView(ResourceIds.test_host);
        if (selectedHost == 2) {
            i2 = R.color.brightRed;
        }
        textView2.setBackgroundColor(resources.getColor(i2));
        TextView textView3 = (TextView) findCachedView(ResourceIds.online_host);
        textView3.setBackgroundColor(resources.getColor(selectedHost != 0 ? R.color.white : R.color.brightRed));
    }

    /**
     * Each select method stores its own host code and then runs the same reset.
     */
    public static final void selectDevHost(HostSelectedActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        UserPrefs.setSelectedHost(this$0, 1);
        this$0.resetAndRestart();
    }

    public static final void selectTestHost(HostSelectedActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        UserPrefs.setSelectedHost(this$0, 2);
        this$0.resetAndRestart();
    }

    public static final void selectOnlineHost(HostSelectedActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        UserPrefs.setSelectedHost(this$0, 0);
        this$0.resetAndRestart();
    }

    /**
     * Checks the map first, otherwise calls findViewById and stores a non-null result. A missing
     * view returns null and is not cached, so it is looked up again on the next call.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map2 = this.views;
        View view = map2.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            if (findViewById == null) {
                return null;
            }
            map2.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    // Drops the signed-in user and local data, then restarts the app on the new host
    public final void resetAndRestart() {
        // Clearing happens at once, while the restart waits 1000 ms on the activity's handler.
        // Without a handler the data is still cleared but no restart is scheduled.
        UserPrefs.setUserInfo(this, null);
        AppDatabase.Companion.getDatabaseWithContext(this).clearAll();
        Handler handler = getHandler();
        if (handler != null) {
            handler.postDelayed(() -> restartApp(this), 1000L);
        }
    }

    public static final void restartApp(HostSelectedActivity this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The splash launch is issued before the process is killed. The throw after System.exit is
        // reached only if exit returns.
        SplashActivity.Companion.launch(this$0);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Opens the host picker only for qa, dev or debug builds
        public final void startIfDebug(AppCompatActivity appCompatActivity) {
            Intrinsics.checkNotNullParameter(appCompatActivity, "context");
            if (Intrinsics.areEqual("_android", "_qa") || Intrinsics.areEqual("_android", "_dev") || (Intrinsics.areEqual("_android", "_android") && Intrinsics.areEqual("_android", "debug"))) {
                appCompatActivity.startActivity(new Intent(appCompatActivity, HostSelectedActivity.class));
                // Finishing the caller keeps it off the back stack once the picker is open.
                appCompatActivity.finish();
            }
        }
    }
}
