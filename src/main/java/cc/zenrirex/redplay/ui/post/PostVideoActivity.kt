/*
 * Shows one post's video with its author, tags, like, collect and follow buttons, comments and
 * recommended works. A post arrives as a serialized PostRecommend or as a postId extra. initData
 * asks PostViewModel to load it, and the LiveData observers registered in initViews react to the
 * result, so initViews must run first because it assigns viewModel. onPostLoaded waits for a
 * measured layout, sizes the player from the video's aspect ratio, fills the views and starts
 * GSYVideoPlayer playback tagged with this activity's string, so pause, resume and destroy affect
 * only their own playback. App bar offset, fullscreen mode and play state together decide player
 * height, scrim colour and icon colour.
 */
package cc.zenrirex.redplay.ui.post

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.SensorManager
import android.view.OrientationEventListener
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.CommonUtil2
import app.util.Logger
import app.util.StatusBarUtils
import app.util.click
import app.util.ViewAnimations
import app.util.getViewModelWithActivity
import app.util.loadImageUrl
import app.util.onScrollToEnd
import app.ui.binding.PostVideoBinding
import app.achievement.adapter.UserTitleAdapter
import app.nav.UserPrefs
import cc.zenrirex.core.util.GsonUtils
import cc.zenrirex.network.bean.Comment
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.PublishFiles
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.network.request.CommentPublish
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.share.ShareDialog
import cc.zenrirex.redplay.ui.home.adapter.WorksAdapter
import cc.zenrirex.redplay.ui.post.adapter.CommentAdapter
import cc.zenrirex.redplay.ui.search.model.TagViewModel
import cc.zenrirex.redplay.view.EditTextDialog
import cc.zenrirex.redplay.view.EmptyControlVideo
import cc.zenrirex.redplay.view.ReportDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.tendcloud.tenddata.TCAgent
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.internal.entity.Item
import java.util.Calendar
import kotlin.Pair

class PostVideoActivity : RxBindingCoreActivity<PostVideoBinding>() {

    /**
     * Listeners live in static fields, so each registration replaces the previous one for every
     * instance.
     */
    companion object Launcher {
        private var postUpdateListener: ((post: PostRecommend, posted: Boolean) -> Unit)? = null
        private var postsListener: ((posts: List<PostRecommend>) -> Unit)? = null

        /**
         * The intent carries only the id, so initData loads the post by id.
         */
        fun createIntent(context: Context, postId: String): Intent {
            return Intent(context, PostVideoActivity::class.java).apply {
                putExtra("postId", postId)
            }
        }

        fun registerUpdateListener(listener: ((post: PostRecommend, posted: Boolean) -> Unit)?) {
            postUpdateListener = listener
        }

        fun registerPostsListener(listener: ((posts: List<PostRecommend>) -> Unit)?) {
            postsListener = listener
        }

        /**
         * The listener is stored even when null or when context is null, and it replaces any
         * earlier one; with a null context the activity is simply not started.
         */
        fun startWithPost(
            context: Context?, postRecommend: PostRecommend,
            listener: ((post: PostRecommend, posted: Boolean) -> Unit)? = null
        ) {
            val intent = Intent(context, PostVideoActivity::class.java)
            intent.putExtra("postRecommend", postRecommend)
            registerUpdateListener(listener)
            context?.startActivity(intent)
        }
    }

    /**
     * Set while the player fills the screen; a back press in this state only leaves fullscreen.
     */
    private var fullScreen = false

    init {
        setStatusBarEnabled(false)
    }

    /**
     * These hold the last state that updateScrims applied. They start true, so the first call made
     * while nothing is playing still applies the stopped look.
     */
    private var lastPlaying = true
    private var lastScrimsShowing = true
    private lateinit var model2Adapter: UserTitleAdapter
    lateinit var viewModel: PostViewModel
    private lateinit var tagViewModel: TagViewModel
    private var orientationListener: OrientationEventListener? = null
    /**
     * Receives the display rotation from the orientation listener; onFullScreenClicked also flips
     * it between 0 and 1.
     */
    private var rotation: Int = 0
    /**
     * Returned to the refresh layout as the child's can-scroll-up answer, so false lets a pull
     * start a refresh.
     */
    private var swipeEnabled = false
    /**
     * Starts from the post file's metadata and is replaced by the player's real size once playback
     * reaches state 2; toggleFullScreen compares the two sides.
     */
    private var videoHeight = 0
    private var videoWidth = 0
    private var constrainMinHeight = 0// 16:9 height at screen width
    private var constrainMaxHeight = 0// upper bound of the player height
    private var constrainHeight = 0// video height scaled to screen width

