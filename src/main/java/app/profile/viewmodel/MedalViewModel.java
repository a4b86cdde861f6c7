/*
 * Loads the user's medal list and changes a medal's worn status through HttpClient. loadMedals and
 * editMedal share one loading flag, so a call while either request runs is ignored. Both post
 * failures to errorResult after a toast. Successful loads go to medalResult, and successful edits
 * call the caller's success function.
 */
package app.profile.viewmodel;

import androidx.lifecycle.MutableLiveData;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.MedalList;
import cc.zenrirex.network.request.UserMedalEditRequest;

import app.network.api.ApiCallback;
import app.ui.base.ApiRequestBase;
import app.util.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MedalViewModel extends ApiRequestBase {
   /**
    * Shared by both actions, so a failed load and a failed edit arrive on the same LiveData.
    */
   public final MutableLiveData<Errors> errorResult = new MutableLiveData<>();
   public final MutableLiveData<MedalList> medalResult = new MutableLiveData<>();

   public final MutableLiveData<MedalList> getMedalResult() {
      return this.medalResult;
   }

   public final MutableLiveData<Errors> getErrorResult() {
      return this.errorResult;
   }

   public final void loadMedals() {
      if (!this.getLoadingFlag().get()) {
         this.getLoadingFlag().set(true);
         this.subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).getUserAchievements(), new ApiCallback<MedalList>() {
            @Override
            public void onError(Errors errors) {
               Intrinsics.checkNotNullParameter(errors, "errors");
               MedalViewModel.this.getLoadingFlag().set(false);
               ToastUtil.instance.showToastText(MedalViewModel.this.getContextRef().get(), errors.getResponseMessage());
               MedalViewModel.this.getErrorResult().postValue(errors);
            }

            @Override
            public void onNext(MedalList list) {
               MedalViewModel.this.getLoadingFlag().set(false);
               MedalViewModel.this.getMedalResult().postValue(list);
            }
         });
      }
   }

   /**
    * achievementId and status go into a UserMedalEditRequest. On success, success receives the
    * status that was sent, and the response body is ignored. success is not called on failure.
    */
   public final void editMedal(final int achievementId, final int status, final Function1<? super Integer, Unit> success) {
      Intrinsics.checkNotNullParameter(success, "success");
      if (!this.getLoadingFlag().get()) {
         this.getLoadingFlag().set(true);
         HttpClient client = HttpClient.Companion.getInstance(this.getContextRef().get());
         UserMedalEditRequest request = new UserMedalEditRequest();
         request.setAchievementId(achievementId);
         request.setStatus(status);
         Unit unit = Unit.INSTANCE;
         this.subscribeWithErrorHandling(client.editWornMedal(request), new ApiCallback<Object>() {
            @Override
            public void onError(Errors errors) {
               Intrinsics.checkNotNullParameter(errors, "errors");
               MedalViewModel.this.getLoadingFlag().set(false);
               ToastUtil.instance.showToastText(MedalViewModel.this.getContextRef().get(), errors.getResponseMessage());
               MedalViewModel.this.getErrorResult().postValue(errors);
            }

            @Override
            public void onNext(Object result) {
               MedalViewModel.this.getLoadingFlag().set(false);
               success.invoke(status);
            }
         });
      }
   }
}
