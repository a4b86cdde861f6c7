/*
 * Shows the teen-mode screen that offers to turn the mode on, and wires its back and open buttons
 * once the layout from getLayoutId is in place and initViews runs. The nested Launcher decides
 * which screen to start. When UserPrefs reports teen mode as open, it hands off to
 * TeenageOpenActivity; otherwise it starts this activity with backToHome as an extra.
 * finishOrGoHome reads that extra back for both the toolbar back button and the system back key,
 * so leaving either opens MainActivity or simply finishes.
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

public final class TeenageActivity extends RxCoreActivity {
    /**
     * One shared Launcher for all callers; the marker constructor only forwards to the no-argument
     * one.
     */
    public static final Launcher launcher = new Launcher(null);
    /**
     * Assigned in initViews, so it stays null before that runs.
     */
    public TeenagerViewModel viewModel;
    /**
     * Keyed by view id and filled lazily by findCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public int getLayoutId() {
        return R.layout.activity_teenage;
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
        // Throws NullPointerException if the layout has no tool_bar view, so updateStatusBarHeight
        // never receives null.
        Intrinsics.checkNotNullExpressionValue(toolbar, "tool_bar");
        updateStatusBarHeight(toolbar);
        ((TextView) findCachedView(ResourceIds.open_button)).setOnClickListener(view -> onPasswordClicked(this, view));
    }

    public static final void onBackClicked(TeenageActivity teenageActivity, View view) {
        // The handler is static and gets the activity as a parameter; a null activity throws
        // NullPointerException here.
        Intrinsics.checkNotNullParameter(teenageActivity, "this$0");
        teenageActivity.finishOrGoHome();
    }

    public static final void onPasswordClicked(TeenageActivity teenageActivity, View view) {
        Intrinsics.checkNotNullParameter(teenageActivity, "this$0");
        // Starts the password screen without finishing this one, so going back returns here.
        TeenagePasswordActivity.Navigator.start(teenageActivity);
    }

    // Looks the view up once and keeps it for later calls.
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        // A cache miss falls through to a real findViewById search.
        if (view == null) {
            View findViewById = findViewById(id);
            // An id missing from the layout comes back as null and is not stored, so the next call
            // searches again.
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    public final void finishOrGoHome() {
        // Reads as false when the intent lacks the extra, so a plain start just finishes.
        if (getIntent().getBooleanExtra("backToHome", false)) {
            // This branch starts MainActivity but does not itself call finish on this activity.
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

        // Bits 2 and 4 of the mask reset the matching flag to false.
        public static void startWithDefaults(Launcher launcher, Context context, boolean justClose, boolean backToHome, int mask, Object unused) {
            // Example: mask 6 has both bits set, so start receives false, false whatever was
            // passed in; mask 2 clears only justClose.
            if ((mask & 2) != 0) {
                justClose = false;
            }
            if ((mask & 4) != 0) {
                backToHome = false;
            }
            launcher.start(context, justClose, backToHome);
        }

        public final void start(Context context, boolean justClose, boolean backToHome) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Teen mode already open: both flags are forwarded, including justClose, which this
            // activity never stores.
            if (UserPrefs.getOpenTeenage(context)) {
                TeenageOpenActivity.launcher.start(context, justClose, backToHome);
                return;
            }
            Intent intent = new Intent(context, TeenageActivity.class);
            // justClose is not put on this intent; only backToHome reaches finishOrGoHome.
            intent.putExtra("backToHome", backToHome);
            context.startActivity(intent);
        }
    }
}