    override fun createBinding(): PostVideoBinding {
        return PostVideoBinding.inflate(layoutInflater)
    }

    /**
     * Taken from the first publish file that has a video URL; while it is empty, startVideoPlayer
     * does nothing.
     */
    private var videoUrl = ""

    lateinit var commentAdapter: CommentAdapter
    /**
     * Set by the play button so that onResume does not restart a video the user paused.
     */
    private var pausedByUser = false

    override fun beforeCreate() {
        CommonUtil2.setImmersiveMode(this)
        super.beforeCreate()
    }

    /**
     * Also runs on pull-to-refresh. It shows the spinner, loads by the serialized post's id in
     * preference to a postId extra, then loads the current user.
     */
    override fun initData() {
        binding.refreshLayout.isRefreshing = true
        if (intent.hasExtra("postRecommend")) {
            val postRecommend = intent.getSerializableExtra("postRecommend") as PostRecommend
            Logger.debugTag("xx", " postRecommend ${GsonUtils.instance.toJson(postRecommend)}")
            viewModel.loadPost((intent.getSerializableExtra("postRecommend") as PostRecommend).postId)
        } else if (intent.hasExtra("postId")) {
            viewModel.loadPost(intent.getStringExtra("postId"))
        }
        // The mobile-data tip appears on every load, refreshes included.
        if (CommonUtil2.isMobileConnected(this)) {
            showMessage(resources.getString(R.string.mobile_network_tip))
        }
        viewModel.loadCurrentUser()
    }

    /**
     * Request 101 returns images picked with Matisse for the report dialog. Request 401 returns an
     * updated post, which is pushed into recommendLiveData so onPostLoaded redraws the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            val images: List<Item> = Matisse.obtainItemResult(data)
            ReportDialog.updateData(images)
        } else if (requestCode == 401 && resultCode == Activity.RESULT_OK) {
            // The extra is checked for presence and for a non-null value before the non-null cast.
            if (data != null && data.hasExtra("postRecommend") && data.getSerializableExtra("postRecommend") != null) {
                viewModel.recommendLiveData.postValue(data.getSerializableExtra("postRecommend") as PostRecommend)
            }
        }
    }

    /**
     * Leaving fullscreen restores portrait and the normal layout instead of closing the screen.
     */
    override fun onBackPressed() {
        if (fullScreen) {
            toggleFullScreen()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // All videos are released only when the current playback carries this activity's tag, so
        // another screen's playback is left alone.
        if (GSYVideoManager.instance().playTag == self.toString()) {
            GSYVideoManager.releaseAllVideos()
        }
        super.onDestroy()
    }

    /**
     * Pauses the shared player and stops orientation updates while the screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
        orientationListener?.disable()
    }

    /**
     * Resets the scaling type to default and keeps a user pause in place unless the user resumes
     * it.
     */
    override fun onResume() {
        super.onResume()
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        if (!pausedByUser) {
            // A nonzero width with this activity's tag means a video is already open, so it is
            // only resumed. Otherwise startVideoPlayer is tried, which does nothing until
            // onPostLoaded has set videoUrl.
            if (GSYVideoManager.instance().currentVideoWidth != 0 && GSYVideoManager.instance().playTag == self.toString()) {
                if (!isPlaying()) {
                    GSYVideoManager.onResume()
                }
            } else {
                startVideoPlayer()
            }
        }
        orientationListener?.enable()
    }

    override fun onStop() {
        if (intent.hasExtra("postRecommend")) {
            intent.getSerializableExtra("postRecommend") as PostRecommend
        }
        super.onStop()
    }

    /**
     * Builds the player with the URL, this activity's play tag, automatic view rotation and
     * caching while playing.
     */
    private fun startVideoPlayer() {
        if (videoUrl.length > 0) {
            GSYVideoOptionBuilder()
                .setUrl(videoUrl)
                .setPlayTag(self.toString())
                .setRotateViewAuto(true)
                .setCacheWithPlay(true)
                .build(binding.player)
            // Playback starts in a posted message, after the build above has been applied.
            binding.player.post { startVideoPlayback() }
        }
    }

    private fun startVideoPlayback() {
        findViewById<EmptyControlVideo>(R.id.player).startPlayLogic()
    }

    /**
     * Creates both view models, wires every click listener and LiveData observer, and sets up the
     * comment and recommended-works adapters.
     */
    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(PostViewModel::class.java, this)
        tagViewModel = ViewModelProvider(this).getViewModelWithActivity(TagViewModel::class.java, this)

        // This listener only records display rotation; screen orientation is requested in
        // toggleFullScreen.
        orientationListener = object : OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            override fun onOrientationChanged(orientation: Int) {
                var displayRotation: Int = windowManager.defaultDisplay.rotation
                rotation = displayRotation
                Logger.debugTag("xx", " rotation ${rotation} ")
            }
        }

