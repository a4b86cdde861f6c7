/*
 * Shows comment-related social notifications in a RecyclerView, with a single empty-state row when
 * there are no entries. Callers load entries through updateData, either replacing or appending,
 * and flag liked entries through markAsRead. Binding fills in each row's avatar, nickname, text,
 * time and a preview of the source post or comment. Tapping a row opens a three-option bottom
 * list: reply and like are passed to the CommentActionListener registered through
 * addCommentActionListener, while report, profile and tag screens are opened directly from the
 * adapter.
 */
package cc.zenrirex.redplay.ui.message.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtil2
import app.util.ToastUtil
import app.util.click
import app.userlevel.EmojiHelper
import app.ui.holder.EmptyContentHolder
import cc.zenrirex.network.bean.SocialMessageList
import cc.zenrirex.network.request.CommentPublish
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.PersonalActivity
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.view.BottomListDialog
import cc.zenrirex.redplay.view.EditTextDialog
import cc.zenrirex.redplay.view.ReportDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The activity passed in is used for Glide requests, resource lookups, toasts, dialogs and
 * launching other screens.
 */
class NoticeCommentAdapter(context: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks the host implements. onLike gets the comment id, row position and post type.
     * onPublish gets the CommentPublish built in the reply dialog. onReply gets the post id
     * resolved when the source preview is tapped.
     */
    interface CommentActionListener {
        fun onLike(commentId: String, position: Int, postType: Int)
        fun onPublish(commentPublish: CommentPublish)
        fun onReply(id: String?)
    }

    /**
     * Backing list, public and mutable. When it is empty the adapter shows one placeholder row
     * instead of nothing.
     */
    val items = mutableListOf<SocialMessageList>()
    private val activity = context

    /**
     * The setter is private, so this only changes through addCommentActionListener. While it is
     * null, the reply, like and publish actions do nothing.
     */
    var listener: CommentActionListener? = null
        private set

    fun addCommentActionListener(listener: CommentActionListener?) {
        this.listener = listener
    }

    /**
     * With reset, all entries are replaced and the whole list refreshes; without it, entries are
     * appended. For example, appending 5 entries to 10 notifies an insert of 5 rows at position
     * 10.
     */
    fun updateData(data: List<SocialMessageList>, reset: Boolean) {
        if (reset) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        } else {
            val startPosition = items.size
            items.addAll(data)
            // When appending to an empty list, the placeholder row at position 0 is being replaced
            // by real rows: the count goes from 1 to data.size. A range insert would not describe
            // that change, so a full refresh is used. An empty append onto an empty list also
            // refreshes fully.
            if (startPosition == 0) notifyDataSetChanged() else notifyItemRangeInserted(startPosition, data.size)
        }
    }

    /**
     * Out-of-range positions are ignored. No change notification is sent, so the flag only matters
     * when the like option next checks it.
     */
    fun markAsRead(position: Int) {
        if (position >= 0 && position < items.size) {
            items[position].commentFabulousStat = true
        }
    }

    /**
     * An empty list still reports one row, and getItemViewType gives it type 1, which
     * onCreateViewHolder turns into the empty-content holder.
     */
    override fun getItemCount(): Int = if (items.isEmpty()) 1 else items.size

    override fun getItemViewType(position: Int): Int = if (items.isEmpty()) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty-state holder has nothing to bind.
        if (holder !is CommentViewHolder) return
        Glide.with(activity).load(items[position].fromUserInfo?.avatarUrl).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(holder.itemView.findViewById<ImageView>(R.id.header_view))
        holder.itemView.findViewById<TextView>(R.id.nick_name).text = items[position].fromUserInfo?.nickName
        holder.itemView.findViewById<TextView>(R.id.content_view).text = EmojiHelper.INSTANCE.buildEmojiSpannable(activity, items[position].txtContent)
        // createTime is parsed and then reformatted for display.
        holder.itemView.findViewById<TextView>(R.id.time_view).text = CommonUtil2.formatTime(CommonUtil2.parseTime(items[position].createTime))
        // sonType picks the description label: 3 and 6 share one string, 4 uses another, and
        // anything else, including null, clears the text so a recycled row does not keep an old
        // label.
        val packet = items[position].sonType
        val resources = activity.resources
        when {
            packet != null && packet == 3 -> holder.itemView.findViewById<TextView>(R.id.describe_view).text = resources.getText(R.string.notice_comment_post_comment)
            packet != null && packet == 6 -> holder.itemView.findViewById<TextView>(R.id.describe_view).text = resources.getText(R.string.notice_comment_post_comment)
            packet != null && packet == 4 -> holder.itemView.findViewById<TextView>(R.id.describe_view).text = resources.getText(R.string.notice_comment_post)
            else -> holder.itemView.findViewById<TextView>(R.id.describe_view).text = ""
        }
        // With no nested comment text, the row previews the post: its cover image, and its title,
        // falling back to plainContent and then to an empty string. Otherwise the cover is hidden
        // and the nested comment text is shown with emoji.
        if (items[position].commentDto?.commentDto?.commentContent.isNullOrEmpty()) {
            holder.itemView.findViewById<ImageView>(R.id.cover_view).visibility = View.VISIBLE
            Glide.with(activity).load(items[position].postDTO?.firstMediaUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.itemView.findViewById<ImageView>(R.id.cover_view))
            var str = if (items[position].postDTO?.postTitle.isNullOrEmpty()) items[position].postDTO?.plainContent else items[position].postDTO?.postTitle
            if (str.isNullOrEmpty()) {
                str = ""
            }
            holder.itemView.findViewById<TextView>(R.id.source_view).text = str
        } else {
            holder.itemView.findViewById<ImageView>(R.id.cover_view).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.source_view).text = EmojiHelper.INSTANCE.buildEmojiSpannable(activity, items[position].commentDto?.commentDto?.commentContent)
        }
        // Once nickname and time are laid out, cap the nickname width to the space left beside the avatar and description
        holder.itemView.findViewById<TextView>(R.id.nick_name).doOnLayout {
            // Nesting waits for both the nickname and time views to be laid out before measuring
            // screen positions.
            holder.itemView.findViewById<TextView>(R.id.time_view).doOnLayout {
                val timeLoc = intArrayOf(0, 0)
                holder.itemView.findViewById<TextView>(R.id.time_view).getLocationOnScreen(timeLoc)

                val headerLoc = intArrayOf(0, 0)
                holder.itemView.findViewById<ImageView>(R.id.header_view).getLocationOnScreen(headerLoc)

                // The width is the horizontal distance from the avatar's left edge to the time
                // view's left edge, minus the avatar width, the start and end margins of the
                // avatar, nickname and description, and the description width. For example, 600 -
                // 40 - 120 - six 16px margins (96) - 200 = 144. Any view whose layout params are
                // not margin params counts its margins as 0.
                val w = timeLoc[0] - headerLoc[0] -
                        holder.itemView.findViewById<ImageView>(R.id.header_view).measuredWidth -
                        ((holder.itemView.findViewById<ImageView>(R.id.header_view).layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            MarginLayoutParamsCompat.getMarginStart(it)
                        } ?: 0) -
                        ((holder.itemView.findViewById<ImageView>(R.id.header_view).layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            MarginLayoutParamsCompat.getMarginEnd(it)
                        } ?: 0) -
                        ((holder.itemView.findViewById<TextView>(R.id.nick_name).layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            MarginLayoutParamsCompat.getMarginStart(it)
                        } ?: 0) -
                        ((holder.itemView.findViewById<TextView>(R.id.nick_name).layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            MarginLayoutParamsCompat.getMarginEnd(it)
                        } ?: 0) -
                        holder.itemView.findViewById<TextView>(R.id.describe_view).measuredWidth -
                        ((holder.itemView.findViewById<TextView>(R.id.describe_view).layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            MarginLayoutParamsCompat.getMarginStart(it)
                        } ?: 0) -
                        ((holder.itemView.findViewById<TextView>(R.id.describe_view).layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            MarginLayoutParamsCompat.getMarginEnd(it)
                        } ?: 0)
                holder.itemView.findViewById<TextView>(R.id.nick_name).maxWidth = w
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.header_view).setOnClickListener {
            // The user id is turned into a string, or null when the entry has no sender id.
            PersonalActivity.launch(activity, items[position].fromUserInfo?.id?.let { "$it" })
        }
        holder.itemView.findViewById<TextView>(R.id.source_view).setOnClickListener {
            // For sonType 6 the tap opens the tag detail screen with labelId, or an empty id. For
            // every other type, a reply is requested with the entry's postId, falling back to the
            // post DTO's id and then the nested comment's postId.
            if (items[position].sonType != 6) {
                listener?.let {
                    it.onReply(items[position].postId ?: (items[position].postDTO?.postId ?: items[position].commentDto?.commentDto?.postId))
                }
            } else {
                TagDetail2Activity.startWithId(activity, items[position].labelId ?: "")
            }
        }
        holder.itemView.click {
            // Entries whose text equals this fixed string only show it as a toast; no action list
            // opens.
            if (items[position].txtContent == "该内容已被删除") {
                ToastUtil.instance.showToastText(activity, "该内容已被删除")
                return@click
            }
            val dialog = BottomListDialog.Builder(activity)
            val list = arrayListOf<String>()
            // The order of this list fixes the indices handled below: 0 reply, 1 like, 2 report.
            list.add(activity.resources.getString(R.string.repeat))
            list.add(activity.resources.getString(R.string.share_liked))
            list.add(activity.resources.getString(R.string.share_report))
            BottomListDialog.show(
                    dialog
                            .addData(list)
                            .setClickListener { index: Int ->
                                when (index) {
                                    0 -> {
                                        val comment = CommentPublish()
                                        // sonType 6 is treated as a tag comment. Its target id
                                        // comes from labelId, or the nested comment's postId. It
                                        // has no topic id, and emoji are disabled in the editor.
                                        // Other types take both ids from the post DTO, defaulting
                                        // to an empty string.
                                        comment.postId = when {
                                            items[position].sonType == 6 -> items[position].labelId ?: (items[position].commentDto?.commentDto?.postId ?: "")
                                            else -> items[position].postDTO?.postId ?: ""
                                        }
                                        comment.postTopicId = when {
                                            items[position].sonType == 6 -> null
                                            else -> items[position].postDTO?.topicId ?: ""
                                        }
                                        // The parent prefers the nested comment's id and falls
                                        // back to the entry's own commentId. The target is always
                                        // the entry's commentId.
                                        comment.parentId = items[position].commentDto?.commentDto?.commentId ?: (items[position].commentId ?: "")
                                        comment.targetCommentId = items[position].commentId ?: ""
                                        comment.postType = items[position].postDTO?.postType ?: 0
                                        comment.isTagComment = items[position].sonType == 6

                                        EditTextDialog.show(EditTextDialog.Builder(activity).setComment(comment)
                                                .setEmojiEnabled(items[position].sonType != 6)
                                                .setConfirmListener {
                                                    // Only a non-null result from the dialog is
                                                    // forwarded to the host.
                                                    it?.also { listener?.onPublish(it) }
                                                }, null)
                                    }
                                    1 -> {
                                        // Only an explicit true blocks a second like; null or
                                        // false lets the like go through to the listener.
                                        if (items[position].commentFabulousStat == true) {
                                            ToastUtil.instance.showToastText(activity, "您已点赞\uD83C\uDF89")
                                            return@setClickListener
                                        }
                                        listener?.let {
                                            it.onLike(items[position].commentId ?: "", position, items[position].postDTO?.postType ?: 0)
                                        }
                                    }
                                    2 -> {
                                        // Reports target the entry's commentId with report type
                                        // "3".
                                        ReportDialog.show(ReportDialog.Builder(activity)
                                                .setTargetId(items[position].commentId ?: "")
                                                .setReportType("3"), null)
                                    }
                                }
                            }, null)
        }
    }

    /**
     * viewType 1 comes only from an empty list in getItemViewType; every other type inflates the
     * comment row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> EmptyContentHolder.create(parent)
            else -> CommentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_notice_comment, parent, false))
        }
    }

    /**
     * The holder keeps no view references, so onBindViewHolder looks up each child by id on every
     * bind.
     */
    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
