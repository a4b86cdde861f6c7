/*
 * Pages through the tag list and submits a set of label ids to follow. Both operations are gated
 * by the inherited isInitialized() flag, so only one of the two requests runs at a time. Loaded
 * pages go to tagResult together with the refresh flag. An empty page or a load error raises
 * noMoreData, and the follow submission reports success or failure as true or false on
 * followResult.
 */
package app.community.search;

import androidx.lifecycle.MutableLiveData;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.Tag;

import app.network.api.ApiCallback;
import app.state.ListHolder;
import app.ui.base.ApiRequestBase;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class TagViewModel2 extends ApiRequestBase {

    public final MutableLiveData<Boolean> followResult = new MutableLiveData<>();

    /**
     * The zero-based page last requested. It is rolled back after an error or an empty page.
     */
    public final AtomicInteger pageIndex = new AtomicInteger(0);

    public final MutableLiveData<Boolean> noMoreData = new MutableLiveData<>();

    public final MutableLiveData<ListHolder<Tag>> tagResult = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getNoMoreData() {
        return this.noMoreData;
    }

    public final MutableLiveData<ListHolder<Tag>> getTagResult() {
        return this.tagResult;
    }

    public final MutableLiveData<Boolean> getFollowResult() {
        return this.followResult;
    }

    /**
     * Refresh requests page 0 and load-more requests the next page, for example from 1 to 2. The
     * call is dropped while any guarded request is pending.
     */
    public final void loadTags(final boolean refresh) {
        if (!isInitialized().get()) {
            pageIndex.set(refresh ? 0 : 1 + this.pageIndex.get());
            isInitialized().set(true);
            subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getTagsPage(this.pageIndex.get()), new ApiCallback<List<Tag>>() {
                @Override
                public void onError(Errors errors) {
                    Intrinsics.checkNotNullParameter(errors, "errors");
                    isInitialized().set(false);
                    // The page is rolled back on every error, so a retried load-more asks for the
                    // same page again.
                    pageIndex.set(pageIndex.get() - 1);
                    showMessage(errors.getResponseMessage());
                    getNoMoreData().postValue(true);
                }

                @Override
                public void onNext(List<Tag> items) {
                    isInitialized().set(false);
                    if (items == null || items.isEmpty()) {
                        pageIndex.set(pageIndex.get() - 1);
                        getNoMoreData().postValue(true);
                        return;
                    }
                    ListHolder<Tag> holder = new ListHolder<>();
                    holder.setItems(items);
                    // The holder's enabled field carries the refresh flag along with the items.
                    holder.setEnabled(refresh);
                    getTagResult().postValue(holder);
                }
            });
        }
    }

    /**
     * Sends all the given label ids in one request. The response body is ignored, and only success
     * or failure reaches followResult. The call is skipped while a tag page load is pending.
     */
    public final void updateTags(Set<String> labelIds) {
        Intrinsics.checkNotNullParameter(labelIds, "labelIds");
        if (!isInitialized().get()) {
            isInitialized().set(true);
            subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getLabelFollowAggregate(labelIds), new ApiCallback<Object>() {
                @Override
                public void onError(Errors errors) {
                    Intrinsics.checkNotNullParameter(errors, "errors");
                    isInitialized().set(false);
                    showMessage(errors.getResponseMessage());
                    getFollowResult().postValue(false);
                }

                @Override
                public void onNext(Object result) {
                    isInitialized().set(false);
                    getFollowResult().postValue(true);
                }
            });
        }
    }
}
