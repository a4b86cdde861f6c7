/*
 * Shows a list of post recommendations in two card layouts, or a single empty-hint row when there
 * are none and the config allows it. Positions 3, 7, 11 and so on use the wider article layout;
 * all other positions use the compact tag layout. setData fills the recommends list, and the bind
 * methods read it by adapter position. A tap goes to gotoVideoPost or gotoTextPost, depending on
 * hasVideo. When a detail screen reports that the post was deleted, the entry is removed and every
 * row is re-notified with the "updatePosition" payload, so tag rows get click handlers that use
 * their new positions.
 */
package cc.zenrirex.redplay.ui.home.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.post.PostTextActivity
import cc.zenrirex.redplay.ui.post.PostVideoActivity
import cc.zenrirex.redplay.ui.post.TalkActivity
import cc.zenrirex.redplay.ui.publish.EditorActivity
import cc.zenrirex.redplay.ui.publish.PublishActivity
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.ui.search.TopicDetailActivity
import cc.zenrirex.redplay.view.Tag2View

import com.google.android.material.card.MaterialCardView

import app.util.CommonUtil2
import app.util.loadImageUrl
import app.home.adapter.ArticleAdapterConfig
import app.home.adapter.ImageSizeAdapter
import app.ui.holder.EmptyContentHolder
import app.userlevel.ViewHelper

import java.lang.ref.WeakReference

/**
 * context is read only in gotoVideoPost, which passes its get() result on as it is; the other
 * routes use the tapped item view's own context.
 */
