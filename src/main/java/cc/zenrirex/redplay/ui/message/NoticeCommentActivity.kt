/*
 * Lists comment notices under the fixed message type "3", with the same paging and pull-to-refresh
 * flow as the assistant screen. It uses three view models: NoticeViewModel for the messages and
 * for looking up posts, PostViewModel for ordinary replies and likes, and TagViewModel for replies
 * to tag comments. The adapter reports taps through CommentActionListener, and the activity turns
 * each one into a view-model call whose success callback shows a message. viewModel is assigned in
 * initViews, so initViews must run before initData. Results for request 101 pass items picked with
 * Matisse to ReportDialog.
 */
package cc.zenrirex.redplay.ui.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.onScrollToEnd
import app.util.getViewModelWithActivity
import app.ResourceIds
import cc.zenrirex.network.request.CommentPublish
import cc.zenrirex.network.request.TagCommentPublishRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.message.adapter.NoticeCommentAdapter
import cc.zenrirex.redplay.ui.post.PostTextActivity
import cc.zenrirex.redplay.ui.post.PostVideoActivity
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.ui.post.TalkActivity
import cc.zenrirex.redplay.ui.search.model.TagViewModel
import cc.zenrirex.redplay.view.ReportDialog

class NoticeCommentActivity : RxCoreActivity() {

    lateinit var viewModel: NoticeViewModel
    lateinit var postViewModel: PostViewModel
    lateinit var tagViewModel: TagViewModel
    override fun getLayoutId(): Int = R.layout.activity_notice_comment


    /**
     * Also serves as the pull-to-refresh handler. It shows the spinner, then requests the first
     * page of type "3".
     */
    override fun initData() {
        findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).isRefreshing = true
        // The same literal "3" is used for paging and for marking messages read, so all three
        // calls must agree on it.
        viewModel.loadMessages("3", isRefresh = true)
    }

    lateinit var adapter: NoticeCommentAdapter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results, and results for any other request code, are ignored.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            val selected = com.zhihu.matisse.Matisse.obtainItemResult(data)
            ReportDialog.updateData(selected)
        }
    }

    override fun initViews() {
        val toolbar: Toolbar = findViewById(ResourceIds.tool_bar)
        updateStatusBarHeight(toolbar)
        findViewById<ImageView>(ResourceIds.back).setOnClickListener {
            finish()
        }

        viewModel = ViewModelProvider(this).getViewModelWithActivity(NoticeViewModel::class.java, this)
        postViewModel = ViewModelProvider(this).getViewModelWithActivity(PostViewModel::class.java, this)
        tagViewModel = ViewModelProvider(this).getViewModelWithActivity(TagViewModel::class.java, this)
        adapter = NoticeCommentAdapter(this)
        findViewById<RecyclerView>(ResourceIds.recycler_view).adapter = adapter
        // Every adapter action is routed through this one listener. It runs after the view models
        // and the adapter exist, so the callbacks can use them.
        adapter.addCommentActionListener(object : NoticeCommentAdapter.CommentActionListener {
            override fun onPublish(commentPublish: CommentPublish) {
                // A tag comment is copied field by field into a TagCommentPublishRequest for
                // TagViewModel. Any other comment goes to PostViewModel unchanged.
                if (commentPublish.isTagComment) {
                    val request = TagCommentPublishRequest()
                    request.setCommentContent(commentPublish.commentContent)
                    // A null parentId is sent as an empty string.
                    request.setParentId(commentPublish.parentId ?: "")
                    request.postId = commentPublish.postId
                    request.setTargetCommentId(commentPublish.targetCommentId)
                    tagViewModel.publishComment(request) {
                        showMessage("回复成功🎉")
                    }
                } else {
                    postViewModel.publishComment(commentPublish) {
                        showMessage("回复成功🎉")
                    }
                }

            }

            override fun onLike(commentId: String, position: Int, likeType: Int) {
                postViewModel.userLike(commentId, 2, null, false, likeType) {
                    showMessage("点赞成功🎉")
                    // position is the one given when the like was tapped. Only a successful like
                    // marks that row as read in the adapter.
                    adapter.markAsRead(position)
                }
            }

            override fun onReply(postId: String?) {
                // The post is fetched by postId before a screen is chosen. A post with video opens
                // PostVideoActivity even when shuoshuo is "1". A post without video and with
                // shuoshuo "1" opens TalkActivity. Every other post opens PostTextActivity.
                viewModel.loadPostRecommend(postId) {
                    if (it.hasVideo()) {
                        PostVideoActivity.startWithPost(this@NoticeCommentActivity, it)
                    } else if (it.shuoshuo == "1") {
                        TalkActivity.start(this@NoticeCommentActivity, it, null)
                    } else {
                        PostTextActivity.start(this@NoticeCommentActivity, it, null)
                    }
                }
            }
        })
        // Requests the next page of type "3", with isRefresh false.
        findViewById<RecyclerView>(ResourceIds.recycler_view).onScrollToEnd {
            viewModel.loadMessages("3", isRefresh = false)
        }

        viewModel.messageList.observe(this) {
            viewModel.markMessagesRead("3")
            findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).isRefreshing = false
            // The list must be non-null here, because the !! operator throws on null. isRefresh
            // tells updateData whether this page is a refresh or a further page.
            adapter.updateData(it.list!!, it.isRefresh)
        }
        // The emitted value is ignored; this observer only ends the spinner.
        viewModel.refreshNeeded.observe(this) {
            findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).isRefreshing = false
        }
        findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).setOnRefreshListener {
            // A pull restarts loading from the first page of type "3".
            initData()
        }
        findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout)
            .setColorSchemeResources(R.color.brightRed)

    }


    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, NoticeCommentActivity::class.java))
        }
    }


}
