/*
 * Submits an invitation code, fetches invite text, starts an invite-info request and loads the
 * task list through HttpClient. submitInvitationCode and loadTasks share the loading flag, so
 * either is skipped while the other runs; fetchInviteText and loadShareInfo neither check nor set
 * that flag. Errors are shown through showMessage, and only loadTasks also posts them to
 * errorResult. A successful code submission writes the returned inviter id into the UserInfo held
 * by UserPrefs.
 */
package app.profile.viewmodel;

import androidx.lifecycle.MutableLiveData;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.TaskList;
import cc.zenrirex.network.bean.UserInfo;

import app.nav.UserPrefs;
import app.network.api.ApiCallback;
import app.ui.base.ApiRequestBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 任务 ViewModel，统一管理任务列表、分享数据以及邀请码操作。
 */
public final class TaskViewModel extends ApiRequestBase {
   public final MutableLiveData<Errors> errorResult = new MutableLiveData<>();
   public final MutableLiveData<TaskList> taskResult = new MutableLiveData<>();
   /**
    * Holds the latest text delivered by fetchInviteText.
    */
   public final MutableLiveData<String> stringResult = new MutableLiveData<>();

   public final MutableLiveData<TaskList> getTaskResult() {
      return this.taskResult;
   }

   public final MutableLiveData<String> getStringResult() {
      return this.stringResult;
   }

   public final MutableLiveData<Errors> getErrorResult() {
      return this.errorResult;
   }

   /**
    * callback gets true only after the user info has been saved, and false after a failure once
    * the message is shown.
    */
   public final void submitInvitationCode(String invitationCode, final Function1<? super Boolean, Unit> callback) {
      Intrinsics.checkNotNullParameter(invitationCode, "invitationCode");
      Intrinsics.checkNotNullParameter(callback, "callback");
      if (!this.getLoadingFlag().get()) {
         this.getLoadingFlag().set(true);
         this.subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).bindInvitationCode(invitationCode), new ApiCallback<Object>() {
            @Override
            public void onError(Errors errors) {
               Intrinsics.checkNotNullParameter(errors, "errors");
               TaskViewModel.this.getLoadingFlag().set(false);
               TaskViewModel.this.showMessage(errors.getResponseMessage());
               Function1<? super Boolean, Unit> listener = callback;
               if (listener != null) {
                  listener.invoke(false);
               }

            }

            @Override
            public void onNext(Object result) {
               // The response's toString() becomes the inviter id, and a null or empty response
               // stores "1" instead. Example: a reply of 42 stores "42".
               UserInfo info = UserPrefs.getUserInfo(TaskViewModel.this.getContextRef().get());
               boolean empty;
               String text;
               if (result == null) {
                  text = null;
               } else {
                  text = result.toString();
               }

               if (text != null && ((CharSequence)text).length() != 0) {
                  empty = false;
               } else {
                  empty = true;
               }

               if (empty) {
                  if (info != null) {
                     info.setInviteUserId("1");
                  }
               } else if (info != null) {
                  String inviteUserId;
                  if (result == null) {
                     inviteUserId = null;
                  } else {
                     inviteUserId = result.toString();
                  }

                  info.setInviteUserId(inviteUserId);
               }

               // setUserInfo receives info as read, which may be null; the loading flag is cleared
               // only after this save.
               UserPrefs.setUserInfo(TaskViewModel.this.getContextRef().get(), info);
               TaskViewModel.this.getLoadingFlag().set(false);
               Function1<? super Boolean, Unit> listener = callback;
               if (listener != null) {
                  listener.invoke(true);
               }

            }
         });
      }
   }

   /**
    * Not guarded by the loading flag, so it can run alongside other requests. The text is posted
    * to stringResult and passed to callback; on error callback gets null and stringResult keeps
    * its old value.
    */
   public final void fetchInviteText(final Function1<? super String, Unit> callback) {
      this.subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).getInvitationCode(), new ApiCallback<String>() {
         @Override
         public void onError(Errors errors) {
            Intrinsics.checkNotNullParameter(errors, "errors");
            TaskViewModel.this.showMessage(errors.getResponseMessage());
            Function1<? super String, Unit> listener = callback;
            if (listener != null) {
               listener.invoke(null);
            }

         }

         @Override
         public void onNext(String text) {
            TaskViewModel.this.getStringResult().postValue(text);
            Function1<? super String, Unit> listener = callback;
            if (listener != null) {
               listener.invoke(text);
            }

         }
      });
   }

   // Default-argument bridge: bit 0 of the mask drops the callback.
   public static void fetchInviteText$default(TaskViewModel viewModel, Function1 callback, int mask, Object marker) {
      if ((mask & 1) != 0) {
         callback = null;
      }

      viewModel.fetchInviteText(callback);
   }

   /**
    * The response and any error are discarded by NoopCallback, and no loading flag is set.
    */
   public final void loadShareInfo() {
      HttpClient client = HttpClient.Companion.getInstance(this.getContextRef().get());
      final NoopCallback noopCallback = new NoopCallback();
      this.subscribeWithErrorHandling(client.getUserInvite(), noopCallback);
   }

   /**
    * Success posts the list to taskResult, and failure shows the message and posts to errorResult.
    */
   public final void loadTasks() {
      if (!this.getLoadingFlag().get()) {
         this.getLoadingFlag().set(true);
         this.subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).getUserTasks(), new ApiCallback<TaskList>() {
            @Override
            public void onError(Errors errors) {
               Intrinsics.checkNotNullParameter(errors, "errors");
               TaskViewModel.this.getLoadingFlag().set(false);
               TaskViewModel.this.showMessage(errors.getResponseMessage());
               TaskViewModel.this.getErrorResult().postValue(errors);
            }

            @Override
            public void onNext(TaskList list) {
               TaskViewModel.this.getLoadingFlag().set(false);
               TaskViewModel.this.getTaskResult().postValue(list);
            }
         });
      }
   }
}
