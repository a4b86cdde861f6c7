/*
 * Loads the community screens' data (recommended and latest post feeds, top-level plates, tags,
 * and the posts or child labels under one plate tag) and posts each result to its own
 * MutableLiveData wrapped in a ListHolder. Each loader has its own busy flag so a second call is
 * dropped while one is in flight, and the paged feeds keep a page index that moves forward on
 * load-more and back when a call fails or returns nothing. Every failure shows the server message
 * and posts the caller's enabled flag to errorLiveData.
 */
package app.community.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiCallback;
import app.state.ListHolder;
import app.ui.base.ApiRequestBase;
import app.util.ToastUtil;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.CommunityPlate;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.PlateTag;
import cc.zenrirex.network.bean.PostRecommend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 社区查询数据
 */
public final class CommunityViewModel extends ApiRequestBase {

    public final MutableLiveData<ListHolder<PostRecommend>> recommendLiveData = new MutableLiveData<>();

    /**
     * Zero-based page index of the recommended feed: it is reset to 0 on refresh, raised by one on
     * load-more, and stepped back (never below 0) when a request fails or returns no posts.
     */
    public final AtomicInteger recommendPage = new AtomicInteger(0);

    /**
     * Busy flag for loadRecommendPosts, set before the request and cleared in both callbacks;
     * while it is true, further calls return at once.
     */
    public final AtomicBoolean recommendLoading = new AtomicBoolean(false);

    /**
     * Zero-based page index of the latest feed, kept by the same rules as recommendPage.
     */
    public final AtomicInteger latestPage = new AtomicInteger(0);

    public final AtomicBoolean latestLoading = new AtomicBoolean(false);

    public final MutableLiveData<ListHolder<PostRecommend>> latestLiveData = new MutableLiveData<>();

    public final MutableLiveData<ListHolder<CommunityPlate>> platesLiveData = new MutableLiveData<>();

    /**
     * 标签
     */
    public final MutableLiveData<ListHolder<PlateTag>> tagsLiveData = new MutableLiveData<>();
    /**
     * Busy flag for loadPlates, cleared in both of its callbacks.
     */
    public final AtomicBoolean plateLoading = new AtomicBoolean(false);

    /**
     * 标签
     */
    public final AtomicBoolean tagLoading = new AtomicBoolean(false);

    /**
     * Carries the enabled flag of whichever load failed, so the same value is posted whether the
     * failure was a refresh or a load-more.
     */
    public final MutableLiveData<Boolean> errorLiveData = new MutableLiveData<>();

    /**
     * 标签对应的贴子
     */
    public final MutableLiveData<ListHolder<CommunityPlate>> tagPlatesLiveData = new MutableLiveData<>();

    /**
     * 一级部落点击查出来的二级标签适配器内容
     */
    public final MutableLiveData<ListHolder<PlateTag>> plateTagsLiveData = new MutableLiveData<>();
    /**
     * Page index per tag id for loadPlatePosts, keyed by tagId; an error or an empty reload steps
     * the stored count back, never below 0.
     */
    public final Map<String, Integer> tagCounts = new LinkedHashMap<>();

