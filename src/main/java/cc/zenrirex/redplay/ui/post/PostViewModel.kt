/*
 * Backs a post screen: it loads a post, its comment pages, its secret attachment, vote details and
 * similar posts through HttpClient, and sends likes, collects, follows, comments, reports and
 * deletions. Results reach the screen by postValue on the LiveData fields or through callbacks
 * passed in, and errors mostly end in showMessage or a toast. Each guarded request clears its busy
 * flag in both onNext and onError. The inherited requestBusy flag is shared by deletePost,
 * reportPost, userCollect, userLike and loadComments, so only one of these runs at a time and
 * calls made meanwhile are dropped. Actions that change user state run inside requireLogin.
 */
package cc.zenrirex.redplay.ui.post

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.login.helpers.requireLogin
import app.network.api.ApiCallback
import app.ui.base.ApiRequestBase
import app.util.ToastUtil
import cc.zenrirex.network.HttpClient
import cc.zenrirex.network.bean.Comment
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.PostVoteDetail
import cc.zenrirex.network.request.CommentPublish
import cc.zenrirex.network.request.SecretAttachRequest
import cc.zenrirex.network.request.UploadPostVoteRequest
import cc.zenrirex.redplay.R
import com.tendcloud.tenddata.TCAgent
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class PostViewModel : ApiRequestBase() {

    val recommendLiveData: MutableLiveData<PostRecommend> = MutableLiveData()

    val errorsLiveData: MutableLiveData<Errors> = MutableLiveData()

    val followState = MutableLiveData<Boolean>()

    val collectState = MutableLiveData<Boolean>()

    val likeState = MutableLiveData<Boolean>()

    val commentsLiveData = MutableLiveData<Pair<List<Comment>, Boolean>>()

    val deleteLiveData = MutableLiveData<Long>()

    /**
     * Zero-based comment page index; loadComments resets it on refresh, advances it before a paged
     * load, and steps it back when that load fails or comes back empty.
     */
    private val pageCounter = AtomicInteger(0)

    /**
     * 获取暗投文件
     */
    private val secretAttachBusy: AtomicBoolean = AtomicBoolean(false)

    val secretAttachLiveData: MutableLiveData<SecretAttachRequest> = MutableLiveData<SecretAttachRequest>()

    val pendingSecretAttachLiveData: MutableLiveData<SecretAttachRequest> = MutableLiveData()

    /**
     * 相似推荐
     */
    private val recommendBusy: AtomicBoolean = AtomicBoolean(false)

    val recommendListLiveData: MutableLiveData<List<PostRecommend>> = MutableLiveData()

    /**
     * 话题投票详情
     */
    private val voteDetailBusy: AtomicBoolean = AtomicBoolean(false)

    val voteDetailLiveData: MutableLiveData<PostVoteDetail> = MutableLiveData()

    /**
     * 提交话题投票数据
     */
    private val uploadVoteBusy:AtomicBoolean = AtomicBoolean(false)

    val messageLiveData: MutableLiveData<String> = MutableLiveData()

    // PostTextActivity's state: the post id it opened, the comment count shown and its order
    var postId = ""
    var commentsCount: String? = ""
    var isHotCommentOrder = true
    val models = arrayListOf<Int>()
    /**
     * Comment count kept apart from the post; loadCountByPostId fills it and finishData writes it
     * back into the post.
     */
    val countLiveData = MutableLiveData<Long>()
    /** True when a comment load came back empty. */
    val commentsEmptyLiveData = MutableLiveData<Boolean>()
    val refreshDataLiveData = MutableLiveData<CommentPage>()
    val rewardLiveData = MutableLiveData<RewardOffer>()
    val reportPostLiveData = MutableLiveData<Boolean>()
    /**
     * Carries the like state from before the toggle, the opposite of likeState.
     */
    val fabulousLiveData = MutableLiveData<Boolean>()
    val deleteFavoritesLiveData = MutableLiveData<Boolean>()
    val shareLinkLiveData = MutableLiveData<String>()

    /** Reloads the post, its first comment page and its secret attachment. */
    fun refresh(layout: SwipeRefreshLayout, done: (() -> Unit)? = null) {
        // An empty postId falls back to the id of the post already loaded; if neither exists, each
        // load below returns at once on the null id.
        val id = if (postId.isEmpty()) recommendLiveData.value?.postId else postId
        loadPost(id)
        // This load is skipped if another requestBusy call is still pending, while the post and
        // attachment loads go ahead.
        loadComments(id, true)
        loadSecretAttach(id)
        // The spinner is cleared as soon as the requests are started, and done runs then too,
        // before any of them answers.
        layout.isRefreshing = false
        done?.invoke()
    }

    fun loadCountByPostId(postId: String?) {
        // Posts the count only when the id matches the loaded post, so a count for some other post
        // is ignored.
        if (recommendLiveData.value?.postId == postId) countLiveData.postValue(recommendLiveData.value?.comments)
    }

    fun finishData(done: (PostRecommend) -> Unit) {
        // Nothing runs when no post is loaded; when countLiveData holds no value, the post keeps
        // its own comments count.
        recommendLiveData.value?.let { post -> countLiveData.value?.let { post.comments = it }; done(post) }
    }

    /** Draws the view and writes it as a JPEG to the cache; gives the file's path. */
    fun compressImage(view: View, link: String): Single<String> {
        // Size is raised to at least 1 because Bitmap.createBitmap rejects a zero width or height,
        // as for a view not yet laid out; drawing happens here, on the calling thread, and only
        // compression waits for subscription.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return Single.fromCallable {
            // The name comes from the link's hash, so sharing the same link again overwrites the
            // same cache file.
            val file = File(view.context.cacheDir, "share_${link.hashCode()}.jpg")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file.absolutePath
        }.subscribeOn(Schedulers.io())
    }

    fun recordView(id: String?, type: Int) {
        if (id.isNullOrEmpty()) return

        // Type 2 picks the first label and any other type the second.
        TCAgent.onEvent(contextRef.get(), "浏览", "浏览", hashMapOf("type" to if (type == 2) "视频" else "图文"))

        // The view is recorded on the server; QuietObserver drops both the result and any error.
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).browsePost(id),
                QuietObserver())
    }

    fun updatePost(recommend: PostRecommend?) {
        if (recommend?.postId.isNullOrEmpty()) return
        // Skipped while an earlier similar-posts request is pending, since recommendBusy stays set
        // until that request answers.
        if (!recommendBusy.get()) {
            recommendBusy.set(true)
            var topic = ""
            // Ends with the id of the last label whose isTopic() is false, or an empty string if
            // there is none.
            recommend?.adminLabelDTOList?.forEach {
                if (!it.isTopic())
                    topic = it.id ?: ""
            }
            // The third argument is 2 for a post with video and 1 otherwise.
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getPostRecommendList(
                    recommend!!.postId ?: "",
                    topic,
                    if (recommend.hasVideo()) 2 else 1,
                    recommend.topicId ?: "",
                    recommend.uid ?: ""
            ), object : ApiCallback<List<PostRecommend>>() {
                override fun onNext(t: List<PostRecommend>?) {
                    recommendBusy.set(false)
                    recommendListLiveData.postValue(t)
                }

                override fun onError(errors: Errors) {
                    recommendBusy.set(false)
                    showMessage(errors.responseMessage)
                }

            })
        }
    }

    fun deletePost(postId: String?, success: () -> Unit, onError: ((Errors) -> Unit)? = null) {
        if (postId.isNullOrEmpty()) return
        // Shares requestBusy with the other guarded actions, so a delete made while one of them
        // runs is dropped without calling either callback.
        if (requestBusy.get()) return
        requestBusy.set(true)
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).deletePost(postId),
                object : ApiCallback<Any>() {
                    override fun onNext(t: Any?) {
                        requestBusy.set(false)
                        success()
                    }

                    override fun onError(errors: Errors) {
                        requestBusy.set(false)
                        showMessage(errors.responseMessage)
                        // The message is shown before the optional onError runs.
                        onError?.invoke(errors)
                    }
                })
    }

    fun loadPost(postId: String?) {
        if (postId.isNullOrEmpty()) return
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getPostDetail(postId), object : ApiCallback<PostRecommend>() {
            override fun onNext(t: PostRecommend?) {
                // A success with no body is handled like a missing post: a message is shown and an
                // empty Errors is posted to errorsLiveData.
                if (t == null) {
                    showMessage("帖子不存在")
                    errorsLiveData.postValue(Errors())
                }
                else
                    recommendLiveData.postValue(t)
            }

            override fun onError(errors: Errors) {
                errorsLiveData.postValue(errors)
                showMessage(errors.responseMessage)
            }
        })
    }

    /**
     * 帖子举报
     */
    fun reportPost(postId: String, freeze: Boolean, success: () -> Unit, error: ((Errors) -> Unit)) {
        if (postId.isEmpty()) return
        if (requestBusy.get()) return
        requestBusy.set(true)
        // Sends visibility code 5 when freeze is true and 1 otherwise.
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).editPostVisibility(postId, if (freeze) 5 else 1),
                object : ApiCallback<Any>() {
                    override fun onNext(t: Any?) {
                        requestBusy.set(false)
                        success()
                    }

                    override fun onError(errors: Errors) {
                        requestBusy.set(false)
                        ToastUtil.instance.showToastText(contextRef.get(), errors.responseMessage)
                        error(errors)
                    }
                })
    }

    /**
     * 检查帖子文案
     */
    fun checkPostSubtitle(subtitle:String, success:(()->Unit)?) {
        // Has no busy flag, so repeated calls each send a request; on failure success is not
        // called.
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).checkPostSubtitle(subtitle), object : ApiCallback<Any>() {
            override fun onNext(t: Any?) {
                success?.invoke()
            }

            override fun onError(errors: Errors) {
                ToastUtil.instance.showToastText(contextRef.get(), errors.responseMessage)
            }
        })
    }

    /**
     * 获取话题投票数据
     */
    fun loadVoteDetail(postId: String?) {
        if (postId.isNullOrEmpty()) return
        // A second call while a vote detail load is pending is dropped.
        if(voteDetailBusy.get()) return
        voteDetailBusy.set(true)

        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getPostVoteDetail(postId), object: ApiCallback<PostVoteDetail>() {
            override fun onNext(t: PostVoteDetail?){
                voteDetailBusy.set(false)
                voteDetailLiveData.postValue(t)
            }

            override fun onError(errors: Errors) {
                voteDetailBusy.set(false)
                showMessage(errors.responseMessage)
            }

        })
    }

    /**
     * 获取暗投文件
     */
    fun loadSecretAttach(postId: String?) {
        if (postId.isNullOrEmpty()) return
        // Skipped while an earlier attachment load is pending; the result then lands in
        // secretAttachLiveData, which loadComments reads on refresh.
        if (secretAttachBusy.get()) return
        secretAttachBusy.set(true)

        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getSecretFile(postId),
                object : ApiCallback<SecretAttachRequest>() {
                    override fun onNext(t: SecretAttachRequest?) {
                        secretAttachBusy.set(false)
                        secretAttachLiveData.postValue(t)
                    }


                    override fun onError(errors: Errors) {
                        secretAttachBusy.set(false)
                        showMessage(errors.responseMessage)
                    }

                })
    }

    /**
     * 提交话题投票数据
     */
    fun uploadPostVote(request:UploadPostVoteRequest) {
        // The busy check sits inside the login block, so nothing is sent until the user is logged
        // in.
        this@PostViewModel.requireLogin(contextRef.get()) {
            if (uploadVoteBusy.get()) return@requireLogin
            uploadVoteBusy.set(true)

            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).uploadPostVote2(request),
                object: ApiCallback<PostVoteDetail>(){
                    override fun onNext(t: PostVoteDetail?) {
                        uploadVoteBusy.set(false)
                        // Posts the server's answer into the same LiveData as loadVoteDetail, so
                        // one observer sees both the first load and the result after voting.
                        voteDetailLiveData.postValue(t)
                    }

                    override fun onError(errors: Errors) {
                        uploadVoteBusy.set(false)
                        showMessage(errors.responseMessage)
                    }

                })
        }
    }

    fun userCollect(userCollectId: String?, oldState: Boolean, success: ((Boolean) -> Unit)? = null) {
        this@PostViewModel.requireLogin(contextRef.get()) {
            // The empty-id and busy checks run only after login passes.
            if (userCollectId.isNullOrEmpty()) return@requireLogin
            if (requestBusy.get()) return@requireLogin
            requestBusy.set(true)
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).setUserCollect(
                    userCollectId
            ), object : ApiCallback<Any>() {
                override fun onNext(t: Any?) {
                    // Without a callback the loaded post is changed in place and collectState is
                    // posted; with a callback the caller updates its own state and the post stays
                    // as it is.
                    if (success == null) {
                        recommendLiveData.value?.isCollectionStat = !oldState
                        // Un-collecting lowers the count but never below zero, for example 3
                        // becomes 2 and 0 stays 0; collecting adds one; a null count becomes 0.
                        recommendLiveData.value?.collections = if (oldState) recommendLiveData.value?.collections?.minus(1)?.coerceAtLeast(0) ?: 0 else recommendLiveData.value?.collections?.plus(1) ?: 0
                        collectState.postValue(!oldState)
                    } else success.invoke(!oldState)

                    // The success message is shown only when the action collects, not when it
                    // removes a collection.
                    if(!oldState)
                        showMessage(contextRef.get()?.resources?.getString(R.string.collection_success_tip))
                    requestBusy.set(false)
                }

                override fun onError(errors: Errors) {
                    showMessage(errors.responseMessage)
                    requestBusy.set(false)
                }
            })
        }
    }

    fun userFollow(oldState: Boolean, targetUid: String, success: ((Boolean) -> Unit)? = null) {
        this@PostViewModel.requireLogin(contextRef.get()) {
            // Sends the new follow state, the opposite of oldState; there is no busy flag, so
            // quick repeated taps each send a request.
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get())
                    .followUser(!oldState, targetUid),
                    object : ApiCallback<Any>() {
                        override fun onNext(t: Any?) {
                            followState.postValue(!oldState)
                            success?.invoke(!oldState)
                        }

                        override fun onError(errors: Errors) {
                            ToastUtil.instance.showToastText(contextRef.get(), errors.responseMessage)
                        }
                    })
        }
    }

    fun userLike(postId: String?,
                 vote: Int,
                 topicId: String?,
                 oldState: Boolean,
                 type: Int,
                 success: ((Boolean) -> Unit)? = null) {
        this@PostViewModel.requireLogin(contextRef.get()) {
            if (postId.isNullOrEmpty()) return@requireLogin
            // Runs before the busy check, so the daily ping is sent even when the like is then
            // dropped as busy.
            loadCurrentUser() //每次产生用户行为 DAU自增
            if (requestBusy.get()) return@requireLogin
            requestBusy.set(true)
            // Analytics fire only for type 1 or 2; vote 1 picks the first pair of labels and any
            // other vote the second, and within each pair type 2 picks the first.
            if (type == 1 || type == 2) {
                TCAgent.onEvent(contextRef.get(), "点赞", "点赞", hashMapOf("type" to when (vote) {
                    1 -> if (type == 2) "视频" else "图文"
                    else -> if (type == 2) "视频评论" else "图文评论"
                }))
            }
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).likeUpvote(
                    postId,
                    vote,
                    topicId
            ), object : ApiCallback<Any>() {
                override fun onNext(o: Any?) {
                    // The callback runs for every vote value, but only vote 1 touches the loaded
                    // post below.
                    success?.invoke(!oldState)
                    if (vote == 1) {
                        recommendLiveData.value?.isFabulousStat = !oldState
                        // Un-liking lowers the count with a floor of zero, for example 5 becomes 4
                        // and 0 stays 0; liking adds one; a null count becomes 0.
                        recommendLiveData.value?.fabulous = if (oldState) recommendLiveData.value?.fabulous?.minus(1)?.coerceAtLeast(0) ?: 0 else recommendLiveData.value?.fabulous?.plus(1) ?: 0
                        likeState.postValue(!oldState)
                        fabulousLiveData.postValue(oldState)
                    }
                    requestBusy.set(false)
                }

                override fun onError(errors: Errors) {
                    ToastUtil.instance.showToastText(contextRef.get(), errors.responseMessage)
                    requestBusy.set(false)
                }
            })
        }
    }

    fun blockUser(userId: String?) {
        if (userId.isNullOrEmpty()) return
        // Any result or error is dropped by NoopObserver.
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).shareUserPost(userId), NoopObserver())
    }

    fun deleteComment(commentId: String, postId: String, delete: () -> Unit) {
        this@PostViewModel.requireLogin(contextRef.get()) {
            // Has no busy flag; delete runs only after the server confirms.
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).deleteComment(commentId, postId),
                    object : ApiCallback<Any>() {
                        override fun onNext(t: Any?) = delete()

                        override fun onError(errors: Errors) {
                            ToastUtil.instance.showToastText(contextRef.get(), errors.responseMessage)
                        }
                    })
        }
    }

    fun loadComments(postId: String?, refresh: Boolean) {
        if (postId.isNullOrEmpty()) return
        if (requestBusy.get()) return
        // Example: after a refresh the page is 0; the next paged call asks for page 1; if page 1
        // is empty or fails, the counter goes back to 0, so the next call asks for page 1 again.
        if (refresh) pageCounter.set(0) else pageCounter.set(pageCounter.get() + 1)
        requestBusy.set(true)
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getComments(postId, pageCounter.get()), object : ApiCallback<List<Comment>>() {
            override fun onNext(t: List<Comment>?) {
                requestBusy.set(false)
                // Posted on every success, refresh or not, before the page itself is delivered.
                commentsEmptyLiveData.postValue(t.isNullOrEmpty())
                // Pairs the comments with whatever attachment is held at this moment;
                // loadSecretAttach runs at the same time in refresh, so its answer may not have
                // arrived yet.
                if (refresh) refreshDataLiveData.postValue(CommentPage(t, secretAttachLiveData.value))
                // An empty paged load posts nothing to commentsLiveData, but a refresh always
                // posts, with an empty list when the body is empty or null.
                if (!refresh && t.isNullOrEmpty()) pageCounter.set(pageCounter.get() - 1)
                else commentsLiveData.postValue(Pair(t.orEmpty(), refresh))
            }

            override fun onError(errors: Errors) {
                // Only a paged load steps back; a refresh stays at page 0.
                if (!refresh) pageCounter.set(pageCounter.get() - 1)
                requestBusy.set(false)
                showMessage(errors.responseMessage)
            }
        })
    }

    fun publishComment(request: CommentPublish, publish: (newId: String) -> Unit) {
        this@PostViewModel.requireLogin(contextRef.get()) {
            // Analytics fire only for post types 1 and 2, with type 2 picking the first label.
            if (request.postType == 1 || request.postType == 2) {
                TCAgent.onEvent(contextRef.get(), "评论和回复", "评论和回复", hashMapOf("type" to if (request.postType == 2) "视频" else "图文"))
            }
            loadCurrentUser() //每次产生用户行为 DAU自增
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).publishComment(request), object : ApiCallback<String>() {
                override fun onNext(t: String?) {
                    // A success with no id skips publish, so the caller never hears of that
                    // comment.
                    if (t != null) publish(t)
                }
                override fun onError(errors: Errors) {
                    ToastUtil.instance.showToastText(contextRef.get(), errors.responseMessage)
                }
            })
        }
    }

    /**
     * Also called from userLike and publishComment; SilentObserver drops the result and any error.
     */
    fun loadCurrentUser() = subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).dailyDau, SilentObserver())
}

/** A refreshed comment page with the post's latest secret attachment. */
class CommentPage(val array: List<Comment>?, val latelySecretDiary: SecretAttachRequest?)

/** A reward offer as the server sends it: values by id. */
class RewardOffer(private val values: Map<String, Any?>) {
    /**
     * A missing or non-number value gives 0; a fractional number is cut toward zero, for example
     * 3.7 gives 3.
     */
    fun intOnId(id: String) = (values[id] as? Number)?.toInt() ?: 0
    /**
     * Gives null when the id is absent or maps to null; any other value goes through its
     * toString().
     */
    fun stringOnId(id: String) = values[id]?.toString()
}
