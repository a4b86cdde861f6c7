/*
 * Shows the screen for when teen mode is already open, with one button to close the mode through a
 * second password step and one to edit the password. Its Launcher starts it with justClose and
 * backToHome extras only while UserPrefs reports the mode open. Otherwise it routes to
 * TeenageActivity with both flags cleared. justClose is read when either button is pressed and
 * passed on to the next screen. backToHome is read in finishOrGoHome when the user leaves by the
 * back button or the back key.
 */
package cc.zenrirex.redplay.ui.teenage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.util.ViewUtilKt;
import app.ResourceIds;
import app.teen.TeenagerViewModel;
import app.nav.UserPrefs;

import cc.zenrirex.redplay.MainActivity;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.core.RxCoreActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TeenageOpenActivity extends RxCoreActivity {
    /**
     * Single shared Launcher; the marker constructor just delegates to the no-argument
     * constructor.
     */
    public static final Launcher launcher = new Launcher(null);
    /**
     * Set in initViews and null before it.
     */
    public TeenagerViewModel viewModel;
    /**
     * View lookups by id, filled on first access through findCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public int getLayoutId() {
        return R.layout.activity_teenage_open;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        finishOrGoHome();
    }

    @Override
    public void initViews() {
        this.viewModel = ViewUtilKt.getViewModelWithActivity(new ViewModelProvider(this), TeenagerViewModel.class, this);
        ((ImageView) findCachedView(ResourceIds.back_button)).setOnClickListener(view -> onBackClicked(this, view));
        Toolbar toolbar = (Toolbar) findCachedView(ResourceIds.tool_bar);
        // Fails with NullPointerException if the layout lacks tool_bar.
        Intrinsics.checkNotNullExpressionValue(toolbar, "tool_bar");
        updateStatusBarHeight(toolbar);
        ((TextView) findCachedView(ResourceIds.close_button)).setOnClickListener(view -> onSecondPasswordClicked(this, view));
        ((TextView) findCachedView(ResourceIds.edit_password_button)).setOnClickListener(view -> onPasswordEditClicked(this, view));
    }

    public static final void onBackClicked(TeenageOpenActivity teenageOpenActivity, View view) {
        Intrinsics.checkNotNullParameter(teenageOpenActivity, "this$0");
        teenageOpenActivity.finishOrGoHome();
    }

    public static final void onSecondPasswordClicked(TeenageOpenActivity teenageOpenActivity, View view) {
        Intrinsics.checkNotNullParameter(teenageOpenActivity, "this$0");
        // A missing extra reads as false.
        boolean booleanExtra = teenageOpenActivity.getIntent().getBooleanExtra("justClose", false);
        // The next screen is started before any finish, so it launches from a still-running
        // activity; the other arguments are fixed literals.
        TeenagePassword2Activity.Navigator.start(teenageOpenActivity, "", 2, "", booleanExtra);
        // With justClose true this screen is removed, so going back from the password step skips
        // it; otherwise it stays on the back stack.
        if (booleanExtra) {
            teenageOpenActivity.finish();
        }
    }

    public static final void onPasswordEditClicked(TeenageOpenActivity teenageOpenActivity, View view) {
        Intrinsics.checkNotNullParameter(teenageOpenActivity, "this$0");
        // Forwards justClose to the edit screen; this activity stays open underneath.
        TeenagePasswordEditActivity.Companion.start(teenageOpenActivity, teenageOpenActivity.getIntent().getBooleanExtra("justClose", false));
    }

    // Looks the view up once and keeps it for later calls.
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            // Missing views are returned as null and not cached, so a later call looks them up
            // again.
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    public final void finishOrGoHome() {
        // Defaults to false, meaning a start without the extra just finishes.
        if (getIntent().getBooleanExtra("backToHome", false)) {
            MainActivity.Launcher.start(this, false, "");
        } else {
            finish();
        }
    }

    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void start(Context context, boolean justClose, boolean backToHome) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The preference is read on every call, so each launch reflects the current mode.
            if (UserPrefs.getOpenTeenage(context)) {
                Intent intent = new Intent(context, TeenageOpenActivity.class);
                // These extras are read later by the button handlers and by finishOrGoHome.
                intent.putExtra("justClose", justClose);
                intent.putExtra("backToHome", backToHome);
                context.startActivity(intent);
                return;
            }
            // Mask 6 forces both flags to false, so TeenageActivity.Launcher.start(context, false,
            // false) runs; it checks UserPrefs again and, if the mode is still not open, starts
            // TeenageActivity without backToHome.
            TeenageActivity.Launcher.startWithDefaults(TeenageActivity.launcher, context, false, false, 6, null);
        }
    }
}
