/*
 * Shows a feed of posts in a RecyclerView, backed by a mutable list, with one placeholder row
 * whenever that list is empty. A full bind fills the author, time, text, image grid, tags and
 * counts, then wires the click handlers. Those handlers open the post, the comment dialog or the
 * share dialog, and the results of those screens change the list in place. Each change is followed
 * by a notify call with a string payload, and the payload bind refreshes only the affected counts
 * and re-wires the handlers. Like and collect taps go to an external listener, while updateLike
 * and updateCollection change the stored state and counts and trigger the matching payload
 * refresh.
 */
package cc.zenrirex.redplay.ui.post.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtil2
import app.util.click
import app.home.adapter.ImageSizeAdapter
import app.ui.holder.EmptyContentHolder
import app.userlevel.UserLevelManager
import app.userlevel.ViewHelper
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.share.ShareForTalkDialog
import cc.zenrirex.redplay.ui.personal.PersonalActivity
import cc.zenrirex.redplay.ui.post.TalkActivity
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.ui.search.TopicDetailActivity
import cc.zenrirex.redplay.view.CommentDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.android.synthetic.main.layout_item_talk.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Calendar
import kotlin.math.max

/**
 * Each row is a real post, or the single placeholder row when there is no data.
 */
class TalkAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter positions equal indexes in this list, because the placeholder row exists only while
     * the list is empty.
     */
    private val items = mutableListOf<PostRecommend>()


    /**
     * Receives like and collect taps; while it is null those taps do nothing.
     */
    private var listener: ItemActionListener? = null

    // With no items a single placeholder row is shown
    override fun getItemCount(): Int {
        return if (items.isEmpty()) {
            1
        } else {
            items.size
        }
    }

    fun setItemActionListener(listener: ItemActionListener?) {
        this.listener = listener
    }

    /**
     * With clear set, the list is replaced. Otherwise the data is appended, e.g. 10 items plus 5
     * gives notifyItemRangeInserted(10, 5). When the list was empty, the placeholder row held
     * position 0, so a range insert would report one row too many and a full refresh is used
     * instead.
     */
    fun updateData(data: List<PostRecommend>, clear: Boolean) {
        if (clear) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        } else {
            val curr = items.size
            items.addAll(data)
            if (curr == 0) notifyDataSetChanged() else notifyItemRangeInserted(curr, data.size)
        }
    }

    // View type 1 is the placeholder row, 0 a post
    override fun getItemViewType(position: Int): Int {
        return if (items.isEmpty()) {
            1
        } else {
            0
        }
    }

    /**
     * The handler captures index and position at bind time. A result of true means the post is
     * gone, so it is removed. Otherwise a returned post replaces the stored one and its counts are
     * refreshed with the "updateClick" payload.
     */
    private fun gotoPost(position: Int, holder: ViewHolder) {
        val index = toDataIndex(position)
        val click = View.OnClickListener {
            TalkActivity.Launcher.start(holder.itemView.context, items[index]) { recommend, result ->
                if (result) {
                    items.removeAt(index)
                    if (items.isNotEmpty()) {
                        notifyItemRemoved(position)
                        // Removal shifts every later row, which leaves their captured positions
                        // stale, so every row is rebound with "updatePosition" to re-wire its
                        // handlers; itemCount is already the reduced size here.
                        notifyItemRangeChanged(0, itemCount, "updatePosition")
                    } else {
                        // The placeholder row takes the last post's place, so the list is redrawn.
                        notifyDataSetChanged()
                    }
                } else if (recommend != null) {
                    items[index] = recommend
                    notifyItemChanged(position, "updateClick")
                }
                TalkActivity.Launcher.setResultCallback(null)
            }
        }
        holder.itemView.setOnClickListener(click)
        // The image area and each image in the grid open the post too. This needs the grid's
        // adapter to be set first, which onBindViewHolder does before it calls gotoPost; if the
        // adapter is not an ImageSizeAdapter, the per-image click is skipped.
        holder.itemView.recommendImages.setOnClickListener(click)
        (holder.itemView.recommendImages.adapter as? ImageSizeAdapter)
                ?.setOnItemClickListener { view, _ -> click.onClick(view) }
    }

    /**
     * Returns the position unchanged; every position-to-index conversion goes through here.
     */
    private fun toDataIndex(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val index = toDataIndex(position)
        // The placeholder holder is not a ViewHolder, so nothing is bound for it.
        if (holder is ViewHolder) {
            Glide.with(holder.itemView.context)
                    .load(items[index].userAvatarUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .circleCrop()
                    .into(holder.itemView.talkHead)
            holder.itemView.talkNick.text = items[index].nickName
            // Every occurrence of the current year followed by a dash is removed from the
            // formatted time, so posts from this year show without their year.
            holder.itemView.talkTime.text = holder.itemView.context.getString(
                    R.string.user_content_time_talk,
                    CommonUtil2.formatTime(items[index].releaseTime).replace(Calendar.getInstance().get(Calendar.YEAR).toString() + "-", "")
            )

            holder.itemView.taContent.text = items[index].plainContent
            // A fresh image adapter is made on every full bind. It must be set before gotoPost
            // runs, which attaches the image click to it.
            val adapter = ImageSizeAdapter()
            holder.itemView.recommendImages.adapter = adapter
            // A null picture URL becomes an empty string, and a null file list gives an empty
            // grid.
            adapter.addUrls(items[index].pubLishFiles?.map { it.pictureUrl ?: "" }
                    ?.toMutableList() ?: mutableListOf(), true)

            val tagList = items[index].collectTags(false)
            holder.itemView.tag2View.setTags(tagList)
            holder.itemView.tag2View.setClick {
                // A tag whose getIsTopic() is 1 opens the topic screen; any other value opens the
                // tag screen.
                if (it.getIsTopic() == 1) {
                    TopicDetailActivity.start(holder.itemView.context, it.id)
                } else {
                    TagDetail2Activity.startWithTag(holder.itemView.context, it)
                }
            }
            holder.updateLike(items[index])
            holder.updateCommentCount(items[index])
            holder.updateCollectionCount(items[index])
            // Wires the avatar, collect and like buttons with this row's position.
            holder.click(position, items[index], listener)

            gotoPost(position, holder)
            gotoComment(position, holder)
            share(position, holder)

            // Level and achievement icons are loaded on the main dispatcher
            GlobalScope.launch(Dispatchers.Main) {
                // A null score is treated as 0 when the level icon is picked.
                Glide.with(holder.itemView.context)
                        .load(UserLevelManager.instance.getLevelIconRes(holder.itemView.context, items[index].score ?: 0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.itemView.recommendLevel)
                Glide.with(holder.itemView.context)
                        .load(items[index]?.achievements?.takeIf { it.isNotEmpty() }?.get(0)?.achievementIcon
                                ?: "")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.itemView.recommendNote)
            }
        }
    }

    /**
     * Only the first payload is checked. Each known payload refreshes part of the row and re-wires
     * handlers so they hold the current position and item. An empty or unknown payload falls
     * through to super, which performs a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val dataIndex = toDataIndex(position)
        if (payloads.isNotEmpty() && payloads[0] == "updatePosition") {
            if (holder is ViewHolder) {
                holder.click(position, items[dataIndex], listener)
                // Only the handlers are re-wired, because the row's content did not change, only
                // its position.
                share(position, holder)
                gotoPost(position, holder)
                gotoComment(position, holder)
            }
            return
        }
        if (payloads.isNotEmpty() && payloads[0] == "updateLike") {
            if (holder is ViewHolder) {
                holder.click(position, items[dataIndex], listener)
                holder.updateLike(items[dataIndex])
            }
            return
        }
        if (payloads.isNotEmpty() && payloads[0] == "updateCollection") {
            if (holder is ViewHolder) {
                holder.click(position, items[dataIndex], listener)
                holder.updateCollectionCount(items[dataIndex])
            }
            return
        }
        if (payloads.isNotEmpty() && payloads[0] == "updateComments") {
            if (holder is ViewHolder) {
                holder.click(position, items[dataIndex], listener)
                holder.updateCommentCount(items[dataIndex])
            }
            return
        }
        if (payloads.isNotEmpty() && payloads[0] == "updateClick") {
            if (holder is ViewHolder) {
                // After a return from the post screen the whole item may differ, so like, comment
                // and collection all refresh.
                holder.updateLike(items[dataIndex])
                holder.updateCommentCount(items[dataIndex])
                holder.updateCollectionCount(items[dataIndex])
                holder.click(position, items[dataIndex], listener)
            }
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * The row's context must be a FragmentActivity for the cast. The count listener writes the new
     * comment total into the item, and the block passed to show refreshes the count with
     * "updateComments".
     */
    private fun gotoComment(position: Int, holder: ViewHolder) {
        val index = toDataIndex(position)
        holder.itemView.findViewById<TextView>(R.id.commentCount).setOnClickListener {
            CommentDialog.show(
                    CommentDialog.Builder(holder.itemView.context as FragmentActivity)
                            .setRecommend(items[index])
                            .setCountListener { counts ->
                                items[index].comments = counts
                            }) {
                notifyItemChanged(position, "updateComments")
            }
        }
    }


    /**
     * Takes the same removal path as gotoPost when the post is deleted from the share dialog,
     * including the full "updatePosition" rebind or, when no items remain, a full refresh.
     */
    private fun share(position: Int, holder: ViewHolder) {
        val index = toDataIndex(position)
        holder.itemView.findViewById<ImageView>(R.id.shareButton).setOnClickListener {
            ShareForTalkDialog.show(
                    ShareForTalkDialog.Builder(holder.itemView.context as FragmentActivity)
                            .setRecommend(items[index])
                            .setUid(items[index].uid)
                            .setDeleteSuccess {
                                items.removeAt(index)
                                if (items.isNotEmpty()) {
                                    notifyItemRemoved(position)
                                    notifyItemRangeChanged(0, itemCount, "updatePosition")
                                } else {
                                    notifyDataSetChanged()
                                }
                            }
                            .setShareClick {

                            }) {

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            // View type 1 is the placeholder row, built from EmptyContentHolder.
            EmptyContentHolder.create(parent)
        } else {
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_talk, parent, false))
        }
    }

    /**
     * Holds one post row and renders its like, comment and collection counts.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        /**
         * A null post returns early, which leaves any handlers from an earlier bind in place.
         */
        fun click(position: Int, postRecommend: PostRecommend?, listener: ItemActionListener?) {
            if (postRecommend == null) {
                return
            }
            itemView.talkHead.click {
                PersonalActivity.launch(itemView.context, postRecommend.uid)
            }
            itemView.findViewById<TextView>(R.id.collectionButton).setOnClickListener { listener?.onCollect(position, postRecommend) }
            itemView.likeButton.setOnClickListener {
                listener?.onLike(position, postRecommend)
            }
        }

        fun updateLike(item: PostRecommend?) {
            if (item == null) {
                return
            }
            // A positive count is shown formatted; zero shows the plain label instead.
            itemView.likeButton.text = if (item.fabulous > 0) {
                CommonUtil2.formatCount(item.fabulous)
            } else {
                itemView.context.getString(R.string.user_content_like)
            }
            // The like icon comes back through the callback and is set as the start drawable.
            ViewHelper.INSTANCE.setLikeIcon(itemView.context, item.isFabulousStat) { bg ->
                itemView.likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(bg, null, null, null)
            }
        }

        fun updateCommentCount(item: PostRecommend?) {
            if (item == null) {
                return
            }
            itemView.commentCount.text = if (item.comments > 0) {
                CommonUtil2.formatCount(item.comments)
            } else {
                itemView.context.getString(R.string.user_content_comment)
            }
        }

        fun updateCollectionCount(item: PostRecommend?) {
            if (item == null) {
                return
            }
            itemView.collectionButton.text = if (item.collections > 0) {
                CommonUtil2.formatCount(item.collections)
            } else {
                itemView.context.getString(R.string.user_content_collection)
            }
            // Only an isCollectionStat of exactly true selects the filled icon, so null counts as
            // not collected.
            itemView.findViewById<TextView>(R.id.collectionButton).setCompoundDrawablesRelativeWithIntrinsicBounds(if (item.isCollectionStat == true) {
                R.mipmap.icon_user_content_collection_selected
            } else {
                R.mipmap.icon_user_content_collection
            }, 0, 0, 0)
        }
    }

    /**
     * Out-of-range positions are ignored. The count moves by one and never drops below zero:
     * collecting from 4 gives 5, and un-collecting from 0 gives -1, clamped to 0. The row then
     * refreshes with "updateCollection".
     */
    fun updateCollection(position: Int, isCollect: Boolean) {
        val dataIndex = toDataIndex(position)
        if (dataIndex >= 0 && dataIndex < items.size) {
            items[dataIndex].isCollectionStat = isCollect
            var collectionCount = items[dataIndex].collections
            if (isCollect) {
                collectionCount++
            } else {
                collectionCount--
                collectionCount = max(collectionCount, 0L)
            }
            items[dataIndex].collections = collectionCount
            notifyItemChanged(position, "updateCollection")
        }
    }

    /**
     * Works the same way as updateCollection for likes: from 0 an unlike stays 0, and from 7 a
     * like gives 8. The row then refreshes with "updateLike".
     */
    fun updateLike(position: Int, isLike: Boolean) {
        val dataIndex = toDataIndex(position)
        if (dataIndex >= 0 && dataIndex < items.size) {
            items[dataIndex].isFabulousStat = isLike
            var likeCount = items[dataIndex].fabulous
            if (isLike) {
                likeCount++
            } else {
                likeCount--
                likeCount = max(likeCount, 0L)
            }
            items[dataIndex].fabulous = likeCount
            notifyItemChanged(position, "updateLike")
        }
    }

    /**
     * Both callbacks get the position captured at the row's last bind and the post bound there.
     */
    interface ItemActionListener {

        fun onCollect(index: Int, post: PostRecommend)

        fun onLike(index: Int, post: PostRecommend)
    }
}
