/*
 * Shows a single post: its body in a WebView, a media banner, a vote, a comment list with paging,
 * hot and similar recommendations, and a bottom bar for like, collect and comment. The post
 * arrives either as an id in the intent's data or as a loaded object left in the companion's
 * static post field. onCreate builds the binding, view model and comment adapter, then calls
 * handlePostId or handleIntent, and both call configContainer to wire every observer.
 * recommendLiveData is the centre: most observers and click handlers read its current value.
 * shareCallback is process-wide static state and is cleared only when the activity is finishing.
 */
package cc.zenrirex.redplay.ui.post

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.ui.binding.ActivityPostTextBinding
import app.ui.binding.LayoutHotRecommendItemBinding
import app.util.StatusBarUtils
import app.util.ToastUtil
import app.util.ViewAnimations
import app.util.click
import app.util.getViewModelWithActivity
import app.nav.UserPrefs
import app.publish.adapter.PublishFileViewHolder
import app.publish.adapter.VoteOptionsAdapter
import cc.zenrirex.network.bean.Comment
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.PublishFiles
import cc.zenrirex.network.request.CommentPublish
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.share.ShareDialog
import cc.zenrirex.redplay.ui.home.adapter.WorksAdapter
import cc.zenrirex.redplay.ui.post.adapter.CommentAdapter
import cc.zenrirex.redplay.view.ReportDialog
import cc.zenrirex.redplay.view.TitleDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.listener.OnPageChangeListener
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.internal.Ref

@Route(path = "/cc.zenrirex.redplay.ui.post.PostTextActivity")
@SuppressLint("CheckResult", "SetJavaScriptEnabled")
class PostTextActivity : BaseActivity() {

    /**
     * Holds the share-image subscriptions added in ShareObserver.onSubscribe; onDestroy clears it,
     * which disposes a compression still running so its result is not delivered to a destroyed
     * screen.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Inner classes and lambdas below use self to reach the activity where a plain this would mean
     * the inner object.
     */
    private val self = this

    /**
     * These lateinit fields are set in onCreate before configContainer runs, except layoutManager,
     * which configContainer assigns from the comment list.
     */
    lateinit var viewModel: PostViewModel
    lateinit var commentAdapter: CommentAdapter
    private lateinit var layoutManager: LinearLayoutManager
    lateinit var binding: ActivityPostTextBinding

    // 是否刷新页面
    private var dataChange = false

    // 是否已经滚动到评论
    private var scrollToComment = false

    // 当前滚动的偏移量
    private var scrollOffset = 0

    // 分享图片
    private var shareBitmap: Bitmap? = null

    /**
     * Static hand-off state shared by every instance in the process, so a second start replaces
     * what an earlier one stored.
     */
    companion object {
        /**
         * Called with (null, true) by CloseCallback.finishWithCallback when the post is deleted
         * from the share dialog.
         */
        var shareCallback: ((PostRecommend?, Boolean) -> Unit)? = null
        /**
         * handleIntent reads this and sets it back to null once the post has been posted to the
         * view model.
         */
        var post: PostRecommend? = null

        /** Opens the post by its id, which goes in the intent's data. */
        fun createIntent(context: Context, postId: String): Intent =
            Intent(context, PostTextActivity::class.java).setData(Uri.parse(postId))

        /** Opens a loaded post, handed over through post; callback hears of the post's changes or its deletion. */
        fun start(context: Context, post: PostRecommend?, callback: ((PostRecommend?, Boolean) -> Unit)? = null) {
            // The post travels through the static field rather than the intent, so it must be set
            // before startActivity and is read later in onCreate.
            this.post = post
            shareCallback = callback
            context.startActivity(Intent(context, PostTextActivity::class.java))
        }

        /**
         * Replaces the callback without starting a screen, for example to attach a listener to an
         * already running instance.
         */
        fun setResultCallback(callback: ((PostRecommend?, Boolean) -> Unit)?) {
            shareCallback = callback
        }
    }

    override fun getLayoutId() = R.layout.activity_post_text

    override fun initData() {}

    override fun initViews() {}

