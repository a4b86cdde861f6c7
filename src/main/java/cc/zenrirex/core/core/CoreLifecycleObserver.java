/*
 * Base lifecycle observer for a page that is held through weak references to a fragment or an
 * activity. The constructor attaches it to whichever owner getOwner resolves, so the ON_CREATE,
 * ON_RESUME, ON_PAUSE and ON_DESTROY methods fire for that page. onCreate creates a main-looper
 * Handler, and onDestroy clears the Handler's pending work and drops it. getOwner, getActivity and
 * getContext each try the fragment first and fall back to the activity, returning null when both
 * are gone.
 */
package cc.zenrirex.core.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.lang.ref.WeakReference;

/**
 * 主要是用于监听页面生命周期，LifecycleObserver.
 */
public class CoreLifecycleObserver implements LifecycleObserver {
    /**
     * Null before ON_CREATE and after ON_DESTROY, so any code that posts to it must check for null
     * first.
     */
    public Handler handler;
    public final WeakReference<Fragment> fragmentRef;
    public final WeakReference<FragmentActivity> activityRef;

    public CoreLifecycleObserver(WeakReference<Fragment> fragmentRef,
                                 WeakReference<FragmentActivity> activityRef) {
        this.fragmentRef = fragmentRef;
        this.activityRef = activityRef;
        LifecycleOwner owner = getOwner();
        Lifecycle lifecycle = owner == null ? null : owner.getLifecycle();
        if(lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    public CoreLifecycleObserver() {
        // Mask 3 nulls both references, so getOwner finds no lifecycle and the callbacks are never
        // attached by this constructor.
        this(null, null, 3, null);
    }

    /**
     * 默认参数构造：mask 中置位的参数取 null.
     */
    public CoreLifecycleObserver(WeakReference fragmentRef, WeakReference activityRef, int mask,
                                 DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : fragmentRef, (mask & 2) != 0 ? null : activityRef);
    }

    public final Handler getHandler() {
        return handler;
    }

    final public LifecycleOwner getOwner() {
        LifecycleOwner owner = fragmentRef == null ? null : fragmentRef.get();
        return owner == null ? (activityRef == null ? null : activityRef.get()) : owner;
    }

    final public FragmentActivity getActivity() {
        Fragment fragment = fragmentRef == null ? null : fragmentRef.get();
        // A fragment that is not yet attached, or already detached, gives a null activity, and
        // then the activity reference is used.
        FragmentActivity activity = fragment == null ? null : fragment.getActivity();
        return activity == null ? (activityRef == null ? null : activityRef.get()) : activity;
    }

    final public Context getContext() {
        Fragment fragment = fragmentRef == null ? null : fragmentRef.get();
        Context context = fragment == null ? null : fragment.getContext();
        return context == null ? (activityRef == null ? null : activityRef.get()) : context;
    }

    /**
     * 页面创建回调.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 页面显示回调.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    /**
     * 页面隐藏回调.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    /**
     * 页面销毁回调.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if(handler != null) {
            // Passing null removes every pending callback and message, so nothing queued runs
            // after the page is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }
}
