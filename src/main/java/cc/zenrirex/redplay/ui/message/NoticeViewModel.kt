/*
 * Loads notice data for a message screen and publishes the results through LiveData fields that
 * observers read. Each method builds a request from HttpClient, hands it to
 * subscribeWithErrorHandling with an ApiCallback, and reports errors as messages or toasts. The
 * social message count is guarded by a private loading flag. Message paging is guarded by the
 * inherited requestLoading flag and tracked in page, which each load moves forward or resets, and
 * which failures and empty results move back.
 */
package cc.zenrirex.redplay.ui.message

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.login.helpers.runIfLoggedIn
import app.network.api.ApiCallback
import app.ui.base.ApiRequestBase
import app.util.ToastUtil
import cc.zenrirex.network.HttpClient
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.SocialMessageCount
import cc.zenrirex.network.bean.SocialMessageList
import cc.zenrirex.network.bean.Total
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class NoticeViewModel : ApiRequestBase() {
    /**
     * Only fetchSocialMessageCount uses this flag, and both of its callbacks clear it, so later
     * calls return early until the pending count request settles.
     */
    private val loading = AtomicBoolean(false)

    val socialMessageCount = MutableLiveData<SocialMessageCount>()
    val messageList = MutableLiveData<Total<List<SocialMessageList>>>()
    /**
     * The zero-based page number sent to getSocialMessageList; loadMessages is the only method
     * here that changes it.
     */
    val page = AtomicInteger(0)
    /**
     * Set to true only when a message list load fails.
     */
    val refreshNeeded = MutableLiveData<Boolean>()

    fun loadPostRecommend(postId: String?, onLoaded: ((PostRecommend)->Unit)?) {
        // A null or empty id returns without sending a request, so onLoaded is never called.
        if (postId == null || postId.isEmpty()) {
            return
        }

        subscribeWithErrorHandling(
            HttpClient.getInstance(contextRef.get()).getPostReplyDetail(postId),
            object: ApiCallback<PostRecommend>() {
                override fun onError(errors: Errors) {
                    showMessage(errors.responseMessage)
                }

                override fun onNext(apiResponse: PostRecommend?) {
                    // A null response makes postId null, so past this check apiResponse is
                    // non-null; an id of "0" is also treated as a missing post.
                    if (apiResponse?.postId.isNullOrEmpty() || apiResponse?.postId == "0") {
                        showMessage("帖子不存在")
                        return
                    }

                    onLoaded?.invoke(apiResponse!!)
                }

            }
        )
    }

    fun fetchSocialMessageCount() {
        runIfLoggedIn(contextRef.get()) {
            if (loading.get()) {
                return@runIfLoggedIn
            }

            loading.set(true)

            subscribeWithErrorHandling(
                HttpClient.getInstance(contextRef.get()).socialMessageCount,
                object : ApiCallback<SocialMessageCount>() {
                    override fun onError(errors: Errors) {
                        showMessage(errors.responseMessage)
                        loading.set(false)
                    }

                    override fun onNext(apiResponse: SocialMessageCount?) {
                        socialMessageCount.postValue(apiResponse)
                        loading.set(false)
                    }

                }
            )
        }
    }

    fun loadMessages(messageType: String, isRefresh: Boolean) {
        if (requestLoading.get()) {
            return
        }

        // For example, from page 2 a load-more requests page 3, while a refresh always requests
        // page 0.
        page.set(if(isRefresh) 0 else page.get() + 1)

        requestLoading.set(true)
        subscribeWithErrorHandling(
            HttpClient.getInstance(contextRef.get()).getSocialMessageList(messageType, page.get()),
            object: ApiCallback<List<SocialMessageList>>() {
                override fun onError(errors: Errors) {
                    requestLoading.set(false)
                    // a failed load-more goes back one page, so the next load asks for it again
                    if (!isRefresh) {
                        page.set(page.get() - 1)
                    }
                    ToastUtil.instance.showToastText(contextRef.get(), errors.responseMessage)
                    refreshNeeded.postValue(true)
                }

                override fun onNext(list: List<SocialMessageList>?) {
                    requestLoading.set(false)

                    // an empty page means nothing more to load, so stay on the previous page
                    if (list == null || list.isEmpty()) {
                        // For example, if page 3 comes back empty, page returns to 2 and the next
                        // load-more asks for 3 again. An empty refresh leaves page at -1, so the
                        // next load-more requests 0.
                        page.set(page.get() - 1)
                    }

                    // A null list is posted as an empty list, and isRefresh travels with it so an
                    // observer can tell a refresh from a load-more.
                    messageList.postValue(Total<List<SocialMessageList>>().apply {
                        this.list = list ?: ArrayList()
                        this.isRefresh = isRefresh
                    })
                }
            }
        )
    }

    fun markMessagesRead(messageType: String) {
        runIfLoggedIn(contextRef.get()) {
            subscribeWithErrorHandling(
                HttpClient.getInstance(contextRef.get()).markSocialMessageRead(messageType),
                object : ApiCallback<Any>() {
                    override fun onError(errors: Errors) {
                        showMessage(errors.responseMessage)
                    }

                    // The response body is ignored; only errors produce visible output.
                    override fun onNext(response: Any?) {

                    }
                }
            )
        }
    }
}
