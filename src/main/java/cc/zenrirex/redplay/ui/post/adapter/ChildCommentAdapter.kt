/*
 * Binds a list of SubComment replies into rows showing avatar, emoji-rendered text, time, like
 * count, nickname and either an author badge or the nickname of the user being replied to. Rows
 * are added or replaced through updateComments, and postRecommend supplies the content type and
 * the author uid that every row reads. User actions go to the Callback2 listener: like taps
 * directly, and reply, delete, report and repeat through login-gated dialogs. Each click handler
 * uses the adapter position captured when the row was bound. Nickname widths are capped from
 * sibling view sizes, so that step runs only after the row has been laid out.
 */
package cc.zenrirex.redplay.ui.post.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.recyclerview.widget.RecyclerView
import app.nav.UserPrefs
import app.util.CommonUtil2
import app.util.DensityUtils
import app.util.ScreenMetrics
import app.util.click
import app.userlevel.EmojiHelper
import app.login.helpers.requireLogin
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.SubComment
import cc.zenrirex.network.request.CommentPublish
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.PersonalActivity
import cc.zenrirex.redplay.view.BottomDialog
import cc.zenrirex.redplay.view.EditTextDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The editable flag reaches the dialogs only in negated form, so emoji input is enabled exactly
 * when editable is false.
 */
