/*
 * Shared lifecycle base for activities built from a layout resource. onCreate runs beforeCreate
 * ahead of the framework call, makes the status bar transparent (dark icons only when enabled),
 * sets getLayoutId as the content view, creates the Handler and then calls initViews followed by
 * initData. onStop empties the Handler's queue and clears the disposables, and onDestroy drops the
 * Handler. Activity results and back presses are passed on to the fragments held by the support
 * fragment manager.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.util.Logger;
import app.util.ScreenMetrics;
import app.util.StatusBarUtils;
import app.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate and set to null in onDestroy, so getHandler returns null before onCreate
     * and after onDestroy; onStop only empties its queue, so it keeps working after a restart.
     */
    public Handler handler;
    /**
     * Read through isStatusBarEnabled during onCreate, so setStatusBarEnabled only affects the
     * dark-mode call when it is made in beforeCreate or earlier.
     */
    public boolean statusBarEnabled = true;
    /**
     * Cleared, not disposed, in onStop: a cleared CompositeDisposable still accepts new
     * subscriptions, which are then cleared at the next stop.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @LayoutRes
    public abstract int getLayoutId();

    public boolean isStatusBarEnabled() {
        return this.statusBarEnabled;
    }

    public final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public void setStatusBarEnabled(boolean enabled) {
        this.statusBarEnabled = enabled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only fragments that are both added and visible receive the result, after the activity's
        // own handling; hidden fragments never see it.
        Iterable<Fragment> fragments = getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
        for (Fragment fragment : fragments) {
            if (fragment.isAdded() && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Iterable<Fragment> fragments = getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
        // Any BaseFragment may veto the back press.
        boolean isBackEnabled = true;
        // Example: two BaseFragments returning true and false leave the flag false, so
        // super.onBackPressed is skipped and nothing happens; fragments of other types take no
        // part.
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                isBackEnabled = ((BaseFragment) fragment).isBackEnabled() && isBackEnabled;
            }
        }
        if (!isBackEnabled) {
            return;
        }
        super.onBackPressed();
    }

    public void beforeCreate() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so settings made here, such as setStatusBarEnabled, are in
        // place before the status bar and content view are set up.
        beforeCreate();
        super.onCreate(savedInstanceState);
        StatusBarUtils.INSTANCE.makeStatusBarTransparent(this);
        if (isStatusBarEnabled()) {
            StatusBarUtils.INSTANCE.setStatusBarDarkMode(this, true);
        }
        // The content view must be set before initViews, which looks up views in this layout.
        setContentView(getLayoutId());
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // here because onCreate runs there.
        this.handler = new Handler();
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        this.handler = null;
        super.onDestroy();
    }

    @Override
    public void onStop() {
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacksAndMessages(null);
        }
        this.disposables.clear();
        super.onStop();
    }

    public final void showMessage(String msg) {
        boolean isEmpty;
        // Both null and "" skip the toast, but a string of spaces is still shown.
        if (msg == null || msg.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (!isEmpty) {
            ToastUtil.instance.showToastText(this, msg);
        }
    }

    public abstract void initData();

    public abstract void initViews();

    public final void updateStatusBarHeight(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // A failure in setStatusBarMargin is logged and not rethrown, so callers keep running.
        try {
            ScreenMetrics.INSTANCE.setStatusBarMargin(view);
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }
}
