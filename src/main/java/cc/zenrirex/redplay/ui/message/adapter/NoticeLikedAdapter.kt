/*
 * Shows a list of social notices in a RecyclerView, with a single placeholder row standing in for
 * an empty list. updateData fills the shared items list, and getItemCount and getItemViewType
 * decide between the placeholder and normal rows. onBindViewHolder fills each normal row with
 * avatar, nickname, a description chosen by sonType, a comment or post preview and a time, and
 * routes taps to a profile screen, a tag screen or the OnContentClickListener. The nickname's
 * maximum width is computed from the on-screen positions of the avatar and the time view, either
 * at bind time or after layout through one-shot layout listeners.
 */
package cc.zenrirex.redplay.ui.message.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtil2
import app.util.click
import app.ResourceIds
import app.ui.holder.EmptyContentHolder
import app.userlevel.EmojiHelper
import cc.zenrirex.network.bean.SocialMessageList
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.PersonalActivity
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The activity serves as the Glide request owner, the source of string resources and the context
 * for the screens opened from avatar and content taps.
 */
class NoticeLikedAdapter(private val activity: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter positions map directly to indexes here, except when the list is empty and position 0
     * is the placeholder row.
     */
    val items = mutableListOf<SocialMessageList>()
    /**
     * While null, content taps on rows whose sonType is not 6 do nothing, because the call below
     * uses a safe call.
     */
    private var contentClickListener: OnContentClickListener? = null

    /**
     * With replace the list is swapped and fully refreshed; otherwise data is appended. For
     * example, appending 5 rows to 10 notifies a range insert at position 10 with count 5.
     */
    fun updateData(data: List<SocialMessageList>, replace: Boolean) {
        if (replace) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        } else {
            val positionStart = items.size
            items.addAll(data)
            // Appending to an empty list needs a full refresh because position 0 was the
            // placeholder row, which a range insert would not remove. Appending an empty list to
            // an empty one still refreshes and keeps the placeholder.
            if (positionStart == 0) notifyDataSetChanged() else notifyItemRangeInserted(positionStart, data.size)
        }
    }

    /**
     * An empty list still reports one row, so the placeholder from EmptyContentHolder shows instead
     * of a blank list.
     */
    override fun getItemCount(): Int {
        if (items.isEmpty()) {
            return 1
        }
        return items.size
    }

    /**
     * Type 1 marks the placeholder and type 0 a normal row; onCreateViewHolder switches on the
     * same values.
     */
    override fun getItemViewType(position: Int): Int {
        if (items.isEmpty()) {
            return 1
        }
        return 0
    }

    private fun onAvatarClick(position: Int) {
        // Passes null on to PersonalActivity.launch when the sender info or its id is missing.
        val id = items[position].fromUserInfo?.id
        PersonalActivity.launch(activity, id?.toString())
    }

    /**
     * Placeholder holders get no binding. The click lambdas below capture this bound position and
     * read items at tap time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ItemViewHolder) return

        // The sender's avatar is loaded circle-cropped, with all disk caching enabled.
        Glide
                .with(activity)
                .load(items[position].fromUserInfo?.avatarUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
                .into(holder.itemView.findViewById(ResourceIds.headerView))

        holder.itemView.findViewById<ImageView>(ResourceIds.headerView).setOnClickListener { onAvatarClick(position) }

        holder.itemView.findViewById<TextView>(ResourceIds.nickName).text = items[position].fromUserInfo?.nickName

        // Created on every bind but attached only when the nickname is laid out and the time view
        // is not.
        val nickMaxWidthListener = NickMaxWidthListener(holder)

        val sonType = items[position].sonType
        val content: CharSequence

        // Each known sonType selects a string resource, and 5 and 6 share one. Any other value
        // clears the description, so a recycled row never keeps its old text.
        when (sonType) {
            1 -> {
                content = activity.resources.getText(R.string.notice_liked_post)
            }
            2 -> {
                content = activity.resources.getText(R.string.notice_liked_collection)
            }
            3 -> {
                content = activity.resources.getText(R.string.notice_repeat_comment)
            }
            4 -> {
                content = activity.resources.getText(R.string.notice_comment_post)
            }
            5, 6 -> {
                content = activity.resources.getText(R.string.notice_liked_comment)
            }
            else -> {
                content = ""
            }
        }
        holder.itemView.findViewById<TextView>(ResourceIds.describeView).text = content

        // A comment preview wins over a post preview. Rows are recycled, so every branch sets the
        // visibility of both the cover and the content view.
        val share = items[position].commentDto
        if (share != null) {
            holder.itemView.findViewById<ImageView>(ResourceIds.coverView).visibility = View.GONE
            holder.itemView.findViewById<TextView>(ResourceIds.contentView).visibility = View.VISIBLE
            // Comment text goes through EmojiHelper so emoji markup is turned into a spannable
            // before display.
            holder.itemView.findViewById<TextView>(ResourceIds.contentView).text = EmojiHelper.INSTANCE.buildEmojiSpannable(activity, items[position].commentDto?.commentDto?.commentContent)
        } else if (items[position].postDTO != null) {
            holder.itemView.findViewById<ImageView>(ResourceIds.coverView).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(ResourceIds.contentView).visibility = View.VISIBLE
            Glide
                    .with(activity)
                    .load(items[position].postDTO?.firstMediaUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.itemView.findViewById(ResourceIds.coverView))
            // A post with a null or empty title falls back to its plain content text.
            if (items[position].postDTO?.postTitle.isNullOrEmpty()) {
                holder.itemView.findViewById<TextView>(ResourceIds.contentView).text = items[position].postDTO?.plainContent

            } else {
                holder.itemView.findViewById<TextView>(ResourceIds.contentView).text = items[position].postDTO?.postTitle

            }
        } else {
            holder.itemView.findViewById<ImageView>(ResourceIds.coverView).visibility = View.GONE
            holder.itemView.findViewById<TextView>(ResourceIds.contentView).visibility = View.GONE
        }
        // createTime is parsed and then reformatted for display by CommonUtil2.
        holder.itemView.findViewById<TextView>(ResourceIds.timeView).text = CommonUtil2.formatTime(CommonUtil2.parseTime(items[position].createTime))

        holder.itemView.findViewById<CardView>(ResourceIds.contentCard)
                .click {
                    // sonType 6 opens the tag detail screen with labelId, or an empty string if it
                    // is null. Every other type reports a post id taken from postId, then postDTO,
                    // then the nested comment, which may end up null.
                    if(items[position].sonType != 6) {
                        contentClickListener?.onContentClick(items[position].postId ?: items[position].postDTO?.postId ?: items[position].commentDto?.commentDto?.postId)
                    } else {
                        TagDetail2Activity.startWithIdCallback(activity, items[position].labelId ?: "")
                    }
                }

        // The nickname may only take the space left between the avatar, the description and the time view.
        if (!ViewCompat.isLaidOut(holder.itemView.findViewById<TextView>(ResourceIds.nickName)) || holder.itemView.findViewById<TextView>(ResourceIds.nickName).isLayoutRequested) {
            // The nickname has no valid layout yet, so the width is computed once it is laid out;
            // NickNameLayoutListener then also checks the time view.
            holder.itemView.findViewById<TextView>(ResourceIds.nickName).addOnLayoutChangeListener(NickNameLayoutListener(holder))
        } else if (!ViewCompat.isLaidOut(holder.itemView.findViewById<TextView>(ResourceIds.timeView)) || holder.itemView.findViewById<TextView>(ResourceIds.timeView).isLayoutRequested) {
            // The nickname is laid out but the time view is not, so the time view's next layout
            // triggers the computation.
            holder.itemView.findViewById<TextView>(ResourceIds.timeView).addOnLayoutChangeListener(nickMaxWidthListener)
        } else {
            // Both views are laid out, so the width is computed now. For example, time view x 600,
            // avatar x 40 and width 80, avatar margins 10 and 10, nickname margins 8 and 4, and
            // description width 200 with margins 6 and 6 give 600-40-80-10-10-8-200-6-6-4 = 236.
            val location1 = IntArray(2)
            holder.itemView.findViewById<TextView>(ResourceIds.timeView).getLocationOnScreen(location1)
            val location2 = IntArray(2)
            holder.itemView.findViewById<ImageView>(ResourceIds.headerView).getLocationOnScreen(location2)
            // Any margin whose layout params are not MarginLayoutParams counts as 0.
            val dimenOffset = location1[0] - location2[0] -
                    holder.itemView.findViewById<ImageView>(ResourceIds.headerView).measuredWidth -
                    (if (holder.itemView.findViewById<ImageView>(ResourceIds.headerView).layoutParams is ViewGroup.MarginLayoutParams)
                        MarginLayoutParamsCompat.getMarginStart(holder.itemView.findViewById<ImageView>(ResourceIds.headerView).layoutParams as ViewGroup.MarginLayoutParams)
                    else 0) -
                    (if (holder.itemView.findViewById<ImageView>(ResourceIds.headerView).layoutParams is ViewGroup.MarginLayoutParams)
                        MarginLayoutParamsCompat.getMarginEnd(holder.itemView.findViewById<ImageView>(ResourceIds.headerView).layoutParams as ViewGroup.MarginLayoutParams)
                    else 0) -
                    (if (holder.itemView.findViewById<TextView>(ResourceIds.nickName).layoutParams is ViewGroup.MarginLayoutParams)
                        MarginLayoutParamsCompat.getMarginStart(holder.itemView.findViewById<TextView>(ResourceIds.nickName).layoutParams as ViewGroup.MarginLayoutParams)
                    else 0) -
                    holder.itemView.findViewById<TextView>(ResourceIds.describeView).measuredWidth -
                    (if (holder.itemView.findViewById<TextView>(ResourceIds.describeView).layoutParams is ViewGroup.MarginLayoutParams)
                        MarginLayoutParamsCompat.getMarginEnd(holder.itemView.findViewById<TextView>(ResourceIds.describeView).layoutParams as ViewGroup.MarginLayoutParams)
                    else 0) -
                    (if (holder.itemView.findViewById<TextView>(ResourceIds.nickName).layoutParams is ViewGroup.MarginLayoutParams)
                        MarginLayoutParamsCompat.getMarginEnd(holder.itemView.findViewById<TextView>(ResourceIds.nickName).layoutParams as ViewGroup.MarginLayoutParams)
                    else 0) -
                    (if (holder.itemView.findViewById<TextView>(ResourceIds.describeView).layoutParams is ViewGroup.MarginLayoutParams)
                        MarginLayoutParamsCompat.getMarginStart(holder.itemView.findViewById<TextView>(ResourceIds.describeView).layoutParams as ViewGroup.MarginLayoutParams)
                    else 0)
            holder.itemView.findViewById<TextView>(ResourceIds.nickName).maxWidth = dimenOffset
        }
    }

    /**
     * Holds no view references, so every bind looks its views up with findViewById.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Attached to the time view. It removes itself first, so it runs once per attach, and it
     * repeats the same width sum as the bind path once the time view has a position.
     */
    private class NickMaxWidthListener(private val holder: RecyclerView.ViewHolder) : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Without removal, every later layout pass of the time view would recompute and reset
            // the nickname width.
            v.removeOnLayoutChangeListener(this)
            val location1 = IntArray(2)
            holder.itemView.findViewById<TextView>(ResourceIds.timeView).getLocationOnScreen(location1)
            val location2 = IntArray(2)
            holder.itemView.findViewById<ImageView>(ResourceIds.headerView).getLocationOnScreen(location2)
            // Screen x of the time view minus the avatar's screen x, the avatar width and margins,
            // the nickname margins and the description width and margins.
            val width = location1[0] - location2[0] -
                    holder.itemView.findViewById<ImageView>(ResourceIds.headerView).measuredWidth -
                    (if (holder.itemView.findViewById<ImageView>(ResourceIds.headerView).layoutParams is ViewGroup.MarginLayoutParams)
                        MarginLayoutParamsCompat.getMarginStart(holder.itemView.findViewById<ImageView>(ResourceIds.headerView).layoutParams as ViewGroup.MarginLayoutParams)
                    else 0) -
                    (if (holder.itemView.findViewById<ImageView>(ResourceIds.headerView).layoutParams is ViewGroup.MarginLayoutParams)
                        MarginLayoutParamsCompat.getMarginEnd(holder.itemView.findViewById<ImageView>(ResourceIds.headerView).layoutParams as ViewGroup.MarginLayoutParams)
                    else 0) -
                    (if (holder.itemView.findViewById<TextView>(ResourceIds.nickName).layoutParams is ViewGroup.MarginLayoutParams)
                        MarginLayoutParamsCompat.getMarginStart(holder.itemView.findViewById<TextView>(ResourceIds.nickName).layoutParams as ViewGroup.MarginLayoutParams)
                    else 0) -
                    holder.itemView.findViewById<TextView>(ResourceIds.describeView).measuredWidth -
                    (if (holder.itemView.findViewById<TextView>(ResourceIds.describeView).layoutParams is ViewGroup.MarginLayoutParams)
                        MarginLayoutParamsCompat.getMarginEnd(holder.itemView.findViewById<TextView>(ResourceIds.describeView).layoutParams as ViewGroup.MarginLayoutParams)
                    else 0) -
                    (if (holder.itemView.findViewById<TextView>(ResourceIds.nickName).layoutParams is ViewGroup.MarginLayoutParams)
                        MarginLayoutParamsCompat.getMarginEnd(holder.itemView.findViewById<TextView>(ResourceIds.nickName).layoutParams as ViewGroup.MarginLayoutParams)
                    else 0) -
                    (if (holder.itemView.findViewById<TextView>(ResourceIds.describeView).layoutParams is ViewGroup.MarginLayoutParams)
                        MarginLayoutParamsCompat.getMarginStart(holder.itemView.findViewById<TextView>(ResourceIds.describeView).layoutParams as ViewGroup.MarginLayoutParams)
                    else 0)
            holder.itemView.findViewById<TextView>(ResourceIds.nickName).maxWidth = width
        }

    }

    /**
     * Attached to the nickname. After the nickname's first layout it either computes the width or,
     * if the time view is still pending, hands off to NickMaxWidthListener.
     */
    private class NickNameLayoutListener(private val holder: RecyclerView.ViewHolder) : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            v.removeOnLayoutChangeListener(this)
            if (!ViewCompat.isLaidOut(holder.itemView.findViewById<TextView>(ResourceIds.timeView)) || holder.itemView.findViewById<TextView>(ResourceIds.timeView).isLayoutRequested) {
                // A new NickMaxWidthListener is created here because the one built in
                // onBindViewHolder is not passed in.
                holder.itemView.findViewById<TextView>(ResourceIds.timeView).addOnLayoutChangeListener(NickMaxWidthListener(holder))
            } else {
                val location1 = IntArray(2)
                holder.itemView.findViewById<TextView>(ResourceIds.timeView).getLocationOnScreen(location1)
                val location2 = IntArray(2)
                holder.itemView.findViewById<ImageView>(ResourceIds.headerView).getLocationOnScreen(location2)
                // Same sum as the other two paths, run only when both the nickname and the time
                // view are laid out.
                val dimenOffset = location1[0] - location2[0] -
                        holder.itemView.findViewById<ImageView>(ResourceIds.headerView).measuredWidth -
                        (if (holder.itemView.findViewById<ImageView>(ResourceIds.headerView).layoutParams is ViewGroup.MarginLayoutParams)
                            MarginLayoutParamsCompat.getMarginStart(holder.itemView.findViewById<ImageView>(ResourceIds.headerView).layoutParams as ViewGroup.MarginLayoutParams)
                        else 0) -
                        (if (holder.itemView.findViewById<ImageView>(ResourceIds.headerView).layoutParams is ViewGroup.MarginLayoutParams)
                            MarginLayoutParamsCompat.getMarginEnd(holder.itemView.findViewById<ImageView>(ResourceIds.headerView).layoutParams as ViewGroup.MarginLayoutParams)
                        else 0) -
                        (if (holder.itemView.findViewById<TextView>(ResourceIds.nickName).layoutParams is ViewGroup.MarginLayoutParams)
                            MarginLayoutParamsCompat.getMarginStart(holder.itemView.findViewById<TextView>(ResourceIds.nickName).layoutParams as ViewGroup.MarginLayoutParams)
                        else 0) -
                        holder.itemView.findViewById<TextView>(ResourceIds.describeView).measuredWidth -
                        (if (holder.itemView.findViewById<TextView>(ResourceIds.describeView).layoutParams is ViewGroup.MarginLayoutParams)
                            MarginLayoutParamsCompat.getMarginEnd(holder.itemView.findViewById<TextView>(ResourceIds.describeView).layoutParams as ViewGroup.MarginLayoutParams)
                        else 0) -
                        (if (holder.itemView.findViewById<TextView>(ResourceIds.nickName).layoutParams is ViewGroup.MarginLayoutParams)
                            MarginLayoutParamsCompat.getMarginEnd(holder.itemView.findViewById<TextView>(ResourceIds.nickName).layoutParams as ViewGroup.MarginLayoutParams)
                        else 0) -
                        (if (holder.itemView.findViewById<TextView>(ResourceIds.describeView).layoutParams is ViewGroup.MarginLayoutParams)
                            MarginLayoutParamsCompat.getMarginStart(holder.itemView.findViewById<TextView>(ResourceIds.describeView).layoutParams as ViewGroup.MarginLayoutParams)
                        else 0)
                holder.itemView.findViewById<TextView>(ResourceIds.nickName).maxWidth = dimenOffset
            }
        }
    }

    /**
     * Type 1 yields the placeholder holder. Any other type inflates the notice row without
     * attaching it, since RecyclerView adds it to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                EmptyContentHolder.create(parent)
            }
            else -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_notice_liked, parent, false)
                ItemViewHolder(view)
            }
        }
    }

    fun getContentClickListener(): OnContentClickListener? {
        return this.contentClickListener
    }

    /**
     * Passing null turns off content-tap handling for every row except tag rows.
     */
    fun setContentClickListener(listener: OnContentClickListener?) {
        this.contentClickListener = listener
    }

    /**
     * Receives the post id resolved in onBindViewHolder, which may be null when none of the
     * sources carries one.
     */
    interface OnContentClickListener {
        fun onContentClick(content: String?)
    }

}
