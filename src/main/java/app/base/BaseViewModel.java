/*
 * Shared base for view models. A caller first attaches a Context, which is held through a weak
 * reference and used by the toast helpers. Subscriptions registered with addDisposable are cleared
 * and then disposed when the view model is cleared. One AtomicBoolean and one concurrent
 * String-to-Boolean map are exposed to subclasses under several getter names each.
 */
package app.base;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import app.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseViewModel extends ViewModel {
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Unset until attach or attachActivity runs; getContextRef throws until then. Its get() can
     * return null once the context has been collected, and that null is passed on to ToastUtil.
     */
    public WeakReference<Context> contextRef;
    /**
     * Every getter below returns this same object, so a compareAndSet made through one name is
     * seen through all the others.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * ConcurrentHashMap rejects null keys and null values with NullPointerException.
     */
    public final ConcurrentMap<String, Boolean> flags = new ConcurrentHashMap();

    public void attach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        setContextRef(new WeakReference<>(context));
    }

    public void attachActivity(FragmentActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Stores the activity exactly as attach stores a plain Context.
        setContextRef(new WeakReference<>(context));
    }

    public final void addDisposable(Disposable disposable) {
        Intrinsics.checkNotNullParameter(disposable, "disposable");
        this.disposables.add(disposable);
    }

    public final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    public final WeakReference<Context> getContextRef() {
        WeakReference<Context> weakReference = this.contextRef;
        if (weakReference != null) {
            return weakReference;
        }
        // Always throws, so the return below is never reached when nothing has been attached.
        Intrinsics.throwUninitializedPropertyAccessException("context");
        return null;
    }

    public final AtomicBoolean isInitialized() {
        return this.initialized;
    }

    public final ConcurrentMap<String, Boolean> getFlags() {
        return this.flags;
    }

    // The Kotlin view models read the in-flight flag as loadingFlag, requestBusy or requestLoading, and flags as cacheMap.
    public final AtomicBoolean getLoadingFlag() {
        return this.initialized;
    }

    public final AtomicBoolean getRequestBusy() {
        return this.initialized;
    }

    public final AtomicBoolean getRequestLoading() {
        return this.initialized;
    }

    public final ConcurrentMap<String, Boolean> getCacheMap() {
        return this.flags;
    }

    public final void setContextRef(WeakReference<Context> weakReference) {
        Intrinsics.checkNotNullParameter(weakReference, "<set-?>");
        this.contextRef = weakReference;
    }

    public final void showToast(@StringRes int message) {
        // Throws if no context was ever attached; the context passed on may be null if it has been
        // collected.
        ToastUtil.instance.showToastRes(getContextRef().get(), message);
    }

    public final void showMessage(String msg) {
        boolean isEmpty;
        if (msg == null || msg.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (!isEmpty) {
            ToastUtil.instance.showToastText(getContextRef().get(), msg);
        }
    }

    @Override
    public void onCleared() {
        this.disposables.clear();
        // After dispose, the composite is finished: a disposable added later through addDisposable
        // is disposed at once instead of being kept.
        this.disposables.dispose();
        super.onCleared();
    }
}
