/*
 * Sends teenager-mode changes to the server through HttpClient, using the inherited
 * isInitialized() flag as a busy guard: each request sets it, and both onError and onNext clear
 * it. removeLocalTeenager saves the time in UserPrefs before sending it, and updateTeenager calls
 * its optional onSuccess callback only when the edit succeeds.
 */
package app.teen;

import app.nav.UserPrefs;
import app.network.api.ApiCallback;
import app.ui.base.ApiRequestBase;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.request.UserEditTeenagers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TeenagerViewModel extends ApiRequestBase {

    /**
     * Returns the inherited isInitialized() flag so the anonymous callbacks can clear it; both
     * requests here share it, so a pending remove also blocks an update and the other way round.
     */
    public static final AtomicBoolean busyOf(TeenagerViewModel viewModel) {
        return viewModel.isInitialized();
    }

    public final void removeTeenager(long timeAt) {
        // A call made while a request is pending returns without sending anything and without any
        // callback.
        if (isInitialized().get()) {
            return;
        }
        isInitialized().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).setTeenagersTime(timeAt), new ApiCallback<Object>() {
            @Override
            public void onError(Errors errors) {
                busyOf(TeenagerViewModel.this).set(false);

            }

            @Override
            public void onNext(Object body) {
                busyOf(TeenagerViewModel.this).set(false);

            }
        });
    }

    public final void removeLocalTeenager(long timeAt) {
        // The local value is written before removeTeenager checks the busy flag, so it is saved
        // even when the server request is skipped.
        UserPrefs.setTeenageStartCount(getContextRef().get(), timeAt);
        removeTeenager(timeAt);
    }

    public final void updateTeenager(UserEditTeenagers request, Function0<Unit> onSuccess) {
        if (isInitialized().get()) {
            return;
        }
        isInitialized().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).editTeenagers(request), new ApiCallback<Object>() {
            @Override
            public void onError(Errors errors) {
                busyOf(TeenagerViewModel.this).set(false);
                // Only edit failures produce a user message; remove failures just clear the flag.
                showMessage(errors.getResponseMessage());
            }

            @Override
            public void onNext(Object body) {
                busyOf(TeenagerViewModel.this).set(false);
                Function0<Unit> noArgFunction = onSuccess;
                if (noArgFunction != null) {
                    noArgFunction.invoke();
                }
            }
        });
    }

}
