/*
 * Loads the data behind a user profile screen: the user's info and work counts, extra user data, a
 * local status from the database, and four paged lists (posts, albums, videos and collected
 * items). Each list has its own page counter and busy flag. A load call returns at once while its
 * flag is set; otherwise it moves the counter (to 0 on refresh, up by one otherwise) and requests
 * that page. Results and errors reach observers only through MutableLiveData fields set with
 * postValue. The callbacks step a counter back by one on an empty or failed page, so the same page
 * is asked for again next time.
 */
package app.profile.viewmodel;

import androidx.lifecycle.MutableLiveData;

import cc.zenrirex.database.AppDatabase;
import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.PostRecommend;
import cc.zenrirex.network.bean.Total;
import cc.zenrirex.network.bean.UserData;
import cc.zenrirex.network.bean.UserInfo;
import cc.zenrirex.network.bean.UserWorkCountDTO;

import app.network.api.ApiCallback;
import app.nav.UserPrefs;
import app.state.ListHolder;
import app.ui.base.ApiRequestBase;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Profile页面ViewModel
 *
 */
public final class UserProfileViewModel extends ApiRequestBase {
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<UserData> userData = new MutableLiveData<>();
    public final MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();
    public final MutableLiveData<Long> fansCount = new MutableLiveData<>();
    public final MutableLiveData<Long> followCount = new MutableLiveData<>();
    /**
     * Starts at 0 so observers have a count before loadUserInfo returns; loadUserInfo may later
     * post null here.
     */
    public final MutableLiveData<Long> postCount = new MutableLiveData<>(0L);
    /**
     * Holds 0 until loadLocalStatus posts the value read from the database.
     */
    public final MutableLiveData<Integer> dbStatus = new MutableLiveData<>(0);
    /**
     * Receives the caller's list index when a paged load fails, or -1 when loadUserInfo fails.
     */
    public final MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    /**
     * Page counters hold the last page requested, counted from 0; they never go below 0 because
     * every rollback is floored with Math.max.
     */
    public final AtomicInteger postPage = new AtomicInteger(0);
    public final AtomicInteger albumPage = new AtomicInteger(0);
    public final AtomicInteger videoPage = new AtomicInteger(0);
    /**
     * Busy flags stay true from the start of a request until its onNext or onError runs, and block
     * new loads of the same list meanwhile.
     */
    public final AtomicBoolean postLoading = new AtomicBoolean(false);
    public final AtomicBoolean albumLoading = new AtomicBoolean(false);
    public final AtomicBoolean videoLoading = new AtomicBoolean(false);
    /**
     * Each results field carries a ListHolder with the page's items, the index passed by the
     * caller, and the refresh flag stored as enabled.
     */
    public final MutableLiveData<ListHolder<PostRecommend>> videoResults = new MutableLiveData<>();
    public final MutableLiveData<ListHolder<PostRecommend>> postResults = new MutableLiveData<>();
    public final MutableLiveData<ListHolder<PostRecommend>> albumResults = new MutableLiveData<>();
    public final MutableLiveData<ListHolder<PostRecommend>> recommendResults = new MutableLiveData<>();
    public final AtomicInteger recommendPage = new AtomicInteger(0);
    public final AtomicBoolean recommendLoading = new AtomicBoolean(false);

    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }

    public final MutableLiveData<ListHolder<PostRecommend>> getVideoResults() {
        return this.videoResults;
    }

    public final MutableLiveData<Long> getFollowCount() {
        return this.followCount;
    }

    public final MutableLiveData<UserData> getUserData() {
        return this.userData;
    }

    public final MutableLiveData<UserInfo> getUserInfo() {
        return this.userInfo;
    }

    public final MutableLiveData<ListHolder<PostRecommend>> getAlbumResults() {
        return this.albumResults;
    }

    public final MutableLiveData<ListHolder<PostRecommend>> getPostResults() {
        return this.postResults;
    }

    public final MutableLiveData<Long> getFansCount() {
        return this.fansCount;
    }

    /**
     * Runs the getLocalStatus query for userId on the io scheduler and posts each emitted value to
     * dbStatus on the main thread. The subscription is added to the base class's disposables
     * rather than kept here.
     */
    public final void loadLocalStatus(final String userId) {
        AppDatabase db = AppDatabase.Companion.getDatabaseWithContext(this.getContextRef().get());
        Disposable disposable =
                db.publishPostDao().getLocalStatus(userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> this.dbStatus.postValue(integer));

        this.getDisposables().add(disposable);
    }

    /**
     * Fetches one page of the target user's collect list. Example: with recommendPage at 2, a
     * non-refresh call requests page 3; if page 3 comes back empty, the counter returns to 2 and
     * the next call asks for page 3 again. A refresh requests page 0, and an empty or failed page
     * 0 stays at 0 because of the Math.max floor.
     */
    public final void loadRecommend(final int index, final boolean refresh, final String targetUid) {
        if (!this.recommendLoading.get()) {
            // The counter is moved before the request because the page number sent is read back
            // from it on the next line.
            this.recommendPage.set(refresh ? 0 : this.recommendPage.get() + 1);
            this.recommendLoading.set(true);

            this.subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).getUserCollectList(String.valueOf(this.recommendPage.get()), targetUid), new ApiCallback<Total<List<PostRecommend>>>() {
                @Override
                public void onNext(Total<List<PostRecommend>> value) {
                    List<PostRecommend> list;
                    // The flag is cleared first, so a load started from an observer of the posted
                    // result is not ignored.
                    recommendLoading.set(false);
                    if (value == null) {
                        list = null;
                    } else {
                        list = value.getList();
                    }

                    boolean empty;
                    if (list != null && !list.isEmpty()) {
                        empty = false;
                    } else {
                        empty = true;
                    }

                    // an empty page does not advance the page counter
                    if (empty) {
                        recommendPage.set(Math.max(recommendPage.get() - 1, 0));
                    }

                    // Index and refresh are echoed from the call, not from the response, so an
                    // observer can match the result to the request that produced it.
                    ListHolder holder = new ListHolder();
                    holder.setSelectedIndex(index);
                    holder.setEnabled(refresh);
                    List items;
                    if (value == null) {
                        items = null;
                    } else {
                        items = value.getList();
                    }

                    // A null Total or a null list becomes an empty list, so observers always get a
                    // non-null items list, even for an empty page.
                    if (items == null) {
                        items = new ArrayList();
                    }

                    holder.setItems(items);
                    recommendResults.postValue(holder);
                }

                @Override
                public void onError(Errors errors) {
                    // A failed request leaves nothing loaded, so the flag is released and the
                    // counter is rolled back as for an empty page; the index then goes to
                    // errorCode.
                    recommendLoading.set(false);
                    recommendPage.set(Math.max(recommendPage.get() - 1, 0));
                    showMessage(errors.getResponseMessage());
                    getErrorCode().postValue(index);
                }

            });
        }
    }

    /**
     * Posts the fetched UserData. Errors are ignored, so userData keeps whatever value it held
     * before.
     */
    public final void loadUserData(final String targetUid) {
        this.subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).getUserData(targetUid), new ApiCallback<UserData>() {
            @Override
            public void onNext(UserData value) {
                userData.postValue(value);
            }

            @Override
            public void onError(Errors errors) {
            }

        });
    }

    /**
     * Posts the UserInfo, then three counts from its UserWorkCountDTO: the collect count goes to
     * postCount, the shuoshuo count to followCount and the post count to fansCount. Each count is
     * posted as null when the response or its DTO is null.
     */
    public final void loadUserInfo(final String targetUid) {
        this.subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).getUserDetail(targetUid), new ApiCallback<UserInfo>() {
            @Override
            public void onNext(UserInfo value) {
                userInfo.postValue(value);
                UserWorkCountDTO dto;

                Long collectCount = null;
                if (value != null && (dto = value.getUserWorkCountDTO()) != null) {
                    collectCount = dto.getCollectCount();
                }
                postCount.postValue(collectCount);

                Long shuoshuoCount = null;
                if (value != null && (dto = value.getUserWorkCountDTO()) != null) {
                    shuoshuoCount = dto.getShuoshuoCount();
                }
                followCount.postValue(shuoshuoCount);

                Long worksCount = null;
                if (value != null && (dto = value.getUserWorkCountDTO()) != null) {
                    worksCount = dto.getPostCount();
                }
                fansCount.postValue(worksCount);
            }

            @Override
            public void onError(Errors errors) {
                // fall back to the locally stored info when the profile is the current user's own
                if (Intrinsics.areEqual(targetUid, UserPrefs.getUserIdString(getContextRef().get()))) {
                    userInfo.postValue(UserPrefs.getUserInfo(getContextRef().get()));
                }

                // -1 is posted even when the local fallback supplied userInfo, so observers still
                // learn that the request failed.
                getErrorCode().postValue(-1);
            }

        });
    }

    /**
     * Loads one page of the target user's works. The flags choose the list: video takes precedence
     * over album, and with neither set the posts list is used. Each kind has its own counter, busy
     * flag and results field, so a running video load does not block an album or post load.
     * Example: a non-refresh album call with albumPage at 1 requests page "2".
     */
    public final void loadPagedPosts(final boolean video, final int index, final boolean refresh, final String targetUid, final boolean album) {
        boolean idle = video ? !this.videoLoading.get() : (album ? !this.albumLoading.get() : !this.postLoading.get());

        if (idle) {
            if (video) {
                if (!refresh) {
                    this.videoPage.set(this.videoPage.get() + 1);
                } else {
                    this.videoPage.set(0);
                }
            } else if (album) {
                if (!refresh) {
                    this.albumPage.set(this.albumPage.get() + 1);
                } else {
                    this.albumPage.set(0);
                }
            } else if (!refresh) {
                this.postPage.set(this.postPage.get() + 1);
            } else {
                this.postPage.set(0);
            }

            (video ? this.videoLoading : (album ? this.albumLoading : this.postLoading)).set(true);
            // The page is sent as a string, read from the counter that was just moved, and the
            // same video and album flags are passed to the request.
            this.subscribeWithErrorHandling(HttpClient.Companion.getInstance(this.getContextRef().get()).getUserWorks(video, String.valueOf((video ? this.videoPage : (album ? this.albumPage : this.postPage)).get()), targetUid, album), new ApiCallback<Total<List<PostRecommend>>>() {
                @Override
                public void onNext(Total<List<PostRecommend>> value) {
                    List<PostRecommend> list;
                    (video ? videoLoading : album ? albumLoading : postLoading).set(false);
                    if (value == null) {
                        list = null;
                    } else {
                        list = value.getList();
                    }

                    boolean empty;
                    if (list != null && !list.isEmpty()) {
                        empty = false;
                    } else {
                        empty = true;
                    }

                    // an empty page does not advance the page counter
                    if (empty) {
                        // Only the counter of the kind just loaded is rolled back; for example, an
                        // empty video page 4 sets videoPage back to 3 and leaves postPage and
                        // albumPage as they are.
                        AtomicInteger page = video ? videoPage : (album ? albumPage : postPage);
                        page.set(Math.max(page.get() - 1, 0));
                    }

                    ListHolder holder = new ListHolder();
                    holder.setSelectedIndex(index);
                    holder.setEnabled(refresh);
                    List items;
                    if (value == null) {
                        items = null;
                    } else {
                        items = value.getList();
                    }

                    if (items == null) {
                        items = new ArrayList();
                    }

                    holder.setItems(items);
                    // The results field is chosen with the same video-before-album order as the
                    // counter and flag, so each page reaches the observer of its own kind.
                    MutableLiveData results = video ? getVideoResults() : (album ? getAlbumResults() : getPostResults());
                    results.postValue(holder);
                }

                @Override
                public void onError(Errors errors) {
                    (video ? videoLoading : album ? albumLoading : postLoading).set(false);
                    // On failure, the kind's counter is rolled back and its flag cleared, as for
                    // an empty page; the caller's index is posted to errorCode.
                    AtomicInteger page = video ? videoPage : (album ? albumPage : postPage);
                    page.set(Math.max(page.get() - 1, 0));
                    showMessage(errors.getResponseMessage());
                    getErrorCode().postValue(index);
                }

            });
        }
    }

    public final MutableLiveData<ListHolder<PostRecommend>> getRecommendResults() {
        return this.recommendResults;
    }

    public final MutableLiveData<Long> getPostCount() {
        return this.postCount;
    }

    public final MutableLiveData<Integer> getDbStatus() {
        return this.dbStatus;
    }

    public final MutableLiveData<Integer> getErrorCode() {
        return this.errorCode;
    }
}
