/*
 * Loads the home screen's sections through HttpClient and publishes each result through its own
 * MutableLiveData. Every loader follows one pattern: a per-section AtomicBoolean makes a call
 * return at once while that section's request is pending, and both callbacks clear it. On failure
 * the loader shows the error's response message and posts a section tag to failureEvent, so one
 * observer can tell which section failed. The paged loaders (game prices, label comments, today
 * focus) keep a page counter. A refresh resets it to 0 and a load-more raises it before the
 * request; it is rolled back when a page comes back empty or a load-more fails. Refresh state
 * reaches observers in ValueHolder.enabled.
 */
package app.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.BannerBean;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.GamePrice;
import cc.zenrirex.network.bean.GameZoneSpecial;
import cc.zenrirex.network.bean.LabelComment;
import cc.zenrirex.network.bean.LabelGameDTO;
import cc.zenrirex.network.bean.LabelRecommendList;
import cc.zenrirex.network.bean.PostRecommend;
import cc.zenrirex.network.bean.TodayFocusBean;
import cc.zenrirex.network.bean.Total;
import cc.zenrirex.network.request.CountryType;
import cc.zenrirex.network.request.GamePriceRequest;
import cc.zenrirex.network.request.GamePriceSectionReq;
import cc.zenrirex.network.request.LabelGameReq;
import cc.zenrirex.network.request.TodayFocusReq;
import cc.zenrirex.network.request.UpType;

