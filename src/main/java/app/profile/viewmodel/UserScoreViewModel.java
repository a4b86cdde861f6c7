/*
 * Loads a score list page by page into scoreResults. loadScores returns at once while scoreLoading
 * is set; otherwise it sets scorePage to 0 on refresh or adds one to it, then requests that page.
 * Both callbacks clear scoreLoading. An empty or failed page moves the counter back one step,
 * floored at 0, so the next call asks for the same page again.
 */
package app.profile.viewmodel;

import androidx.lifecycle.MutableLiveData;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.UserScoreList;

import app.network.api.ApiCallback;
import app.state.ListHolder;
import app.ui.base.ApiRequestBase;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用户积分列表ViewModel
 *
 */
public final class UserScoreViewModel extends ApiRequestBase {
    public final MutableLiveData<ListHolder<UserScoreList>> scoreResults;
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final AtomicInteger scorePage;
    public final AtomicBoolean scoreLoading;

    public UserScoreViewModel() {
        this.scoreResults = new MutableLiveData<>();
        this.scorePage = new AtomicInteger(0);
        this.scoreLoading = new AtomicBoolean(false);
    }

    public final MutableLiveData<Boolean> getLoadingStatus() {
        return this.loading;
    }

    public final MutableLiveData<ListHolder<UserScoreList>> getScoreResults() {
        return this.scoreResults;
    }

    public final void loadScores(final boolean refresh) {
        if (!this.scoreLoading.get()) {
            this.scorePage.set(refresh ? 0 : this.scorePage.get() + 1);
            this.scoreLoading.set(true);
            // The page number is read from the counter after it has been moved. Example: with
            // scorePage at 1, a non-refresh call requests page 2.
            this.subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).getUserScoreList(this.scorePage.get()), new ApiCallback<List<UserScoreList>>() {
                @Override
                public void onNext(List<UserScoreList> value) {
                    scoreLoading.set(false);
                    // an empty page does not advance the page counter
                    if (value == null || value.isEmpty()) {
                        scorePage.set(Math.max(scorePage.get() - 1, 0));
                    }

                    ListHolder holder = new ListHolder();
                    // Only the refresh flag is stored; unlike the profile lists, no selected index
                    // is set here.
                    holder.setEnabled(refresh);
                    List items;
                    // A null response becomes an empty list; an empty non-null list is passed
                    // through as it is.
                    if (value == null) {
                        items = new ArrayList();
                    } else {
                        items = value;
                    }

                    holder.setItems(items);
                    getScoreResults().postValue(holder);
                }

                @Override
                public void onError(Errors errors) {
                    scoreLoading.set(false);
                    // a failed page does not advance the page counter
                    scorePage.set(Math.max(scorePage.get() - 1, 0));
                    // In this class, loading is posted only here, with the refresh flag of the
                    // failed call.
                    ToastUtil.instance.showToastText(getContextRef().get(), errors.getResponseMessage());
                    getLoadingStatus().postValue(refresh);
                }

            });
        }
    }
}
