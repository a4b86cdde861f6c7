/*
 * Backs a label page: it loads the label's detail, its comments and replies, its post styles and
 * its post lists filtered by style and secondary class. It also sends write actions: follow,
 * clock-in, game price, and publish, edit or delete of a label comment. Every request goes through
 * subscribeWithErrorHandling with an ApiCallback, and both onNext and onError clear whatever busy
 * flag the call set, so later calls are not locked out. Single actions share the inherited
 * requestBusy flag, so a second such call made while one is in flight is dropped with no callback.
 * Comments, replies and post lists keep their own page numbers and loading flags, and results
 * reach the caller through LiveData fields or caller-supplied lambdas.
 */
package cc.zenrirex.redplay.ui.search.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.community.search.CommentState
import app.login.helpers.requireLogin
import app.network.api.ApiCallback
import app.state.ListHolder
import app.ui.base.ApiRequestBase
import app.util.ToastUtil
import cc.zenrirex.network.HttpClient
import cc.zenrirex.network.bean.ClockIn
import cc.zenrirex.network.bean.Comment
import cc.zenrirex.network.bean.CommunityLabelPostV11
import cc.zenrirex.network.bean.CommunityPostStyle
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.SecondaryClassDTO
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.network.request.LabelPostRequest
import cc.zenrirex.network.request.TagCommentPublishRequest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

/**
 * Relies on ApiRequestBase for contextRef, requestBusy, showMessage and
 * subscribeWithErrorHandling, and casts the referenced context to Context on every call.
 */
class TagViewModel : ApiRequestBase() {
    /**
     * 标签详情
     */
    val tagLiveData = MutableLiveData<Tag>()

    /**
     * 整数数据
     */
    val integerLiveData = MutableLiveData<Int>()

    /**
     * 布尔类型
     */
    val boolLiveData = MutableLiveData<Boolean>()

    /**
     * 布尔类型
     */
    val flagLiveData = MutableLiveData<Boolean>()

    private val labelCounter: AtomicInteger = AtomicInteger(0)
    private val labelBusy: AtomicBoolean = AtomicBoolean(false)
    private val recommendPosts = MutableLiveData<ListHolder<PostRecommend>?>()
    private val recommendCounter: AtomicInteger = AtomicInteger(0)
    private val recommendBusy: AtomicBoolean = AtomicBoolean(false)
    private val hotPosts = MutableLiveData<ListHolder<PostRecommend>?>()
    private val hotCounter: AtomicInteger = AtomicInteger(0)
    private val hotBusy: AtomicBoolean = AtomicBoolean(false)
    private val latestPosts = MutableLiveData<ListHolder<PostRecommend>?>()
    private val replyCounter: AtomicInteger = AtomicInteger(0)
    private val replyBusy: AtomicBoolean = AtomicBoolean(false)

    private val commentCounter: AtomicInteger = AtomicInteger(0)
    private val commentBusy: AtomicBoolean = AtomicBoolean(false)
    /**
     * Receives each comment page loaded by loadComments, and replyStateLiveData below receives
     * each reply page loaded by loadReplies; CommentState.loading carries the reset flag so
     * observers can replace the list rather than append to it.
     */
    val commentStateLiveData = MutableLiveData<CommentState>()
    val replyStateLiveData = MutableLiveData<CommentState>()

    /**
     * Filled by loadPostStyles; a null server list is posted as an empty list, so observers never
     * see null from that path.
     */
    val stylesLiveData = MutableLiveData<List<CommunityPostStyle>>()

    /**
     * Page numbers for loadPostList, keyed by the style and secondary-class key built in that
     * method.
     */
    private val labelPageMap: ConcurrentMap<String, Int> = ConcurrentHashMap()

    private val boolByIdMap: ConcurrentMap<Int, Boolean> = ConcurrentHashMap()
    /**
     * In-flight flags keyed the same way. This map is shared by loadPostList and
     * loadPostDetailList, so while one of them is loading a key, the other returns at once for
     * that same key.
     */
    private val loadingMap: ConcurrentMap<String, Boolean> = ConcurrentHashMap()

