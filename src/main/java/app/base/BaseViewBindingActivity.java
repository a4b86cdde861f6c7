/*
 * View-binding variant of the activity base. onCreate runs beforeCreate, the framework call and
 * createBinding in that order. It then sets up the status bar, makes the binding's root the
 * content view, creates a main-looper Handler and calls initViews followed by initData. The
 * binding must therefore not be read through getBinding before onCreate stores it. Stop and
 * destroy handling, result forwarding and the back-press veto by BaseFragment match the
 * layout-based activity.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import app.util.Logger;
import app.util.ScreenMetrics;
import app.util.StatusBarUtils;
import app.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseViewBindingActivity<V extends ViewBinding> extends AppCompatActivity {
    public Handler handler;
    /**
     * Set only through setBinding, which rejects null; getBinding throws instead of returning null
     * while it is unset.
     */
    public V binding;
    public boolean statusBarEnabled = true;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Refers to this instance and is handed out by getSelf, which subclasses may override.
     */
    public BaseViewBindingActivity<V> self = this;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public abstract V createBinding();

    public final V getBinding() {
        V v = this.binding;
        if (v != null) {
            return v;
        }
        // This call always throws UninitializedPropertyAccessException, so the return below is
        // never reached; reading the binding from beforeCreate fails this way.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public boolean isStatusBarEnabled() {
        return this.statusBarEnabled;
    }

    public final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public BaseViewBindingActivity<V> getSelf() {
        return this.self;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Iterable<Fragment> fragments = getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
        // Hidden or detached fragments are skipped, so only the visible ones can act on the
        // result.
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
        // Example: one BaseFragment returning false blocks the press even if every other one
        // returns true.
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
        beforeCreate();
        super.onCreate(savedInstanceState);
        // Created after super.onCreate and before setContentView. A null binding makes setBinding
        // throw, which aborts onCreate.
        setBinding(createBinding());
        StatusBarUtils.INSTANCE.makeStatusBarTransparent(this);
        if (isStatusBarEnabled()) {
            StatusBarUtils.INSTANCE.setStatusBarDarkMode(this, true);
        }
        setContentView(getBinding().getRoot());
        // Bound to the main looper explicitly, so posted work runs on the main thread no matter
        // which thread posts it.
        this.handler = new Handler(Looper.getMainLooper());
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
        // Pending posts and subscriptions end at every stop; the Handler itself survives until
        // onDestroy.
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacksAndMessages(null);
        }
        this.disposables.clear();
        super.onStop();
    }

    public final void setBinding(V v) {
        Intrinsics.checkNotNullParameter(v, "<set-?>");
        this.binding = v;
    }

    public void setStatusBarEnabled(boolean enabled) {
        this.statusBarEnabled = enabled;
    }

    public final void showToast(@StringRes int message) {
        // Uses this activity as the context and a string resource id, unlike showMessage, which
        // takes text.
        ToastUtil.instance.showToastRes(this, message);
    }

    public final void showMessage(String msg) {
        boolean isEmpty;
        // Null and empty text are ignored; any other text, including blanks, is shown.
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
        // Errors from setStatusBarMargin are only logged.
        try {
            ScreenMetrics.INSTANCE.setStatusBarMargin(view);
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }
}
