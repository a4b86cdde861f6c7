/*
 * Discards an API result: success values are ignored, and errors only get a non-null check, so
 * nothing is ever reported.
 */
package app.login.helpers;

import cc.zenrirex.network.bean.Errors;

import app.network.api.ApiCallback;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpCallback extends ApiCallback<Object> {
    @Override
    public void onNext(Object value) {
    }

    @Override
    public void onError(Errors errors) {
        Intrinsics.checkNotNullParameter(errors, "errors");
    }
}