    /**
     * Page numbers for loadPostDetailList, kept separate from labelPageMap even when the key is
     * the same.
     */
    private val commentPageMap: ConcurrentMap<String, Int> = ConcurrentHashMap()

    val followLiveData = MutableLiveData<Boolean>()

    val deleteLiveData = MutableLiveData<Boolean>()

    /**
     *打卡
     */
    val clockInLiveData = MutableLiveData<ClockIn>()

    /**
     * Does not touch any busy flag, so repeated calls each send their own request; errors are
     * shown as a toast.
     */
    fun loadPostStyles(targetId: String) {
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get() as Context).getCommunityPostStyles(targetId), object : ApiCallback<List<CommunityPostStyle>?>() {
            override fun onError(errors: Errors) {
                ToastUtil.instance.showToastText(contextRef.get() as Context, errors.responseMessage)
            }

            override fun onNext(communityPostStyles: List<CommunityPostStyle>?) {
                stylesLiveData.postValue(communityPostStyles
                        ?: ArrayList())
            }
        })
    }

    /**
     * Runs inside the block passed to requireLogin; success is invoked only on onNext, and errors
     * go to showMessage with no failure callback.
     */
    fun setGamePrice(labelId: String, lowPrice: String, success: (() -> Unit)?) {
        this.requireLogin(contextRef.get() as Context) {
            if (requestBusy.get()) {
                return@requireLogin
            }
            requestBusy.set(true)
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get() as Context).setGamePrice(labelId, lowPrice), object : ApiCallback<Any?>() {
                override fun onError(errors: Errors) {
                    requestBusy.set(false)
                    showMessage(errors.responseMessage)
                }

                override fun onNext(o: Any?) {
                    requestBusy.set(false)
                    success?.invoke()
                }
            })
        }
    }

    /**
     * Follows the same single-request pattern as setGamePrice, but shows errors as a toast;
     * success is called after the server answers, whatever the payload.
     */
    fun deleteLabelComment(commentId: String, postId: String, success: (() -> Unit)?) {
        this.requireLogin(contextRef.get() as Context) {
            if (requestBusy.get()) {
                return@requireLogin
            }
            requestBusy.set(true)
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get() as Context).deleteLabelComment(commentId, postId), object : ApiCallback<Any?>() {
                override fun onError(errors: Errors) {
                    requestBusy.set(false)
                    ToastUtil.instance.showToastText(contextRef.get() as Context, errors.responseMessage)
                }

                override fun onNext(o: Any?) {
                    requestBusy.set(false)
                    success?.invoke()
                }
            })
        }
    }

    fun editLabelComment(commentContent: String, commentId: String, labelFraction: String, labelId: String, success: (() -> Unit)? = null, onFailure: ((String) -> Unit)? = null) {
        this.requireLogin(contextRef.get() as Context) {
            // A missing or empty labelId fails at once with the literal text "加载失败" and sends no
            // request, so requestBusy is left untouched.
            if (labelId?.isEmpty() != false) {
                onFailure?.invoke("加载失败")
                return@requireLogin
            }
            if (requestBusy.get()) {
                return@requireLogin
            }
            requestBusy.set(true)
            subscribeWithErrorHandling(
                    HttpClient.getInstance(contextRef.get() as Context).editLabelComment(commentContent, commentId, labelFraction, labelId),
                    object : ApiCallback<Any?>() {
                        override fun onError(errors: Errors) {
                            requestBusy.set(false)
                            ToastUtil.instance.showToastText(contextRef.get() as Context, errors.responseMessage)
                            onFailure?.invoke(errors.responseMessage ?: "")
                        }

                        // A null payload counts as failure and passes "获取失败" to onFailure; any
                        // non-null payload counts as success.
                        override fun onNext(o: Any?) {
                            requestBusy.set(false)
                            if (o == null) {
                                onFailure?.invoke("获取失败")
                            } else {
                                success?.invoke()
                            }
                        }
                    })
        }
    }

    /**
     * Requests page commentCounter with type 1 and posts the page to commentStateLiveData.
     * boolLiveData is posted true when the post id is missing, when a request fails, and when a
     * page comes back empty.
     */
    fun loadComments(postId: String?, reset: Boolean) {
        if (postId?.isEmpty() != false) {
            boolLiveData.postValue(true)
            return
        }
        if (commentBusy.get()) {
            return
        }
        // reset restarts at page 0; otherwise the page number is advanced before the request, so
        // the request carries the new page. For example, after page 2 has loaded, a non-reset call
        // asks for page 3.
        if (reset) {
            commentCounter.set(0)
        } else {
            commentCounter.set(commentCounter.get() + 1)
        }
        commentBusy.set(true)
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get() as Context).getLabelCommentPage(postId, commentCounter.get(), 1), object : ApiCallback<List<Comment>?>() {
            override fun onError(errors: Errors) {
                // A failed non-reset load steps the counter back, so the next call asks for the
                // same page again. A failed reset leaves the counter at 0.
                if (!reset) {
                    commentCounter.set(commentCounter.get() - 1)
                }
                commentBusy.set(false)
                ToastUtil.instance.showToastText(contextRef.get() as Context, errors.responseMessage)
                boolLiveData.postValue(true)
            }

            override fun onNext(comments: List<Comment>?) {
                commentBusy.set(false)
                // An empty list steps the counter back (3 returns to 2), so the next call asks for
                // that page again. A null list is not treated as empty: it goes to the else branch
                // and posts a state whose comments are null.
                if (comments != null && comments.isEmpty()) {
                    commentCounter.set(commentCounter.get() - 1)
                    boolLiveData.postValue(true)
                } else {
                    val commentState = CommentState()
                    commentState.comments = comments?.filterNotNull()?.toMutableList()
                    commentState.loading = reset
                    commentStateLiveData.postValue(commentState)
                }
            }
        })
    }

    /**
     * Mirrors loadComments but uses type 2, its own replyCounter and replyBusy, posts to
     * replyStateLiveData, and reports errors through showMessage instead of a toast.
     */
    fun loadReplies(postId: String?, reset: Boolean) {
        if (postId?.isEmpty() != false) {
            boolLiveData.postValue(true)
            return
        }
        if (replyBusy.get()) {
            return
        }
        if (reset) {
            replyCounter.set(0)
        } else {
            replyCounter.set(replyCounter.get() + 1)
        }
        replyBusy.set(true)
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get() as Context).getLabelCommentPage(postId, replyCounter.get(), 2), object : ApiCallback<List<Comment>?>() {
            override fun onError(errors: Errors) {
                if (!reset) {
                    replyCounter.set(replyCounter.get() - 1)
                }
                replyBusy.set(false)
                showMessage(errors.responseMessage)
                boolLiveData.postValue(true)
            }

            override fun onNext(replyList: List<Comment>?) {
                replyBusy.set(false)
                if (replyList != null && replyList.isEmpty()) {
                    replyCounter.set(replyCounter.get() - 1)
                    boolLiveData.postValue(true)
                } else {
                    val replyState = CommentState()
                    replyState.comments = replyList?.filterNotNull()?.toMutableList()
                    replyState.loading = reset
                    replyStateLiveData.postValue(replyState)
                }
            }
        })
    }

    /**
     * Unlike the other write actions, this call does not run inside requireLogin. It takes the
     * shared requestBusy slot, and onSuccess receives the non-null string the server returns.
     */
    fun publishComment(request: TagCommentPublishRequest, onSuccess: ((String) -> Unit)? = null, onFailure: ((String) -> Unit)? = null) {
        if (request.postId?.isEmpty() != false) {
            onFailure?.invoke("加载失败")
            return
        }
        if (requestBusy.get()) {
            return
        }
        requestBusy.set(true)
        subscribeWithErrorHandling(
                HttpClient.getInstance(contextRef.get() as Context).publishLabelComment(request),
                object : ApiCallback<String?>() {
                    override fun onError(errors: Errors) {
                        requestBusy.set(false)
                        showMessage(errors.responseMessage)
                        onFailure?.invoke(errors.responseMessage ?: "")
                    }

                    override fun onNext(content: String?) {
                        requestBusy.set(false)
                        if (content == null) {
                            onFailure?.invoke("获取失败")
                        } else {
                            onSuccess?.invoke(content)
                        }
                    }
                })
    }

    /**
     * The refresh parameter is not read. A blank labelId calls onFailure with an empty string, and
     * a successful load is delivered only through tagLiveData, never through a callback.
     */
    fun loadLabelDetail(labelId: String?, refresh: Boolean, onFailure: ((String?) -> Unit)?) {
        if (labelId.isNullOrEmpty()) {
            onFailure?.invoke("")
            return
        }
        if (requestBusy.get()) {
            return
        }
        requestBusy.set(true)
        // onError both toasts the message and passes it to onFailure, using an empty string when
        // the message is null.
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get() as Context).getLabelDetail(labelId), object : ApiCallback<Tag?>() {
            override fun onError(errors: Errors) {
                requestBusy.set(false)
                ToastUtil.instance.showToastText(contextRef.get() as Context, errors.responseMessage)
                onFailure?.invoke(errors.responseMessage ?: "")
            }

            override fun onNext(tag: Tag?) {
                requestBusy.set(false)
                if (tag == null) {
                    onFailure?.invoke("获取失败")
                } else {
                    tagLiveData.postValue(tag)
                }
            }
        })
    }

    /**
     * follow picks between following and unfollowing in the same request. onSuccess runs after any
     * server answer, before the toast.
     */
    fun followLabel(labelId: String?, follow: Boolean, onSuccess: (() -> Unit)?) {
        this.requireLogin(contextRef.get() as Context) {
            if (requestBusy.get() || labelId.isNullOrEmpty()) {
                return@requireLogin
            }
            requestBusy.set(true)
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get() as Context).followLabel(labelId, follow), object : ApiCallback<Any?>() {
                override fun onError(errors: Errors) {
                    requestBusy.set(false)
                    ToastUtil.instance.showToastText(contextRef.get() as Context, errors.responseMessage)
                }

                override fun onNext(o: Any?) {
                    requestBusy.set(false)
                    onSuccess?.invoke()
                    // A confirmation message is shown only when following, not when unfollowing.
                    if (follow) {
                        showMessage("关注成功~")
                    }
                }
            })
        }
    }

    /**
     * A blank labelId, or a request already in flight, returns silently. The server result, which
     * may be null, is posted to clockInLiveData as it is.
     */
    fun clockIn(labelId: String?) {
        this.requireLogin(contextRef.get() as Context) {
            if (requestBusy.get() || labelId.isNullOrEmpty()) {
                return@requireLogin
            }
            requestBusy.set(true)
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get() as Context).clockIn2(labelId), object : ApiCallback<ClockIn?>() {
                override fun onError(errors: Errors) {
                    requestBusy.set(false)
                    showMessage(errors.responseMessage)
                }

                // Posts even a null ClockIn, so observers of clockInLiveData must handle null.
                override fun onNext(clockIn: ClockIn?) {
                    requestBusy.set(false)
                    clockInLiveData.postValue(clockIn)
                }
            })
        }
    }

    /**
     * The whole CommunityLabelPostV11 goes to onSuccess when it is non-null, even if its post list
     * is empty. onEmpty runs when the result is null or the request fails.
     */
    fun loadPostDetailList(isGameLabel: Int?, labelId: String?, styleId: Int?, reset: Boolean, secondary: SecondaryClassDTO?, onSuccess: ((CommunityLabelPostV11) -> Unit)?, onEmpty: (() -> Unit)?) {
        // 分页和加载状态按流派与二级分类分别记录
        val key = "${styleId ?: -1}_${secondary?.id ?: ""}"
        // The first call for a key adds both entries, so the !! reads below always find a value.
        if (!loadingMap.containsKey(key)) {
            loadingMap[key] = false
        }
        if (!commentPageMap.containsKey(key)) {
            commentPageMap[key] = 0
        }
        // Only one request per key runs at a time; a call made while that key is loading returns
        // with no callback.
        if (loadingMap[key]!!) {
            return
        }
        // Advances the page before the request: with the key at page 1, a non-reset call sends
        // pageNo 2, with a page size of 20.
        if (reset) {
            commentPageMap[key] = 0
        } else {
            commentPageMap[key] = commentPageMap[key]!! + 1
        }
        loadingMap[key] = true
        subscribeWithErrorHandling(
                HttpClient.getInstance(contextRef.get() as Context).publishCommunityLabelPost(
                        LabelPostRequest().apply {
                            setIsGameLabel(isGameLabel)
                            setLabelId(labelId)
                            setStyleId(styleId)
                            setIsGameLabel(isGameLabel)
                            setPageNo(commentPageMap[key]!!)
                            setSecondaryClassId(secondary?.id)
                            setPageSize(20)
                        }),
                object : ApiCallback<CommunityLabelPostV11?>() {
                    override fun onNext(detailV11: CommunityLabelPostV11?) {
                        // An empty or null post list steps the page back, but never below 0, so
                        // the next call asks for the same page again.
                        if (detailV11?.postDetailList.isNullOrEmpty()) {
                            commentPageMap[key] = max(0, commentPageMap[key]!! - 1)
                        }
                        loadingMap[key] = false
                        if (detailV11 != null) {
                            onSuccess?.invoke(detailV11)
                        } else {
                            onEmpty?.invoke()
                        }
                    }

                    // Steps back like an empty page: a failure on page 0 stays at 0 because of
                    // max. The error is shown and onEmpty is invoked.
                    override fun onError(errors: Errors) {
                        commentPageMap[key] = max(0, commentPageMap[key]!! - 1)
                        loadingMap[key] = false
                        showMessage(errors.responseMessage)
                        onEmpty?.invoke()
                    }
                })
    }

    /**
     * Shares its key format and loadingMap with loadPostDetailList but pages with labelPageMap,
     * and hands onSuccess only the list of posts.
     */
    fun loadPostList(isGameLabel: Int?, labelId: String?, styleId: Int?, reset: Boolean, secondary: SecondaryClassDTO?, onSuccess: ((List<PostRecommend>) -> Unit)?, onEmpty: (() -> Unit)?) {
        // 分页和加载状态按流派与二级分类分别记录
        val key = "${styleId ?: -1}_${secondary?.id ?: ""}"
        if (!loadingMap.containsKey(key)) {
            loadingMap[key] = false
        }
        if (!labelPageMap.containsKey(key)) {
            labelPageMap[key] = 0
        }
        if (loadingMap[key]!!) {
            return
        }
        if (reset) {
            labelPageMap[key] = 0
        } else {
            labelPageMap[key] = labelPageMap[key]!! + 1
        }
        loadingMap[key] = true
        subscribeWithErrorHandling(
                HttpClient.getInstance(contextRef.get() as Context).publishCommunityLabelPost(
                        LabelPostRequest().apply {
                            setIsGameLabel(isGameLabel)
                            setLabelId(labelId)
                            setStyleId(styleId)
                            setIsGameLabel(isGameLabel)
                            setPageNo(labelPageMap[key]!!)
                            setSecondaryClassId(secondary?.id)
                            setPageSize(20)
                        }),
                object : ApiCallback<CommunityLabelPostV11?>() {
                    override fun onNext(detailV11: CommunityLabelPostV11?) {
                        // Same step-back rule: with pageNo 4 and an empty list the key returns to
                        // 3, so the next call asks for 4 again.
                        if (detailV11?.postDetailList.isNullOrEmpty()) {
                            labelPageMap[key] = max(0, labelPageMap[key]!! - 1)
                        }
                        loadingMap[key] = false
                        // Every onNext reaches onSuccess, with an empty list standing in for a
                        // null result or a null post list; onEmpty is left for errors only.
                        onSuccess?.invoke(detailV11?.postDetailList ?: ArrayList())
                    }

                    // On failure the page steps back, never below 0, the loading flag is cleared
                    // so the key can load again, and onEmpty is called.
                    override fun onError(errors: Errors) {
                        labelPageMap[key] = max(0, labelPageMap[key]!! - 1)
                        loadingMap[key] = false
                        showMessage(errors.responseMessage)
                        onEmpty?.invoke()
                    }
                })
    }

    /**
     * Reads the current value of tagLiveData, so it stays false until a tag posted by
     * loadLabelDetail has reached the main thread.
     */
    val isGameLabel: Boolean
        get() = tagLiveData.value?.let { it.isGameLabel() } ?: false
}
