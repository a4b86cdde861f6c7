/*
 * Loads pages of blocked users and changes one user's block state through HttpClient, publishing
 * the results via LiveData. loadBlackList and toggleBlock check and set the same loading flag from
 * ApiRequestBase, so a call made while either request is running is dropped without notice. Every
 * callback clears that flag again. pageIndex holds the last requested page and is rolled back on
 * failure or stepped back on an empty page.
 */
package app.profile.viewmodel;

import androidx.lifecycle.MutableLiveData;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.BlackInfo;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.Total;

import app.network.api.ApiCallback;
import app.ui.base.ApiRequestBase;
import app.util.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 黑名单列表管理，负责拉取和切换用户的黑名单状态。
 */
public final class BlackListViewModel extends ApiRequestBase {
   /**
    * Receives each response; a non-null page first gets setRefresh(refresh), and a null response
    * is posted as null.
    */
   public MutableLiveData<Total<List<BlackInfo>>> blackListResult = new MutableLiveData<>();
   /**
    * Posted only by toggleBlock failures; loadBlackList failures only show a toast.
    */
   public MutableLiveData<Errors> errorResult;
   /**
    * Page of the last list request; a refresh sets it to 0.
    */
   public final AtomicInteger pageIndex = new AtomicInteger(0);

   public BlackListViewModel() {
      this.errorResult = new MutableLiveData<>();
   }

   public final MutableLiveData<Total<List<BlackInfo>>> getBlackListResult() {
      return this.blackListResult;
   }

   public final MutableLiveData<Errors> getErrorResult() {
      return this.errorResult;
   }

   /**
    * A refresh restarts at page 0; otherwise the next page is one past the stored index. Example:
    * with index 2 it requests page 3. An error then restores 2, an empty or null list steps back
    * to 2, and a non-empty list keeps 3.
    */
   public final void loadBlackList(final boolean refresh, final long userId) {
      if (!this.getLoadingFlag().get()) {
         AtomicInteger page = this.pageIndex;
         int nextPage;
         if (refresh) {
            nextPage = 0;
         } else {
            nextPage = page.get() + 1;
         }

         // Captured before the update so onError can put back the exact earlier page, including
         // after a failed refresh.
         final int previousPage = page.get();
         page.set(nextPage);
         this.getLoadingFlag().set(true);
         this.subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).getBlackList(this.pageIndex.get(), userId), new ApiCallback<Total<List<BlackInfo>>>() {
            @Override
            public void onError(Errors errors) {
               Intrinsics.checkNotNullParameter(errors, "errors");
               BlackListViewModel.this.pageIndex.set(previousPage);
               BlackListViewModel.this.getLoadingFlag().set(false);
               ToastUtil.instance.showToastText(BlackListViewModel.this.getContextRef().get(), errors.getResponseMessage());
            }

            @Override
            public void onNext(Total<List<BlackInfo>> total) {
               BlackListViewModel.this.getLoadingFlag().set(false);
               Collection<BlackInfo> collection;
               if (total == null) {
                  collection = null;
               } else {
                  collection = total.getList();
               }

               // Stepping back by one makes the next load-more ask for the same page again.
               if (collection == null || collection.isEmpty()) {
                  BlackListViewModel.this.pageIndex.set(BlackListViewModel.this.pageIndex.get() - 1);
               }

               if (total != null) {
                  total.setRefresh(refresh);
               }

               BlackListViewModel.this.getBlackListResult().postValue(total);
            }
         });
      }
   }

   public final void toggleBlock(final boolean blocked, final String targetUid, final Function1<? super Boolean, Unit> callback) {
      Intrinsics.checkNotNullParameter(targetUid, "targetUid");
      Intrinsics.checkNotNullParameter(callback, "callback");
      if (!this.getLoadingFlag().get()) {
         this.getLoadingFlag().set(true);
         // Sends the inverse of blocked, and on success the callback receives that same new state.
         // The callback is not invoked on failure, which goes to a toast and errorResult instead.
         this.subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).setUserBlack(targetUid, blocked ^ true), new ApiCallback<Object>() {
            @Override
            public void onError(Errors errors) {
               Intrinsics.checkNotNullParameter(errors, "errors");
               BlackListViewModel.this.getLoadingFlag().set(false);
               ToastUtil.instance.showToastText(BlackListViewModel.this.getContextRef().get(), errors.getResponseMessage());
               BlackListViewModel.this.getErrorResult().postValue(errors);
            }

            @Override
            public void onNext(Object result) {
               BlackListViewModel.this.getLoadingFlag().set(false);
               callback.invoke(blocked ^ true);
            }
         });
      }
   }
}
