/*
 * Shows one post loaded by its id through PostViewModel. initViews registers the click handlers
 * and LiveData observers; initData asks for the post, and each loaded post fills the header, text,
 * pictures, tags and counters, then requests the first comment page. The post held in
 * recommendLiveData is shared state: every handler reads it, and the follow observer and comment
 * counting write into it, so the copy handed to the static callback in finish carries those
 * changes.
 */
package cc.zenrirex.redplay.ui.post

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.adapter.ImageSizeAdapter
import app.nav.UserPrefs
import app.util.CommonUtil2
import app.util.getViewModelWithActivity
import app.util.loadImageUrl
import cc.zenrirex.network.bean.Comment
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.request.CommentPublish
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.share.ShareForTalkDialog
import cc.zenrirex.redplay.ui.post.adapter.CommentAdapter
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.ui.search.TopicDetailActivity
import cc.zenrirex.redplay.view.EditTextDialog
import cc.zenrirex.redplay.view.ReportDialog
import cc.zenrirex.redplay.view.Tag2View
import java.util.Calendar

/**
 * Detail of a talk (shuoshuo) post: author, text, pictures, tags and comments, with like,
 * collect, follow and share. On leaving, the registered callback gets the updated post, or null
 * and true when the post was deleted here.
 */
class TalkActivity : RxCoreActivity() {

    /**
     * The callback is held statically, so each start replaces the previous one, and passing null
     * clears it.
     */
    companion object Launcher {
        /**
         * Outlives the activity. Only start and setResultCallback set it, so a launch through
         * createIntent leaves whatever callback was stored before.
         */
        private var resultCallback: ((PostRecommend?, Boolean) -> Unit)? = null

        /**
         * The intent carries only the id, which initData uses when no post extra is present.
         */
        fun createIntent(context: Context, postId: String): Intent {
            return Intent(context, TalkActivity::class.java).putExtra("postId", postId)
        }

        /**
         * The whole post travels as an extra, but initData takes only its postId from it and
         * reloads the rest.
         */
        fun start(context: Context, postRecommend: PostRecommend, callback: ((PostRecommend?, Boolean) -> Unit)? = null) {
            resultCallback = callback
            context.startActivity(Intent(context, TalkActivity::class.java).putExtra("postRecommend", postRecommend))
        }

        fun setResultCallback(callback: ((PostRecommend?, Boolean) -> Unit)?) {
            resultCallback = callback
        }
    }

    /**
     * Both are assigned in initViews, so handlers that read them must not run earlier.
     */
    private lateinit var viewModel: PostViewModel
    private lateinit var commentAdapter: CommentAdapter
    private val imageAdapter = ImageSizeAdapter()
    /**
     * Set only when the share dialog reports a delete; finish then reports null and true instead
     * of the post.
     */
    private var deleted = false

