/*
 * Displays the password-recovery screen laid out by activity_teenage_password_find, where the only
 * wired control is a back button that finishes the activity. The Launcher starts it with a bare
 * intent. initViews fetches the back button and toolbar through findCachedView, which keeps each
 * found view by id for later calls.
 */
package cc.zenrirex.redplay.ui.teenage;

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

public final class TeenagePasswordFindActivity extends RxCoreActivity {
    /**
     * Shared Launcher instance; the marker constructor forwards to the no-argument one.
     */
    public static final Launcher launcher = new Launcher(null);
    /**
     * Id-to-view cache used only by findCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public int getLayoutId() {
        return R.layout.activity_teenage_password_find;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        ((ImageView) findCachedView(ResourceIds.back_button)).setOnClickListener(view -> onBackClicked(this, view));
        Toolbar toolbar = (Toolbar) findCachedView(ResourceIds.tool_bar);
        // Throws NullPointerException if the layout has no tool_bar view.
        Intrinsics.checkNotNullExpressionValue(toolbar, "tool_bar");
        updateStatusBarHeight(toolbar);
    }

    public static final void onBackClicked(TeenagePasswordFindActivity teenagePasswordFindActivity, View view) {
        Intrinsics.checkNotNullParameter(teenagePasswordFindActivity, "this$0");
        // Finishes directly, unlike the other teen screens, so there is no backToHome path to
        // MainActivity from here.
        teenagePasswordFindActivity.finish();
    }

    // Looks the view up once and keeps it for later calls.
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            if (findViewById == null) {
                // A view not found is not cached, so later calls retry findViewById.
                return null;
            }
            map.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // No extras are added, and this screen reads nothing from its intent.
            context.startActivity(new Intent(context, TeenagePasswordFindActivity.class));
        }
    }
}