class ChildCommentAdapter(private val context: Context, private val editable: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When this is null, every content type sent to the listener or the dialogs falls back to 0.
     * The author-badge comparison then sees a null uid.
     */
    var postRecommend: PostRecommend? = null
    /**
     * All like, edit, delete and report actions go through this listener. With no listener set,
     * taps still open dialogs but their results are dropped.
     */
    var listener: CommentAdapter.Callback2? = null
    /**
     * Callers that change this list directly, instead of through updateComments, must notify the
     * adapter themselves.
     */
    val comments = mutableListOf<SubComment>()
    /**
     * With isClear the list is replaced and fully refreshed. Otherwise the data is appended and
     * only the new range is announced: with 5 rows and 3 new items, the call is
     * notifyItemRangeInserted(5, 3).
     */
    fun updateComments(data: List<SubComment>, isClear: Boolean) {
        if (isClear) {
            comments.clear()
            comments.addAll(data)
            notifyDataSetChanged()
        } else {
            val start = comments.size
            comments.addAll(data)
            notifyItemRangeInserted(start, data.size)
        }
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    /**
     * Reports a like toggle with the current like state, not the new one. The position is passed
     * in both index slots with the flag true, and a missing DTO id becomes an empty string.
     */
    private fun onLikeClick(position: Int, view: View) {
        listener?.also {
            val id = comments[position].subCommentDTO?.id ?: ""
            val isFabulousStat = comments[position].isFabulousStat
            val contentType = postRecommend?.contentType ?: 0
            it.onLikeClick(id, isFabulousStat, position, position, true, contentType)
        }
    }

    /**
     * Runs only after requireLogin allows it, then opens a comment editor pre-filled with the
     * tapped reply's details.
     */
    private fun onReplyClick(holder: RecyclerView.ViewHolder, position: Int, view: View) {
        this.requireLogin(holder.itemView.context) {
            EditTextDialog.show(EditTextDialog.Builder(context).setComment(CommentPublish().apply {
                // The new comment's parentId is the tapped reply's targetId, while targetCommentId
                // and targetId both take the reply's own id.
                parentId = comments[position].subCommentDTO?.targetId ?: ""
                targetCommentId = comments[position].subCommentDTO?.id ?: ""
                targetNickname = comments[position].subCommentDTO?.nickName ?: ""
                targetId = comments[position].subCommentDTO?.id ?: ""
                targetUid = comments[position].subCommentDTO?.uid ?: ""
                targetUserAvatarUrl = comments[position].subCommentDTO?.userAvatarUrl ?: ""
                postType = postRecommend?.contentType ?: 0
            }).setEmojiEnabled(!editable).setConfirmListener {
                // A null result from the editor exits the lambda without calling onEdit.
                listener?.onEdit(it ?: return@setConfirmListener, position, true)
            }, null)
        }
    }

    /**
     * Opens an action sheet after the login check. Type 1 is chosen when the comment's uid equals
     * the stored user id, otherwise type 0.
     */
    private fun onItemClick(holder: RecyclerView.ViewHolder, position: Int, view: View) {
        this.requireLogin(holder.itemView.context) {
            BottomDialog.show(
                BottomDialog.Builder(context).setType(
                    if (comments[position].subCommentDTO?.uid == UserPrefs.getUserIdString(context)
                    ) 1 else 0
                ).setDeleteListener {
                    // Delete and report send the same id, position, position, true arguments as
                    // the like callback.
                    listener?.onDelete(
                        comments[position].subCommentDTO?.id ?: "", position, position, true
                    )
                }.setReportListener {
                    listener?.onReport(
                        comments[position].subCommentDTO?.id ?: "", position, position, true
                    )
                }.setRepeatListener {
                    // Builds the same request as onReplyClick except that parentId is left unset.
                    EditTextDialog.show(EditTextDialog.Builder(context).setComment(CommentPublish().apply {
                        targetCommentId = comments[position].subCommentDTO?.id ?: ""
                        targetNickname = comments[position].subCommentDTO?.nickName ?: ""
                        targetId = comments[position].subCommentDTO?.id ?: ""
                        targetUid = comments[position].subCommentDTO?.uid ?: ""
                        targetUserAvatarUrl =
                            comments[position].subCommentDTO?.userAvatarUrl ?: ""
                        postType = postRecommend?.contentType ?: 0
                    }).setEmojiEnabled(!editable).setConfirmListener {
                        listener?.onEdit(
                            it ?: return@setConfirmListener, position, true
                        )
                    }, null)
                }, null)
        }
    }

    /**
     * Every lambda set here uses the position captured at bind time. If rows shift without a
     * rebind, taps act on whatever item now sits at that index.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ChildCommentViewHolder -> {
                // Loads the avatar cropped to a circle and cached on disk in all forms.
                Glide.with(context).load(comments[position].subCommentDTO?.userAvatarUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop()
                    .into(holder.itemView.findViewById<ImageView>(R.id.header_view))
                holder.itemView.findViewById<ImageView>(R.id.header_view).click {
                    // The uid may be null when the DTO is missing.
                    PersonalActivity.launch(context, comments[position].subCommentDTO?.uid)
                }
                holder.itemView.findViewById<TextView>(R.id.content_view).text =
                    EmojiHelper.INSTANCE.buildEmojiSpannable(
                        context, comments[position].subCommentDTO?.userCommentContent
                    )
                holder.itemView.findViewById<TextView>(R.id.time_view).text =
                    CommonUtil2.formatTime(comments[position].subCommentDTO?.releaseTime ?: 0L)
                holder.itemView.findViewById<TextView>(R.id.like_view).apply {
                    text = CommonUtil2.formatCount(comments[position].fabulous)
                    // Swaps the like icon to match the stored like state. The count comes from
                    // fabulous.
                    holder.setLiked(comments[position].isFabulousStat)
                    setOnClickListener { onLikeClick(position, it) }
                }
                holder.itemView.findViewById<TextView>(R.id.nick_name).text =
                    comments[position].subCommentDTO?.nickName
                // A top-level reply shows the author badge only when its uid matches the post's
                // uid. A reply to someone shows an arrow and the target nickname instead, and
                // never the badge.
                if (comments[position].subCommentDTO?.targetNickName.isNullOrEmpty()) {
                    if (comments[position].subCommentDTO?.uid == postRecommend?.uid) {
                        holder.itemView.findViewById<TextView>(R.id.author_view).isVisible = true
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.author_view).isVisible = false
                    }
                    holder.itemView.findViewById<ImageView>(R.id.arrow_view).isVisible = false
                    holder.itemView.findViewById<TextView>(R.id.target_nick_name).isVisible = false
                } else {
                    holder.itemView.findViewById<TextView>(R.id.author_view).isVisible = false
                    holder.itemView.findViewById<ImageView>(R.id.arrow_view).isVisible = true
                    holder.itemView.findViewById<TextView>(R.id.target_nick_name).isVisible = true
                    holder.itemView.findViewById<ImageView>(R.id.arrow_view).isVisible = true
                    holder.itemView.findViewById<TextView>(R.id.target_nick_name).text =
                        comments[position].subCommentDTO?.targetNickName
                }
                // Limits the nickname (and the reply target's nickname) to the width left in the row
                holder.itemView.findViewById<TextView>(R.id.nick_name)
                    .apply {
                        // measuredWidth of sibling views is only meaningful after layout. A row
                        // that is laid out with no pending request is measured now, and any other
                        // row defers the same calculation to its next layout pass.
                        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                            // Worked example: 1080 px screen at density 3 gives 1080 − 180 = 900.
                            // An avatar of 120 with start margin 30 added twice leaves 720. A like
                            // view of 100+20+20 leaves 580, nickname margins of 10+10 leave 560,
                            // and a visible badge of 80+10+10 leaves 460.
                            val availableWidth =
                                ScreenMetrics.screenWidth - DensityUtils.dipToPxRounded(60.0f, this@ChildCommentAdapter.context)
                            var leftWidth =
                                availableWidth -
                                (holder.itemView.findViewById<ImageView>(R.id.header_view).measuredWidth +
                                holder.itemView.findViewById<ImageView>(R.id.header_view).marginStart +
                                holder.itemView.findViewById<ImageView>(R.id.header_view).marginStart)
                            leftWidth -= holder.itemView.findViewById<TextView>(R.id.like_view).measuredWidth +
                                    holder.itemView.findViewById<TextView>(R.id.like_view).marginStart +
                                    holder.itemView.findViewById<TextView>(R.id.like_view).marginEnd
                            leftWidth -= holder.itemView.findViewById<TextView>(R.id.nick_name).marginStart +
                                    holder.itemView.findViewById<TextView>(R.id.nick_name).marginEnd
                            if (holder.itemView.findViewById<TextView>(R.id.author_view).isVisible) {
                                leftWidth -= holder.itemView.findViewById<TextView>(R.id.author_view).measuredWidth +
                                        holder.itemView.findViewById<TextView>(R.id.author_view).marginStart +
                                        holder.itemView.findViewById<TextView>(R.id.author_view).marginEnd
                            }
                            if (holder.itemView.findViewById<TextView>(R.id.target_nick_name).isVisible) {
                                // When a target nickname is shown, the remaining width is split
                                // evenly, so in the example each name is capped at 230 px.
                                leftWidth = leftWidth.div(2)
                                holder.itemView.findViewById<TextView>(R.id.nick_name).maxWidth = leftWidth
                                holder.itemView.findViewById<TextView>(R.id.target_nick_name).maxWidth = leftWidth
                            } else {
                                holder.itemView.findViewById<TextView>(R.id.nick_name).maxWidth = leftWidth
                            }
                        } else {
                            // A new one-shot listener is attached on each bind that finds the row
                            // not yet laid out.
                            holder.itemView.findViewById<TextView>(R.id.nick_name)
                                .addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                                        // Removing itself first keeps later layout passes from
                                        // recalculating widths or stacking duplicate work.
                                        view.removeOnLayoutChangeListener(this)
                                        val availableWidth =
                                            ScreenMetrics.screenWidth - DensityUtils.dipToPxRounded(
                                                60.0f,
                                                this@ChildCommentAdapter.context
                                            )
                                        // Repeats the calculation above on the now-measured views.
                                        var leftWidth =
                                            availableWidth -
                                                    (holder.itemView.findViewById<ImageView>(R.id.header_view).measuredWidth +
                                                    holder.itemView.findViewById<ImageView>(R.id.header_view).marginStart +
                                                    holder.itemView.findViewById<ImageView>(R.id.header_view).marginStart)
                                        leftWidth -= holder.itemView.findViewById<TextView>(R.id.like_view).measuredWidth +
                                                holder.itemView.findViewById<TextView>(R.id.like_view).marginStart +
                                                holder.itemView.findViewById<TextView>(R.id.like_view).marginEnd
                                        leftWidth -= holder.itemView.findViewById<TextView>(R.id.nick_name).marginStart +
                                                holder.itemView.findViewById<TextView>(R.id.nick_name).marginEnd
                                        if (holder.itemView.findViewById<TextView>(R.id.author_view).isVisible) {
                                            leftWidth -=
                                                holder.itemView.findViewById<TextView>(R.id.author_view).measuredWidth +
                                                        holder.itemView.findViewById<TextView>(R.id.author_view).marginStart +
                                                        holder.itemView.findViewById<TextView>(R.id.author_view).marginEnd
                                        }
                                        if (holder.itemView.findViewById<TextView>(R.id.target_nick_name).isVisible) {
                                            leftWidth = leftWidth.div(2)
                                            holder.itemView.findViewById<TextView>(R.id.nick_name).maxWidth =
                                                leftWidth
                                            holder.itemView.findViewById<TextView>(R.id.target_nick_name).maxWidth =
                                                leftWidth
                                        } else {
                                            holder.itemView.findViewById<TextView>(R.id.nick_name).maxWidth =
                                                leftWidth
                                        }
                                    }
                                })
                        }
                    }
                holder.itemView.findViewById<TextView>(R.id.reply_view).apply {
                    // The reply button is hidden on the current user's own comments.
                    isVisible = comments[position].subCommentDTO?.uid != UserPrefs.getUserIdString(
                        this@ChildCommentAdapter.context
                    )
                    setOnClickListener { onReplyClick(holder, position, it) }
                }
                // Tapping anywhere else on the row opens the delete, report and repeat sheet.
                holder.itemView.setOnClickListener { onItemClick(holder, position, it) }
            }
        }
    }

    /**
     * The adapter has a single view type. The row is inflated against the parent for its layout
     * params but not attached.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChildCommentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_child_comment, parent, false)
        )
    }

    /**
     * The holder keeps no view references, so every bind and setLiked call looks its views up
     * again.
     */
    class ChildCommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Sets only the top compound drawable, at its intrinsic size, choosing the filled or empty
         * gray like icon.
         */
        fun setLiked(isLiked: Boolean) {
            itemView.findViewById<TextView>(R.id.like_view)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, AppCompatResources.getDrawable(
                        itemView.context, if (isLiked) {
                            R.mipmap.icon_liked_gray
                        } else {
                            R.mipmap.icon_liked_none_gray
                        }
                    ), null, null
                )
        }
    }
}
