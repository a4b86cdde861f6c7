/*
 * Sends a profile edit request and publishes the returned UserInfo through userInfo, or shows the
 * response message on failure. The isInitialized() flag from the base class works as a busy flag:
 * it is set before the request and cleared in both callbacks, so further updateUserInfo calls are
 * dropped until the current one ends.
 */
package app.profile.viewmodel;

import androidx.lifecycle.MutableLiveData;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.UserInfo;
import cc.zenrirex.network.request.UserInfoEditRequest;

import app.network.api.ApiCallback;
import app.ui.base.ApiRequestBase;

public final class UserInfoEditViewModel extends ApiRequestBase {
    public MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();

    public final MutableLiveData<UserInfo> getUserInfo() {
        return this.userInfo;
    }

    public final void updateUserInfo(UserInfoEditRequest request) {
        // ignore the call while an edit request is still running
        if (!this.isInitialized().get()) {
            this.isInitialized().set(true);
            this.subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).editUser(request), new ApiCallback<UserInfo>() {
                @Override
                public void onNext(UserInfo value) {
                    // The flag is cleared before the result is posted so an observer reacting to
                    // the new value can start another edit at once; if it stayed set, every later
                    // updateUserInfo call would be ignored.
                    isInitialized().set(false);
                    getUserInfo().postValue(value);
                }

                @Override
                public void onError(Errors errors) {
                    isInitialized().set(false);
                    showMessage(errors.getResponseMessage());
                }

            });
        }
    }
}