import app.state.ValueHolder;
import app.util.ToastUtil;
import app.network.api.ApiCallback;
import app.ui.base.ApiRequestBase;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class HomeViewModel extends ApiRequestBase {
    /**
     * Per-section in-flight flags. Each is set just before its request is subscribed and cleared
     * in onNext and onError, so a second call for that section while one is pending is dropped,
     * not queued.
     */
    public final AtomicBoolean gamePriceLoading = new AtomicBoolean(false);
    public final AtomicBoolean bannerLoading = new AtomicBoolean(false);
    public final AtomicBoolean commentLoading = new AtomicBoolean(false);
    public final AtomicBoolean focusLoading = new AtomicBoolean(false);
    public final AtomicBoolean labelGameLoading = new AtomicBoolean(false);
    public final AtomicBoolean recommendLoading = new AtomicBoolean(false);
    public final AtomicBoolean zoneLoading = new AtomicBoolean(false);
    /**
     * Index of the last game-price page requested, sent as pageNo; loadGamePrices moves it forward
     * and back.
     */
    public final AtomicInteger gamePricePage = new AtomicInteger(0);
    public final MutableLiveData<ValueHolder<List<GamePrice>>> gamePriceData = new MutableLiveData<>();
    /**
     * Carries a tag naming the failed section, such as "gamePrice" or "bannerList". Because
     * postValue is used, two failures posted before the main thread runs may reach observers as
     * only the last one.
     */
    public final MutableLiveData<String> failureEvent = new MutableLiveData<>();
    public final MutableLiveData<List<BannerBean>> bannerData = new MutableLiveData<>();
    public final AtomicInteger commentPage = new AtomicInteger(0);
    public final AtomicInteger focusPage = new AtomicInteger(0);
    public final MutableLiveData<ValueHolder<List<LabelComment>>> commentData = new MutableLiveData<>();
    public final MutableLiveData<ValueHolder<List<PostRecommend>>> focusData = new MutableLiveData<>();
    public final MutableLiveData<ValueHolder<List<LabelGameDTO>>> labelGameData = new MutableLiveData<>();
    public final MutableLiveData<List<LabelRecommendList>> recommendData = new MutableLiveData<>();
    public final MutableLiveData<List<GameZoneSpecial>> zoneData = new MutableLiveData<>();
    /**
     * True until the first successful today-focus response and sent as firstTimeQuery. Nothing in
     * this class sets it back to true, so later refreshes send false unless a caller resets this
     * public field.
     */
    public boolean focusRefresh = true;

    /**
     * Builds one page request from the filter arguments. Each result is posted with enabled set to
     * isRefresh, so observers can tell a replacement page from an appended one.
     */
    public final void loadGamePrices(boolean isRefresh, CountryType countryType, UpType upType, int pageSize, String labelId, List<GamePriceSectionReq> sectionList) {
        if (this.gamePriceLoading.get()) {
            return;
        }
        // Example: with the counter at 2, a load-more sends pageNo 3, while a refresh sends 0.
        if (isRefresh) {
            this.gamePricePage.set(0);
        } else {
            this.gamePricePage.set(this.gamePricePage.get() + 1);
        }
        this.gamePriceLoading.set(true);
        HttpClient httpClient = HttpClient.Companion.getInstance(getContextRef().get());
        GamePriceRequest gamePriceReq = new GamePriceRequest();
        gamePriceReq.setPageNo(this.gamePricePage.get());
        // A null upType falls back to PRICE_UP.
        gamePriceReq.setUp(upType == null ? UpType.PRICE_UP.getType() : upType.getType());
        // Region choice. Null and LOW both query ALL and, without a label, set lowestHistoryPrice
        // 1. FREE also queries ALL but adds isFreePrice 1 and lowestHistoryPrice 0. Any other type
        // is sent as its own region with lowestHistoryPrice 0.
        if (countryType == null || countryType == CountryType.LOW) {
            gamePriceReq.setRegionId(CountryType.ALL.getType());
            if (labelId == null || labelId.length() == 0) {
                gamePriceReq.setLowestHistoryPrice(1);
            }
        } else if (countryType == CountryType.FREE) {
            gamePriceReq.setRegionId(CountryType.ALL.getType());
            gamePriceReq.setIsFreePrice(1);
            if (labelId == null || labelId.length() == 0) {
                gamePriceReq.setLowestHistoryPrice(0);
            }
        } else {
            gamePriceReq.setRegionId(countryType.getType());
            if (labelId == null || labelId.length() == 0) {
                gamePriceReq.setLowestHistoryPrice(0);
            }
        }
        // Without a label, lowestPriceRegion is 1 only for ALL and FREE and -1 for everything
        // else, including null and LOW. With a null or empty labelId absent, that is, when a label
        // is given, neither lowest-price field is set here.
        if (labelId == null || labelId.length() == 0) {
            gamePriceReq.setLowestPriceRegion(countryType == CountryType.ALL || countryType == CountryType.FREE ? 1 : -1);
        }
        gamePriceReq.setLabelId(labelId);
        gamePriceReq.setPageSize(pageSize);
        gamePriceReq.setGamePriceSectionReqList(sectionList);
        subscribeWithErrorHandling(httpClient.getGamePrices(gamePriceReq), new ApiCallback<Total<List<GamePrice>>>() {
            @Override // app.network.api.ApiCallback
            public void onNext(Total<List<GamePrice>> result) {
                AtomicBoolean atomicBoolean;
                AtomicInteger atomicInteger;
                atomicBoolean = HomeViewModel.this.gamePriceLoading;
                atomicBoolean.set(false);
                List<GamePrice> dataList = result == null ? null : result.getList();
                // An empty page does not advance the page counter
                if (dataList == null || dataList.isEmpty()) {
                    // This also runs after a refresh, where max keeps the page at 0. Example: a
                    // load-more to page 3 that returns nothing sets the counter back to 2, so the
                    // next load-more asks for 3 again.
                    atomicInteger = HomeViewModel.this.gamePricePage;
                    atomicInteger.set(Math.max(0, atomicInteger.get() - 1));
                }
                ValueHolder<List<GamePrice>> valueHolder = new ValueHolder<>();
                valueHolder.setEnabled(isRefresh);
                // A null list becomes an empty one, so gamePriceData never carries a null value.
                List<GamePrice> list = result == null ? null : result.getList();
                if (list == null) {
                    list = new ArrayList<>();
                }
                valueHolder.setValue(list);
                HomeViewModel.this.getGamePriceData().postValue(valueHolder);
            }

            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                HomeViewModel.this.gamePriceLoading.set(false);
                // Only a load-more is rolled back; after a failed refresh the page is already 0.
                if (!isRefresh) {
                    HomeViewModel.this.gamePricePage.set(Math.max(0, HomeViewModel.this.gamePricePage.get() - 1));
                }
                ToastUtil.instance.showToastText(HomeViewModel.this.getContextRef().get(), errors.getResponseMessage());
                HomeViewModel.this.getFailureEvent().postValue("gamePrice");
            }
        });
    }

    public final MutableLiveData<List<BannerBean>> getBannerData() {
        return this.bannerData;
    }

    public final MutableLiveData<ValueHolder<List<GamePrice>>> getGamePriceData() {
        return this.gamePriceData;
    }

    public final MutableLiveData<List<GameZoneSpecial>> getZoneData() {
        return this.zoneData;
    }

    public final MutableLiveData<ValueHolder<List<LabelComment>>> getCommentData() {
        return this.commentData;
    }

    public final MutableLiveData<ValueHolder<List<LabelGameDTO>>> getLabelGameData() {
        return this.labelGameData;
    }

    public final MutableLiveData<List<LabelRecommendList>> getRecommendData() {
        return this.recommendData;
    }

    public final MutableLiveData<String> getFailureEvent() {
        return this.failureEvent;
    }

    public final MutableLiveData<ValueHolder<List<PostRecommend>>> getFocusData() {
        return this.focusData;
    }

    /**
     * Uses the same paging as loadGamePrices, but the page index is the only thing sent. Example:
     * after pages 0 and 1, a load-more requests page 2.
     */
    public final void loadLabelComments(boolean isRefresh) {
        if (this.commentLoading.get()) {
            return;
        }
        this.commentPage.set(isRefresh ? 0 : this.commentPage.get() + 1);
        this.commentLoading.set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getLabelComments(this.commentPage.get()), new ApiCallback<Total<List<LabelComment>>>() {
            @Override // app.network.api.ApiCallback
            public void onNext(Total<List<LabelComment>> result) {
                AtomicBoolean atomicBoolean;
                AtomicInteger atomicInteger;
                atomicBoolean = HomeViewModel.this.commentLoading;
                atomicBoolean.set(false);
                List<LabelComment> commentList = result == null ? null : result.getList();
                // An empty or missing page undoes the increment, clamped at 0.
                if (commentList == null || commentList.isEmpty()) {
                    atomicInteger = HomeViewModel.this.commentPage;
                    atomicInteger.set(Math.max(0, atomicInteger.get() - 1));
                }
                MutableLiveData commentData = HomeViewModel.this.getCommentData();
                ValueHolder<List<LabelComment>> valueHolder = new ValueHolder<>();
                valueHolder.setEnabled(isRefresh);
                // Unlike game prices, a null list is posted as a null value, so observers of
                // commentData must handle null.
                valueHolder.setValue(result != null ? result.getList() : null);
                commentData.postValue(valueHolder);
            }

            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                HomeViewModel.this.commentLoading.set(false);
                if (!isRefresh) {
                    HomeViewModel.this.commentPage.set(Math.max(0, HomeViewModel.this.commentPage.get() - 1));
                }
                ToastUtil.instance.showToastText(HomeViewModel.this.getContextRef().get(), errors.getResponseMessage());
                HomeViewModel.this.getFailureEvent().postValue("labelCommentList");
            }
        });
    }

    /**
     * Not paged; isRefresh is only echoed back in enabled.
     */
    public final void loadLabelGames(boolean isRefresh, int listType) {
        if (this.labelGameLoading.get()) {
            return;
        }
        this.labelGameLoading.set(true);
        HttpClient httpClient = HttpClient.Companion.getInstance(getContextRef().get());
        LabelGameReq labelGameReq = new LabelGameReq();
        // listType 1 is sent as label list type 2, and every other value is sent as 1.
        labelGameReq.setLabelListType(listType == 1 ? 2 : 1);
        subscribeWithErrorHandling(httpClient.getLabelGames(labelGameReq), new ApiCallback<List<LabelGameDTO>>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                AtomicBoolean atomicBoolean = HomeViewModel.this.labelGameLoading;
                atomicBoolean.set(false);
                ToastUtil.instance.showToastText(HomeViewModel.this.getContextRef().get(), errors.getResponseMessage());
                HomeViewModel.this.getFailureEvent().postValue("labelGameList");
            }

            @Override // app.network.api.ApiCallback
            public void onNext(List<LabelGameDTO> result) {
                AtomicBoolean atomicBoolean;
                atomicBoolean = HomeViewModel.this.labelGameLoading;
                atomicBoolean.set(false);
                MutableLiveData<ValueHolder<List<LabelGameDTO>>> labelGameData = HomeViewModel.this.getLabelGameData();
                ValueHolder<List<LabelGameDTO>> valueHolder = new ValueHolder<>();
                boolean refresh = isRefresh;
                int type = listType;
                valueHolder.setEnabled(refresh);
                valueHolder.setValue(result);
                // count carries the caller's original listType, not the mapped value, so observers
                // can match the response to the request.
                valueHolder.setCount(type);
                labelGameData.postValue(valueHolder);
            }
        });
    }

    /**
     * Fetches the recommendation groups without paging or arguments.
     */
    public final void loadRecommends() {
        if (this.recommendLoading.get()) {
            return;
        }
        this.recommendLoading.set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getLabelRecommendList(), new ApiCallback<List<LabelRecommendList>>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                AtomicBoolean atomicBoolean = HomeViewModel.this.recommendLoading;
                atomicBoolean.set(false);
                ToastUtil.instance.showToastText(HomeViewModel.this.getContextRef().get(), errors.getResponseMessage());
                HomeViewModel.this.getFailureEvent().postValue("labelRecommendList");
            }

            @Override // app.network.api.ApiCallback
            public void onNext(List<LabelRecommendList> result) {
                AtomicBoolean atomicBoolean;
                atomicBoolean = HomeViewModel.this.recommendLoading;
                atomicBoolean.set(false);
                MutableLiveData recommendData = HomeViewModel.this.getRecommendData();
                // Null elements are dropped and the rest copied into a mutable list. A null
                // response becomes an empty list, so observers always get a non-null list without
                // null entries.
                List copyOf = result == null ? null : CollectionsKt.filterNotNull(result);
                List filterNotNull = copyOf == null ? null : CollectionsKt.toMutableList(copyOf);
                if (filterNotNull == null) {
                    filterNotNull = new ArrayList<>();
                }
                recommendData.postValue(filterNotNull);
            }
        });
    }

    /**
     * Paged like loadGamePrices. The request is always sent with up false and with firstTimeQuery
     * taken from focusRefresh.
     */
    public final void loadTodayFocus(boolean isRefresh) {
        if (this.focusLoading.get()) {
            return;
        }
        if (isRefresh) {
            this.focusPage.set(0);
        } else {
            this.focusPage.set(this.focusPage.get() + 1);
        }
        this.focusLoading.set(true);
        HttpClient httpClient = HttpClient.Companion.getInstance(getContextRef().get());
        TodayFocusReq todayFocusReq = new TodayFocusReq();
        todayFocusReq.setFirstTimeQuery(this.focusRefresh);
        todayFocusReq.setPageNo(this.focusPage.get());
        todayFocusReq.setUp(false);
        subscribeWithErrorHandling(httpClient.getTodayFocus(todayFocusReq), new ApiCallback<TodayFocusBean>() {
            @Override // app.network.api.ApiCallback
            public void onNext(TodayFocusBean result) {
                AtomicBoolean atomicBoolean;
                AtomicInteger atomicInteger;
                atomicBoolean = HomeViewModel.this.focusLoading;
                atomicBoolean.set(false);
                List<PostRecommend> recommends = result == null ? null : result.getRecommends();
                // An empty or missing page undoes the increment, clamped at 0, even after a
                // refresh.
                if (recommends == null || recommends.isEmpty()) {
                    atomicInteger = HomeViewModel.this.focusPage;
                    atomicInteger.set(Math.max(0, atomicInteger.get() - 1));
                }
                // Cleared only on success, so after a failed first request the next one still
                // sends firstTimeQuery true.
                HomeViewModel.this.focusRefresh = false;
                MutableLiveData focusData = HomeViewModel.this.getFocusData();
                ValueHolder<List<PostRecommend>> valueHolder = new ValueHolder<>();
                valueHolder.setEnabled(isRefresh);
                // The recommends list is posted as received, so the value may be null.
                valueHolder.setValue(result == null ? null : result.getRecommends());
                focusData.postValue(valueHolder);
            }

            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                AtomicBoolean atomicBoolean = HomeViewModel.this.focusLoading;
                atomicBoolean.set(false);
                if (!isRefresh) {
                    HomeViewModel.this.focusPage.set(Math.max(0, HomeViewModel.this.focusPage.get() - 1));
                }
                ToastUtil.instance.showToastText(HomeViewModel.this.getContextRef().get(), errors.getResponseMessage());
                HomeViewModel.this.getFailureEvent().postValue("postTodayFocus");
            }
        });
    }

    /**
     * Posts the banner list exactly as received, null included; there is no paging and no refresh
     * flag.
     */
    public final void loadBanners() {
        if (this.bannerLoading.get()) {
            return;
        }
        this.bannerLoading.set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getBanners(), new ApiCallback<List<BannerBean>>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                AtomicBoolean atomicBoolean = HomeViewModel.this.bannerLoading;
                atomicBoolean.set(false);
                ToastUtil.instance.showToastText(HomeViewModel.this.getContextRef().get(), errors.getResponseMessage());
                HomeViewModel.this.getFailureEvent().postValue("bannerList");
            }

            @Override // app.network.api.ApiCallback
            public void onNext(List<BannerBean> result) {
                AtomicBoolean atomicBoolean;
                atomicBoolean = HomeViewModel.this.bannerLoading;
                atomicBoolean.set(false);
                HomeViewModel.this.getBannerData().postValue(result);
            }
        });
    }

    public final void loadZoneSpecials() {
        if (this.zoneLoading.get()) {
            return;
        }
        this.zoneLoading.set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getGameZoneSpecials(), new ApiCallback<List<GameZoneSpecial>>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                AtomicBoolean atomicBoolean = HomeViewModel.this.zoneLoading;
                atomicBoolean.set(false);
                // Reports the error through the inherited showMessage instead of ToastUtil, unlike
                // the other loaders.
                showMessage(errors.getResponseMessage());
                HomeViewModel.this.getFailureEvent().postValue("gameZoneSpecial");
            }

            @Override // app.network.api.ApiCallback
            public void onNext(List<GameZoneSpecial> result) {
                AtomicBoolean atomicBoolean;
                atomicBoolean = HomeViewModel.this.zoneLoading;
                atomicBoolean.set(false);
                MutableLiveData zoneData = HomeViewModel.this.getZoneData();
                List<GameZoneSpecial> list = result;
                // A null response becomes an empty list before posting.
                if (list == null) {
                    list = new ArrayList<>();
                }
                zoneData.postValue(list);
            }
        });
    }
}