    /**
     * 推荐贴子
     */
    public final void loadRecommendPosts(final boolean enabled) {
        if (recommendLoading.get()) {
            return;
        }
        // The page is moved before the request is built, so the request below reads the new value.
        recommendPage.set(enabled ? 0 : recommendPage.get() + 1);

        recommendLoading.set(true);

        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get())
                .getCommunityRecommendPosts(recommendPage.get()), new ApiCallback<List<PostRecommend>>() {
            @Override
            public void onError(Errors errors) {
                // Undoes the advance made at the start so a retry asks for the same page; refresh
                // failures stay at 0 because of the max.
                recommendPage.set(Math.max(recommendPage.get() - 1, 0));
                recommendLoading.set(false);
                ToastUtil.instance.showToastText(getContextRef().get(), errors.getResponseMessage());
                getErrorLiveData().postValue(enabled);
            }

            @Override
            public void onNext(List<PostRecommend> list) {
                recommendLoading.set(false);

                final boolean empty = list == null || list.isEmpty();
                if (empty) {
                    recommendPage.set(Math.max(recommendPage.get() - 1, 0));
                }
                final ListHolder<PostRecommend> result = new ListHolder<>();
                result.setEnabled(enabled);
                result.setItems(list != null ? list : new ArrayList<PostRecommend>());
                getRecommendLiveData().postValue(result);
            }
        });
    }

    /**
     * 最新贴子
     */
    public final void loadLatestPosts(final boolean enabled) {
        if (latestLoading.get()) {
            return;
        }
        latestPage.set(enabled ? 0 : latestPage.get() + 1);

        latestLoading.set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get())
                .getCommunityNews(latestPage.get()), new ApiCallback<List<PostRecommend>>() {
            @Override
            public void onError(Errors errors) {
                latestPage.set(Math.max(latestPage.get() - 1, 0));
                latestLoading.set(false);
                showMessage(errors.getResponseMessage());
                getErrorLiveData().postValue(enabled);
            }

            @Override
            public void onNext(List<PostRecommend> list) {
                latestLoading.set(false);

                final boolean empty = list == null || list.isEmpty();
                if (empty) {
                    latestPage.set(Math.max(latestPage.get() - 1, 0));
                }
                final ListHolder<PostRecommend> result = new ListHolder<>();
                result.setEnabled(enabled);
                result.setItems(list != null ? list : new ArrayList<PostRecommend>());
                getLatestLiveData().postValue(result);
            }
        });
    }

    /**
     * Fetches the plate list in a single unpaged request and posts only those plates whose
     * child-label list is non-null and non-empty. A null response becomes an empty list.
     */
    public final void loadPlates(final boolean enabled) {
        if (plateLoading.get()) {
            return;
        }
        plateLoading.set(true);

        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getCommunityPlates("0", null, 0), new ApiCallback<List<CommunityPlate>>() {
            @Override
            public void onError(Errors errors) {
                plateLoading.set(false);
                ToastUtil.instance.showToastText(getContextRef().get(), errors.getResponseMessage());
                getErrorLiveData().postValue(enabled);
            }

            @Override
            public void onNext(List<CommunityPlate> list) {
                plateLoading.set(false);

                final ListHolder<CommunityPlate> result = new ListHolder<>();
                result.setEnabled(enabled);
                // keep only plates that have child labels
                List<CommunityPlate> plates = null;
                if (list != null) {
                    plates = new ArrayList<>();
                    for (CommunityPlate plate : list) {
                        final List<PlateTag> labels = plate.getChildrenLabel();
                        if (!(labels == null || labels.isEmpty())) {
                            plates.add(plate);
                        }
                    }
                }
                result.setItems(plates == null ? new ArrayList<CommunityPlate>() : plates);
                getPlatesLiveData().postValue(result);
            }
        });
    }

    /**
     * Fetches all plate tags in one unpaged request and posts them, with a null response replaced
     * by an empty list.
     */
    public final void loadTags(final boolean enabled) {
        if (tagLoading.get()) {
            return;
        }
        tagLoading.set(true);

        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getPlateTags(), new ApiCallback<List<PlateTag>>() {
            @Override
            public void onError(Errors errors) {
                tagLoading.set(false);
                ToastUtil.instance.showToastText(getContextRef().get(), errors.getResponseMessage());
                getErrorLiveData().postValue(enabled);
            }

            @Override
            public void onNext(List<PlateTag> list) {
                tagLoading.set(false);

                final ListHolder<PlateTag> result = new ListHolder<>();
                result.setEnabled(enabled);
                result.setItems(list != null ? list : new ArrayList<PlateTag>());
                getTagsLiveData().postValue(result);
            }
        });
    }

    /**
     * Returns at once when mainTagId is null or empty, or while another call is in flight, which
     * is tracked by the isInitialized() flag. The page sent for tagId comes from tagCounts: a
     * reload with enabled false raises it (absent becomes 1, then 2, 3, ...), and any other call
     * resets it to 0. With reload true, the child labels of the plate whose id equals tagId go to
     * plateTagsLiveData; otherwise the whole list goes to tagPlatesLiveData. Both results carry
     * selectedIndex.
     */
    public final void loadPlatePosts(final boolean enabled, final String mainTagId,
                                     final String tagId, final int selectedIndex, final boolean reload) {
        if (mainTagId == null || mainTagId.length() == 0) {
            return;
        }
        if (isInitialized().get()) {
            return;
        }
        isInitialized().set(true);

        // A null or empty tagId leaves tagCounts untouched, so the page sent is 0 unless a count
        // is already stored under that key.
        if (!(tagId == null || tagId.length() == 0)) {
            if (reload && !enabled) {
                if(tagCounts.get(tagId) == null){
                    tagCounts.put(tagId, 1);
                }else{
                    tagCounts.put(tagId, tagCounts.get(tagId) + 1);
                }
            } else {
                tagCounts.put(tagId, 0);
            }
        }

        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get())
                .getCommunityPlates(mainTagId, tagId, tagCounts.get(tagId) == null ? 0 : tagCounts.get(tagId)), new ApiCallback<List<CommunityPlate>>() {
            @Override
            public void onError(Errors errors) {
                // A null tagId is stored under the key "" here.
                final String key = tagId == null ? "" : tagId;
                final Integer count = tagCounts.get(key);
                tagCounts.put(key, Math.max(0, (count == null ? 0 : count) - 1));
                isInitialized().set(false);
                ToastUtil.instance.showToastText(getContextRef().get(), errors.getResponseMessage());
                getErrorLiveData().postValue(enabled);
            }

            @Override
            public void onNext(List<CommunityPlate> list) {
                isInitialized().set(false);
                // Only the first plate whose id matches tagId is posted. If no plate matches,
                // nothing is posted and the count stays advanced.
                if (reload) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    for (CommunityPlate plate : list) {
                        if (Objects.equals(plate.getId(), tagId)) {
                            final ListHolder<PlateTag> result = new ListHolder<>();
                            result.setEnabled(enabled);
                            final List<PlateTag> labels = plate.getChildrenLabel();
                            result.setItems(labels == null ? new ArrayList<PlateTag>() : labels);
                            result.setSelectedIndex(selectedIndex);
                            // An empty label list steps this tag's page count back, so the next
                            // reload asks for the same page.
                            if (result.getItems() == null || result.getItems().isEmpty()) {
                                tagCounts.put(tagId == null ? "" : tagId, Math.max(0, tagCounts.get(tagId) - 1));
                            }
                            getPlateTagsLiveData().postValue(result);
                            break;
                        }
                    }
                } else {
                    final ListHolder<CommunityPlate> result = new ListHolder<>();
                    result.setEnabled(enabled);
                    result.setItems(list != null ? list : new ArrayList<CommunityPlate>());
                    result.setSelectedIndex(selectedIndex);
                    getTagPlatesLiveData().postValue(result);
                }
            }
        });
    }

    public final MutableLiveData<ListHolder<PostRecommend>> getLatestLiveData() {
        return latestLiveData;
    }

    public final MutableLiveData<ListHolder<CommunityPlate>> getPlatesLiveData() {
        return platesLiveData;
    }

    public final MutableLiveData<ListHolder<CommunityPlate>> getTagPlatesLiveData() {
        return tagPlatesLiveData;
    }

    public final MutableLiveData<ListHolder<PlateTag>> getPlateTagsLiveData() {
        return plateTagsLiveData;
    }

    public final MutableLiveData<ListHolder<PlateTag>> getTagsLiveData() {
        return tagsLiveData;
    }

    public final MutableLiveData<ListHolder<PostRecommend>> getRecommendLiveData() {
        return recommendLiveData;
    }

    public final MutableLiveData<Boolean> getErrorLiveData() {
        return errorLiveData;
    }
}