    /**
     * The callback is dropped only when finishing, so a recreation such as a rotation keeps it for
     * the new instance.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
        if (isFinishing) {
            shareCallback = null
        }
        super.onDestroy()
    }

    /**
     * The order matters: binding, viewModel and commentAdapter must exist before handlePostId or
     * handleIntent, because configContainer uses all three.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PostTextActivityInject(self).injectToHolder()
        ScreenManager.lockCurrentScreen(self)
        binding = DataBindingUtil.setContentView(self, R.layout.activity_post_text)
        StatusBarUtils.INSTANCE.setStatusBarDarkMode(self, true)
        viewModel = ViewModelProvider(self).getViewModelWithActivity(PostViewModel::class.java, self)
        commentAdapter = CommentAdapter(self)
        binding.onCloseCallback = CloseCallback()
        // When the intent carries data, it is treated as a post id. Otherwise the post comes from
        // the companion's post.
        if (intent?.data != null) {
            handlePostId()
        } else {
            handleIntent()
        }
    }


    /**
     * Becomes true when PageClient reports the first finished page; runScrollToComment polls it.
     */
    private var pageLoaded = false
    /**
     * Installed on the WebView only for HTML posts, in the first recommendLiveData observer of
     * configContainer.
     */
    private var pageListener = PageClient(self)

