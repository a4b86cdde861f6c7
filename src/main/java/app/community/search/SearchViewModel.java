/*
 * Drives a search screen: five paged searches (posts, recommended posts, tags, users, topics) all
 * call the same searchPosts endpoint with a different numeric code and publish to their own
 * LiveData lists. Label posts, hot words, the publish entry and a local search history are loaded
 * separately. Each search keeps its own AtomicInteger page and AtomicBoolean in-flight flag.
 * loadLabelPosts and loadPostPublish instead share the inherited isInitialized() flag, so only one
 * of those two can be pending at a time. Errors and empty load-more pages are reported through the
 * shared emptyResult, and history is rewritten in the local database on the io scheduler before
 * being pushed to historyList.
 */
package app.community.search;

import androidx.lifecycle.MutableLiveData;

import cc.zenrirex.database.AppDatabase;
import cc.zenrirex.database.bean.HistoryWordBean;
import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.CommunityPostPublish;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.HotWord;
import cc.zenrirex.network.bean.PostRecommend;
import cc.zenrirex.network.bean.Search;
import cc.zenrirex.network.bean.Tag;
import cc.zenrirex.network.bean.TopicListBean;
import cc.zenrirex.network.bean.Total;
import cc.zenrirex.network.bean.UserInfo;

import app.network.api.ApiCallback;
import app.state.ValueHolder;
import app.ui.base.ApiRequestBase;
import app.util.ToastUtil;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class SearchViewModel extends ApiRequestBase {
    /**
     * The post search keeps three pieces of state: the zero-based page last requested, a flag that
     * is true while a request is pending and turns further calls into no-ops, and the list that
     * receives each successful page.
     */
    public final AtomicInteger postPage = new AtomicInteger(0);
    public final AtomicBoolean postLoading = new AtomicBoolean(false);
    public final MutableLiveData<List<PostRecommend>> postList = new MutableLiveData<>();

    /**
     * A shared signal, set to true on an empty query, on any search, label or publish error, and
     * on an empty load-more page of any of the five searches. It is never posted false here.
     */
    public final MutableLiveData<Boolean> emptyResult = new MutableLiveData<>();

    /**
     * Recommended-post, tag, user and topic searches repeat the same page, flag and list triple,
     * so each category pages independently of the others.
     */
    public final AtomicInteger recommendPage = new AtomicInteger(0);
    public final AtomicBoolean recommendLoading = new AtomicBoolean(false);
    public final MutableLiveData<List<PostRecommend>> recommendList = new MutableLiveData<>();

    public final AtomicInteger tagPage = new AtomicInteger(0);
    public final AtomicBoolean tagLoading = new AtomicBoolean(false);
    public final MutableLiveData<List<Tag>> tagList = new MutableLiveData<>();

    public final AtomicInteger userPage = new AtomicInteger(0);
    public final AtomicBoolean userLoading = new AtomicBoolean(false);
    public final MutableLiveData<List<UserInfo>> userList = new MutableLiveData<>();

    public final AtomicInteger topicPage = new AtomicInteger(0);
    public final AtomicBoolean topicLoading = new AtomicBoolean(false);
    public final MutableLiveData<List<TopicListBean>> topicList = new MutableLiveData<>();

    /**
     * Holds the history words in set order, with the newest word last, after each loadHistory run.
     */
    public final MutableLiveData<List<HistoryWordBean>> historyList = new MutableLiveData<>();
    public final MutableLiveData<List<HotWord>> hotWordList = new MutableLiveData<>();

    /**
     * The holder pairs the publish payload with the refresh argument, which is stored in its
     * enabled field.
     */
    public final MutableLiveData<ValueHolder<CommunityPostPublish>> publishResult = new MutableLiveData<>();

    public final MutableLiveData<ValueHolder<CommunityPostPublish>> getPublishResult() {
        return this.publishResult;
    }

    public final MutableLiveData<Boolean> getEmptyResult() {
        return this.emptyResult;
    }

    public final MutableLiveData<List<HistoryWordBean>> getHistoryList() {
        return this.historyList;
    }

    public final MutableLiveData<List<HotWord>> getHotWordList() {
        return this.hotWordList;
    }

    /**
     * Advanced and rolled back only by loadLabelPosts. labelTotal receives the server Total with
     * the refresh flag stamped on it.
     */
    public final AtomicInteger labelPage = new AtomicInteger(0);
    public final MutableLiveData<Total<List<Tag>>> labelTotal = new MutableLiveData<>();

    public final MutableLiveData<Total<List<Tag>>> getLabelTotal() {
        return this.labelTotal;
    }

    public final MutableLiveData<List<PostRecommend>> getPostList() {
        return this.postList;
    }

    public final MutableLiveData<List<Tag>> getTagList() {
        return this.tagList;
    }

    public final MutableLiveData<List<PostRecommend>> getRecommendList() {
        return this.recommendList;
    }

    public final MutableLiveData<List<TopicListBean>> getTopicList() {
        return this.topicList;
    }

    public final MutableLiveData<List<UserInfo>> getUserList() {
        return this.userList;
    }

    /**
     * Loads one page of tags for a label name. A call made while any isInitialized-guarded request
     * is pending is dropped without changing the page. Refresh resets to page 0; otherwise the
     * page advances, for example from 2 to 3, before the request is sent.
     */
    public final void loadLabelPosts(final boolean refresh, String labelName) {
        Intrinsics.checkNotNullParameter(labelName, "labelName");
        if (!isInitialized().get()) {
            labelPage.set(refresh ? 0 : 1 + this.labelPage.get());
            isInitialized().set(true);
            subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getLabelList(labelName, this.labelPage.get()), new ApiCallback<Total<List<Tag>>>() {
                @Override
                public void onError(Errors errors) {
                    Intrinsics.checkNotNullParameter(errors, "errors");
                    // Clearing the guard first lets later calls proceed after a failure. A failed
                    // load-more undoes its increment, so a retry asks for the same page again.
                    isInitialized().set(false);
                    if (!refresh) {
                        labelPage.set(labelPage.get() - 1);
                    }
                    showMessage(errors.getResponseMessage());
                    getEmptyResult().postValue(true);
                }

                @Override
                public void onNext(Total<List<Tag>> total) {
                    isInitialized().set(false);
                    // An empty or missing list on load-more rolls the page back and posts nothing,
                    // not even emptyResult. On refresh, the Total is posted even when its list is
                    // empty or the Total is null.
                    if (!refresh && ((total == null ? ((List<?>) null) : total.getList()) == null || total.getList().isEmpty())) {
                        labelPage.set(labelPage.get() - 1);
                        return;
                    }
                    if (total != null) {
                        // The refresh flag travels inside the Total, so observers of labelTotal
                        // receive it together with the data.
                        total.setRefresh(refresh);
                    }
                    getLabelTotal().postValue(total);
                }
            });
        }
    }

    /**
     * Fetches the hot word list. Errors are dropped, leaving hotWordList unchanged. There is no
     * in-flight guard, so repeated calls each issue a request.
     */
    public final void loadHotWords() {
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getHotWords(), new ApiCallback<List<HotWord>>() {
            @Override
            public void onError(Errors errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
            }

            @Override
            public void onNext(List<HotWord> items) {
                getHotWordList().postValue(items);
            }
        });
    }

    /**
     * Adds a search word to the stored history and republishes it. A null or empty word returns
     * before any database access. Stored rows are read on the io scheduler and folded into a
     * LinkedHashSet, which keeps their order and collapses duplicate words. Every database failure
     * lands in an empty error lambda, so historyList keeps its last value.
     */
    public final void loadHistory(final String str) {
        if (str == null || str.length() == 0) {
            return;
        }
        final SearchViewModel viewModel = this;
        Disposable disposable = AppDatabase.Companion.getDatabaseWithContext(getContextRef().get()).historyWordDao().getAll().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(list -> {
            final Set<String> data = new LinkedHashSet<>();
            Intrinsics.checkNotNullExpressionValue(list, "list");
            Collection<String> texts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (HistoryWordBean item : list) {
                texts.add(item.getHistoryWord());
            }
            data.addAll(texts);
            // move the searched word to the end of the history
            if (data.contains(str)) {
                data.remove(str);
            }
            data.add(str);
            // With 20 or fewer distinct words, only one new row for the word is inserted. For
            // example, stored [a, b] plus word c inserts c and posts [a, b, c], built from the set
            // rather than re-read from the table.
            if (data.size() <= 20) {
                HistoryWordBean[] beans = new HistoryWordBean[1];
                HistoryWordBean bean = new HistoryWordBean();
                bean.setHistoryWord(str);
                beans[0] = bean;
                viewModel.getDisposables().add(AppDatabase.Companion.getDatabaseWithContext(viewModel.getContextRef().get()).historyWordDao().insertArray(beans).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(ids -> {
                            Collection<HistoryWordBean> words = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data, 10));
                            for (String text : data) {
                                HistoryWordBean word = new HistoryWordBean();
                                word.setHistoryWord(text);
                                words.add(word);
                            }
                            // The call runs on an io thread, so postValue is used; setValue would
                            // require the main thread.
                            viewModel.getHistoryList().postValue(CollectionsKt.toMutableList(words));
                        }, throwable -> { }));
                return;
            }
            // keep at most 20 words: drop the oldest stored one and rewrite the table
            if (data.size() > 20) {
                // Example: stored a1..a20 plus the new word b gives 21 entries. The word of the
                // first row getAll returned, a1, is removed, leaving a2..a20 followed by b, which
                // is 20 words.
                data.remove(list.get(0).getHistoryWord());
            }
            Collection<HistoryWordBean> words = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data, 10));
            for (String text : data) {
                HistoryWordBean word = new HistoryWordBean();
                word.setHistoryWord(text);
                words.add(word);
            }
            // The same list object is inserted and then posted, so observers see exactly the rows
            // that were written.
            final List<HistoryWordBean> historyList = CollectionsKt.toMutableList(words);
            // Single.concat subscribes to deleteAll and only afterwards to insertList, so the
            // table is emptied before the trimmed list is written. The list is posted only after
            // both steps succeed.
            viewModel.getDisposables().add(Single.concat(AppDatabase.Companion.getDatabaseWithContext(viewModel.getContextRef().get()).historyWordDao().deleteAll(), AppDatabase.Companion.getDatabaseWithContext(viewModel.getContextRef().get()).historyWordDao().insertList(historyList)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(result -> {
                viewModel.getHistoryList().postValue(historyList);
            }, throwable -> { }));
        }, throwable -> { });
        Intrinsics.checkNotNullExpressionValue(disposable, "AppDatabase.init(context\u2026      }) {\n\n            }");
        // The outer read is added to getDisposables() alongside the inner writes it starts.
        getDisposables().add(disposable);
    }

    /**
     * Deletes every history row on the io scheduler. historyList is not posted here, and no result
     * or error callback is supplied.
     */
    public final void clearHistory() {
        Disposable disposable = AppDatabase.Companion.getDatabaseWithContext(getContextRef().get()).historyWordDao().deleteAll().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        getDisposables().add(disposable);
    }

    /**
     * Fetches the publish entry under the shared isInitialized() guard, so it is skipped while a
     * label page request is pending, and the reverse also holds. The refresh argument is not sent
     * to the server; it only rides along in the holder.
     */
    public final void loadPostPublish(final boolean refresh) {
        if (!isInitialized().get()) {
            isInitialized().set(true);
            subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getCommunityPostPublish(), new ApiCallback<CommunityPostPublish>() {
                @Override
                public void onError(Errors errors) {
                    Intrinsics.checkNotNullParameter(errors, "errors");
                    isInitialized().set(false);
                    showMessage(errors.getResponseMessage());
                    getEmptyResult().postValue(true);
                }

                @Override
                public void onNext(CommunityPostPublish publish) {
                    MutableLiveData<ValueHolder<CommunityPostPublish>> publishResult = getPublishResult();
                    ValueHolder<CommunityPostPublish> holder = new ValueHolder<>();
                    holder.setEnabled(refresh);
                    holder.setValue(publish);
                    publishResult.postValue(holder);
                    // The guard is released after the result is posted. onError releases it too,
                    // so a failure does not block later calls.
                    isInitialized().set(false);
                }
            });
        }
    }

    /**
     * Searches posts with query code 1. A null or empty query posts emptyResult and sends nothing.
     * A call made while postLoading is true is dropped entirely, including its page change.
     * Refresh asks for page 0 and load-more asks for the next page.
     */
    public final void searchPosts(String str, final boolean refresh) {
        if (str == null || str.length() == 0) {
            emptyResult.postValue(true);
        } else if (!postLoading.get()) {
            if (refresh) {
                postPage.set(0);
            } else {
                // Load-more moves to the next page. On an empty or failed result the counter is
                // stepped back in onNext or onError, so it stays aligned with the last page that
                // returned data.
                postPage.set(1 + this.postPage.get());
            }
            // The flag is set before subscribing and cleared first in both callbacks, so a new
            // post search can start only after the previous one has reported back.
            postLoading.set(true);
            subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).searchPosts(str, this.postPage.get(), 1), new ApiCallback<Search>() {
                @Override
                public void onError(Errors errors) {
                    Intrinsics.checkNotNullParameter(errors, "errors");
                    postLoading.set(false);
                    if (!refresh) {
                        postPage.set(postPage.get() - 1);
                    }
                    // Post, tag and user searches show errors with ToastUtil, while
                    // recommended-post, topic and label loads use the inherited showMessage.
                    ToastUtil.instance.showToastText(getContextRef().get(), errors.getResponseMessage());
                    getEmptyResult().postValue(true);
                }

                @Override
                public void onNext(Search search) {
                    postLoading.set(false);
                    // Example: at page 3, a load-more that returns no posts rolls the page back to
                    // 2 and posts emptyResult instead of a list. A refresh skips this check and
                    // posts whatever came back.
                    if (!refresh) {
                        List<PostRecommend> postDTOS = search == null ? null : search.getPostDTOS();
                        if (postDTOS == null || postDTOS.isEmpty()) {
                            postPage.set(postPage.get() - 1);
                            getEmptyResult().postValue(true);
                            return;
                        }
                    }
                    MutableLiveData<List<PostRecommend>> postList = getPostList();
                    // A null Search or null postDTOS yields null. Otherwise null entries are
                    // removed and a mutable copy is posted, so a refresh with no hits posts an
                    // empty list.
                    List<PostRecommend> result = null;
                    if (search != null) {
                        List<PostRecommend> postDTOS = search.getPostDTOS();
                        if (postDTOS != null) {
                            List<PostRecommend> nonNullPosts = CollectionsKt.filterNotNull(postDTOS);
                            if (nonNullPosts != null) {
                                result = CollectionsKt.toMutableList(nonNullPosts);
                            }
                        }
                    }
                    postList.postValue(result);
                }
            });
        }
    }

    /**
     * Uses the same empty-query, guard and paging scheme as searchPosts, with query code 2,
     * tagPage and tagLoading, and reads the labels field of Search.
     */
    public final void searchTags(String str, final boolean refresh) {
        if (str == null || str.length() == 0) {
            emptyResult.postValue(true);
        }
        else {
            if (!tagLoading.get()) {
                if (refresh) {
                    this.tagPage.set(0);
                } else {
                    this.tagPage.set(1 + this.tagPage.get());
                }
                tagLoading.set(true);
                subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).searchPosts(str, this.tagPage.get(), 2), new ApiCallback<Search>() {
                    @Override
                    public void onError(Errors errors) {
                        Intrinsics.checkNotNullParameter(errors, "errors");
                        tagLoading.set(false);
                        if (!refresh) {
                            tagPage.set(tagPage.get() - 1);
                        }
                        ToastUtil.instance.showToastText(getContextRef().get(), errors.getResponseMessage());
                        getEmptyResult().postValue(true);
                    }

                    @Override
                    public void onNext(Search search) {
                        List<Tag> labels;
                        tagLoading.set(false);
                        // The assignment inside the condition runs only on load-more, because the
                        // refresh test short-circuits it.
                        if (!refresh && ((labels = search == null ? null : search.getLabels()) == null || labels.isEmpty())) {
                            tagPage.set(tagPage.get() - 1);
                            getEmptyResult().postValue(true);
                        } else {
                            // Unlike posts, the label list is posted as received: null entries are
                            // not filtered, and a null Search posts null.
                            getTagList().postValue(search == null ? null : search.getLabels());
                        }
                    }
                });
            }
        }
    }

    /**
     * Uses the same scheme as searchPosts with query code 4 and the recommend counters. Results
     * are read from postDTOS and null-filtered the same way, but land in recommendList.
     */
    public final void searchRecommendPosts(String str, final boolean refresh) {
        if (str == null || str.length() == 0) {
            emptyResult.postValue(true);
        } else if (!recommendLoading.get()) {
            if (refresh) {
                this.recommendPage.set(0);
            } else {
                this.recommendPage.set(1 + this.recommendPage.get());
            }
            recommendLoading.set(true);
            subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).searchPosts(str, this.recommendPage.get(), 4), new ApiCallback<Search>() {
                @Override
                public void onError(Errors errors) {
                    Intrinsics.checkNotNullParameter(errors, "errors");
                    recommendLoading.set(false);
                    if (!refresh) {
                        recommendPage.set(recommendPage.get() - 1);
                    }
                    showMessage(errors.getResponseMessage());
                    getEmptyResult().postValue(true);
                }

                @Override
                public void onNext(Search search) {
                    recommendLoading.set(false);
                    // Only load-more checks for an empty page. A refresh always posts, even when
                    // the list is null or empty.
                    if (!refresh) {
                        List<PostRecommend> postDTOS = search == null ? null : search.getPostDTOS();
                        if (postDTOS == null || postDTOS.isEmpty()) {
                            recommendPage.set(recommendPage.get() - 1);
                            getEmptyResult().postValue(true);
                            return;
                        }
                    }
                    MutableLiveData<List<PostRecommend>> recommendList = getRecommendList();
                    List<PostRecommend> result = null;
                    if (search != null) {
                        List<PostRecommend> postDTOS = search.getPostDTOS();
                        if (postDTOS != null) {
                            List<PostRecommend> nonNullPosts = CollectionsKt.filterNotNull(postDTOS);
                            if (nonNullPosts != null) {
                                result = CollectionsKt.toMutableList(nonNullPosts);
                            }
                        }
                    }
                    recommendList.postValue(result);
                }
            });
        }
    }

    /**
     * Uses the same scheme with query code 5 and the topic counters, reading the topicList field
     * of Search.
     */
    public final void searchTopics(String str, final boolean refresh) {
        if (str == null || str.length() == 0) {
            emptyResult.postValue(true);
        }
        else {
            if (!topicLoading.get()) {
                if (refresh) {
                    this.topicPage.set(0);
                } else {
                    this.topicPage.set(1 + this.topicPage.get());
                }
                topicLoading.set(true);
                subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).searchPosts(str, this.topicPage.get(), 5), new ApiCallback<Search>() {
                    @Override
                    public void onError(Errors errors) {
                        Intrinsics.checkNotNullParameter(errors, "errors");
                        topicLoading.set(false);
                        if (!refresh) {
                            topicPage.set(topicPage.get() - 1);
                        }
                        showMessage(errors.getResponseMessage());
                        getEmptyResult().postValue(true);
                    }

                    @Override
                    public void onNext(Search search) {
                        List<TopicListBean> topics;
                        topicLoading.set(false);
                        if (!refresh && ((topics = search == null ? null : search.getTopicList()) == null || topics.isEmpty())) {
                            topicPage.set(topicPage.get() - 1);
                            getEmptyResult().postValue(true);
                            return;
                        }
                        MutableLiveData<List<TopicListBean>> topicList = getTopicList();
                        List<TopicListBean> result = null;
                        // Null entries are filtered out as in the post searches. A null Search or
                        // null topicList posts null.
                        if (search != null) {
                            List<TopicListBean> topicList1 = search.getTopicList();
                            if (topicList1 != null) {
                                List<TopicListBean> nonNullTopics = CollectionsKt.filterNotNull(topicList1);
                                if (nonNullTopics != null) {
                                    result = CollectionsKt.toMutableList(nonNullTopics);
                                }
                            }
                        }
                        topicList.postValue(result);
                    }
                });
            }
        }
    }

    /**
     * Uses the same scheme with query code 3 and the user counters, reading the userInfoDTOS field
     * of Search.
     */
    public final void searchUsers(String str, final boolean refresh) {
        if (str == null || str.length() == 0) {
            emptyResult.postValue(true);
        }
        else {
            if (!userLoading.get()) {
                if (refresh) {
                    this.userPage.set(0);
                } else {
                    this.userPage.set(1 + this.userPage.get());
                }
                userLoading.set(true);
                subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).searchPosts(str, this.userPage.get(), 3), new ApiCallback<Search>() {
                    @Override
                    public void onError(Errors errors) {
                        Intrinsics.checkNotNullParameter(errors, "errors");
                        userLoading.set(false);
                        if (!refresh) {
                            userPage.set(userPage.get() - 1);
                        }
                        ToastUtil.instance.showToastText(getContextRef().get(), errors.getResponseMessage());
                        getEmptyResult().postValue(true);
                    }

                    @Override
                    public void onNext(Search search) {
                        List<UserInfo> userInfoDTOS;
                        userLoading.set(false);
                        if (!refresh && ((userInfoDTOS = search == null ? null : search.getUserInfoDTOS()) == null || userInfoDTOS.isEmpty())) {
                            userPage.set(userPage.get() - 1);
                            getEmptyResult().postValue(true);
                        } else {
                            // The user list is posted as received, without null filtering, like
                            // the tag search.
                            getUserList().postValue(search == null ? null : search.getUserInfoDTOS());
                        }
                    }
                });
            }
        }
    }
}
