/*
 * ApiCallback whose onError only checks that errors is non-null and whose onNext ignores the
 * result.
 */
package app.profile.viewmodel;

import cc.zenrirex.network.bean.Errors;

import app.network.api.ApiCallback;

import kotlin.jvm.internal.Intrinsics;

public final class NoopCallback extends ApiCallback<Object> {
   @Override
   public void onError(Errors errors) {
      Intrinsics.checkNotNullParameter(errors, "errors");
   }

   @Override
   public void onNext(Object result) {
   }
}
