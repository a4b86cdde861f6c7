/*
 * Shows a static screen whose only actions all lead to the splash screen. The back icon, the
 * delete_confirm text and the system back button each call navigateToSplash, which starts
 * SplashActivity. Views are looked up once through findCachedView and kept in viewCache. Other
 * screens open it through the static launch or Companion.launch, which both start it with a plain
 * explicit intent.
 */
package cc.zenrirex.redplay.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ResourceIds;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.SplashActivity;
import cc.zenrirex.redplay.core.RxCoreActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeleteAccountSuccessActivity extends RxCoreActivity {
    /**
     * Maps a view id to the view found for it, filled lazily by findCachedView and never cleared
     * for the life of the activity.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public static final Companion Companion = new Companion(null);

    // Static form of Companion.launch, as the Kotlin callers write it.
    public static void launch(Context context) {
        Companion.launch(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_delete_account_success;
    }

    @Override
    public void initViews() {
        // The cast and the null check throw if the layout has no tool_bar view, so the layout and
        // ResourceIds must stay in step.
        Toolbar toolBar = (Toolbar) findCachedView(ResourceIds.tool_bar);
        Intrinsics.checkNotNullExpressionValue(toolBar, "tool_bar");
        updateStatusBarHeight(toolBar);
        // Both click lambdas capture this local. If either view is missing, findCachedView returns
        // null and setOnClickListener throws.
        DeleteAccountSuccessActivity activity = this;
        ((ImageView) findCachedView(ResourceIds.iv_back)).setOnClickListener(view -> onCloseClick(activity, view));
        ((TextView) findCachedView(ResourceIds.delete_confirm)).setOnClickListener(view -> onCancelClick(activity, view));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling without calling super. Back does not finish this
        // screen here; it opens the splash screen instead.
        navigateToSplash();
    }

    // Looks up a view by id and caches it for later calls.
    public View findCachedView(int id) {
        // A cached view is returned at once. On a miss, findViewById is tried and only a found
        // view is stored. A missing id is therefore looked up again on every call and still yields
        // null.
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

    public final void navigateToSplash() {
        // Starts SplashActivity with this activity as the context. It does not call finish itself.
        SplashActivity.Companion.launch(this);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored; the constructor only delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void launch(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The intent carries no extras or flags, so the screen needs no input.
            context.startActivity(new Intent(context, DeleteAccountSuccessActivity.class));
        }
    }

    public static final void onCloseClick(DeleteAccountSuccessActivity deleteAccountSuccessActivity, View view) {
        // The activity is passed in explicitly and checked, so a null caller throws at once. The
        // clicked view is ignored.
        Intrinsics.checkNotNullParameter(deleteAccountSuccessActivity, "this$0");
        deleteAccountSuccessActivity.navigateToSplash();
    }

    public static final void onCancelClick(DeleteAccountSuccessActivity deleteAccountSuccessActivity, View view) {
        // Does the same as onCloseClick: both buttons lead to the splash screen.
        Intrinsics.checkNotNullParameter(deleteAccountSuccessActivity, "this$0");
        deleteAccountSuccessActivity.navigateToSplash();
    }
}