        updateStatusBarHeight(binding.backView)
        binding.backView.setOnClickListener(::onBackClicked)
        // Starts locked to portrait; only fullscreen with a wide video switches to landscape.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding.refreshLayout.setOnRefreshListener(::onRefreshRequested)
        binding.refreshLayout.setColorSchemeResources(R.color.brightRed)
        // onOffsetChanged further allows refresh only while the app bar is fully expanded.
        binding.refreshLayout.setOnChildScrollUpCallback(::canChildScrollUp)

        binding.apply {
            shareView.setOnClickListener(::onShareClicked)

            player.setAutoFullWithSize(false)
            player.setNeedAutoAdaptation(true)
            player.setShowFullAnimation(true)
            player.setLockClickListener(::onLockClicked)
            player.setGSYVideoProgressListener(
                { progress, secProgress, currentPosition, duration ->
                    onVideoProgress(binding, progress, secProgress, currentPosition, duration)
                }
            )
            // Each state report drives the play icon, looping on completion, the video size and
            // the scrims.
            player.setGSYStateUiListener({
                onVideoStateChanged(binding, it)
            })
            seekBar.setOnSeekBarChangeListener(SeekBarListener(binding))
            playView.setOnClickListener {
                onPlayPauseClicked(binding, it)
            }
            // The overlay controls start hidden; a single tap on the player toggles them through
            // ToggleControlsAction.
            binding.toolBarContent.visibility = View.GONE

            // Sets only the flag and the icon, without the layout changes in toggleFullScreen.
            setFullScreen(false)
            fullView.setOnClickListener(::onFullScreenClicked)
            player.singleClick = ToggleControlsAction(binding)::execute

            // Bounces the view and sends the post's current collect state; before the post loads,
            // it sends an empty id and false.
            collectionView.click(500L) {
                ViewAnimations.bounceView(it)
                val postId = viewModel.recommendLiveData.value?.postId ?: ""

                viewModel.userCollect(postId, viewModel.recommendLiveData.value?.isCollectionStat ?: false)

            }
            model2Adapter = UserTitleAdapter()
            medalRecyclerView.adapter = model2Adapter
            // Sends a post like with type 1, where onLikeClick passes 2 for comments, together
            // with the current like state. Before the post loads, it sends empty or zero values.
            postLikeView.click(500L) {
                ViewAnimations.bounceView(it)
                val recommend = viewModel.recommendLiveData.value
                viewModel.userLike(
                    recommend?.postId ?: "",
                    1, recommend?.topicId ?: "", recommend?.isFabulousStat ?: false, recommend?.contentType ?: 0
                )
            }

            // Any error stops the spinner and closes the screen.
            viewModel.errorsLiveData.observe(this@PostVideoActivity, ::onErrorReceived)

            viewModel.followState.observe(this@PostVideoActivity, ::onFollowStateChanged)

            viewModel.collectState.observe(this@PostVideoActivity, ::onCollectChanged)

            viewModel.likeState.observe(this@PostVideoActivity, ::onLikeChanged)
            viewModel.countLiveData.observe(this@PostVideoActivity, ::onCommentCountChanged)

            binding.commentView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                AppCompatResources.getDrawable(this@PostVideoActivity, R.mipmap.icon_comment_black),
                null,
                null
            )
            // Each post value, including one returned from editing, reruns the full setup in
            // onPostLoaded.
            viewModel.recommendLiveData.observe(this@PostVideoActivity, ::onPostLoaded)

            commentAdapter = CommentAdapter(this@PostVideoActivity)
            commentContent.adapter = commentAdapter
            commentContent.setHasFixedSize(false)
            // Later pages pass false; the first load in onPostLoaded passes true.
            commentContent.onScrollToEnd {
                viewModel.loadComments(viewModel.recommendLiveData.value?.postId ?: "", false)
            }

            val commentClickListener = View.OnClickListener { view ->
                onCommentClicked(view)
            }
            // The count button scrolls down to the comments, while the add-comment view opens the
            // text editor.
            binding.commentView.setOnClickListener(::onCommentEntryClicked)
            binding.addCommentView.setOnClickListener(commentClickListener)

