/*
 * Feeds a RecyclerView with top-level comments, each row hosting a nested ChildCommentAdapter for
 * its replies, plus one placeholder row when there are no comments. The owning screen changes
 * `comments` through updateComments, addComment, removeComment, toggleLike and updateCommentByUid,
 * which each edit the list in place and then send the narrowest notify call they can.
 * onBindViewHolder draws a row and wires its clicks through ViewHolder.bindActions, which, like
 * the nested adapter's listener, reports like, reply, delete and report actions upward through
 * Callback2. Partial rebinds use string payloads so that a row, with its child list, is not
 * rebuilt when only positions or text change.
 */
package cc.zenrirex.redplay.ui.post.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import app.nav.UserPrefs
import app.login.helpers.requireLogin
import app.userlevel.EmojiHelper
import app.userlevel.UserLevelManager
import app.util.CommonUtil2
import app.util.click

import cc.zenrirex.network.bean.Comment
import cc.zenrirex.network.bean.CommentList
import cc.zenrirex.network.bean.GameComment
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.SubComment
import cc.zenrirex.network.bean.SubCommentList
import cc.zenrirex.network.request.CommentPublish
import cc.zenrirex.network.request.SecretAttachRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.PersonalActivity
import cc.zenrirex.redplay.ui.post.PublishModel
import cc.zenrirex.redplay.view.BottomDialog
import cc.zenrirex.redplay.view.EditTextDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.Calendar

/**
 * With forTag true, tapping your own comment fires onCommentSelected instead of opening the action
 * menu, and reply dialogs are opened with emoji input disabled; the flag is also handed to every
 * child adapter.
 */
