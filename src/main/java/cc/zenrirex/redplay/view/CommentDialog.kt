/*
 * Shows a bottom-anchored, full-screen comment sheet for one post. `Builder.create` inflates the
 * layout and wires it to an activity-scoped `PostViewModel`, a `CommentAdapter`, pull-to-refresh,
 * scroll-to-end paging and a composer. Comments flow from `loadComments` through
 * `commentsLiveData` into the adapter. The count starts from the post's own total and is then
 * adjusted locally after each publish or delete, with every change going to the count view and the
 * optional listener. The companion `show` tracks one dialog at a time and dismisses the previous
 * one before creating a replacement.
 */
package cc.zenrirex.redplay.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.nav.UserPrefs
import app.util.dismissQuietly
import cc.zenrirex.redplay.R.id as ViewIds
import app.util.ToastUtil
import app.util.getViewModelWithActivity
import app.util.loadImageUrl
import cc.zenrirex.network.bean.Comment
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.request.CommentPublish
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.ui.post.adapter.CommentAdapter

class CommentDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    companion object {
        /**
         * The dialog most recently opened through `show`; it is cleared by its dismiss listener or
         * when a new `show` call replaces it.
         */
        private var instance: CommentDialog? = null

        fun show(builder: Builder, listener: DialogInterface.OnDismissListener?) {
            if (instance == null) {
                instance = builder.create()
                instance?.setOnDismissListener { dialog ->
                    listener?.onDismiss(dialog)
                    // The identity check means a late dismiss from an older dialog cannot clear
                    // the reference to a newer one that has already been stored.
                    if (instance === dialog) instance = null
                }
                instance?.show()
            } else {
                // On replacement, the old dialog is dismissed quietly and the reference is
                // cleared, so the recursive call always takes the first branch and recurses only
                // once.
                instance?.dismissQuietly()
                instance = null
                show(builder, listener)
            }
        }
    }

    /**
     * Call the setters before `create`. The adapter and the first load read `recommend` once at
     * create time, while refresh, paging and the composer read `builder.recommend` each time they
     * run.
     */
    class Builder(val activity: FragmentActivity) {
        private var recommend: PostRecommend? = null
        fun setRecommend(postRecommend: PostRecommend): Builder {
            recommend = postRecommend
            return this
        }

        /**
         * Receives each value the count observer sees, after the count view has been updated.
         */
        private var countListener: ((Long) -> Unit)? = null
        fun setCountListener(async: ((Long) -> Unit)?): Builder {
            countListener = async
            return this
        }

        fun create(): CommentDialog {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = CommentDialog(activity, R.style.Dialog)
            val window: Window?
            val attr: WindowManager.LayoutParams?
            //初始化ui
            val view = inflater.inflate(R.layout.layout_dialog_comment, null)
            // The content must be set this early because `dialog.findViewById` is used for the
            // refresh layout below and in `onCommentsLoaded`; before `setContentView` it would
            // find nothing.
            dialog.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val main = view.findViewById<View>(R.id.main)
            // A do-nothing click listener makes `bg_view` consume its taps, while a tap on `main`
            // dismisses the dialog.
            view.findViewById<View>(R.id.bg_view).setOnClickListener(::noOp)
            main.setOnClickListener { dismissOnClick(dialog, it) }

            // The view model is scoped to the activity, so its LiveData outlives this dialog and
            // is shared with anything else in the same activity that uses it.
            val model = ViewModelProvider(activity).getViewModelWithActivity(PostViewModel::class.java, activity)
            model.recommendLiveData.postValue(recommend)
            dialog.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).setColorSchemeResources(R.color.brightRed)
            dialog.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener {
                refreshComments(model, this)
            }
            //初始化评论RecyclerView
            val contentView = view.findViewById<RecyclerView>(R.id.comment_content)
            val commentAdapter = CommentAdapter(activity)
            commentAdapter.postRecommend = recommend
            val layoutManager = LinearLayoutManager(activity)
            contentView.setAdapter(commentAdapter)
            contentView.setLayoutManager(layoutManager)
            // Loads the next page once scrolling stops at the end of the list.
            val scrollListener = CommentScrollListener(layoutManager, commentAdapter, model, this)
            contentView.addOnScrollListener(scrollListener)
            //初始化评论总数统计视图
            val countView = view.findViewById<TextView>(R.id.comment_count)
            //关闭按钮
            view.findViewById<View>(R.id.dialog_close).setOnClickListener { dismissOnCloseClick(dialog, it) }
            //评论总数变化
            val countObserver = Observer<Long?> { count -> updateCommentCount(countView, this, count) }
            // Registered with the activity as owner, so updates keep arriving while the activity
            // lives unless the detach listener below removes the observer.
            model.countLiveData.observe(activity, countObserver)
            commentAdapter.callback = object : CommentAdapter.Callback2 {
                override fun onCommentSelected(comment: Comment, position: Int, child: Boolean) {

                }

                override fun onReport(commentId: String, position: Int, childPosition: Int, child: Boolean) {
                    ReportDialog.show(ReportDialog.Builder(activity)
                            .setTargetId(commentId)
                            .setReportType("3"), null)

                }

                // Deletes on the server, and only after success removes the row and lowers the
                // count by one, so a failed delete leaves the list and total unchanged.
                override fun onDelete(commentId: String, position: Int, childPosition: Int, child: Boolean) {
                    val recordId = recommend?.postId ?: ""
                    model.deleteComment(commentId, recordId) {
                        commentAdapter.removeComment(position, childPosition, child)
                        // The count is read and then set directly, so each delete sees the
                        // previous one's result.
                        val commentCount = model.countLiveData.value
                        // A null count stays null here rather than becoming a number.
                        model.countLiveData.value = commentCount?.minus(1)
                    }
                }

                override fun onLikeClick(commentId: String, liked: Boolean, position: Int, childPosition: Int, child: Boolean, likeType: Int) {
                    // The adapter is updated with the result the view model passes back, not with
                    // the `liked` value sent.
                    model.userLike(commentId, 2, null, liked, likeType) {
                        commentAdapter.toggleLike(it, position, childPosition, child)
                    }
                }

                // Fills in the post and topic ids before publishing. After success it inserts the
                // new comment at `position`, adds one to the count, and scrolls to the top only
                // for top-level comments.
                override fun onEdit(request: CommentPublish, position: Int, child: Boolean) {
                    request.postId = recommend?.postId ?: ""
                    request.postTopicId = recommend?.topicId ?: ""
                    model.publishComment(request) {
                        commentAdapter.addComment(it, request, position, child)
                        val count = model.countLiveData.value
                        model.countLiveData.value = count?.plus(1)
                        if (!child) contentView.smoothScrollToPosition(0)
                    }
                }
            }
            // Seeds the count from the post, or 0 when no post was set. `postValue` is applied
            // later on the main thread, so the count view first shows it after `create` returns.
            model.countLiveData.postValue(recommend?.comments ?: 0L)
            val commentsObserver = Observer<Pair<List<Comment>, Boolean>> {
                onCommentsLoaded(dialog, commentAdapter, it)
            }
            model.commentsLiveData.observe(activity, commentsObserver)
            // Ties observation to the dialog's view. Detaching, for example on dismiss, removes
            // both observers so a closed dialog stops updating. Re-attaching observes again, and
            // LiveData ignores a repeat registration of the same observer and owner.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    model.countLiveData.observe(activity, countObserver)
                    model.commentsLiveData.observe(activity, commentsObserver)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    model.countLiveData.removeObserver(countObserver)
                    model.commentsLiveData.removeObserver(commentsObserver)
                }
            })
            val recordId = recommend?.postId ?: ""
            // The first load passes `true`, the same argument that pull-to-refresh uses, while
            // paging passes `false`.
            model.loadComments(recordId, true)

            val editView = view.findViewById<TextView>(R.id.edit_view)
            editView.setOnClickListener { onEditClick(this, editView, it) }
            view.findViewById<View>(R.id.send_confirm).setOnClickListener {
                onSendClick(this, editView, model, commentAdapter, contentView, it)
            }
            val headerView = view.findViewById<ImageView>(R.id.header_view)
            val userInfo = UserPrefs.getUserInfo(activity)
            headerView.loadImageUrl(userInfo?.avatarUrl, true, null)
            dialog.setContentView(view)
            window = dialog.window
            // No dimming, full width and height, anchored to the bottom with a slide animation, so
            // the layout itself draws the backdrop.
            window?.setDimAmount(0f)
            attr = window?.attributes
            attr?.width = WindowManager.LayoutParams.MATCH_PARENT
            attr?.height = WindowManager.LayoutParams.MATCH_PARENT
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.AnimBottom)
            return dialog
        }

        /**
         * Requests the next page when the list settles with its last comment visible.
         */
        private class CommentScrollListener constructor(
                private val manager: LinearLayoutManager,
                private val adapter: CommentAdapter,
                private val model: PostViewModel,
                private val builder: Builder) : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // `0` is `RecyclerView.SCROLL_STATE_IDLE`, so the check runs once per fling or
                // drag rather than on every scroll step.
                if(newState == 0) {
                    val last = manager.findLastVisibleItemPosition()
                    if (adapter.comments.isNotEmpty()) {
                        // Example: with 20 loaded comments, a last visible position of 19 or more
                        // triggers `loadComments(recordId, false)`. An empty list never triggers
                        // paging, so the first page must come from the initial load or a refresh.
                        if(last >= adapter.comments.size - 1) {
                            if(adapter.itemCount > 0) {
                                val recordId = builder.recommend?.postId ?: ""
                                model.loadComments(recordId, false)
                            }
                        }
                    }
                }
            }
        }

        companion object {
            private fun noOp(view: View) {}
            private fun dismissOnClick(dialog: CommentDialog, view: View) {
                dialog.dismiss()
            }

            private fun refreshComments(model: PostViewModel, builder: Builder) {
                val recordId = builder.recommend?.postId ?: ""
                model.loadComments(recordId, true)
            }

            private fun dismissOnCloseClick(dialog: CommentDialog, view: View) {
                dialog.dismiss()
            }

            /**
             * Fills the `comment_count` string resource with the count as text, shows it, and then
             * forwards the count to the listener.
             */
            private fun updateCommentCount(view: TextView, builder: Builder, count: Long?) {
                val string = builder.activity.getString(R.string.comment_count, count.toString())
                val format = String.format(string)
                view.text = format
                builder.countListener?.invoke(count!!)
            }

            /**
             * Stops the refresh spinner on every delivery, whether it came from a refresh or from
             * paging. The list and the flag in the pair are passed to the adapter together.
             */
            private fun onCommentsLoaded(dialog: CommentDialog, commentAdapter: CommentAdapter, it: Pair<List<Comment>, Boolean>) {
                dialog.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing = false
                commentAdapter.updateComments(it.first.toMutableList(), it.second)
            }

            /**
             * Opens an `EditTextDialog` prefilled with the current draft. On confirm it only
             * writes the edited text back into the field, and publishing still needs the send
             * button.
             */
            private fun onEditClick(builder: Builder, view: TextView, it: View) {
                val comment = CommentPublish().apply {
                    this.postId = builder.recommend?.postId ?: ""
                    this.postTopicId = builder.recommend?.topicId ?: ""
                    this.commentContent = view.text?.toString() ?: ""
                    this.postType = builder.recommend?.contentType ?: 0
                }
                EditTextDialog.show(EditTextDialog.Builder(builder.activity)
                        .setText(view.text?.toString() ?: "")
                        .setComment(comment)
                        .setConfirmListener { comment2: CommentPublish? -> view.text = comment2?.commentContent ?: "" }, null)
            }

            /**
             * Builds the request from the post fields and the field's text, and refuses empty text
             * with a toast prompting for input.
             */
            private fun onSendClick(builder: Builder, view: TextView,
                                    model: PostViewModel, commentAdapter: CommentAdapter,
                                    contentView: RecyclerView, it: View) {
                val comment2 = CommentPublish().apply {
                    this.postId = builder.recommend?.postId ?: ""
                    this.postTopicId = builder.recommend?.topicId ?: ""
                    this.commentContent = view.text?.toString() ?: ""
                    this.postType = builder.recommend?.contentType ?: 0
                }
                if (comment2.commentContent.isEmpty()) {
                    ToastUtil.instance.showToastText(builder.activity, "请先输入内容")
                } else {
                    // On success it clears the draft, inserts the comment at the top as a
                    // top-level entry, adds one to the count, and scrolls to the top to show it.
                    // On failure the draft is kept.
                    model.publishComment(comment2) { commentResponse ->
                        view.text = ""
                        commentAdapter.addComment(commentResponse, comment2, 0, false)
                        val count = model.countLiveData.value
                        model.countLiveData.value = count?.plus(1)
                        contentView.smoothScrollToPosition(0)
                    }
                }
            }

        }

    }
}
