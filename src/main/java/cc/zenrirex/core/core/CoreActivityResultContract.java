/*
 * Base class for activity-result contracts that register themselves with the fragment or activity
 * they wrap and publish their results through LiveData. The constructor adds the object as a
 * lifecycle observer of the fragment, or of the activity if there is no fragment. At ON_CREATE,
 * onCreate registers it as the contract for a launcher, and the launcher's callback posts each
 * parsed result into resultLiveData. parseResult sends RESULT_OK to the subclass's parseOkResult
 * and any other code to fallbackResult. Callers launch through getLauncher and observe
 * getResultLiveData.
 */
package cc.zenrirex.core.core;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.lang.ref.WeakReference;

/**
 * ActivityResultContract 基类，处理部分公共项，子类只需要重点关注 parseOkResult.
 */
public abstract class CoreActivityResultContract<I, O> extends ActivityResultContract<I, O>
        implements LifecycleObserver {
    public final WeakReference<Fragment> fragmentRef;
    public final WeakReference<AppCompatActivity> activityRef;
    /**
     * Null until onCreate runs while a fragment or activity can still be reached; it stays null if
     * both references are empty or already cleared at that moment.
     */
    public ActivityResultLauncher<I> launcher;
    // 回调结果监听
    public final MutableLiveData<O> resultLiveData;

    public CoreActivityResultContract() {
        // Mask 3 sets both bits, so both references are null, no lifecycle is observed, and
        // nothing here causes onCreate to run.
        this(null, null, 3, null);
    }

    public CoreActivityResultContract(WeakReference<Fragment> fragmentRef,
                                      WeakReference<AppCompatActivity> activityRef) {
        this.fragmentRef = fragmentRef;
        this.activityRef = activityRef;
        // The fragment is chosen while its weak reference still holds it; the activity is used
        // only when the fragment is absent or has been collected.
        LifecycleOwner owner = fragmentRef == null ? null : fragmentRef.get();
        owner = owner == null ? (activityRef == null ? null : activityRef.get()) : owner;
        Lifecycle lifecycle = owner == null ? null : owner.getLifecycle();
        if(lifecycle != null) {
            lifecycle.addObserver(CoreActivityResultContract.this);
        }
        resultLiveData = new MutableLiveData<>();
    }

    /**
     * 默认参数构造：mask 中置位的参数取 null.
     */
    public CoreActivityResultContract(WeakReference fragmentRef, WeakReference activityRef, int mask,
                                      DefaultConstructorMarker marker) {
        // Bit 1 drops fragmentRef and bit 2 drops activityRef; for example, mask 2 keeps the
        // fragment and passes a null activity.
        this((mask & 1) != 0 ? null : fragmentRef, (mask & 2) != 0 ? null : activityRef);
    }

    /**
     * parse from result ok.
     * @param resultCode 结果状态码
     * @param intent 数据
     * @return o
     */
    abstract public O parseOkResult(int resultCode, Intent intent);

    public final MutableLiveData<O> getResultLiveData() {
        return resultLiveData;
    }

    public final ActivityResultLauncher<I> getLauncher() {
        return launcher;
    }

    /**
     * parse from result fallback.
     * @param resultCode 结果状态码
     * @param intent 数据
     * @return result
     */
    public final O fallbackResult(int resultCode, Intent intent) {
        // Any result other than RESULT_OK therefore becomes null, and that null is still posted to
        // resultLiveData.
        return null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    final public void onCreate() {
        ActivityResultCaller caller = fragmentRef == null ? null : fragmentRef.get();
        caller = caller == null ? (activityRef == null ? null : activityRef.get()) : caller;
        // Registering at ON_CREATE follows the library rule that registerForActivityResult must be
        // called before the caller reaches STARTED.
        launcher =
            caller == null ? null : caller.registerForActivityResult(
                CoreActivityResultContract.this, v -> {
                    // postValue delivers the value to observers on the main thread.
                    resultLiveData.postValue(v);
                }
            );
    }

    @Override
    public O parseResult(int resultCode,
                                                           Intent intent) {
        if(resultCode == Activity.RESULT_OK) {
            return parseOkResult(resultCode, intent);
        } else {
            return fallbackResult(resultCode, intent);
        }
    }
}
