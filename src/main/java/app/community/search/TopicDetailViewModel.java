/*
 * Loads one topic's detail page by page, and separately the full topic list, through HttpClient,
 * and publishes the results as LiveData for a screen to observe. topicId must hold a non-empty id
 * before loadTopicDetail runs. pageCounter holds the page last asked for and is rolled back when a
 * later page comes back empty or fails. Each request kind has an AtomicBoolean flag, so a second
 * call is dropped while one is pending; pageEvent names the load that failed or could not start.
 */
package app.community.search;

import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiCallback;
import app.state.ValueHolder;
import app.ui.base.ApiRequestBase;
import app.util.ToastUtil;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.TopicListBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class TopicDetailViewModel extends ApiRequestBase {

    /**
     * Receives "topicDetail" when the id is missing or the detail request fails, and "topicList"
     * when the list request fails.
     */
    public final MutableLiveData<String> pageEvent = new MutableLiveData<>();

    public final MutableLiveData<String> getPageEventLive() {
        return pageEvent;
    }

    public final MutableLiveData<ValueHolder<TopicListBean>> getDetailLive() {
        return detailLiveData;
    }

    public final MutableLiveData<ValueHolder<TopicListBean>> detailLiveData = new MutableLiveData<>();

    public final MutableLiveData<String> topicId = new MutableLiveData<>();

    public final MutableLiveData<String> getTopicIdLive() {
        return topicId;
    }

    public final AtomicBoolean isListLoading = new AtomicBoolean(false);

    public final MutableLiveData<List<TopicListBean>> topicListLiveData = new MutableLiveData<>();

    public final MutableLiveData<List<TopicListBean>> getTopicListLive() {
        return topicListLiveData;
    }

    public final AtomicBoolean isDetailLoading = new AtomicBoolean(false);

    // 当前页码
    public final AtomicInteger pageCounter = new AtomicInteger(0);

    /**
     * isRefresh starts again from the first page; false asks for the page after the last one
     * requested.
     */
    public final void loadTopicDetail(boolean isRefresh) {
        // 参数校验
        if (topicId.getValue() == null || topicId.getValue().length() == 0) {
            showMessage("话题id不存在");

            pageEvent.postValue("topicDetail");
            return;
        }

        // A call made while a detail request is pending is dropped, not queued.
        if (!isDetailLoading.get()) {
            // Example: a refresh sets the counter to 0, and a load-more from page 2 asks for page
            // 3.
            pageCounter.set(isRefresh ? 0 : pageCounter.get() + 1);
            isDetailLoading.set(true);

            HttpClient client = HttpClient.Companion.getInstance(getContextRef().get());
            subscribeWithErrorHandling(client.getTopicDetail(
                    topicId.getValue() == null ? "" : topicId.getValue(),
                    pageCounter.get()
            ), new ApiCallback<TopicListBean>() {
                @Override
                public void onNext(TopicListBean bean) {
                    isDetailLoading.set(false);
                    // An empty or missing page undoes the increment, so the same page is asked for
                    // next time: 3 falls back to 2, and a refresh at 0 stays at 0 through
                    // Math.max.
                    if (bean == null || bean.getPostDetailDtos() == null || bean.getPostDetailDtos().isEmpty()) {
                        pageCounter.set(Math.max(0, pageCounter.get() - 1));
                    }

                    ValueHolder<TopicListBean> valueHolder = new ValueHolder<>();
                    valueHolder.setValue(bean);
                    // The enabled flag tells observers whether this result came from a refresh or
                    // a further page.
                    valueHolder.setEnabled(isRefresh);
                    detailLiveData.postValue(valueHolder);
                }

                @Override
                public void onError(Errors errors) {
                    isDetailLoading.set(false);
                    // A failed refresh is already at 0, so only a load-more rolls the counter
                    // back.
                    if (!isRefresh) {
                        pageCounter.set(Math.max(0, pageCounter.get() - 1));
                    }
                    ToastUtil.instance.showToastText(getContextRef().get(), errors.getResponseMessage());

                    pageEvent.postValue("topicDetail");
                }
            });
        }
    }

    /**
     * Fetches the whole list in one request with no paging, and skips the call while an earlier
     * list request is still pending.
     */
    public final void loadTopicList() {
        if (!isListLoading.get()) {
            isListLoading.set(true);
            HttpClient client = HttpClient.Companion.getInstance(getContextRef().get());
            subscribeWithErrorHandling(client.getTopicList(), new ApiCallback<List<TopicListBean>>() {
                @Override
                public void onNext(List<TopicListBean> list) {
                    isListLoading.set(false);
                    topicListLiveData.postValue(list);
                }

                @Override
                public void onError(Errors errors) {
                    isListLoading.set(false);
                    ToastUtil.instance.showToastText(getContextRef().get(), errors.getResponseMessage());

                    pageEvent.postValue("topicList");
                }
            });
        }
    }
}
