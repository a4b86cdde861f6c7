/*
 * Shows a list of PostRecommend items as article cards in a RecyclerView, or a single empty-hint
 * row when the list is empty and the config asks for one. updateData fills the shared recommends
 * list, onCreateViewHolder picks the row type, and onBindViewHolder fills each card and wires its
 * click. A click goes to openVideoOrEdit or openTextOrArticle, which open a draft, a URL or a
 * detail screen. The detail screens report back through a callback that removes or replaces the
 * item at the clicked index.
 */
package cc.zenrirex.redplay.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import app.util.CommonUtil2
import app.util.loadImageUrl
import app.home.adapter.ArticleAdapterConfig
import app.ui.holder.EmptyContentHolder
import app.userlevel.ViewHelper

import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.ui.post.PostTextActivity
import cc.zenrirex.redplay.ui.post.PostVideoActivity
import cc.zenrirex.redplay.ui.post.TalkActivity
import cc.zenrirex.redplay.ui.publish.EditorActivity
import cc.zenrirex.redplay.ui.publish.PublishActivity
import cc.zenrirex.redplay.view.Tag2View

import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * The activity is held weakly and passed on to the screen starters; contentType decides editor
 * mode and whether the empty hint row appears.
 */
class ArticleContentAdapter(
    private val context: WeakReference<FragmentActivity?>,
    private val contentType: ArticleAdapterConfig
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Called when a post of postType 2 is opened through its jumpUrl.
     */
    fun interface PostOpenListener {
        fun onPostOpened(post: PostRecommend)
    }

    /**
     * The backing list, changed by updateData and by the detail-screen callbacks; all positions
     * index into it directly.
     */
    val recommends: MutableList<PostRecommend> = mutableListOf()
    var listener: PostOpenListener? = null

    /**
     * With refresh the list is replaced; otherwise data is appended. Appending 3 items to 5 calls
     * notifyItemRangeInserted(5, 3).
     */
    fun updateData(data: List<PostRecommend>, refresh: Boolean) {
        if (refresh) {
            recommends.clear()
            recommends.addAll(data)
            notifyDataSetChanged()
        } else {
            val start = recommends.size
            data.forEach {
                recommends.add(it)
            }
            // When the list was empty, row 0 may have been the empty hint row, so a range insert
            // would not match the old count and a full refresh is used.
            if (start == 0) notifyDataSetChanged() else notifyItemRangeInserted(start, data.size)
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Only payloads[0] is checked. This payload only re-wires the click listener so the
        // captured position matches the item's index after a removal; the other views keep their
        // content.
        if (payloads.isNotEmpty() && payloads[0] == "updatePosition") {
            when (holder) {
                is ArticleViewHolder -> {
                    holder.itemView.setOnClickListener {
                        if (recommends[position].hasVideo()) {
                            openVideoOrEdit(position, holder)
                        } else {
                            openTextOrArticle(position, holder)
                        }
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is ArticleViewHolder -> {
                holder.itemView.findViewById<ImageView>(cc.zenrirex.redplay.R.id.iv_post_cover)
                    .loadImageUrl(recommends[position].firstMediaUrl)

                holder.itemView.findViewById<TextView>(cc.zenrirex.redplay.R.id.tv_post_title).text =
                    ViewHelper.INSTANCE.buildSecretPrefixText(
                        holder.itemView.context,
                        recommends[position].postTitle,
                        recommends[position].secretFile,
                    )

                // The play icon, title and tag row are all driven by the same item; a null or
                // empty tag list hides the Tag2View.
                val tags = recommends[position]?.collectTags(true)
                if (tags.isNullOrEmpty()) {
                    holder.itemView.findViewById<Tag2View>(cc.zenrirex.redplay.R.id.tv_tag).visibility =
                        View.GONE
                } else {
                    holder.itemView.findViewById<Tag2View>(cc.zenrirex.redplay.R.id.tv_tag).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<Tag2View>(cc.zenrirex.redplay.R.id.tv_tag).setTags(
                        tags)
                }

                // The play icon is shown only for posts that have video.
                holder.itemView.findViewById<ImageView>(cc.zenrirex.redplay.R.id.iv_play).visibility =
                    if (recommends[position].hasVideo()) View.VISIBLE else View.GONE

                // the current year is dropped from the displayed date
                holder.itemView.findViewById<TextView>(cc.zenrirex.redplay.R.id.tv_time).text =
                    CommonUtil2.formatRelativeTime(recommends[position].releaseTime)
                        .replace("${Calendar.getInstance()[Calendar.YEAR]}-","")

                // The lambda captures the position at bind time. It stays correct only until items
                // before it are removed, which is why removals re-send the "updatePosition"
                // payload.
                holder.itemView.setOnClickListener {
                    if (recommends[position].hasVideo()) {
                        openVideoOrEdit(position, holder)
                    } else {
                        openTextOrArticle(position, holder)
                    }
                }
            }
        }
    }

    /**
     * In editor mode the item's publishPostBean opens as a draft. Otherwise postType 2 opens
     * jumpUrl and notifies the listener, and any other post opens the video screen.
     */
    fun openVideoOrEdit(position: Int, holder: ViewHolder) {
        if (contentType.isEditorMode()) {
            val p = recommends[position].publishPostBean
            // drafts of type 1 open in the editor, all others in the publish screen
            if (p != null && p.type == 1) {
                EditorActivity.startWithDraft(context.get(), recommends[position].publishPostBean)
            } else {
                PublishActivity.startWithDraft(context.get(), recommends[position].publishPostBean)
            }
        } else {


            if (recommends[position].postType == 2) {
                CommonUtil2.openUrl(holder.itemView.context, recommends[position].jumpUrl)
                listener?.onPostOpened(recommends[position])
            } else {
                // The callback removes the item on delete, or stores the returned post at the same
                // index without notifying.
                PostVideoActivity.startWithPost(
                    context.get(),
                    recommends[position]
                ) { rec: PostRecommend?, isDelete: Boolean ->
                    if (isDelete) {
                        recommends.removeAt(position)
                        notifyItemRemoved(position)
                        // Rebinds every remaining row with the payload so each click listener
                        // picks up its shifted position. itemCount is read after the removal.
                        notifyItemRangeChanged(0, itemCount, "updatePosition")
                    } else {
                        rec?.apply {
                            recommends[position] = this
                        }
                    }
                    // The update listener is unregistered once a result has arrived.
                    PostVideoActivity.registerUpdateListener(null)
                }
            }
        }
    }

    /**
     * The checks run in order: postType 2 opens jumpUrl; otherwise shuoshuo equal to "1" opens
     * TalkActivity; anything else opens PostTextActivity. The two screens report back the same way
     * as the video screen.
     */
    fun openTextOrArticle(position: Int, holder: ViewHolder) {
        if (recommends[position].postType == 2) {
            listener?.onPostOpened(recommends[position])
            CommonUtil2.openUrl(holder.itemView.context, recommends[position].jumpUrl)
        } else if (recommends[position].shuoshuo == "1") {
            TalkActivity.start(
                holder.itemView.context,
                recommends[position]
            ) { rec: PostRecommend?, isDelete: Boolean ->
                if (isDelete) {
                    recommends.removeAt(position)
                    notifyItemRemoved(position)
                    notifyItemRangeChanged(0, itemCount, "updatePosition")
                } else {
                    rec?.apply {
                        recommends[position] = this
                    }
                }
                // The result callback is cleared after a result.
                TalkActivity.setResultCallback(null)
            }
        } else {
            PostTextActivity.start(
                holder.itemView.context,
                recommends[position]
            ) { rec: PostRecommend?, isDelete: Boolean ->
                if (isDelete) {
                    recommends.removeAt(position)
                    notifyItemRemoved(position)
                    notifyItemRangeChanged(0, itemCount, "updatePosition")
                } else {
                    rec?.apply {
                        recommends[position] = this
                    }
                }
                PostTextActivity.setResultCallback(null)
            }
        }
    }

    /**
     * View type 1 is the empty hint row; every other type inflates an article card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == 1) {
            EmptyContentHolder.create(parent)
        } else {
            ArticleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    cc.zenrirex.redplay.R.layout.layout_item_article_content, parent,
                    false
                )
            )
        }
    }

    /**
     * Type 1 is returned only when the list is empty and contentType wants the hint. In that case
     * getItemCount reports one row at position 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (recommends.size == 0 && contentType.showEmptyHint()) {
            1
        } else {
            0
        }
    }

    /**
     * With an empty list the count is 1 if the hint is shown and 0 if not; otherwise it equals the
     * list size.
     */
    override fun getItemCount(): Int {
        return if (recommends.size == 0 && contentType.showEmptyHint()) {
            1
        } else {
            recommends.size
        }
    }

    /**
     * Holds no view references; the bind code looks each view up by id.
     */
    class ArticleViewHolder(view: View) : ViewHolder(view)

}