class ArticleContentForTagAdapter(
    private val context: WeakReference<FragmentActivity?>,
    private val contentType: ArticleAdapterConfig
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list whose indexes match adapter positions, except when the lone empty-hint row is
     * showing. It is public and mutable, so outside changes need their own notify calls.
     */
    val recommends: MutableList<PostRecommend> = arrayListOf()

    /**
     * When isfresh is false, the new data is appended. For example, appending 4 items to 8 calls
     * notifyItemRangeInserted(8, 4). If the list was empty, a full refresh is used instead,
     * because the count may have been 1 for the empty-hint row and a range insert at 0 would not
     * match it.
     */
    fun setData(data: List<PostRecommend>, isfresh: Boolean) {
        if (isfresh) {
            this.recommends.clear()
            this.recommends.addAll(data)
            notifyDataSetChanged()
        } else {
            val startIndex = this.recommends.size
            this.recommends.addAll(data)
            if (startIndex == 0) notifyDataSetChanged() else notifyItemRangeInserted(startIndex, data.size)
        }
    }

    override fun getItemCount(): Int {
        // An empty list gives one hint row when showEmptyHint() is true, and zero rows otherwise.
        if (this.recommends.isEmpty() && contentType.showEmptyHint()) return 1
        return this.recommends.size
    }

    override fun getItemViewType(position: Int): Int {
        if (this.recommends.isEmpty() && contentType.showEmptyHint()) return 1
        // (position + 1) % 4 == 0 picks every fourth row. Position 3 gives 4 % 4 = 0, so type 2;
        // position 4 gives 5 % 4 = 1, so type 0. Position 0 gives 1 % 4 = 1, so it would not match
        // even without its own check.
        if (position != 0 && (position + 1) % 4 == 0) return 2
        return 0
    }

    /**
     * Called only for postType 2 items, just before or after the external link opens.
     */
    var listener: OnRecommendSelectedListener? = null

    /**
     * View type 1 is the empty hint and 2 is the article layout; any other value falls to the tag
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                EmptyContentHolder.create(parent)
            }

            2 -> ArticleItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_article_content1, parent, false)
            )

            else ->
                TagItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_item_article_content_for_tag,
                        parent,
                        false
                    )
                )
        }
    }

    /**
     * EmptyContentHolder matches neither branch, so nothing is bound for the hint row here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TagItemViewHolder) {
            holder.itemView.findViewById<ImageView>(R.id.img_post_item_content)
                .loadImageUrl(this.recommends[position].firstMediaUrl)
            holder.itemView.findViewById<TextView>(R.id.txt_post_item_content_title)
                .text = ViewHelper.INSTANCE.buildSecretPrefixText(
                    holder.itemView.context,
                    recommends[position].postTitle,
                    recommends[position].secretFile
                )
            // The tag view is hidden when collectTags(true) returns null or an empty list, and is
            // given the tags otherwise.
            val tags = recommends[position]?.collectTags(true)
            holder.itemView.run {
                if (tags.isNullOrEmpty()) {
                    findViewById<Tag2View>(R.id.view_post_style_tag_res).visibility = View.GONE
                } else {
                    findViewById<Tag2View>(R.id.view_post_style_tag_res).visibility = View.VISIBLE
                    findViewById<Tag2View>(R.id.view_post_style_tag_res).setTags(tags)
                }
            }
            holder.itemView
                .findViewById<ImageView>(R.id.img_post_item_content_video_icon)
                .isVisible = recommends[position].hasVideo()
            // A null view count counts as 0 and hides the label. The text is still set below,
            // using the formatted count or 0.
            if ((recommends[position].postViewCount ?: 0L) == 0L) {
                holder.itemView
                    .findViewById<TextView>(R.id.txt_post_item_content_browse_count)
                    .isVisible = false
            } else {
                holder.itemView
                    .findViewById<TextView>(R.id.txt_post_item_content_browse_count)
                    .isVisible = true
            }
            holder.itemView
                .findViewById<TextView>(R.id.txt_post_item_content_browse_count)
                .text = holder.itemView
                .context
                .getString(
                    R.string.works_browses,
                    CommonUtil2.formatCount(
                        recommends[position].postViewCount
                            ?: 0L
                    )
                )
            // The lambda keeps the position from this bind. After a removal, the payload bind
            // below sets it again for tag rows.
            holder.itemView.setOnClickListener {
                if (recommends[position].hasVideo()) {
                    this.gotoVideoPost(position, holder)
                } else {
                    this.gotoTextPost(position, holder)
                }
            }
        } else if (holder is ArticleItemViewHolder) {
            holder.itemView
                .findViewById<TextView>(R.id.txt_item_article_content1_title)
                .text = ViewHelper.INSTANCE.buildSecretPrefixText(
                holder.itemView.context,
                recommends[position].postTitle, recommends[position].secretFile
            )

            // Video posts show the card with the first media image and hide the image strip; other
            // posts show the strip. The strip adapter below is set up in both cases.
            if (recommends[position].hasVideo()) {
                holder.itemView
                    .findViewById<MaterialCardView>(R.id.card_item_article_content1_video)
                    .isVisible = true
                holder.itemView.findViewById<RecyclerView>(R.id.recyc_item_article_content1_images)
                    .isVisible = false
                holder.itemView.findViewById<ImageView>(R.id.img_item_article_content1_first)
                    .loadImageUrl(this.recommends[position].firstMediaUrl)
            } else {
                holder.itemView
                    .findViewById<MaterialCardView>(R.id.card_item_article_content1_video)
                    .isVisible = false
                holder.itemView.findViewById<RecyclerView>(R.id.recyc_item_article_content1_images)
                    .isVisible = true
            }
            if ((recommends[position].postViewCount ?: 0L) == 0L) {
                holder.itemView
                    .findViewById<TextView>(R.id.txt_item_article_content1_views)
                    .isVisible = false
            } else {
                holder.itemView
                    .findViewById<TextView>(R.id.txt_item_article_content1_views)
                    .isVisible = true
            }
            holder.itemView
                .findViewById<TextView>(R.id.txt_item_article_content1_views)
                .text = holder.itemView
                .context
                .getString(
                    R.string.works_browses,
                    CommonUtil2.formatCount(
                        recommends[position].postViewCount
                            ?: 0L
                    )
                )

            // Unlike the tag layout, setTags is called here even when the list is empty or null,
            // and tapping a tag opens its own detail screen.
            val tags = recommends[position]?.collectTags(true)
            holder.itemView.run {
                if (tags.isNullOrEmpty()) {
                    findViewById<Tag2View>(R.id.view_item_article_content1_tags).isVisible = false
                } else {
                    findViewById<Tag2View>(R.id.view_item_article_content1_tags).isVisible = true
                }

                findViewById<Tag2View>(R.id.view_item_article_content1_tags).setTags(tags)
                findViewById<Tag2View>(R.id.view_item_article_content1_tags).setClick {
                    // A null topic flag, or any value other than 1, is treated as a plain tag;
                    // only 1 opens the topic screen by id.
                    if (null == it.getIsTopic() || it.getIsTopic() != 1) {
                        // 标签
                        TagDetail2Activity.startWithTag(context, it)
                    } else {
                        // 话题
                        TopicDetailActivity.start(context, it.id)
                    }
                }
            }
            // A fresh strip adapter is made on every bind, so no state carries over from the row
            // this view showed before.
            val mediaAdapter =
                ImageSizeAdapter()
            holder.itemView.findViewById<RecyclerView>(R.id.recyc_item_article_content1_images)
                .adapter = mediaAdapter
            // A file with no pictureUrl becomes "", and a missing file list gives an empty list.
            var images = this.recommends[position]?.pubLishFiles?.map { it.pictureUrl ?: "" }
                ?.toMutableList()
                ?: arrayListOf()
            // The count is taken before trimming, so the strip gets the full number. With 5 files,
            // it gets the first 3 URLs and a count of 5.
            val count = images.size
            images = if (images.size > 3) {
                images.subList(0, 3)
            } else {
                images
            }
            mediaAdapter.setUrlsWithCount(images, count)
            holder.itemView.setOnClickListener {
                if (recommends[position].hasVideo()) {
                    this.gotoVideoPost(position, holder)
                } else {
                    this.gotoTextPost(position, holder)
                }
            }
            // A tap on a strip image takes the same route as a tap on the card.
            mediaAdapter.setOnItemClickListener { v, image ->
                if (recommends[position].hasVideo()) {
                    this.gotoVideoPost(position, holder)
                } else {
                    this.gotoTextPost(position, holder)
                }
            }
        }
    }

    /**
     * Partial bind used only when the first payload is exactly "updatePosition". Any other case
     * goes to super, which runs the full two-argument bind. With that payload, article rows get no
     * new handler.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty() || payloads[0] != "updatePosition") {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        if (holder is TagItemViewHolder) {
            holder.itemView.setOnClickListener {
                if (recommends[position].hasVideo()) {
                    this.gotoVideoPost(position, holder)
                } else {
                    this.gotoTextPost(position, holder)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun gotoTextPost(position: Int, holder: RecyclerView.ViewHolder) {
        // postType 2 items do not open a detail screen. Here the listener is told first and then
        // jumpUrl is opened; gotoVideoPost does these in the reverse order.
        if (this.recommends[position].postType == 2) { // 其他类型， 转跳外链
            // 通知调用记录最后点击
            listener?.onRecommendSelected(recommends[position])
            // 快捷外链跳转
            CommonUtil2.openUrl(holder.itemView.context, recommends[position].jumpUrl)
        } else if (this.recommends[position].shuoshuo == "1") {
            // Items whose shuoshuo is "1" open TalkActivity; all other text posts open
            // PostTextActivity. Both use the same result handling.
            TalkActivity.Launcher.start(holder.itemView.context, this.recommends[position]) { post, deleted ->
                if (deleted) {
                    // On delete, the item is removed and all remaining rows are re-notified with
                    // the payload; itemCount is read after the removal. Removing position 2 of 10
                    // re-notifies rows 0 to 8.
                    this.recommends.removeAt(position)
                    this.notifyItemRemoved(position)
                    this.notifyItemRangeChanged(0, itemCount, "updatePosition")
                } else if (post != null) {
                    // The returned post replaces the entry with no notify call, so the row keeps
                    // its old content until it is bound again.
                    this.recommends[position] = post
                }
                // The result callback is cleared once it has run.
                TalkActivity.Launcher.setResultCallback(null)
            }
        } else {
            PostTextActivity.start(holder.itemView.context, this.recommends[position]) { post, deleted ->
                if (deleted) {
                    this.recommends.removeAt(position)
                    this.notifyItemRemoved(position)
                    this.notifyItemRangeChanged(0, itemCount, "updatePosition")
                } else if (post != null) {
                    this.recommends[position] = post
                }
                PostTextActivity.setResultCallback(null)
            }
        }
    }

    private fun gotoVideoPost(position: Int, holder: RecyclerView.ViewHolder) {
        // Editor mode opens the item's draft instead of the post and returns before the postType
        // check. A draft of type 1 goes to EditorActivity; any other type goes to PublishActivity.
        // This check exists only on the video route.
        if (contentType.isEditorMode()) {
            if (recommends[position].publishPostBean?.type == 1) {
                EditorActivity.startWithDraft(context.get(), recommends[position].publishPostBean)
            } else {
                PublishActivity.startWithDraft(context.get(), recommends[position].publishPostBean)
            }
            return
        }
        if (this.recommends[position].postType == 2) { // 其他类型， 转跳外链
            // 快捷外链跳转
            CommonUtil2.openUrl(holder.itemView.context, recommends[position].jumpUrl)
            // 通知调用记录最后点击
            listener?.onRecommendSelected(recommends[position])
        } else {
            // Unlike the text routes, this passes the weakly held activity, not the tapped view's
            // context. Deletion and replacement are handled as in gotoTextPost.
            PostVideoActivity.startWithPost(
                context.get(), recommends[position]
            ) { post, deleted ->
                if (deleted) {
                    this.recommends.removeAt(position)
                    this.notifyItemRemoved(position)
                    this.notifyItemRangeChanged(0, itemCount, "updatePosition")
                } else if (post != null) {
                    this.recommends[position] = post
                }
                // The update listener is cleared once a result has arrived.
                PostVideoActivity.registerUpdateListener(null)
            }
        }
    }

    /**
     * The two holder classes are empty; their type alone tells onBindViewHolder which layout it is
     * filling.
     */
    class TagItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class ArticleItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The caller implements this to be told which postType 2 item was opened last.
     */
    interface OnRecommendSelectedListener {
        fun onRecommendSelected(recommend: PostRecommend)
    }
}
