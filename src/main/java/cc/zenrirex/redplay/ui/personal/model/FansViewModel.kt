/*
 * Loads paged lists of followers, followed users and followed tags for a given user id, and
 * toggles following a user. Results go to LiveData that the UI observes. Followers and following
 * share one page counter and the inherited loadingFlag, so only one of these loads, or a follow
 * toggle, runs at a time, and switching list type needs a refresh call to reset the page. Each
 * load advances its counter before the request and steps it back when the request fails or returns
 * nothing, so the next call asks for the same page again. Tags keep their own counter and flag and
 * run independently.
 */
package cc.zenrirex.redplay.ui.personal.model

import androidx.lifecycle.MutableLiveData
import app.login.helpers.requireLogin
import app.network.api.ApiCallback
import app.ui.base.ApiRequestBase
import app.util.ToastUtil
import cc.zenrirex.network.HttpClient
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.bean.FansInfo
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.network.bean.Total
import cc.zenrirex.redplay.R
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

class FansViewModel : ApiRequestBase() {

    /**
     * Receives each followers or following page; isRefresh on the posted Total tells observers
     * whether the page came from a refresh call.
     */
    var fansData: MutableLiveData<Total<List<FansInfo>>> = MutableLiveData()
    var errorData: MutableLiveData<Errors> = MutableLiveData()
    /**
     * Zero-based page index that both loadFollowers and loadFollowing read and change.
     */
    private val fansPage = AtomicInteger()

    fun loadFollowers(targetUid: String, refresh: Boolean) {
        // If any request holding loadingFlag is in flight, this call is dropped, not queued.
        if (loadingFlag.get()) {
            return
        }
        // A refresh restarts at page 0; otherwise the counter moves to the next page, e.g. 2
        // becomes 3 and page 3 is requested.
        fansPage.set(if (refresh) 0 else fansPage.get() + 1)
        loadingFlag.set(true)
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getFansList(targetUid, fansPage.get()),
            object : ApiCallback<Total<List<FansInfo>>>() {
                override fun onError(errors: Errors) {
                    loadingFlag.set(false)
                    // Undo the increment so the failed page is requested again next time, e.g. 3
                    // back to 2; after a refresh the counter stays at 0.
                    if (!refresh) fansPage.set(fansPage.get() - 1)
                    ToastUtil.instance.showToastText(contextRef.get(), errors.responseMessage)
                }

                override fun onNext(total: Total<List<FansInfo>>?) {
                    loadingFlag.set(false)
                    // nothing came back: step the page counter back
                    if (total?.list?.isNullOrEmpty() != false) {
                        // The check above is true for a null Total, a null list or an empty list.
                        fansPage.set(fansPage.get() - 1)
                    }
                    // A null Total is still posted, so observers must handle a null value.
                    total?.isRefresh = refresh
                    fansData.postValue(total)
                }

            })
    }


    fun loadFollowing(targetUid: String, refresh: Boolean) {
        if (loadingFlag.get()) {
            return
        }
        fansPage.set(if (refresh) 0 else fansPage.get() + 1)
        loadingFlag.set(true)
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getFollowList(targetUid, fansPage.get()),
            object : ApiCallback<Total<List<FansInfo>>>() {
                override fun onError(errors: Errors) {
                    loadingFlag.set(false)
                    if (!refresh) fansPage.set(fansPage.get() - 1)
                    ToastUtil.instance.showToastText(contextRef.get(), errors.responseMessage)
                    errorData.postValue(errors)
                }

                override fun onNext(total: Total<List<FansInfo>>?) {
                    loadingFlag.set(false)
                    if (total?.list?.isNullOrEmpty() != false) {
                        // Clamped at 0, so an empty result on a refresh (page 0) leaves the
                        // counter at 0 instead of -1.
                        fansPage.set(max(fansPage.get() - 1, 0))
                    }
                    total?.isRefresh = refresh
                    fansData.postValue(total)
                }

            })

    }

    /**
     * Tags use their own counter and flag, so tag loads neither block nor wait on the fans lists.
     */
    private val tagPage = AtomicInteger()
    private val tagLoading = AtomicBoolean(false)
    var tagData: MutableLiveData<Total<List<Tag>>> = MutableLiveData()

    fun loadTags(targetUid: String, refresh: Boolean) {
        if (this.tagLoading.get())
            return
        tagPage.set(if (refresh) 0 else tagPage.get() + 1)
        this.tagLoading.set(true)
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getLabelFollowList(targetUid, tagPage.get()),
            object : ApiCallback<List<Tag>>() {
                override fun onError(errors: Errors) {
                    tagLoading.set(false)
                    if (!refresh) tagPage.set(tagPage.get() - 1)
                    ToastUtil.instance.showToastText(contextRef.get(), errors.responseMessage)
                    errorData.postValue(errors)
                }

                override fun onNext(list: List<Tag>?) {
                    tagLoading.set(false)
                    if (list.isNullOrEmpty()) {
                        tagPage.set(max(tagPage.get() - 1, 0))
                        // An empty tag page is reported through errorData with a default Errors()
                        // instead of being posted to tagData.
                        errorData.postValue(Errors())
                    } else {
                        // The API returns a bare list, so it is wrapped in a Total to match the
                        // fans data shape and to carry the refresh flag.
                        tagData.postValue(Total<List<Tag>>().apply {
                            isRefresh = refresh
                            this.list = list
                        })
                    }
                }

            })
    }


    /**
     * follow is the current state. The request sends !follow, and on success callback receives
     * position and the new state !follow so the caller can update that row. The success toast
     * shows only when a follow was made.
     */
    fun followUser(follow: Boolean, targetUid: String, position: Int, callback: (pos: Int, follow: Boolean) -> Unit) {
        requireLogin(contextRef.get()) {
            // Checked inside the login block, so a toggle is dropped while a fans list load holds
            // loadingFlag.
            if (loadingFlag.get()) {
                return@requireLogin
            }
            loadingFlag.set(true)
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).followUser(!follow, targetUid),
                object : ApiCallback<Any?>() {
                    override fun onError(errors: Errors) {
                        loadingFlag.set(false)
                        showMessage(errors.responseMessage)
                        errorData.postValue(errors)
                    }

                    override fun onNext(o: Any?) {
                        loadingFlag.set(false)
                        callback(position, !follow)
                        if (!follow)
                            showToast(R.string.followed_success)
                    }

                })
        }
    }
}
