/*
 * Loads game-zone post pages and the game-zone menu, and resolves which tag is selected. Posts are
 * paged independently for each classification/topic/key combination: each combination has its own
 * page counter and busy flag, and a page that fails or comes back empty moves its counter back so
 * the same page is asked for again. Post results go straight to the caller's callback, while the
 * menu and error results are posted to LiveData.
 */
package app.community.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiCallback;
import app.ui.base.ApiRequestBase;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.GameZoneMenu;
import cc.zenrirex.network.bean.GameZoneSpecial;
import cc.zenrirex.network.bean.PostRecommend;
import cc.zenrirex.network.bean.Tag;
import cc.zenrirex.network.request.GameZonePostRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GameZoneViewModel extends ApiRequestBase {

    public final MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();

    /**
     * 二级分类列表
     */
    public final MutableLiveData<GameZoneSpecial> specialLiveData = new MutableLiveData<>();

    public final MutableLiveData<String> titleLiveData = new MutableLiveData<>();

    /**
     * 二级分类菜单
     */
    public final MutableLiveData<GameZoneMenu> menuLiveData = new MutableLiveData<>();

    /**
     * Busy flag for loadMenu only; it has no effect on loadPosts.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Zero-based page index per cache key built in loadPosts.
     */
    public final Map<String, Integer> pageCounts = new LinkedHashMap<>();
    /**
     * In-flight flag per cache key, so different combinations can load at the same time while
     * repeats of one are dropped.
     */
    public final Map<String, Boolean> loadingKeys = new LinkedHashMap<>();
    public final MutableLiveData<Integer> selectedIndexLiveData = new MutableLiveData<>();

    /**
     * Builds the cache key as classification_topicId_key with null parts taken as empty; for
     * example classification "a", topicId null and key "k" give "a__k". A first call, or a key
     * with no stored page, starts at page 0, and each later call asks for the next page. topicId
     * is sent as the request's label id and labelId as its target id. On success the callback
     * always receives a non-null list; on failure it is not called, and true is posted to
     * resultLiveData instead.
     */
    public final void loadPosts(final boolean first, final String classification, final boolean top,
                                final String topicId, final String labelId, final String key,
                                final Function1<? super List<PostRecommend>, Unit> success) {
        final String cacheKey = (classification == null ? "" : classification) + "_" +
                (topicId == null ? "" : topicId) + "_" + key;
        if (Boolean.TRUE.equals(loadingKeys.get(cacheKey))) {
            return;
        }
        loadingKeys.put(cacheKey, true);

        if (first || pageCounts.get(cacheKey) == null) {
            pageCounts.put(cacheKey, 0);
        } else {
            pageCounts.put(cacheKey, pageCounts.get(cacheKey) == null ? 0 : pageCounts.get(cacheKey) + 1);
        }

        final GameZonePostRequest request = new GameZonePostRequest();
        request.setLabelId(topicId);
        request.setTargetId(labelId);
        request.setClassification(classification);
        request.setPageNo(pageCounts.get(cacheKey) == null ? 0 : pageCounts.get(cacheKey));

        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get())
                .getGameZonePosts(request), new ApiCallback<List<PostRecommend>>() {
            @Override
            public void onError(Errors errors) {
                loadingKeys.put(cacheKey, false);
                // A failed page steps the counter back so the next load asks for the same page.
                final Integer failedPage = pageCounts.get(cacheKey);
                // When the failed page was 0 or missing, the key is dropped, so the next call
                // takes the absent-key path and restarts at page 0.
                if (failedPage == null || failedPage <= 0) {
                    pageCounts.remove(cacheKey);
                } else {
                    pageCounts.put(cacheKey, failedPage - 1);
                }
                showMessage(errors.getResponseMessage());
                getResultLiveData().postValue(true);
            }

            @Override
            public void onNext(List<PostRecommend> list) {
                loadingKeys.put(cacheKey, false);

                // An empty page moves the counter back by one (never below 0), so a later
                // load-more asks for the same page again.
                if (list == null || list.isEmpty()) {
                    pageCounts.put(cacheKey, Math.max(0, pageCounts.get(cacheKey) == null ? 0 : pageCounts.get(cacheKey) - 1));
                }

                success.invoke(list != null ? list : new ArrayList<PostRecommend>());
            }
        });
    }

    /**
     * Requests the menu for targetId and posts the result to menuLiveData. Calls made while a
     * request is pending are dropped, and an error posts true to resultLiveData.
     */
    public final void loadMenu(final String targetId) {
        if (loading.get()) {
            return;
        }
        loading.set(true);

        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get())
                .getGameZoneMenu(targetId), new ApiCallback<GameZoneMenu>() {
            @Override
            public void onError(Errors errors) {
                loading.set(false);
                showMessage(errors.getResponseMessage());
                getResultLiveData().postValue(true);
            }

            @Override
            public void onNext(GameZoneMenu result) {
                loading.set(false);

                getMenuLiveData().postValue(result);
            }
        });
    }

    /**
     * Looks up the current selected index in the label list of the current special value, treating
     * a missing index as -1. It returns null when there is no special, no labels, or the index is
     * out of range; for example, index 3 with three labels gives null.
     */
    public final Tag getSelectedTag() {
        final int index = getSelectedIndexLiveData().getValue() == null ? -1 : getSelectedIndexLiveData().getValue();
        final GameZoneSpecial special = getSpecialLiveData().getValue();
        final List<Tag> labels = special == null ? null : special.getLabelBasicList();
        if (labels == null || labels.isEmpty() || index < 0 || index >= labels.size()) {
            return null;
        }
        return labels.get(index);
    }

    public final MutableLiveData<GameZoneMenu> getMenuLiveData() {
        return menuLiveData;
    }

    public final MutableLiveData<GameZoneSpecial> getSpecialLiveData() {
        return specialLiveData;
    }

    public final MutableLiveData<Integer> getSelectedIndexLiveData() {
        return selectedIndexLiveData;
    }

    public final MutableLiveData<String> getTitleLiveData() {
        return titleLiveData;
    }

    public final MutableLiveData<Boolean> getResultLiveData() {
        return resultLiveData;
    }
}