            viewModel.commentsLiveData.observe(this@PostVideoActivity, ::onCommentsLoaded)
            // Each callback hands its request to the view model together with an action object,
            // which the view model calls to update the adapter rows at the given positions.
            commentAdapter.callback = object : CommentAdapter.Callback2 {
                override fun onCommentSelected(
                    comment: Comment,
                    position: Int,
                    isChildComment: Boolean
                ) {
                }

                // Opens the report dialog for the comment with report type "3".
                override fun onReport(commentId: String, position: Int, childPosition: Int, isChildComment: Boolean) {
                    ReportDialog.show(
                        ReportDialog.Builder(self)
                            .setTargetId(commentId)
                            .setReportType("3"),
                        null
                    )
                }

                // Deletes with this post's id, or an empty id if no post is loaded;
                // DeleteCommentAction then removes the row and lowers the count.
                override fun onDelete(commentId: String, position: Int, childPosition: Int, isChildComment: Boolean) {
                    viewModel.deleteComment(
                        commentId,
                        viewModel.recommendLiveData.value?.postId ?: "",
                        DeleteCommentAction(
                            this@PostVideoActivity,
                            position,
                            childPosition,
                            isChildComment
                        )::execute
                    )
                }

                // Stamps the adapter's request with this post's id and topic id before publishing;
                // RepeatCommentAction then adds the returned comment at position.
                override fun onEdit(
                    data: CommentPublish, position: Int,
                    isChildComment: Boolean
                ) {
                    data.setPostId(viewModel.recommendLiveData.value?.postId ?: "")
                    data.setPostTopicId(viewModel.recommendLiveData.value?.topicId ?: "")
                    viewModel.publishComment(
                        data, RepeatCommentAction(
                            this@PostVideoActivity,
                            data,
                            position,
                            isChildComment
                        )::execute
                    )
                }

                override fun onLikeClick(
                    commentId: String,
                    isCollection: Boolean,
                    index: Int,
                    childPosition: Int,
                    isChildComment: Boolean,
                    postType: Int
                ) {
                    // Comment likes pass a null topic id; LikeCommentAction applies the resulting
                    // state to the row.
                    viewModel.userLike(
                        commentId, 2, null, isCollection, postType,
                        LikeCommentAction(this@PostVideoActivity, index, childPosition, isChildComment)::execute
                    )
                }
            }
        }
        // The recommended-works section is hidden when the loaded list is empty.
        val adapter = WorksAdapter(0)
        binding.commendRecycleView.adapter = adapter
        viewModel.recommendListLiveData.observe(this@PostVideoActivity)
        { list -> onWorksLoaded(adapter, list) }
        // Item clicks here only record an analytics event through TCAgent.
        adapter.setOnItemClickListener { postRecommend ->
            TCAgent.onEvent(this@PostVideoActivity, "视频-推荐视频")
        }

        // Every offset change updates refresh gating, player height and scrims.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onOffsetChanged(appBarLayout, verticalOffset)
        })
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    /**
     * A refresh reruns the whole load, including the mobile-data tip and the current-user load.
     */
    private fun onRefreshRequested() {
        initData()
    }

    /**
     * In the share dialog, deleting the post closes this screen, the only-see status listener runs
     * RefreshAction, and edit opens the publish screen. On dismissal, immersive mode is restored.
     */
    private fun onShareClicked(view: View) {
        ShareDialog.requestStoragePermission(
            ShareDialog.Builder(self)
                .setRecommend(viewModel.recommendLiveData.value)
                .setUid(viewModel.recommendLiveData.value?.uid ?: "")
                .setOnDeleteSuccess(CloseAction(this)::execute)
                .setOnlySeeStatusListener { RefreshAction(this).execute() }
                .setOnEditClick(PublishAction(this)::execute)
        ) { onShareDismissed(it) }
    }

    private fun onShareDismissed(dialog: DialogInterface) {
        CommonUtil2.setImmersiveMode(self)
    }

    /**
     * Flips rotation between 0 and 1 before toggling; any other value, such as 3, becomes 1.
     */
    private fun onFullScreenClicked(view: View) {
        rotation = if (rotation == 0) 1 else 0
        toggleFullScreen()
    }

    private fun onErrorReceived(errors: Errors) {
        binding.refreshLayout.isRefreshing = false
        finish()
    }

    /**
     * Updates the follow button's text, colour and background, then writes the state into the
     * loaded post so later reads agree.
     */
    private fun onFollowStateChanged(follow: Boolean) {
        binding.followedView.text = getText(if (follow) R.string.followed_item else R.string.followed_item_add)
        binding.followedView.setTextColor(
            AppCompatResources.getColorStateList(
                self, if (follow) R.color.pinkishGreyThree else R.color.white
            )
        )
        binding.followedView.setBackgroundResource(if (follow) R.drawable.bg_post_following else R.drawable.bg_post_followed)
        viewModel.recommendLiveData.value?.setFollowStat(follow)
    }

    /**
     * Shows the formatted collection count, or the label when the count is zero or the post is not
     * loaded, and writes the state back into the post.
     */
    private fun onCollectChanged(collect: Boolean) {
        val count = viewModel.recommendLiveData.value?.collections ?: 0L
        updateCollectIcon(collect)
        binding.collectionView.text =
            if (count > 0L) CommonUtil2.formatCount(count) else getString(R.string.user_content_collection)
        viewModel.recommendLiveData.value?.setCollectionStat(collect)
    }

    private fun onLikeChanged(like: Boolean) {
        val count = viewModel.recommendLiveData.value?.fabulous ?: 0L
        updateLikeIcon(like)
        binding.postLikeView.text = if (count > 0L) CommonUtil2.formatCount(count) else getString(R.string.user_content_like)
        viewModel.recommendLiveData.value?.setFabulousStat(like)
    }

    /**
     * Hides the header count at zero or below; the comment button then shows its label instead of
     * a number.
     */
    private fun onCommentCountChanged(it: Long) {
        binding.commentCount.text = String.format(getString(R.string.comment_count, CommonUtil2.formatCount(it)))
        binding.commentCount.visibility = if (it <= 0L) View.GONE else View.VISIBLE
        binding.commentView.text = if (it > 0L) CommonUtil2.formatCount(it) else getString(R.string.user_content_comment)
    }

    private fun canChildScrollUp(layout: SwipeRefreshLayout, view: View?): Boolean {
        return swipeEnabled
    }

    private fun onCommentEntryClicked(it: View) {
        scrollToComments()
    }

    /**
     * verticalOffset is 0 when the app bar is fully expanded and negative as it collapses.
     */
    private fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        Logger.debugTag("xx", 
            "verticalOffset ${verticalOffset} isInPlayingState():" +
                    "${isPlaying()} ${appBarLayout.totalScrollRange} collapsingLayout.minimumHeight ${binding.collapsingLayout.minimumHeight}"
        )
        // Pull-to-refresh only works while the app bar is fully expanded.
        binding.refreshLayout.isEnabled = verticalOffset >= 0
        // The negative offset shrinks the player with the bar; for example, a base of 1200 with
        // offset -300 gives 900.
        updatePlayerLayout(verticalOffset)
        updateScrims()
    }

    /**
     * Switches on the player's state code; every branch except pausing clears pausedByUser.
     */
    private fun onPlayPauseClicked(binding: PostVideoBinding, it: View) {
        when (binding.player.currentState) {
            // playing
            2 -> {
                binding.player.onVideoPause()
                pausedByUser = true
            }
            // finished: start over
            6 -> {
                binding.player.onVideoPause()
                binding.player.startPlayLogic()
                pausedByUser = false
            }
            else -> {
                binding.player.onVideoResume()
                pausedByUser = false
            }
        }
    }

    private fun onLockClicked(view: View, lock: Boolean) {

    }

    /**
     * Flips the flag first, so the branches and both layout updates below read the new mode.
     */
    private fun toggleFullScreen() {
        setFullScreen(!fullScreen)
        binding.apply {
            val layoutParams = collapsingLayout.layoutParams as AppBarLayout.LayoutParams
            if (fullScreen) {
                binding.playBottomView.visibility = View.GONE
                binding.scrollView.visibility = View.GONE
                bottomView.visibility = View.GONE
                // Flags of 0 pin the collapsing layout in fullscreen; leaving fullscreen restores
                // exit-until-collapsed scrolling.
                layoutParams.scrollFlags = 0
                // Landscape is requested only when width exceeds height: 1920x1080 goes landscape,
                // while square, portrait or unknown 0x0 sizes stay portrait.
                requestedOrientation =
                    if (videoHeight < videoWidth) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                binding.playBottomView.visibility = View.VISIBLE
                binding.scrollView.visibility = View.VISIBLE
                bottomView.visibility = View.VISIBLE
                layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            collapsingLayout.layoutParams = layoutParams
        }
        // Recomputes the container height and then the player height at offset 0, the expanded
        // state.
        updatePlayContentViewLayoutParams()
        updatePlayerLayout(0)
    }

    /**
     * Updates only the flag and the icon; the fullscreen button is made visible on every call.
     */
    private fun setFullScreen(enabled: Boolean) {
        fullScreen = enabled
        binding.apply {
            fullView.visibility = View.VISIBLE
            fullView.setImageResource(if (enabled) R.mipmap.icon_fulled else R.mipmap.icon_full)
        }
    }

    private fun updateCollectIcon(collect: Boolean) {
        binding.collectionView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            AppCompatResources.getDrawable(
                this@PostVideoActivity,
                if (collect) R.mipmap.icon_collectioned else R.mipmap.icon_collection_black
            ),
            null,
            null
        )
    }

    private fun updateLikeIcon(like: Boolean) {
        binding.postLikeView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            AppCompatResources.getDrawable(
                this@PostVideoActivity,
                if (like) R.mipmap.icon_liked else R.mipmap.icon_like_black
            ),
            null,
            null
        )
    }

    private fun updatePlayIcon(playing: Boolean) {
        binding.playView.setImageResource(if (playing) R.mipmap.icon_playing else R.mipmap.icon_pause)
    }

    // playing or buffering
    private fun isPlaying(): Boolean {
        return binding.player.currentState == 2
                || binding.player.currentState == 3
    }

    /**
     * Keeps the icon, looping, stored video size and scrims in step with each state report.
     */
    private fun onVideoStateChanged(binding: PostVideoBinding, state: Int) {
        Logger.debugTag("xx", " setGSYStateUiListener it ${state} ")
        // finished: play again
        if (state == 6) {
            binding.player.startPlayLogic()
        }

        // States 2 and 3 both count as playing, matching isPlaying.
        updatePlayIcon(state == 2 || state == 3)
        // The real video size from the player replaces the metadata values used at load.
        if (state == 2) {
            videoHeight = GSYVideoManager.instance().videoHeight
            videoWidth = GSYVideoManager.instance().videoWidth
        }
        updateScrims()
    }

    /**
     * Does nothing unless the play state or scrim visibility changed since the last call. While
     * playing, scrims are transparent and the toolbar margin is applied. While stopped, scrims are
     * white and the margin is 0.
     */
    private fun updateScrims() {
        if (lastPlaying == isPlaying() && lastScrimsShowing == binding.collapsingLayout.scrimsShowing) {
            return
        }
        lastPlaying = isPlaying()
        lastScrimsShowing = binding.collapsingLayout.scrimsShowing

        // Black icons and a dark status bar appear only when stopped with scrims shown; every
        // other case falls through to white icons.
        if (lastPlaying) {
            binding.collapsingLayout.setContentScrim(ColorDrawable(Color.TRANSPARENT))
            binding.collapsingLayout.setStatusBarScrim(ColorDrawable(Color.TRANSPARENT))
            applyBottomMargin(true)
        } else {
            binding.collapsingLayout.setContentScrim(ColorDrawable(Color.WHITE))
            binding.collapsingLayout.setStatusBarScrim(ColorDrawable(Color.WHITE))
            applyBottomMargin(false)
            if (binding.collapsingLayout.scrimsShowing) {
                binding.backView.setImageResource(R.mipmap.icon_back_black)
                binding.shareView.setImageResource(R.mipmap.icon_more_black)
                StatusBarUtils.INSTANCE.setStatusBarDarkMode(self, true)
                return
            }
        }
        binding.backView.setImageResource(R.mipmap.icon_back_white)
        binding.shareView.setImageResource(R.mipmap.icon_more_white)
        StatusBarUtils.INSTANCE.setStatusBarDarkMode(self, false)
    }

    /**
     * Pushes the toolbar up from the bottom so it sits above the player area.
     */
    private fun applyBottomMargin(collapse: Boolean) {
        binding.apply {
            // For example, a bottom bar of 120, a minimum height of 607 and a toolbar of 168 give
            // 559; fullscreen or collapse false give 0.
            val bottomMargin = if (collapse && fullScreen.not())
                playBottomView.measuredHeight + constrainMinHeight - toolBar.measuredHeight
            else 0
            val layoutParams = toolBar.layoutParams as CollapsingToolbarLayout.LayoutParams
            // Layout params are reassigned only when the value changes, which avoids extra layout
            // passes.
            if (bottomMargin != layoutParams.bottomMargin) {
                layoutParams.bottomMargin = bottomMargin
                toolBar.layoutParams = layoutParams
            }
        }
    }

    /**
     * Sets the height of the container that holds the player and its bottom bar.
     */
    private fun updatePlayContentViewLayoutParams() {
        binding.apply {
            val layoutParams =
                playContentView.layoutParams as CollapsingToolbarLayout.LayoutParams
            // Outside fullscreen, the scaled height is clamped to the range from min to max, then
            // the bar height is added. For example, a 720x1280 video on a 1080-wide root gives min
            // 607 and scaled 1920; with a root of 2200 and a bottomView of 400, max is 1200, so
            // the result is 1200 plus the bar.
            val h = if (fullScreen) {
                root.measuredHeight
            } else {
                maxOf(
                    constrainMinHeight,
                    minOf(constrainMaxHeight, constrainHeight)
                ) + playBottomView.measuredHeight
            }
            if (layoutParams.height != h) {
                layoutParams.height = h
                playContentView.layoutParams = layoutParams
            }
            Logger.debugTag("xx", "updatePlayContentViewLayoutParams ${layoutParams.height}")
        }
    }

    /**
     * Uses the same clamp as the container but adds the app bar offset instead of the bar height.
     */
    private fun updatePlayerLayout(offset: Int) {
        binding.apply {
            val h = if (fullScreen) {
                root.measuredHeight
            } else {
                maxOf(
                    constrainMinHeight,
                    minOf(constrainMaxHeight, constrainHeight)
                ) + offset
            }

            val layoutParams = player.layoutParams as ConstraintLayout.LayoutParams
            if (h != layoutParams.height) {
                layoutParams.height = h
                player.layoutParams = layoutParams
            }
        }
    }

    /**
     * Updates the time text, the seek bar or the thin progress bar, and the cover on every
     * progress report.
     */
    private fun onVideoProgress(
        binding: PostVideoBinding,
        it: Int,
        secProgress: Int,
        currentPosition: Int,
        duration: Int
    ) {
        binding.timeView.text =
            CommonUtil2.formatDuration(currentPosition.toLong()) + "/" + CommonUtil2.formatDuration(duration.toLong())
        // The seek bar takes position and duration in the same units, which lets SeekBarListener
        // seek straight to its progress.
        if (binding.seekBar.visibility == View.VISIBLE) {
            binding.seekBar.progress = currentPosition
            binding.seekBar.max = duration
        } else {
            binding.progressBar.progress = it
        }
        // The cover thumbnail is hidden at the first progress report.
        binding.thumbView.visibility = View.GONE
    }

    private fun onWorksLoaded(adapter: WorksAdapter, posts: List<PostRecommend>) {
        adapter.updateData(posts, true)
        if (posts.isEmpty()) {
            binding.commendView.visibility = View.GONE
        } else {
            binding.commendView.visibility = View.VISIBLE
        }
    }

    /**
     * The pair holds one page of comments and the no-more-data flag; each page also stops the
     * refresh spinner.
     */
    private fun onCommentsLoaded(it: Pair<List<Comment>, Boolean>) {
        val noMoreData = it.second
        binding.refreshLayout.isRefreshing = false
        commentAdapter.updateComments(it.first.toMutableList(), noMoreData)
    }


    /**
     * Builds a new request for the loaded post; before the post loads, the ids are empty and the
     * type is 0.
     */
    private fun onCommentClicked(view: View) {
        val request = CommentPublish()
        request.setPostId(viewModel.recommendLiveData.value?.postId ?: "")
        request.setPostTopicId(viewModel.recommendLiveData.value?.topicId ?: "")
        request.setPostType(viewModel.recommendLiveData.value?.contentType ?: 0)
        EditTextDialog.show(
            EditTextDialog.Builder(this)
                .setComment(request)
                .setConfirmListener(CommentRequestAction(this, request)::execute)
        )
    }

    /**
     * Posts the work so the list has a position, collapses the app bar, then scrolls to the list's
     * on-screen y.
     */
    fun scrollToComments() {
        binding.commentContent.post {
            val out2dCoords = intArrayOf(0, 0)
            binding.commentContent.getLocationOnScreen(out2dCoords)

            binding.appBarLayout.setExpanded(false)
            binding.scrollView.smoothScrollTo(0, out2dCoords[1])
        }
    }

    /**
     * Requires pubLishFiles to be non-null because of the !! below.
     */
    private fun onPostLoaded(model: PostRecommend) {
        binding.refreshLayout.isRefreshing = false
        // A view is recorded on every load, including refreshes and returns from editing.
        viewModel.recordView(model.postId, model.contentType)
        var coverUrl = ""
        var cover: PublishFiles? = null
        // Only the first file with a non-empty video URL supplies the video, the cover and the
        // size metadata.
        for (publishItem in model.pubLishFiles!!) {
            val url = publishItem.videoUrl
            if (url.isNullOrEmpty()) continue
            videoUrl = url
            coverUrl = model.resolveCoverUrl(publishItem)
            cover = publishItem
            break
        }

        // All of this waits for layout because the height math reads measured sizes.
        val initialViewChange = { v: View ->
            binding.apply {
                // Missing or non-numeric size strings become 0, which sends the code down the 16:9
                // branch.
                videoHeight = cover?.videoHeight?.toIntOrNull() ?: 0
                videoWidth = cover?.videoWidth?.toIntOrNull() ?: 0
                // For example, a root width of 1080 gives 1080*9/16 = 607 with integer division.
                constrainMinHeight = root.measuredWidth * 9 / 16
                // Only portrait videos with a known width get a taller player. For example,
                // 720x1280 on a 1080 width gives 1920, capped at two thirds of root height minus
                // bottomView height. Landscape or unknown sizes set all three values to the 16:9
                // height.
                if (videoHeight > videoWidth && videoWidth > 0) {
                    constrainHeight = root.measuredWidth * videoHeight / videoWidth
                    constrainMaxHeight = (root.measuredHeight - bottomView.measuredHeight) * 2 / 3
                } else {
                    constrainHeight = constrainMinHeight
                    constrainMaxHeight = constrainMinHeight
                }
                Logger.debugTag("xx", "constrainMaxHeight $constrainMaxHeight")
                Logger.debugTag("xx", "constrainMinHeight $constrainMinHeight")
                Logger.debugTag("xx", "constrainHeight $constrainHeight")
                Logger.debugTag("xx", "bottomView.measuredHeight ${bottomView.measuredHeight}")
                Logger.debugTag("xx", "root.measuredHeight ${root.measuredHeight}")

                updatePlayerLayout(0)
                updatePlayContentViewLayoutParams()
                applyBottomMargin(true)

                thumbView.visibility = View.VISIBLE
                thumbView.loadImageUrl(coverUrl)
                player.setThumbPlay(true)

                commentAdapter.postRecommend = model
                headerView.loadImageUrl(model.userAvatarUrl, true)
                headerView.setOnClickListener(AuthorClickListener(this@PostVideoActivity, model))
                nameView.setNickName(model.nickName)
                nameView.updateUserLevel(
                    model.score,
                    model.achievements?.takeIf { it?.isNotEmpty() == true }?.get(0)?.getAchievementIcon() ?: ""
                )
                // The follow button is hidden on the user's own posts.
                followedView.visibility = if (model.uid == UserPrefs.getUserIdString(self)) View.GONE else View.VISIBLE
                //关注
                followedView.click { viewModel.userFollow(oldState = viewModel.followState.value ?: true, targetUid = model.uid) }

                titleView.text = model.postTitle?.replace("\n", "")
                // Removes the current year and its dash from the formatted time, so dates from
                // this year are shown shorter.
                publishTimeView.text = getString(
                    R.string.user_content_time_video, CommonUtil2.formatRelativeTime(model.releaseTime).replace(
                        Calendar.getInstance().get(Calendar.YEAR).toString() + "-", ""
                    )
                )
                contentView.text = model.plainContent

                // The states are posted rather than set, so their observers run after this block;
                // those observers also write each state back into the model.
                viewModel.followState.postValue(model.isFollowStat)
                viewModel.collectState.postValue(model.isCollectionStat)
                viewModel.likeState.postValue(model.isFabulousStat)
                viewModel.loadComments(model.postId, true)
                viewModel.countLiveData.postValue(model.comments)
                //话题
                val list = model.adminLabelDTOList ?: arrayListOf()
                if (model.topicName.isNullOrEmpty().not() && model.topicId.isNullOrEmpty()
                        .not()
                ) {
                    val tag = Tag()
                    tag.setName(model.topicName)
                    tag.setId(model.topicId)
                    tag.setIsTopic(1)
                    list.add(tag)
                }
                tagView.setTags(list)
                tagView.setClick(TagClickAction(this@PostVideoActivity)::execute)

                contentShareView.post = model
                contentShareView.userShare = UserShareAction(this@PostVideoActivity)::execute

                viewModel.updatePost(model)

                startVideoPlayer()
                model2Adapter.buildPostTitles(model, false)
            }
        }
        // Runs immediately when the root is laid out with no layout pending.
        if (ViewCompat.isLaidOut(binding.root) && binding.root.isLayoutRequested.not()) {
            initialViewChange(binding.root)
        } else {
            binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself so that setup runs only once.
                    view.removeOnLayoutChangeListener(this)
                    initialViewChange(view)
                }
            })
        }
    }

}
