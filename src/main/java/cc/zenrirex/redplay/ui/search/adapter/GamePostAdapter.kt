/*
 * Binds recommended posts into a RecyclerView and opens the right screen when one is tapped. While
 * postList is empty, a single placeholder row of view type 1 stands in for the list. A tap opens a
 * link for postType 2, a video screen for posts with video, a talk screen when shuoshuo is "1",
 * and a text post screen otherwise. Each screen reports back through a callback that either
 * removes the post or swaps in an updated copy. After a removal, every row is re-notified with the
 * "updatePosition" payload so that click listeners pick up shifted positions.
 */
package cc.zenrirex.redplay.ui.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtil2
import app.ResourceIds
import app.userlevel.ViewHelper
import app.ui.holder.EmptyContent2Holder
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.post.PostTextActivity
import cc.zenrirex.redplay.ui.post.PostVideoActivity
import cc.zenrirex.redplay.ui.post.TalkActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class GamePostAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and mutable; setData and the detail-screen callbacks are the only writers shown here.
     */
    val postList = mutableListOf<PostRecommend>()

    // 列表为空时显示一个空状态条目（viewType为1）
    override fun getItemCount(): Int {
        return if (postList.isEmpty()) 1 else postList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The position is ignored, because an empty list has exactly one row, the placeholder.
        return if (postList.isEmpty()) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder holder fails this check, so it is left unbound.
        if (holder is GamePostViewHolder) {
            holder.itemView.findViewById<ImageView>(ResourceIds.ivCover).let {
                Glide.with(holder.itemView.context)
                    .load(postList[position].firstMediaUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(it)
            }
            holder.itemView.findViewById<TextView>(ResourceIds.tvTitle).setText(
                ViewHelper.INSTANCE.buildSecretPrefixText(
                    holder.itemView.context,
                    postList[position].postTitle,
                    postList[position].secretFile
                ))
            holder.itemView.findViewById<TextView>(ResourceIds.tvNickName).setText(postList[position].nickName)
            holder.itemView.findViewById<ImageView>(ResourceIds.ivAvatar).let {
                Glide.with(holder.itemView.context)
                    .load(postList[position].userAvatarUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .circleCrop().into(it)
            }
            // Zero or negative counts hide the label rather than showing "0".
            if (postList[position].hotDegree > 0) {
                holder.itemView.findViewById<TextView>(ResourceIds.tvHotDegree)
                    .setText(CommonUtil2.formatCount(postList[position].hotDegree))
                holder.itemView.findViewById<TextView>(ResourceIds.tvHotDegree).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(ResourceIds.tvHotDegree).visibility = View.GONE
            }
            holder.itemView.findViewById<ImageView>(ResourceIds.ivVideoTag).visibility = if (postList[position].hasVideo()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The lambda captures the bind-time position, which goes stale once a row above it is
            // removed.
            holder.itemView.setOnClickListener { onItemClick(position, holder, it) }
        }
    }

    // 带有updatePosition的局部刷新只重新绑定点击事件，使其使用新的position
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked; any other payload, or none, falls through to a full
        // bind.
        if (!payloads.isNullOrEmpty() && payloads[0] == "updatePosition") {
            if (holder is GamePostViewHolder) {
                holder.itemView.setOnClickListener { onItemPayloadClick(position, holder, it) }
            }
        } else {
            // The base implementation calls the two-argument onBindViewHolder, so this performs a
            // full rebind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun onItemClick(position: Int, holder: RecyclerView.ViewHolder, it: View?) {
        if (postList[position].hasVideo()) {
            gotoVideoPost(position, holder)
        } else {
            gotoTextPost(position, holder)
        }
    }

    /**
     * Same routing as onItemClick, kept as the listener that payload rebinds install.
     */
    private fun onItemPayloadClick(position: Int, holder: RecyclerView.ViewHolder, it: View?) {
        if (postList[position].hasVideo()) {
            gotoVideoPost(position, holder)
        } else {
            gotoTextPost(position, holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            // Type 1 comes from getItemViewType only while postList is empty.
            EmptyContent2Holder.Companion().create(parent)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_game_post, parent, false)
            GamePostViewHolder(itemView)
        }
    }

    /**
     * Refresh replaces everything; append notifies only the new range, for example 10 existing
     * plus 5 new gives notifyItemRangeInserted(10, 5).
     */
    fun setData(data: List<PostRecommend>, isRefresh: Boolean) {
        if (isRefresh) {
            postList.clear()
            postList.addAll(data)
            notifyDataSetChanged()
        } else {
            val size = postList.size
            postList.addAll(data)
            // Starting from empty, the list view held one placeholder row, so a range insert would
            // not match; a full change is used instead.
            if (size == 0) notifyDataSetChanged() else notifyItemRangeInserted(size, data.size)
        }
    }

    fun gotoTextPost(position: Int, holder: RecyclerView.ViewHolder) {
        // postType为2时直接打开跳转链接
        if (postList[position].postType == 2) {
            // Link posts skip the in-app detail screens entirely.
            CommonUtil2.openUrl(holder.itemView.context, postList[position].jumpUrl)
        } else {
            if (postList[position].shuoshuo == "1") {
                TalkActivity.Launcher.start(holder.itemView.context, postList[position]) { postRecommend, isDeleted ->
                    if (isDeleted) {
                        // position is the index captured when the row was clicked, so it must
                        // still point at the same post here.
                        postList.removeAt(position)
                        notifyItemRemoved(position)
                        // 将删除位置后添加updatePosition，为确保position准确
                        notifyItemRangeChanged(0, itemCount, "updatePosition")
                    } else {
                        if (postRecommend != null) {
                            // Only the backing entry is swapped; no notify call follows.
                            postList[position] = postRecommend
                        }
                    }
                    // Clears the callback after its first delivery, so a later launch starts
                    // without a leftover callback.
                    TalkActivity.Launcher.setResultCallback(null)
                }
            } else {
                PostTextActivity.start(holder.itemView.context, postList[position]) { postRecommend, isDeleted ->
                    if (isDeleted) {
                        postList.removeAt(position)
                        notifyItemRemoved(position)
                        // 将删除位置后添加updatePosition，为确保position准确
                        notifyItemRangeChanged(0, itemCount, "updatePosition")
                    } else {
                        if (postRecommend != null) {
                            postList[position] = postRecommend
                        }
                    }
                    PostTextActivity.setResultCallback(null)
                }
            }
        }
    }

    fun gotoVideoPost(position: Int, holder: RecyclerView.ViewHolder) {
        // The placeholder holder is never routed here, because only GamePostViewHolder rows get
        // click listeners.
        if (holder is GamePostViewHolder) {
            if (postList[position].postType == 2) {
                CommonUtil2.openUrl(holder.itemView.context, postList[position].jumpUrl)
            } else {
                val videoList = mutableListOf<PostRecommend>()
                var currentPos = 0
                postList.forEachIndexed { index, postRecommend ->
                    if (postRecommend.hasVideo()) {
                        videoList.add(postRecommend)
                        if (index == position) {
                            currentPos = videoList.size
                        }
                    }
                }
                PostVideoActivity.startWithPost(
                    holder.itemView.context,
                    postList[position]
                ) { postRecommend, isDeleted ->
                    if (isDeleted) {
                        // The same removal sequence as in gotoTextPost: remove the entry, notify
                        // the removal, then rebind positions with the payload.
                        postList.removeAt(position)
                        notifyItemRemoved(position)
                        notifyItemRangeChanged(0, itemCount, "updatePosition")
                    } else {
                        if (postRecommend != null) {
                            postList[position] = postRecommend
                        }
                    }
                    // Unregisters the listener once the result has been handled.
                    PostVideoActivity.registerUpdateListener(null)
                }
            }
        }
    }

    /**
     * It holds no view references, so onBindViewHolder looks each child view up by ID on every
     * bind.
     */
    class GamePostViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