    /**
     * A nested class, not an inner one, so it takes the activity explicitly in order to set
     * pageLoaded.
     */
    class PageClient(private val activity: PostTextActivity) : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            activity.pageLoaded = true
        }
    }

    /**
     * A one-shot listener that records how far down the screen the cover image sits;
     * scrollToComment later animates from that offset to 0.
     */
    inner class ScrollOffsetListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removing itself first makes the measurement run on one layout pass only.
            v.removeOnLayoutChangeListener(this)
            val location = intArrayOf(0, 0);
            binding.coverImage.getLocationOnScreen(location);
            // Keeps the larger value, so a smaller later reading never shrinks the offset; for
            // example, a stored 120 and a reading of 80 leave 120.
            scrollOffset = location[1].coerceAtLeast(scrollOffset);
        }
    }

    /**
     * A one-shot listener, added to the bottom bar after finishData, that shows or hides the stat
     * text rows depending on where the banner sits in the window.
     */
    inner class ButtonVisibilityListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            v.removeOnLayoutChangeListener(this)
            val location = intArrayOf(0, 0)
            binding.banner.getLocationInWindow(location)
            // True when the banner's top is closer to the window top than the bottom bar's height;
            // with the banner at y=100 and a bar 150 tall, 100-150=-50, so the stats are shown.
            if (location[1] - binding.bottomBar.measuredHeight < 0) {
                // The header stat text appears only when the post's author is not the signed-in
                // user; the toolbar text and line are shown either way.
                if (viewModel.recommendLiveData.value?.uid != UserPrefs.getUserIdString(self)) {
                    binding.headerStatText.visibility = View.VISIBLE
                } else {
                    binding.headerStatText.visibility = View.GONE
                }
                binding.toolbarStatText.visibility = View.VISIBLE
                binding.toolbarLine.visibility = View.VISIBLE
            } else {
                binding.headerStatText.visibility = View.GONE
                binding.toolbarStatText.visibility = View.GONE
                binding.toolbarLine.visibility = View.GONE
            }
        }

    }

    /**
     * Receives the URI of the share image compressed from the banner and opens the share preview
     * with it.
     */
    inner class ShareObserver : SingleObserver<String> {
        override fun onSuccess(destinationUri: String) {
            SharePostPreviewActivity.start(self, destinationUri)
        }

        override fun onError(e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
            // The condition is true when shareBitmap is null or not yet recycled; the safe call
            // then recycles only a non-null bitmap.
            if (!(shareBitmap != null && shareBitmap!!.isRecycled)) {
                shareBitmap?.recycle()
            }
        }

        /**
         * Registering the subscription lets onDestroy dispose it.
         */
        override fun onSubscribe(d: Disposable) {
            compositeDisposable.add(d)
        }
    }

    /**
     * Entry path for start: the post object comes from the companion field instead of the network.
     */
    private fun handleIntent() {
        // postId must be set before configContainer, because configContainer calls
        // loadSecretAttach with it; with no post it becomes "".
        viewModel.postId = post?.postId ?: ""
        binding.configContainer()
        post?.let {
            viewModel.recommendLiveData.postValue(it)
            // Clearing the static field after posting keeps it from holding the object once it is
            // handed over.
            post = null
        }
        binding.refreshLayout.isRefreshing = true
        viewModel.refresh(binding.refreshLayout)
    }

    /**
     * Entry path for createIntent: dataString is the id that createIntent parsed into the intent's
     * Uri.
     */
    private fun handlePostId() {
        val postId = intent.dataString ?: ""
        viewModel.postId = postId
        binding.refreshLayout.isRefreshing = true

        // A placeholder post used only if loading fails. Its uid is the current user's, so the
        // follow views are hidden, and status 1 is not 5, so statusView stays hidden.
        val nextPost = PostRecommend()
        nextPost.uid = UserPrefs.getUserIdString(this)
        nextPost.postId = postId
        nextPost.status = 1

        // RefreshObserver fires only when errorsLiveData emits, so the placeholder appears only
        // after a load error.
        val errorObserver = RefreshObserver(nextPost)
        viewModel.errorsLiveData.observe(this, errorObserver)
        binding.configContainer()
        viewModel.refresh(binding.refreshLayout)
    }

    /**
     * Stops the refresh spinner, posts the placeholder, then unregisters, so only the first error
     * is handled.
     */
    inner class RefreshObserver(private val recommend: PostRecommend) : Observer<Errors> {
        override fun onChanged(errors: Errors) {
            binding.refreshLayout.isRefreshing = false
            viewModel.recommendLiveData.postValue(recommend)
            viewModel.errorsLiveData.removeObserver(this)
        }
    }

    // 初始化页面控件和数据监听
    private fun ActivityPostTextBinding.configContainer() {
        // configContainer is an extension on the binding, so bare names like commentList and
        // bottomBar below are binding views. It registers every observer, and onCreate calls it
        // once per instance.
        refreshLayout.setNoTransition(0, 0, 20, 1.0f)
        webView.setNoTransition(0, 0, 20, 0.95f)
        refreshLayout.setColorSchemeColors(
            ContextCompat.getColor(self, R.color.colorPrimary)
        )
        // GridLayoutManager extends LinearLayoutManager, which is what lets the cast further down
        // succeed.
        commentList.layoutManager = GridLayoutManager(self, 2)
        val lm = LinearLayoutManager(self)
        lm.orientation = LinearLayoutManager.HORIZONTAL
        binding.hotRecommendList.layoutManager = lm
        hotRecommendList.addItemDecoration(BannerSpacing(self))

        // Only marks the list empty, and only when the flag is true and the adapter holds no
        // items; this observer never clears the empty state.
        viewModel.commentsEmptyLiveData.observe(self, Observer {
            if (!it || commentAdapter.itemCount != 0) {
                return@Observer
            }
            commentAdapter.setEmpty(true)
        })
        // Registered before the main recommend observer below. LiveData notifies observers in the
        // order they were added, so JavaScript and the page client are in place before
        // loadDataWithBaseURL runs.
        viewModel.recommendLiveData.observe(self, Observer {
            if (it != null && it.isHtmlContent) {
                binding.webView.settings.javaScriptEnabled = true
                binding.webView.webViewClient = pageListener
            }
        })

        // Starts the secret attachment load with the id set by handleIntent or handlePostId.
        viewModel.loadSecretAttach(viewModel.postId)
        viewModel.secretAttachLiveData.observe(self, Observer { secret ->
            val list = arrayListOf<PublishModel>()

            // A null result clears any diary shown before and hands the adapter an empty model
            // list.
            if (secret == null) {
                // 清空历史数据
                commentAdapter.setSecretDiary(null)
                commentAdapter.addModels(list)
                return@Observer
            }

            // The attachment model is built only when a post is loaded; otherwise the diary is
            // still set but the list stays empty.
            viewModel.recommendLiveData.value?.let {
                list.add(SecretAttachModel.from(secret, it.postId, it.topicId))
            }
            commentAdapter.setSecretDiary(secret)
            commentAdapter.addModels(list)
        })

        // 初始化数据
        viewModel.commentsLiveData.observe(self, Observer {
            // Sort type 1 means hot order and 2 any other; the emitted pair carries the comment
            // list and a flag passed straight to updateComments.
            commentAdapter.isHot = viewModel.isHotCommentOrder
            commentAdapter.sortType = (if (viewModel.isHotCommentOrder) 1 else 2)
            // 非热门排序时切换排序
            if (!commentAdapter.isHot) {
                changeOrder()
            }
            it.first.let { list ->
                commentAdapter.setEmpty(list.isEmpty())
                commentAdapter.updateComments(list.toMutableList(), it.second)
            }
        })

        // 下拉刷新
        viewModel.refreshDataLiveData.observe(self, Observer {
            // A pull-to-refresh result replaces the diary and the comments; a null array becomes
            // an empty list but leaves the empty flag as it was.
            commentAdapter.setSecretDiary(it.latelySecretDiary)
            commentAdapter.updateComments(it.array.orEmpty().toMutableList(), true)
            if (it.array != null) {
                commentAdapter.setEmpty(it.array.isEmpty())
            }
        })

        // 犒赏接口
        viewModel.rewardLiveData.observe(self, Observer {
            // The reward amount comes from the "money" id; a cost of 50 gives the label "50 犒赏币".
            val cost = it.intOnId("money")
            val rewardData = RewardData(
                false,
                it.stringOnId("productId"),
                "$cost 犒赏币",
                null,
                cost
            )
            val value = viewModel.recommendLiveData.value
            // The dialog needs a loaded post: value!! throws if none has been posted.
            RewardDialog.show(self, 1, rewardData, value!!)
        })

        // 举报接口
        viewModel.reportPostLiveData.observe(self, Observer { reported ->
            if (reported) {
                // When already reported, a toast is shown and the dialog opens with
                // setReport(false), in undo mode; its callback flips the post's report flag.
                ToastUtil.instance.showToastText(self, "取消举报")
            }
            ReportDialog.show(ReportDialog.Builder(self)
                .setTargetId(viewModel.postId)
                .setReport(!reported)
                .setReportType("1")
            ) {
                // Runs from the dialog's callback and flips the flag on the post currently held in
                // recommendLiveData.
                viewModel.recommendLiveData.value?.setReport(!reported)
            }
        })

        // 点赞状态
        viewModel.fabulousLiveData.observe(self, Observer { fabulous ->
            viewModel.recommendLiveData.value?.apply {
                // Stores the inverse of the emitted value, so an emitted true leaves
                // isFabulousStat false, and stamps the time of the change.
                this.isFabulousStat = !fabulous
                this.lastUpdateFabulous = System.currentTimeMillis()
            }
        })

        // 取消收藏
        viewModel.deleteFavoritesLiveData.observe(self, Observer { collect ->
            viewModel.recommendLiveData.value?.apply {
                // Same inversion as the like observer, applied to the collect state.
                this.isCollectionStat = !collect
                this.lastUpdateCollect = System.currentTimeMillis()
            }

            // favoritesDeleteTime starts at 0, so the first emission always shows the tip; another
            // within 5000 ms does not.
            if (System.currentTimeMillis() - favoritesDeleteTime > 5000) {
                favoritesDeleteTime = System.currentTimeMillis()
                TitleDialog.show(TitleDialog.Builder(self).setTitle("温馨提示").setTipText("在星野中的投稿内容可在配置中进入内容管理查看"))
            }
        })

        // 帖子数据
        viewModel.recommendLiveData.observe(self, Observer {
            // The main post observer: it fills the title, body, tags, follow views, banner and
            // bottom bar, and starts the vote, count and media loads.
            it ?: return@Observer
            it.shareable = true
            binding.bottomBar.setPost(it)
            // uid!! throws if the post has no uid.
            if (ShortcutSetting.isFabulous(it.uid!!)) {
                binding.bottomBar.setFabulous(true)
            }
            binding.titleView.text = it.postTitle
            // Plain content is HTML-escaped so markup shows as text, while HTML content loads as
            // it is with a null base URL.
            binding.webView.loadDataWithBaseURL(null, if (it.isHtmlContent) it.postContent else TextUtils.htmlEncode(it.plainContent), "text/html", "utf-8", null)
            binding.statusView.visibility = if (it.status == 5) View.VISIBLE else View.GONE
            // 关注作者：作者本人的帖子不显示
            val followVisibility = if (it.uid == UserPrefs.getUserIdString(self)) View.GONE else View.VISIBLE
            binding.followedView.visibility = followVisibility
            binding.toolsFollowedView.visibility = followVisibility
            // Each emission sets new click listeners that capture the current post; the two follow
            // views run different actions.
            binding.followedView.click { v -> ToggleLikeAction(self, it)(v) }
            binding.toolsFollowedView.click { v -> ToggleFavoriteAction(self, it)(v) }
            viewModel.followState.postValue(it.isFollowStat)
            binding.tagView.setTags(it.adminLabelDTOList)
            binding.contentShareView.post = it
            viewModel.loadVoteDetail(it.postId)
            viewModel.updatePost(it)

            // 重置空状态
            commentAdapter.setEmpty(false)
            // The result arrives through countLiveData, which drives the stat text below.
            viewModel.loadCountByPostId(it.postId)
            val mediaFiles = it.pubLishFiles ?: arrayListOf()
            val pubModels = arrayListOf<PublishModel>()
            var preview: String? = null
            // Each file adds models through createPublicModels, flagged as multi-file when there
            // is more than one. preview keeps the last file's picture, so with three files it is
            // the third's URL.
            mediaFiles.forEach { list ->
                val count = mediaFiles.size
                val preview1 = list.pictureUrl

                PublishModel.createPublicModels(list, it, pubModels, count > 1)
                preview = preview1
            }

            // Banner pages are built from the models' files, not from mediaFiles directly.
            binding.banner.setPages(BannerHolderFactory(), pubModels.map { it.publishFiles })
            binding.pageIndicator.text = "1/${pubModels.size}"
            binding.banner.addOnPageChangeListener(PageChangeListener(mediaFiles))

            // The cover loads 800 ms later, and only when there are models.
            if (pubModels.isNotEmpty()) {
                binding.coverImage.postDelayed({
                    // Glide refuses to load for a destroyed activity, so the delayed load is
                    // skipped once the screen is finishing or gone.
                    if (isFinishing || isDestroyed) return@postDelayed
                    Glide.with(self).load(preview).into(binding.coverImage)
                }, 800)
            }
            // A delay of 0 defers sizing to a later message-loop pass, after the adapter has been
            // set. A post without files has nothing to size.
            binding.banner.postDelayed({
                val model = pubModels.firstOrNull() ?: return@postDelayed
                PublishFilesUtils.bindMainImageSize(binding.banner, model.publishFiles, false)
            }, 0)

            // dataChange is set true by a completed pull-to-refresh.
            if (dataChange) configKnowledge()
            // SpacerDrawable reports an 8 dp intrinsic width.
            binding.hotRecommendList.background = SpacerDrawable()
            ProductManager.loadAll()

            // 双击点赞
            AttachViewHolderCompat(binding.banner)
                .add(DoubleClickListener(MainDoubleClickListener(self)))
                .add(CarouselViewHolderCompat(binding.banner))
        })

        viewModel.countLiveData.observe(self, Observer {
            var recoLike = ""
            var count = ""
            // A null or non-positive count shows "评论" and leaves commentsCount as it was. A
            // positive one is stored as text and leaves count empty, so 12 stores "12" and the
            // header shows no count.
            if (it == null || it <= 0) {
                count = "评论"
            } else {
                viewModel.commentsCount = it.toString()
            }
            // One API level combined with one manufacturer string adds a fixed phrase in front of
            // the count.
            if ((Build.VERSION.SDK_INT == 25) && (Build.MANUFACTURER == "HUAWEI")) {
                recoLike = "喜欢的人又徘徊在你身边"
            }
            // When the privacy model setting is off, the count text is dropped.
            if (!StaticInfoSetting().getPrivacyModel()) {
                count = ""
            }

            binding.headerStatText.text = "$recoLike$count"
            binding.toolbarStatText.text = "$recoLike$count"
            // The stat setters and the layout listener run only inside finishData's callback,
            // which receives the value passed to the remain and dash stats.
            viewModel.finishData {
                binding.bottomBar.setRemainStat(it)
                binding.bottomBar.setDashStat(it)
                binding.bottomBar.setOwnStat {

                    viewModel.recommendLiveData.value?.apply {
                        // The text starts from commentsCount and appends a label and stat2Text(n)
                        // for each flag, with n from 1 to 4. With "12", isRemain and isDash set,
                        // it becomes "12", then the 背景 label with stat 2, then the 链接 label with
                        // stat 4.
                        val builder = StringBuilder(viewModel.commentsCount!!)
                        // The secret label needs both a non-empty secretFile and a diary in the
                        // adapter with non-empty text.
                        if (!secretFile.isNullOrEmpty()) {
                            val secretDiary = commentAdapter.getSecretDiary();
                            if ((secretDiary != null) && !TextUtils.isEmpty(secretDiary.txtContent)) {
                                builder.append(formatText("  密语")).append(binding.bottomBar.stat2Text(1))
                            }
                        }
                        if (isRemain) {
                            builder.append(formatText("   背景")).append(binding.bottomBar.stat2Text(2))
                        }
                        if (isProduct) {
                            builder.append(formatText("   犒赏")).append(binding.bottomBar.stat2Text(3))
                        }
                        if (isDash) {
                            builder.append(formatText("   链接")).append(binding.bottomBar.stat2Text(4))
                        }
                        binding.headerStatText.text = builder.toString()
                        binding.toolbarStatText.text = builder.toString()
                    }
                }

                // Checked on the bottom bar's next layout, once the stats have been set.
                binding.bottomBar.addOnLayoutChangeListener(ButtonVisibilityListener())
            }
        })

        // 生成分享图片
        viewModel.shareLinkLiveData.observe(self, Observer {
            // Compression is done by the view model; the result is observed on the main thread so
            // ShareObserver can start an activity.
            viewModel.compressImage(binding.banner, it)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShareObserver())
        })


        binding.refreshLayout.setOnRefreshListener {
            // The spinner is switched on by hand before the refresh; the completion block sets
            // dataChange, which the post observer reads.
            binding.refreshLayout.isRefreshing = true

            // 判断下拉刷新时执行的相关业务
            viewModel.refresh(binding.refreshLayout) {
                dataChange = true
            }
        }

        // Hot recommendations are paged from the view model's model list, refreshed once here.
        binding.hotRecommendList.adapter = ArrayHorizontalAdapter(HotRecommendHolderFactory()).apply {
            models = viewModel.models
            notifyDataSetChanged()
        }

        // Item animators are off for the attachment and comment lists.
        binding.attachList.itemAnimator = null
        binding.commentList.itemAnimator = null
        binding.commentList.adapter = commentAdapter
        // The cast works because the comment list's GridLayoutManager is a LinearLayoutManager
        // subclass; LoadMoreScrollListener and scrollToComment use it.
        layoutManager = commentList.layoutManager as LinearLayoutManager
        commentList.addOnScrollListener(LoadMoreScrollListener())

        // 评论操作监听
        commentAdapter.callback = CommentActionListener()

        // 底部栏、关注、分享、标签、投票和相似推荐
        bottomBar.onComment = ShowCommentDialogAction(self)
        bottomBar.onLike = PublishClickHandler()::onPublishClick
        bottomBar.onCollect = TextClickHandler()::onTextClick
        viewModel.likeState.observe(self, Observer { bottomBar.setFabulous(it) })
        viewModel.collectState.observe(self, Observer { bottomBar.setCollection(it) })
        // Both follow views get the same label, and the loaded post's follow flag is kept in step.
        viewModel.followState.observe(self, Observer { follow ->
            for (view in listOf(followedView, toolsFollowedView)) view.text = getText(if (follow) R.string.followed_item else R.string.followed_item_add)
            viewModel.recommendLiveData.value?.setFollowStat(follow)
        })
        toolBar.setOnClickListener { ScrollToTopAction(self)(toolBar) }
        // Deleting from the share dialog ends in finishWithCallback, which reports (null, true) to
        // shareCallback.
        shareView.setOnClickListener {
            ShareDialog.requestStoragePermission(
                ShareDialog.Builder(self)
                    .setRecommend(viewModel.recommendLiveData.value)
                    .setUid(viewModel.recommendLiveData.value?.uid ?: "")
                    .setShowPost(true)
                    .setOnSharePost(DataUpdatedAction(self))
                    .setOnDeleteSuccess(CloseCallback()::finishWithCallback)
                    .setOnlySeeStatusListener(ToggleChangedAction(self))
                    .setOnEditClick(OpenEditorOrPublishAction(self)), null
            )
        }
        tagView.setClick(OpenTagAction(self))
        contentShareView.userShare = SubmitKeywordAction(self)
        // The Ref holder gives the action objects and the vote observer the same adapter
        // reference; its element is set once, here.
        val votePostTextAdapter = Ref.ObjectRef<VoteOptionsAdapter>().apply { element = VoteOptionsAdapter() }
        voteRecyclerView.adapter = votePostTextAdapter.element
        votePostTextAdapter.element.onCheckChanged = UpdateVoteButtonAlphaAction(votePostTextAdapter, self)
        voteSubmit.setOnClickListener { SubmitVoteAction(votePostTextAdapter, self)() }
        // A vote detail shows the submit button and recomputes its alpha from the current
        // selection.
        viewModel.voteDetailLiveData.observe(self, Observer {
            it ?: return@Observer
            voteTitle.text = it.voteTitle
            votePostTextAdapter.element.voteDetail = it
            voteSubmit.visibility = View.VISIBLE
            UpdateVoteButtonAlphaAction(votePostTextAdapter, self)()
        })
        // Similar-post recommendations replace the adapter's data on each emission.
        val worksAdapter = WorksAdapter(0)
        commendRecycleView.adapter = worksAdapter
        worksAdapter.setOnItemClickListener(RecommendClickAction(self))
        viewModel.recommendListLiveData.observe(self, Observer { worksAdapter.updateData(it, true) })
    }

    /**
     * Each banner page inflates layout_post_text_banner and binds it through
     * PublishFileViewHolder.
     */
    class BannerHolderFactory : CBViewHolderCreator {
        override fun getLayoutId(): Int {
            return R.layout.layout_post_text_banner
        }

        override fun createHolder(itemView: View): Holder<*> {
            return PublishFileViewHolder(itemView)
        }
    }

    /**
     * Loads the next comment page when scrolling stops near the end of the list.
     */
    inner class LoadMoreScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only an idle list is checked, so a fling triggers one check, not one per frame.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            val last = layoutManager.findLastVisibleItemPosition()
            // Loads only when the last visible row is within two of the end: with 20 items, row 18
            // loads and row 17 returns.
            if (last < commentAdapter.itemCount - 2) return
            if (commentAdapter.itemCount <= 0) return
            viewModel.loadComments(viewModel.recommendLiveData.value?.postId ?: "", false)
        }
    }

    /**
     * Reports deletion, with a null post and true, before finishing.
     */
    inner class CloseCallback {
        fun finishWithCallback() {
            shareCallback?.invoke(null, true)
            finish()
        }
    }

    // 热点和评论排序切换
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hotSwitch(changeEvent: PostHotChangeEvent) {
        // ThreadMode.MAIN delivers the event on the main thread; its content is not read.
        binding.webView.onTextClick()
    }

    private fun changeOrder() {
        binding.webView.onTextClick(1)
    }

    fun configKnowledge() {
    }

    /**
     * Updates the "n/total" indicator against the mediaFiles captured when the listener was added.
     */
    inner class PageChangeListener(private val mediaFiles: List<PublishFiles>) : OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // Pages are 0-based, so page 0 shows as 1.
            val order = position + 1
            binding.pageIndicator.text = "$order/${mediaFiles.size}"
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {}

        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {}
    }

    /**
     * Builds one hot-recommendation item view; its holder binds no data.
     */
    inner class HotRecommendHolderFactory : CBViewHolderCreator {
        override fun getLayoutId(): Int {
            return R.layout.layout_hot_recommend_item
        }

        override fun createHolder(itemView: View): Holder<*> {
            return object : Holder<Int>(itemView) {}
        }
    }

    /**
     * Binds each hot-recommendation item through its data-binding class.
     */
    inner class ArrayHorizontalAdapter(factory: CBViewHolderCreator) : ArrayPagerAdapter(factory) {
        override fun convert(mBinding: ViewDataBinding?, position: Int, total: Int, newModel: Int) {
            // A null binding is skipped; otherwise it is cast to the hot-item binding.
            mBinding ?: return
            val binding = mBinding as LayoutHotRecommendItemBinding
            binding.itemContainer.setOnClickListener {
            }
        }
    }

    /**
     * Toggles collection with the post id and its current collect state, falling back to "" and
     * false when no post is loaded.
     */
    inner class TextClickHandler {
        fun onTextClick(view: TextView) {
            ViewAnimations.bounceView(view)
            viewModel.userCollect(
                viewModel.recommendLiveData.value?.postId ?: "",
                viewModel.recommendLiveData.value?.isCollectionStat ?: false
            )
        }
    }

    /**
     * An otherwise plain color drawable whose intrinsic width gives the recommendation strip its 8
     * dp spacing.
     */
    inner class SpacerDrawable : ColorDrawable() {
        override fun getIntrinsicWidth(): Int {
            return com.bigkoo.convenientbanner.utils.ScreenUtil.dip2px(self, 8f)
        }
    }

    /**
     * The time of the last collect tip; 0 means none has been shown.
     */
    private var favoritesDeleteTime: Long = 0

    /**
     * Toggles the post's like with type 1, the value used for posts; CommentActionListener uses 2
     * for comments.
     */
    inner class PublishClickHandler {

        fun onPublishClick(view: TextView) {
            ViewAnimations.bounceView(view)
            viewModel.userLike(
                viewModel.recommendLiveData.value?.postId ?: "",
                1,
                viewModel.recommendLiveData.value?.topicId ?: "",
                viewModel.recommendLiveData.value?.isFabulousStat ?: false,
                viewModel.recommendLiveData.value?.contentType ?: 0
            )
        }
    }

    // 双击点赞
    inner class MainDoubleClickListener(private val activity: PostTextActivity) :
        DoubleClickListener() {
        /**
         * A double tap only likes: it returns when the post is already liked, so it never unlikes.
         * model!! requires a loaded post.
         */
        override fun onDoubleClick() {
            val model = viewModel.recommendLiveData.value
            if (model!!.isFabulousStat) {
                return
            }
            viewModel.userLike(
                model.postId,
                1,
                model.topicId,
                model.isFabulousStat,
                model.contentType
            )
        }
    }

    /**
     * The listener scrollToComment removes before it animates, so no later layout changes
     * scrollOffset mid-animation.
     */
    private var changeListener = ScrollOffsetListener()

    /**
     * Handles comment actions from the adapter and keeps countLiveData in step after deletes and
     * new comments.
     */
    inner class CommentActionListener :
        CommentAdapter.Callback2 {

        override fun onCommentSelected(comment: Comment, position: Int, isChild: Boolean) {
        }

        override fun onLikeClick(
            commentId: String,
            hasLike: Boolean,
            position: Int,
            childPosition: Int,
            isChild: Boolean,
            type: Int
        ) {
            // Type 2 marks a comment like and no topic is sent; on success the adapter toggles the
            // row at position and childPosition.
            viewModel.userLike(
                commentId,
                2,
                null,
                hasLike, type
            ) {
                commentAdapter.toggleLike(it, position, childPosition, isChild)
            }
        }

        override fun onReport(
            targetId: String,
            position: Int,
            childPosition: Int,
            isChild: Boolean
        ) {
            // Comments are reported with type "3", posts with "1".
            ReportDialog.show(ReportDialog.Builder(self).setTargetId(targetId).setReportType("3"), null)
        }

        override fun onDelete(
            targetId: String,
            position: Int,
            childPosition: Int,
            isChild: Boolean
        ) {
            // The adapter row is removed only after the delete succeeds.
            viewModel.deleteComment(
                targetId,
                viewModel.recommendLiveData.value?.postId ?: ""
            ) {
                commentAdapter.removeComment(position, childPosition, isChild)
                // A count of 5 becomes 4 and re-emits, which redraws the stat text; a null count
                // stays null.
                viewModel.countLiveData.value = viewModel.countLiveData.value?.minus(1)
            }
        }

        override fun onEdit(publish: CommentPublish, position: Int, isChild: Boolean) {
            publish.postId = viewModel.recommendLiveData.value?.postId ?: ""
            publish.postTopicId = viewModel.recommendLiveData.value?.topicId ?: ""
            // The post and topic ids are filled in before publishing; on success the comment is
            // inserted at position.
            viewModel.publishComment(publish) {
                commentAdapter.addComment(it, publish, position, isChild)
                // 评论数加一
                viewModel.countLiveData.value = viewModel.countLiveData.value?.plus(1)
                // Only top-level comments trigger the scroll-and-expand effect; replies do not.
                if (!isChild) commentSuccessEffect()

                // 评论后重新拉取新数据
                viewModel.loadSecretAttach(viewModel.recommendLiveData.value?.postId)
            }
        }
    }

    interface RemainListener {
        fun onPreview(url: String)
    }

    /**
     * Scrolls to the comments right away when the post has neither remain nor remainUrl. Otherwise
     * it waits for the page to load.
     */
    fun runScrollToComment() {
        if (viewModel.recommendLiveData.value?.remain == null &&
            viewModel.recommendLiveData.value?.remainUrl == null
        ) {
            scrollToComment()
            return
        }
        // After the page has loaded, the scroll runs 300 ms later.
        if (pageLoaded) {
            binding.coverImage.postDelayed({ scrollToComment() }, 300)
            return
        }
        // Until the page loads, it checks again every 100 ms.
        binding.webView.postDelayed({ runScrollToComment() }, 100)
    }

    /**
     * Opens the photo preview at the tapped image.
     */
    inner class WebPreviewHandler {
        fun showPreview(src: String, images: List<String>) {
            var targetIndex = 0
            // Uses the first image equal to src, or index 0 when none matches; with images a, b, c
            // and src b, the index is 1.
            for (i in images.indices) {
                if (images[i] == src) {
                    targetIndex = i
                    break
                }
            }
            val imgs = images.toTypedArray()
            PhotoPreviewActivity.launcher.start2(self, imgs, targetIndex, viewModel.recommendLiveData.value?.uid ?: "", false)
        }
    }

    /**
     * Runs once per instance: the flag blocks every call after the first.
     */
    private fun scrollToComment() {
        if (scrollToComment) return
        scrollToComment = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            animRecyclerView()
            return
        }
        // Below API 23, the animation runs only while the last visible comment row is 0 or 1.
        if (layoutManager.findLastVisibleItemPosition() > 1) {
            return
        }
        // The binding's currentOffset is set to the measured offset, then ObjectAnimator drives it
        // to 0 over 400 ms through the binding's setCurrentOffset setter.
        binding.commentList.removeOnLayoutChangeListener(changeListener)
        binding.currentOffset = scrollOffset
        ObjectAnimator.ofInt(binding, "currentOffset", 0)
            .setDuration(400)
            .start()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun animRecyclerView() {
    }

    /**
     * Returns its text unchanged, so the labels are appended as plain strings.
     */
    private fun formatText(text: String): CharSequence = text

    /**
     * Scrolls the comment list to the top after a new top-level comment and sets the app bar
     * tracker's expanded state with a 500 lock time.
     */
    private fun commentSuccessEffect() {
        binding.commentList.smoothScrollToPosition(0)
        AppBarLayoutTracker.expandedLockTime = 500
        AppBarLayoutTracker.expanded = true
    }
}
