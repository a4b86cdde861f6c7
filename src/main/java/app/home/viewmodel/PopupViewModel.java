/*
 * Holds home-screen popup state: three RectF LiveData values and a status integer that this class
 * only exposes and never writes, plus the user popup fetched from the server. loadUserPopup uses
 * the loading flag inherited from ApiRequestBase as its in-flight guard. It publishes the fetched
 * popup only when UserPrefs does not report it as changed.
 */
package app.home.viewmodel;

import android.graphics.RectF;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.UserPopup;

import app.network.api.ApiCallback;
import app.nav.UserPrefs;
import app.ui.base.ApiRequestBase;

public final class PopupViewModel extends ApiRequestBase {
    @NotNull
    public final MutableLiveData<RectF> firstRect = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<RectF> secondRect = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<RectF> thirdRect = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<UserPopup> popup = new MutableLiveData<>();
    /**
     * Public and mutable like the rects; no code here posts to it.
     */
    @NotNull
    public final MutableLiveData<Integer> popupStatus = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<Integer> getPopupStatus() {
        return popupStatus;
    }

    @NotNull
    public final MutableLiveData<RectF> getFirstRect() {
        return firstRect;
    }

    @NotNull
    public final MutableLiveData<RectF> getSecondRect() {
        return secondRect;
    }

    @NotNull
    public final MutableLiveData<RectF> getThirdRect() {
        return thirdRect;
    }

    @NotNull
    public final MutableLiveData<UserPopup> getPopup() {
        return popup;
    }

    public final void loadUserPopup() {
        // Returns at once while the inherited loading flag is set; both callbacks clear it.
        if (getLoadingFlag().get()) {
            return;
        }
        getLoadingFlag().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getUserPopup(), new ApiCallback<UserPopup>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                // Errors are silent: no message and no failure event. Only the flag is reset, so a
                // later call can try again.
                getLoadingFlag().set(false);
            }

            @Override // app.network.api.ApiCallback
            public void onNext(UserPopup result) {
                // The popup is posted only when isUserPopupChanged returns false for it. Otherwise
                // nothing is published, but the flag is still cleared below.
                if (!UserPrefs.isUserPopupChanged(getContextRef().get(), result)) {
                    getPopup().postValue(result);
                }
                getLoadingFlag().set(false);
            }
        });
    }
}
