/*
 * Binds a third-party account and pages through the user's third-party pictures via HttpClient.
 * Both actions check and set one loading flag, so either is ignored while the other is running.
 * pageIndex tracks the last requested picture page and is restored on failure or stepped back on
 * an empty page. Failures of both actions are posted to errorResult and shown with showMessage.
 * Picture pages are wrapped in a ValueHolder whose enabled flag is the refresh argument.
 */
package app.profile.viewmodel;

import androidx.lifecycle.MutableLiveData;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.UserThirdPartPics;
import cc.zenrirex.network.request.UserThirdBindRequest;

import app.network.api.ApiCallback;
import app.state.ValueHolder;
import app.ui.base.ApiRequestBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 第三方账号绑定界面的 ViewModel，处理绑定逻辑与第三方图片的分页加载。
 */
public final class ThirdPartyBindViewModel extends ApiRequestBase {
   public final MutableLiveData<Errors> errorResult = new MutableLiveData<>();
   /**
    * Page of the last picture request; a refresh sets it to 0.
    */
   public final AtomicInteger pageIndex = new AtomicInteger(0);
   public final MutableLiveData<ValueHolder<List<UserThirdPartPics>>> thirdPartyPicsResult = new MutableLiveData<>();

   public final MutableLiveData<Errors> getErrorResult() {
      return this.errorResult;
   }

   public final MutableLiveData<ValueHolder<List<UserThirdPartPics>>> getThirdPartyPicsResult() {
      return this.thirdPartyPicsResult;
   }

   /**
    * On failure the order is: clear the flag, post to errorResult, run onFailure, then show the
    * message. A null onSuccess or onFailure is skipped.
    */
   public final void bindThirdParty(UserThirdBindRequest request, final Function0<Unit> onSuccess, final Function0<Unit> onFailure) {
      Intrinsics.checkNotNullParameter(request, "request");
      if (!this.getLoadingFlag().get()) {
         this.getLoadingFlag().set(true);
         this.subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).bindUserThirdParty(request), new ApiCallback<Object>() {
            @Override
            public void onError(Errors errors) {
               Intrinsics.checkNotNullParameter(errors, "errors");
               ThirdPartyBindViewModel.this.getLoadingFlag().set(false);
               ThirdPartyBindViewModel.this.getErrorResult().postValue(errors);
               Function0<Unit> failure = onFailure;
               if (failure != null) {
                  failure.invoke();
               }

               ThirdPartyBindViewModel.this.showMessage(errors.getResponseMessage());
            }

            @Override
            public void onNext(Object result) {
               ThirdPartyBindViewModel.this.getLoadingFlag().set(false);
               Function0<Unit> success = onSuccess;
               if (success != null) {
                  success.invoke();
               }

            }
         });
      }
   }

   /**
    * Example: with index 1, a load-more stores and requests page 2. An error restores 1, an empty
    * or null list steps back to 1, and a non-empty list keeps 2. A refresh requests page 0.
    */
   public final void loadThirdPartyPics(final boolean refresh) {
      if (!this.getLoadingFlag().get()) {
         AtomicInteger page = this.pageIndex;
         int nextPage;
         if (refresh) {
            nextPage = 0;
         } else {
            nextPage = page.get() + 1;
         }

         // Captured before the change so onError puts back the page held before this call.
         final int previousPage = page.get();
         page.set(nextPage);
         this.getLoadingFlag().set(true);
         this.subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).getUserThirdPartPics(this.pageIndex.get()), new ApiCallback<List<UserThirdPartPics>>() {
            @Override
            public void onError(Errors errors) {
               Intrinsics.checkNotNullParameter(errors, "errors");
               ThirdPartyBindViewModel.this.pageIndex.set(previousPage);
               ThirdPartyBindViewModel.this.getLoadingFlag().set(false);
               ThirdPartyBindViewModel.this.getErrorResult().postValue(errors);
               ThirdPartyBindViewModel.this.showMessage(errors.getResponseMessage());
            }

            @Override
            public void onNext(List<UserThirdPartPics> list) {
               ThirdPartyBindViewModel.this.getLoadingFlag().set(false);
               int empty;
               if (list != null && !list.isEmpty()) {
                  empty = 0;
               } else {
                  empty = 1;
               }

               if (empty != 0) {
                  // Stepping back makes the next load-more request the same page again.
                  ThirdPartyBindViewModel.this.pageIndex.set(ThirdPartyBindViewModel.this.pageIndex.get() - 1);
               }

               MutableLiveData<ValueHolder<List<UserThirdPartPics>>> data = ThirdPartyBindViewModel.this.getThirdPartyPicsResult();
               // The list is stored as received, null included, with enabled carrying refresh.
               ValueHolder<List<UserThirdPartPics>> holder = new ValueHolder<>();
               boolean enabled = refresh;
               holder.setValue(list);
               holder.setEnabled(enabled);
               data.postValue(holder);
            }
         });
      }
   }
}