    /**
     * Each view is looked up on first use, so the content view must already be set by then.
     */
    private val refreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.refresh_layout) }
    private val likeView by lazy { findViewById<TextView>(R.id.like_view) }
    private val collectionView by lazy { findViewById<TextView>(R.id.collection_view) }
    private val commentView by lazy { findViewById<TextView>(R.id.comment_view) }
    private val followedView by lazy { findViewById<TextView>(R.id.followed_view) }

    override fun getLayoutId(): Int = R.layout.activity_talk

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(PostViewModel::class.java, this)
        findViewById<ImageView>(R.id.back_view).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.share_view).setOnClickListener { onShareClicked() }
        refreshLayout.setColorSchemeResources(R.color.brightRed)
        // A pull reruns initData, which reloads the post and, through onPostLoaded, the first
        // comment page.
        refreshLayout.setOnRefreshListener { initData() }

        findViewById<RecyclerView>(R.id.recommendImages).apply {
            layoutManager = GridLayoutManager(this@TalkActivity, 3)
            adapter = imageAdapter
        }
        // The preview gets every URL and the tapped index, so it opens at that picture; a missing
        // post or uid gives an empty uid.
        imageAdapter.setOnItemClickListener { _, index ->
            PhotoPreviewActivity.launcher.start2(this, imageAdapter.urls.toTypedArray(), index, viewModel.recommendLiveData.value?.uid ?: "", false)
        }
        findViewById<Tag2View>(R.id.tag2View).setClick {
            // isTopic 1 opens the topic page, any other value the tag page.
            if (it.getIsTopic() == 1) TopicDetailActivity.start(this, it.id) else TagDetail2Activity.startWithTag(this, it)
        }

        commentAdapter = CommentAdapter(this)
        findViewById<RecyclerView>(R.id.comment_content).apply {
            layoutManager = LinearLayoutManager(this@TalkActivity)
            adapter = commentAdapter
        }
        // Scrolling to the end of the page asks for the next comment page.
        findViewById<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, _, _, _ ->
            if (!v.canScrollVertically(1)) viewModel.loadComments(viewModel.recommendLiveData.value?.postId, false)
        })
        // Reports, deletes, replies and comment likes from the adapter come back through
        // CommentCallback.
        commentAdapter.callback = CommentCallback()

        likeView.setOnClickListener {
            // Before the post has loaded there is nothing to act on, so the click is ignored; the
            // collect and follow handlers do the same.
            val post = viewModel.recommendLiveData.value ?: return@setOnClickListener
            // Type 1 is a like on the post itself; comment likes use type 2.
            viewModel.userLike(post.postId, 1, post.topicId, post.isFabulousStat, post.contentType)
        }
        collectionView.setOnClickListener {
            val post = viewModel.recommendLiveData.value ?: return@setOnClickListener
            viewModel.userCollect(post.postId, post.isCollectionStat)
        }
        followedView.setOnClickListener {
            val post = viewModel.recommendLiveData.value ?: return@setOnClickListener
            // A post without an author id sends an empty uid.
            viewModel.userFollow(post.isFollowStat, post.uid ?: "")
        }
        commentView.setOnClickListener { onCommentClicked() }
        findViewById<View>(R.id.comment_input_view).setOnClickListener { onCommentClicked() }

        viewModel.recommendLiveData.observe(this, ::onPostLoaded)
        // Any error stops the spinner and leaves the page; finish still reports the post as last
        // held, which may be null.
        viewModel.errorsLiveData.observe(this) {
            refreshLayout.isRefreshing = false
            finish()
        }
        // The emitted value is not read; updateLike and updateCollection redraw from the fields of
        // the held post.
        viewModel.likeState.observe(this) { updateLike() }
        viewModel.collectState.observe(this) { updateCollection() }
        // The new follow state is written into the held post, so later clicks send it and finish
        // reports it.
        viewModel.followState.observe(this) { follow ->
            viewModel.recommendLiveData.value?.setFollowStat(follow)
            followedView.setText(if (follow) R.string.followed_item else R.string.followed_item_add)
        }
        viewModel.commentsLiveData.observe(this) {
            refreshLayout.isRefreshing = false
            // The pair's first item is the comment list, copied into a mutable list; its second
            // item is passed on unchanged.
            commentAdapter.updateComments(it.first.toMutableList(), it.second)
        }
    }

    /**
     * Also the pull-to-refresh handler: the post is always reloaded by its id.
     */
    override fun initData() {
        // The spinner is cleared when the post or comments arrive or an error is reported.
        refreshLayout.isRefreshing = true
        val post = intent.getSerializableExtra("postRecommend") as? PostRecommend
        // A post passed to start wins; otherwise the id from createIntent is used. With neither
        // extra, the load gets a null id.
        viewModel.loadPost(post?.postId ?: intent.getStringExtra("postId"))
    }

    override fun finish() {
        // Runs on each exit through finish: the back arrow, a load error and a delete. A post that
        // never loaded is reported as null with false.
        resultCallback?.invoke(if (deleted) null else viewModel.recommendLiveData.value, deleted)
        super.finish()
    }

    private fun onPostLoaded(post: PostRecommend) {
        refreshLayout.isRefreshing = false
        // The view is recorded on each load, refreshes included.
        viewModel.recordView(post.postId, post.contentType)
        commentAdapter.postRecommend = post
        findViewById<ImageView>(R.id.header_view).loadImageUrl(post.userAvatarUrl, true)
        findViewById<TextView>(R.id.name_view).text = post.nickName
        // This year's "YYYY-" prefix is dropped from the date.
        findViewById<TextView>(R.id.publish_time_view).text = CommonUtil2.formatTime(post.releaseTime)
            .replace(Calendar.getInstance().get(Calendar.YEAR).toString() + "-", "")
        findViewById<TextView>(R.id.content_view).text = post.plainContent
        // The follow button is hidden on the user's own posts by comparing the author uid with the
        // stored user id.
        followedView.visibility = if (post.uid == UserPrefs.getUserIdString(this)) View.GONE else View.VISIBLE
        followedView.setText(if (post.isFollowStat) R.string.followed_item else R.string.followed_item_add)
        // A file without a picture URL adds an empty string, so the list keeps one entry per file;
        // a post with no files gives an empty list.
        imageAdapter.addUrls(post.pubLishFiles?.map { it.pictureUrl ?: "" }?.toMutableList() ?: mutableListOf(), true)
        findViewById<Tag2View>(R.id.tag2View).setTags(post.collectTags(false))
        updateLike()
        updateCollection()
        updateCommentCount()
        // true asks for the first page; the scroll listener asks for later pages with false.
        viewModel.loadComments(post.postId, true)
    }

    private fun updateLike() {
        val post = viewModel.recommendLiveData.value ?: return
        likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(if (post.isFabulousStat) R.mipmap.icon_user_content_like_selected else R.mipmap.icon_user_content_like, 0, 0, 0)
        // A count of zero shows the label text instead of a number; the collect and comment
        // counters follow the same rule.
        likeView.text = if (post.fabulous > 0L) CommonUtil2.formatCount(post.fabulous) else getString(R.string.user_content_like)
    }

    private fun updateCollection() {
        val post = viewModel.recommendLiveData.value ?: return
        collectionView.setCompoundDrawablesRelativeWithIntrinsicBounds(if (post.isCollectionStat) R.mipmap.icon_user_content_collection_selected else R.mipmap.icon_user_content_collection, 0, 0, 0)
        collectionView.text = if (post.collections > 0L) CommonUtil2.formatCount(post.collections) else getString(R.string.user_content_collection)
    }

    private fun updateCommentCount() {
        val count = viewModel.recommendLiveData.value?.comments ?: 0L
        findViewById<TextView>(R.id.comment_count).text = getString(R.string.comment_count, CommonUtil2.formatCount(count))
        commentView.text = if (count > 0L) CommonUtil2.formatCount(count) else getString(R.string.user_content_comment)
    }

    private fun changeCommentCount(delta: Long) {
        val post = viewModel.recommendLiveData.value ?: return
        // The count never goes below zero: a post showing 0 comments that loses one stays at 0,
        // while 4 plus 1 gives 5.
        post.setComments((post.comments + delta).coerceAtLeast(0L))
        updateCommentCount()
    }

    /**
     * A new top-level comment goes in at index 0.
     */
    private fun onCommentClicked() {
        val post = viewModel.recommendLiveData.value ?: return
        // The request names the post, its topic and its content type; a missing id or topic
        // becomes an empty string.
        val request = CommentPublish()
        request.setPostId(post.postId ?: "")
        request.setPostTopicId(post.topicId ?: "")
        request.setPostType(post.contentType)
        EditTextDialog.show(EditTextDialog.Builder(this).setComment(request).setConfirmListener { publish ->
            if (publish != null) {
                viewModel.publishComment(publish) {
                    // The returned comment is inserted at the top as a top-level comment, and the
                    // counter goes up by one.
                    commentAdapter.addComment(it, request, 0, false)
                    changeCommentCount(1)
                }
            }
        })
    }

    private fun onShareClicked() {
        val post = viewModel.recommendLiveData.value ?: return
        ShareForTalkDialog.show(
            ShareForTalkDialog.Builder(this)
                .setRecommend(post)
                .setUid(post.uid ?: "")
                .setDeleteSuccess {
                    // The flag is set before finish, so the callback gets null and true.
                    deleted = true
                    finish()
                }
                .setShareClick { }
        )
    }

    inner class CommentCallback : CommentAdapter.Callback2 {
        override fun onReport(commentId: String, position: Int, childPosition: Int, isChild: Boolean) {
            // Report type "3" is used for comments.
            ReportDialog.show(ReportDialog.Builder(this@TalkActivity).setTargetId(commentId).setReportType("3"), null)
        }

        override fun onDelete(commentId: String, position: Int, childPosition: Int, isChild: Boolean) {
            // The row is removed and the count lowered by one inside the callback, not before the
            // call is made.
            viewModel.deleteComment(commentId, viewModel.recommendLiveData.value?.postId ?: "") {
                commentAdapter.removeComment(position, childPosition, isChild)
                changeCommentCount(-1)
            }
        }

        override fun onEdit(request: CommentPublish, position: Int, isChild: Boolean) {
            // The post and topic ids are set here before publishing; position and isChild tell the
            // adapter where the new reply goes.
            request.setPostId(viewModel.recommendLiveData.value?.postId ?: "")
            request.setPostTopicId(viewModel.recommendLiveData.value?.topicId ?: "")
            viewModel.publishComment(request) {
                commentAdapter.addComment(it, request, position, isChild)
                // Each published reply raises the post's comment count by one, as a top-level
                // comment does.
                changeCommentCount(1)
            }
        }

        override fun onLikeClick(commentId: String, isLiked: Boolean, parentPosition: Int, childPosition: Int, isChild: Boolean, type: Int) {
            // Type 2 marks a comment like; the comment's own type goes where a post like passes
            // the content type, and the result toggles that one row.
            viewModel.userLike(commentId, 2, null, isLiked, type) {
                commentAdapter.toggleLike(it, parentPosition, childPosition, isChild)
            }
        }

        /**
         * Selecting a comment does nothing on this screen.
         */
        override fun onCommentSelected(comment: Comment, position: Int, isChild: Boolean) {
        }
    }
}
