/*
 * Base for view models that run Rx Flowable requests. subscribeWithErrorHandling runs the work on
 * the io scheduler and delivers results on the Android main thread. It forwards each value and
 * error to the caller's callback and adds the subscription's disposable to the view model's shared
 * CompositeDisposable, so the subscription is released along with the others held there. An error
 * whose status is 12000 also logs the user out through SplashActivity, using the context that the
 * view model holds weakly.
 */
package app.ui.base;

import android.content.Context;

import app.base.BaseViewModel;
import app.network.api.ApiCallback;

import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.redplay.SplashActivity;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public abstract class ApiRequestBase extends BaseViewModel {

    public <T> void subscribeWithErrorHandling(Flowable<T> flowable, final ApiCallback<T> callback) {
        Intrinsics.checkNotNullParameter(flowable, "flowable");
        Intrinsics.checkNotNullParameter(callback, "actionResponse");
        // The caller's callback is wrapped, so disposal tracking and the logout rule apply without
        // the caller having to handle them.
        flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiCallback<T>() {

            @Override // app.network.api.ApiCallback
            public void onNext(T value) {
                callback.onNext(value);
            }

            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                // The caller's onError runs before any logout, so it sees every error, including
                // status 12000.
                callback.onError(errors);
                Integer status = errors.getStatus();
                // Status 12000 sends the user back through the splash screen unless it is already showing.
                if (status != null && status.intValue() == 12000 && !(contextRefOf(ApiRequestBase.this).get() instanceof SplashActivity) && contextRefOf(ApiRequestBase.this).get() != null) {
                    SplashActivity.Companion companion = SplashActivity.Companion;
                    Object obj = contextRefOf(ApiRequestBase.this).get();
                    Intrinsics.checkNotNull(obj);
                    Intrinsics.checkNotNullExpressionValue(obj, "context.get()!!");
                    companion.logout((Context) obj);
                }
            }

            @Override // app.network.api.ApiCallback
            public void onSubscribe(Disposable disposable) {
                Intrinsics.checkNotNullParameter(disposable, "disposable");
                // ApiCallback's own onSubscribe handling runs first, and only then is the
                // disposable tracked.
                super.onSubscribe(disposable);
                CompositeDisposable disposables = disposablesOf(ApiRequestBase.this);
                disposables.add(disposable);
            }
        });
    }

    /**
     * These static accessors let the anonymous callback reach the view model's disposables and
     * context reference.
     */
    public static final CompositeDisposable disposablesOf(ApiRequestBase base) {
        return base.getDisposables();
    }

    public static final WeakReference contextRefOf(ApiRequestBase base) {
        return base.getContextRef();
    }
}