class CommentAdapter(
    private val context: Context, val forTag: Boolean = false
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Receives every row action and every nested-reply action; while null, all of those clicks do
     * nothing.
     */
    var callback: Callback2? = null
    /**
     * Supplies the post author's uid for the author badge and a contentType that is forwarded as
     * the post type of likes and replies; it is copied into each child adapter at bind time, so a
     * change shows up on the next bind.
     */
    var postRecommend: PostRecommend? = null
    /**
     * Backing list for all rows; anyone editing it directly must send the matching notify call,
     * because the row count and the placeholder row both derive from it.
     */
    val comments: MutableList<Comment> = mutableListOf()

    // PostTextActivity's list state: hot order, sort type (1 hot, 2 other), the post's secret
    // attachment and its models
    var isHot = true
    var sortType = 1
    /**
     * Only stored and returned through the accessors below; rendering never reads it.
     */
    private var secretDiary: SecretAttachRequest? = null
    val models = mutableListOf<PublishModel>()

    fun setSecretDiary(secret: SecretAttachRequest?) {
        secretDiary = secret
    }

    fun getSecretDiary() = secretDiary

    /**
     * Replaces the stored models rather than appending to them.
     */
    fun addModels(list: List<PublishModel>) {
        models.clear()
        models.addAll(list)
    }

    /** An empty list shows the placeholder row. */
    fun setEmpty(empty: Boolean) {
        // Passing false does nothing, so the current comments stay in place.
        if (empty) updateComments(mutableListOf(), true)
    }


    /**
     * isReplace swaps in the whole list; otherwise isFirst prepends and the default appends. For
     * example, with 5 comments, appending 3 sends notifyItemRangeInserted(5, 3).
     */
    fun updateComments(data: MutableList<Comment>, isReplace: Boolean, isFirst: Boolean = false) {
        if (isReplace) {
            comments.clear()
            comments.addAll(data)
            notifyDataSetChanged()
        } else {
            // An empty append or prepend returns without any notify call.
            if (data.isEmpty()) {
                return
            }
            if (isFirst) {
                // new items go in front of the current ones
                data.addAll(comments)
                comments.clear()
                comments.addAll(data)
                notifyDataSetChanged()
            } else {
                val startPosition = comments.size
                comments.addAll(data)
                // At size 0 the placeholder row sits at position 0, so a range insert would not
                // match the old row count and a full refresh is sent instead.
                if (startPosition == 0) notifyDataSetChanged() else notifyItemRangeInserted(startPosition, data.size)
            }
        }

    }

    /**
     * For a reply, the entry is removed from the parent's reply list and the parent row is
     * rebound, which rebuilds its child adapter; for a top-level comment, the row itself is
     * removed.
     */
    fun removeComment(position: Int, childPosition: Int, isChild: Boolean) {
        if (isChild) {
            if (position !in comments.indices || (childPosition < 0 || childPosition >= comments[position].commentDto?.subCommentDeatilDTOS?.size!!)
            ) {
                return
            }
            comments[position].commentDto?.subCommentDeatilDTOS?.removeAt(childPosition)
            notifyItemChanged(position)
        } else {
            if (position !in comments.indices) {
                return
            }

            comments.removeAt(position)
            if (comments.isEmpty()) {
                // The placeholder row takes the last comment's place, so the list is redrawn.
                notifyDataSetChanged()
                return
            }
            notifyItemRemoved(position)
            // Every row's click listeners hold the position they were bound at, so after removing
            // position 2 of 5, the former rows 3 and 4 are rebound through the "updatePosition"
            // payload to re-wire their actions with 2 and 3.
            notifyItemRangeChanged(0, itemCount, "updatePosition")
        }
    }

    /**
     * An empty list still reports one item, the placeholder row.
     */
    override fun getItemCount(): Int {
        return if (comments.isEmpty()) 1 else comments.size
    }

    override fun getItemViewType(position: Int): Int {
        // View type 1 is the placeholder and 0 a comment row; only position 0 exists while the
        // list is empty.
        return if (comments.isEmpty()) 1 else 0
    }


    /**
     * isLiked is the new state, and the count moves by one to match, so a count of 7 liked becomes
     * 8 and unliked becomes 6. Out-of-range positions are ignored.
     */
    fun toggleLike(isLiked: Boolean, position: Int, childPosition: Int, isChild: Boolean) {
        if (isChild) {
            if (position !in comments.indices || (childPosition < 0 || childPosition >= comments[position].commentDto?.subCommentDeatilDTOS?.size!!)
            ) {
                return
            }
            comments[position].commentDto?.subCommentDeatilDTOS?.get(childPosition)?.isFabulousStat = isLiked
            // A reply whose count is null ends up with 0.
            comments[position].commentDto?.subCommentDeatilDTOS?.get(childPosition)?.fabulous = comments[position].commentDto?.subCommentDeatilDTOS?.get(childPosition)?.fabulous?.let {
                if (isLiked) it + 1 else it - 1
            } ?: 0


        } else {
            if (position !in comments.indices) {
                return
            }
            comments[position].isFabulousStat = isLiked
            comments[position].fabulous = comments[position].let {
                if (isLiked) it.fabulous + 1 else it.fabulous - 1
            }

        }
        // A full rebind of the parent row, which also rebuilds its child list from the updated
        // reply data.
        notifyItemChanged(position)
    }


    /**
     * Builds a local copy of a just-published comment from the request and the signed-in user's
     * stored info, stamped with the current time, so it shows without a reload.
     */
    fun addComment(
        commentId: String,
        request: CommentPublish,
        position: Int,
        isChild: Boolean,
        isFindPos: Boolean = false
    ) {
        if (isChild) {
            val data = SubComment().apply {
                this.subCommentDTO = SubCommentList().apply {
                    this.id = commentId
                    this.userCommentContent = request.commentContent
                    this.nickName = UserPrefs.getUserInfo(context)?.nickName ?: ""
                    this.releaseTime = Calendar.getInstance().getTimeInMillis()
                    this.uid = UserPrefs.getUserIdString(context)
                    this.userAvatarUrl = UserPrefs.getUserInfo(context)?.avatarUrl ?: ""
                    setTargetUid(request.targetUid)
                    this.targetNickName = request.targetNickname
                    setTargetUserAvatarUrl(request.targetUserAvatarUrl)
                    this.targetId = request.targetId
                }
            }
            val postion = comments.size
            // With isFindPos, the reply goes under the first comment whose commentId equals
            // request.parentId; if none matches, nothing is added.
            if (isFindPos) {
                for (i in 0 until postion) {
                    if (comments[i].commentDto?.commentId == request.parentId) {
                        comments[i].commentDto?.subCommentDeatilDTOS?.add(data)
                        notifyItemChanged(i)
                        break
                    }
                }
            } else {
                // Otherwise the given position is used only when it is a valid index; any other
                // value drops the reply without a notify.
                if (postion > position && position >= 0) {
                    comments[position].commentDto?.subCommentDeatilDTOS?.add(data)
                    notifyItemChanged(position)
                }
            }
        } else {

            val newData = Comment().apply {
                this.commentDto = CommentList().apply {
                    this.commentId = commentId
                    this.commentContent = request.commentContent
                    this.nickName = UserPrefs.getUserInfo(context)?.nickName ?: ""
                    this.postId = request.postId
                    this.releaseTime = Calendar.getInstance().getTimeInMillis()
                    this.uid = UserPrefs.getUserIdString(context)
                    this.score = UserPrefs.getUserInfo(context)?.score ?: 0
                    this.achievements = if (UserPrefs.getUserInfo(context)?.achievements.isNullOrEmpty())
                        UserPrefs.getUserInfo(context)?.achievements
                    else
                        UserPrefs.getUserInfo(context)?.achievementWallDTO?.achievementDTOList
                    this.userAvatarUrl = UserPrefs.getUserInfo(context)?.avatarUrl ?: ""
                }
            }
            // A new top-level comment is prepended through updateComments, which refreshes the
            // whole list.
            updateComments(mutableListOf<Comment>().apply {
                add(newData)
            }, false, true)
        }
    }

    /**
     * Only the first comment by this uid gets the new text, and the payload rebinds just the
     * content text.
     */
    fun updateCommentByUid(bean: GameComment, uid: String) {
        val postion = comments.size
        for (i in 0 until postion) {
            if (comments[i].commentDto?.uid == uid) {
                comments[i].commentDto?.commentContent = bean.commentContent
                notifyItemChanged(i, "updateCommentContent")
                break
            }
        }

    }


    /**
     * The placeholder holder gets no binding. For a comment row this sets the avatar, nickname,
     * text, relative time, like count and icon, then rebuilds the reply list and wires the
     * actions.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolder) {


            Glide.with(context)
                .load(comments[position].commentDto?.userAvatarUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
                .into(holder.itemView.findViewById<ImageView>(R.id.ivavatar))

            holder.itemView.findViewById<TextView>(R.id.tvnick).text =
                comments[position].commentDto?.nickName
            holder.setContent(comments[position].commentDto?.commentContent)
            holder.itemView.findViewById<TextView>(R.id.tvcomment_time).text =
                CommonUtil2.formatRelativeTime(comments[position].commentDto?.releaseTime ?: 0)
            holder.itemView.findViewById<TextView>(R.id.tvlike_count).text =
                CommonUtil2.formatCount(comments[position].fabulous)


            holder.setLikeIcon(comments[position].isFabulousStat)




            // A new child adapter is made on every bind, so reply state lives in commentDto (its
            // list and isExpand), not in the holder.
            val adapter1 = ChildCommentAdapter(context, forTag)
            adapter1.postRecommend = postRecommend
            holder.itemView.findViewById<RecyclerView>(R.id.child_recycler).adapter =
                adapter1

            holder.itemView.findViewById<RecyclerView>(R.id.child_recycler).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id._more).visibility = View.VISIBLE
            // Relays the child adapter's events upward with this row's bind position as the parent
            // position; the parentPosition the child passes in is not used.
            adapter1.listener = object : Callback2 {
                override fun onCommentSelected(comment: Comment, position: Int, isChild: Boolean) {

                }

                override fun onLikeClick(
                    commentId: String,
                    isLiked: Boolean,
                    parentPosition: Int,
                    childPosition: Int,
                    isChild: Boolean,
                    type: Int
                ) {

                    callback?.onLikeClick(commentId, isLiked, position, childPosition, isChild, type)
                }

                override fun onEdit(request: CommentPublish, postion: Int, isChild: Boolean) {

                    requireLogin(holder.itemView.context) {

                        // The reply is tied to this row's comment, and isChild is forced true
                        // whatever the child reported.
                        request.parentId = comments[position].commentDto?.commentId ?: ""
                        callback?.onEdit(request, position, true)
                    }
                }

                override fun onDelete(commentId: String, postion: Int, childPosition: Int, isChild: Boolean) {

                    callback?.onDelete(commentId, position, childPosition, isChild )
                }

                override fun onReport(commentId: String, postion: Int, childPosition: Int, isChild: Boolean) {

                    requireLogin(holder.itemView.context) {

                        callback?.onReport(commentId, position, childPosition, isChild)
                    }
                }
            }

            // The reply button is hidden on the signed-in user's own comments.
            holder.itemView.findViewById<TextView>(R.id._send).visibility =
                if (comments[position].commentDto?.uid==UserPrefs.getUserIdString(context)) View.GONE else View.VISIBLE


            // With more than 3 replies and the thread not expanded, only the first 3 are shown and
            // the label carries the rest; for 5 replies the count passed is "2".
            if ((comments[position].commentDto!!.subCommentDeatilDTOS!!.size) > 3 && !comments[position].commentDto!!.isExpand) {
                holder.itemView.findViewById<TextView>(R.id._more).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id._more).text =
                    String.format(
                        context.getString(
                            R.string.repeat_count,
                            ((comments[position].commentDto?.subCommentDeatilDTOS?.size
                                ?: 3) - 3).toString()
                        )
                    )
                adapter1.updateComments(
                    comments[position].commentDto?.subCommentDeatilDTOS?.subList(
                        0,
                        3
                    ) ?: arrayListOf(), true
                )

            } else {
                // With 3 or fewer replies, or when expanded, every reply is shown; the label shows
                // the repeat_count_expand text only when the thread is expanded and has replies,
                // and is hidden otherwise.
                adapter1.updateComments(
                    comments[position].commentDto?.subCommentDeatilDTOS ?: arrayListOf(), true
                )
                if (!comments[position].commentDto?.subCommentDeatilDTOS.isNullOrEmpty() && comments[position].commentDto!!.isExpand) {
                    holder.itemView.findViewById<TextView>(R.id._more).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id._more).text = context.getString(
                        R.string.repeat_count_expand
                    )
                } else
                    holder.itemView.findViewById<TextView>(R.id._more).visibility = View.GONE
            }

            holder.bindActions(
                context,
                comments,
                position,
                postRecommend?.contentType ?: 0,
                callback,
                forTag
            )

            // The author badge shows only when the comment's uid equals the post's uid.
            holder.itemView.findViewById<TextView>(R.id._autor).visibility =
                if (comments[position].commentDto?.uid!=postRecommend?.uid) View.GONE else View.VISIBLE


            // Loads the level icon chosen from the comment's score and the icon of its first
            // achievement, if any.
            GlobalScope.launch(Dispatchers.Main) {

                Glide.with(context)
                    .load(
                        UserLevelManager.instance
                            .getLevelIconRes(context, comments[position].commentDto?.score ?: 0)
                    ) // 可以传资源ID、URL、File等
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_level))
                Glide.with(context)
                    .load(  comments[position].commentDto?.achievements?.firstOrNull()?.achievementIcon?:"") // 可以传资源ID、URL、File等
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_achi))
            }

        }

    }

    /**
     * Only the first payload is checked: "updatePosition" re-wires the actions,
     * "updateCommentContent" replaces only the text, and "updateComment" leaves the row as it is.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        if (payloads.isNotEmpty() && payloads[0] == "updatePosition") {
            if (holder is ViewHolder) {
                holder.bindActions(
                    context,
                    comments,
                    position,
                    postRecommend?.contentType ?: 0,
                    callback,
                    forTag
                )
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateCommentContent") {
            if (holder is ViewHolder) {
                holder.setContent(comments[position].commentDto?.commentContent)
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateComment") {
            if (holder is ViewHolder) {



            }
        } else {
            // With no payload or an unknown one, RecyclerView's default calls the full
            // two-argument bind.
            super.onBindViewHolder(holder, position, payloads)

        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // Type 1 inflates the placeholder layout; every other type gets a comment row.
        return if (viewType == 1) {
            val view1 = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_comment_empty, parent, false)
            EmptyViewHolder(view1)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_comment, parent, false)
            ViewHolder(view)


        }


    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both the full bind and the content payload route text through EmojiHelper here, so the
         * two paths render it the same way.
         */
        fun setContent(content: String?) {
            itemView.findViewById<TextView>(R.id.tvcomment_content).text = EmojiHelper.INSTANCE
                .buildEmojiSpannable(itemView.context, content)
        }

        /**
         * The like icon goes in the top drawable slot of the count view, above the number.
         */
        fun setLikeIcon(isLiked: Boolean) {

            itemView.findViewById<TextView>(R.id.tvlike_count)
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

        /**
         * The listeners read data[position] when clicked, not when bound, so they see whatever
         * sits at that index then; this is why rows are rebound with "updatePosition" after a
         * removal.
         */
        fun bindActions(
            context: Context,
            data: List<Comment>,
            position: Int,
            type: Int,
            callback: Callback2?,
            forTag: Boolean
        ) {
            itemView.setOnClickListener {
                requireLogin(itemView.context) {
                    // In tag mode your own comment is selected directly; otherwise the bottom menu
                    // opens as type 1 for your own comment and type 0 for anyone else's.
                    if (data[position].commentDto?.uid == UserPrefs.getUserIdString(context) && forTag) {
                        callback?.onCommentSelected(data[position], position, false)
                    } else {
                        BottomDialog.show(
                            BottomDialog.Builder(context)
                                .setType( if (data[position].commentDto?.uid == UserPrefs.getUserIdString(
                                        context
                                    )
                                ) 1 else 0)
                                .setDeleteListener {

                                    // Top-level delete and report always pass childPosition 0 and
                                    // isChild false.
                                    callback?.onDelete(
                                        data[position].commentDto?.commentId ?: "",
                                        position,
                                        0,
                                        false
                                    )
                                }
                                .setReportListener {
                                    callback?.onReport(
                                        data[position].commentDto?.commentId ?: "",
                                        position,
                                        0,
                                        false
                                    )
                                }
                                .setRepeatListener {


                                    // A reply sets both parentId and targetCommentId to this
                                    // comment's id and uses the post type; a non-null result from
                                    // the dialog goes to onEdit with isChild true.
                                    EditTextDialog.show(
                                        EditTextDialog.Builder(context).setComment(
                                            CommentPublish().apply {
                                                this.parentId =
                                                    data[position].commentDto?.commentId ?: ""
                                                this.targetCommentId =
                                                    data[position].commentDto?.commentId ?: ""
                                                this.postType = type
                                            }
                                        ).setEmojiEnabled(!forTag)
                                            .setConfirmListener {
                                                if (it != null) callback?.onEdit(it, position, true)
                                            }, null
                                    )
                                }, null
                        )
                    }


                }
            }
            itemView.findViewById<TextView>(R.id.tvlike_count).click {


                // This passes the current liked state, the one before the tap, so the receiver
                // must invert it when calling toggleLike.
                callback?.onLikeClick(
                    data[position].commentDto?.commentId ?: "",
                    data[position].isFabulousStat,
                    position,
                    0,
                    false,
                    type
                )
            }
            itemView.findViewById<ImageView>(R.id.ivavatar).click {


                // Opening the profile needs no login, unlike the other actions.
                PersonalActivity.launch(context, data[position].commentDto?.uid)
            }

            // Opens the same reply dialog as the menu's reply action.
            itemView.findViewById<TextView>(R.id._send).setOnClickListener {


                requireLogin(itemView.context) {


                    EditTextDialog.show(
                        EditTextDialog.Builder(context).setComment(
                            CommentPublish().apply {
                                this.parentId = data[position].commentDto?.commentId ?: ""
                                this.targetCommentId =
                                    data[position].commentDto?.commentId ?: ""
                                this.postType = type
                            }
                        ).setEmojiEnabled(!forTag)
                            .setConfirmListener {
                                if (it != null) callback?.onEdit(it, position, true)
                            }, null
                    )


                }
            }


            // Flips commentDto.isExpand and swaps the child list between the first 3 replies and
            // all of them, updating the label; for 6 replies, collapsing shows "3". Keeping the
            // flag on the data means later full binds keep the choice.
            itemView.findViewById<TextView>(R.id._more).setOnClickListener {


                requireLogin(itemView.context) {

                    val adapter1 = itemView.findViewById<RecyclerView>(R.id.child_recycler).adapter
                    if (adapter1 is ChildCommentAdapter) {


                        if (data[position].commentDto?.isExpand == true) {
                            itemView.findViewById<TextView>(R.id._more).text = String.format(
                                context.getString(
                                    R.string.repeat_count,
                                    ((data[position].commentDto?.subCommentDeatilDTOS?.size
                                        ?: 3) - 3).toString()
                                )
                            )
                            adapter1.updateComments(
                                data[position].commentDto?.subCommentDeatilDTOS?.subList(
                                    0,
                                    3
                                ) ?: arrayListOf(), true
                            )
                            data[position].commentDto?.isExpand = false
                        } else {
                            itemView.findViewById<TextView>(R.id._more).text =
                                context.getString(R.string.repeat_count_expand)



                            adapter1.updateComments(
                                data[position].commentDto?.subCommentDeatilDTOS ?: arrayListOf(),
                                true
                            )
                            data[position].commentDto?.isExpand = true
                        }
                    }
                }
            }

        }
    }

    /**
     * Holds the placeholder layout; it is never bound.
     */
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object


    // 点赞/评论/删除等操作回调（需在外部实现）
    interface Callback2 {
        /**
         * position is always the top-level row index; childPosition indexes into that comment's
         * reply list and is 0 with isChild false for top-level actions.
         */
        fun onReport(commentId: String, position: Int, childPosition: Int, isChild: Boolean)
        fun onDelete(commentId: String, position: Int, childPosition: Int, isChild: Boolean)
        fun onEdit(request: CommentPublish, position: Int, isChild: Boolean)
        fun onLikeClick(
            commentId: String,
            isLiked: Boolean,
            parentPosition: Int,
            childPosition: Int,
            isChild: Boolean,
            type: Int
        )

        /**
         * Fired only in tag mode for the user's own comment; the nested listener ignores it.
         */
        fun onCommentSelected(comment: Comment, position: Int, isChild: Boolean)
    }
}
