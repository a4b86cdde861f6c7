/*
 * Feeds a RecyclerView with posts, showing most as compact rows and every spanCount-th position as
 * a larger row with an image grid, plus an optional empty-state row and footer row. updateData
 * fills the single items list that getItemCount, getItemViewType and both bind methods read; post
 * positions map one-to-one to list indices, and the footer sits at index items.size. Tapping a
 * row, a grid image or a tag opens another screen. The talk, text and video screens report back
 * through a callback that removes or replaces the item in place and then sends an "updatePosition"
 * payload, so the payload bind re-attaches click handlers with shifted positions instead of doing
 * a full rebind.
 */
package cc.zenrirex.redplay.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtil2
import app.util.loadImageUrl
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.R
import app.userlevel.ViewHelper
import cc.zenrirex.redplay.ui.post.PostTextActivity
import cc.zenrirex.redplay.ui.post.PostVideoActivity
import cc.zenrirex.redplay.ui.post.TalkActivity
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.ui.search.TopicDetailActivity
import cc.zenrirex.redplay.view.Tag2View
import app.home.adapter.ImageSizeAdapter
import app.ui.holder.FooterContentHolder
import app.ui.holder.EmptyContentHolder
import com.google.android.material.card.MaterialCardView

/**
 * 注意，点击Post详情后，由于PostRecommend一般是个包含了一堆数据的数据类，但是打开详情的时候，一般只需要一个ID，当从列表更新数据比较麻烦的时候，
 * 则返回的时候 onSaveResultCallback 回调的参数为空，且 shouldRemove 为false，代表啥都不用更新
 */
class WorksAdapter(private val spanCount: Int = 5, private val emptyEnabled: Boolean = false, private val footerEnabled: Boolean = false) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds layout_item_works; no child views are cached, so every bind looks each one up with
     * findViewById.
     */
    class WorkViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view)
    /**
     * Sole backing list: adapter position n is items[n] for every post row.
     */
    private val items: MutableList<PostRecommend> = ArrayList()
    /**
     * isRefresh replaces the whole list. Otherwise the new posts are appended after the existing
     * ones, inserted from the old size on.
     */
    fun updateData(list: List<PostRecommend>, isRefresh: Boolean) {
        if (isRefresh) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        } else {
            val old = items.size
            items.addAll(list)
            // When the list was empty, the row count may have been 1 for the empty view, so
            // inserting a range would misreport the change; for example, with emptyEnabled,
            // appending 10 posts goes from 1 row to 10, so a full refresh is used instead.
            if (old == 0) notifyDataSetChanged() else notifyItemRangeInserted(old, list.size)
        }
    }

    /**
     * Examples: 4 posts with footer gives 5; 0 posts with emptyEnabled gives 1 whether or not the
     * footer is on; 0 posts, no empty view but footer on gives 1, the footer alone.
     */
    override fun getItemCount(): Int = if (items.isEmpty() && emptyEnabled) 1 else
        if (footerEnabled) items.size + 1 else items.size

    // 0: normal item, 1: item with image row (every spanCount-th), 2: empty view, 3: footer
    override fun getItemViewType(position: Int): Int {
        // The empty view claims position 0 and takes precedence over the footer.
        if (items.isEmpty() && emptyEnabled) {
            return 2
        }
        if (footerEnabled && position >= items.size) {
            return 3
        }
        // The spanCount check avoids a modulus by zero; with the default 5, positions 4, 9 and 14
        // become image rows. The footer check runs first, so the footer never becomes one.
        if (spanCount != 0 && (position + 1) % spanCount == 0) {
            return 1
        }
        return 0
    }

    fun gotoTextPost(position: Int, holder: RecyclerView.ViewHolder) {
        // The listener sees the item as it was at click time, before the detail screen opens.
        onItemClickListener?.invoke(items[position])
        if (items[position].shuoshuo == "1") {
            TalkActivity.start(holder.itemView.context, items[position]) { data, shouldRemove ->
                if (shouldRemove) {
                    // position is the value captured when the row was bound; the payload rebind
                    // below keeps later captures in step after each removal.
                    items.removeAt(position)
                    notifyItemRemoved(position)
                    // itemCount is already reduced here, and the payload makes every bound row go
                    // through the payload bind to refresh its click handlers.
                    notifyItemRangeChanged(0, itemCount, "updatePosition")
                } else if (data != null) {
                    // Only the stored item is swapped; no notify call follows, so the row's views
                    // change on its next bind.
                    items[position] = data
                }
                // Clears the callback that start registered once its result has been handled.
                TalkActivity.setResultCallback(null)
            }
        } else {
            PostTextActivity.start(holder.itemView.context, items[position]) { data, shouldRemove ->
                if (shouldRemove) {
                    items.removeAt(position)
                    notifyItemRemoved(position)
                    notifyItemRangeChanged(0, itemCount, "updatePosition")
                } else if (data != null) {
                    items[position] = data
                }
                PostTextActivity.setResultCallback(null)
            }
        }
    }

    fun gotoVideoPost(position: Int, holder: RecyclerView.ViewHolder) {

        onItemClickListener?.invoke(items[position])

        // postType 2 opens jumpUrl instead; that path registers no result callback, so the list is
        // left as it is.
        if (items[position].postType == 2) {
            CommonUtil2.openUrl(holder.itemView.context, items[position].jumpUrl)
        } else {
            PostVideoActivity.startWithPost(holder.itemView.context, items[position]) { data, shouldRemove ->
                if (shouldRemove) {
                    items.removeAt(position)
                    notifyItemRemoved(position)
                    notifyItemRangeChanged(0, itemCount, "updatePosition")
                } else if (data != null) {
                    items[position] = data
                }
                // Clears the listener passed to startWithPost once its result has been handled.
                PostVideoActivity.registerUpdateListener(null)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WorkViewHolder) {
            val imageView = holder.itemView.findViewById<ImageView>(R.id.img_logo)
            imageView.loadImageUrl(items[position].firstMediaUrl)
            val tvTitle = holder.itemView.findViewById<TextView>(R.id.txt_title)
            tvTitle.text = ViewHelper.INSTANCE.buildSecretPrefixText(
                holder.itemView.context,
                items[position].postTitle, items[position].secretFile
            )
            // The compact row passes true to collectTags and the image row passes false.
            val tags = items[position].collectTags(true)
            if (tags.isNullOrEmpty()) {
                holder.itemView.findViewById<Tag2View>(R.id.tag2_view).visibility = View.GONE
            } else {
                holder.itemView.findViewById<Tag2View>(R.id.tag2_view).visibility = View.VISIBLE
            }
            // setTags still runs when the view is hidden, so a recycled row drops its previous
            // tags.
            holder.itemView.findViewById<Tag2View>(R.id.tag2_view).setTags(tags)
            // getIsTopic equal to 1 opens the topic screen by tag id; null or any other value
            // opens the tag detail screen.
            holder.itemView.findViewById<Tag2View>(R.id.tag2_view).setClick { tag ->
                if (tag.getIsTopic() == null || tag.getIsTopic() != 1) {
                    TagDetail2Activity.startWithTag(holder.itemView.context, tag)
                } else {
                    TopicDetailActivity.start(holder.itemView.context, tag.id)
                }
            }
            val imgVideo = holder.itemView.findViewById<ImageView>(R.id.img_video)
            imgVideo.visibility = if (items[position].hasVideo()) View.VISIBLE else View.GONE
            // A null view count counts as 0 and hides the label; the text is still set below, so a
            // recycled row never shows a stale count.
            if ((items[position].postViewCount ?: 0L) == 0L) {
                holder.itemView.findViewById<TextView>(R.id.txt_browses).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.txt_browses).visibility = View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(R.id.txt_browses).text = holder.itemView.context.getString(
                R.string.works_browses,
                CommonUtil2.formatCount(items[position].postViewCount ?: 0L)
            )
            // The lambda captures this bind's position; after a removal the payload bind replaces
            // it.
            holder.itemView.setOnClickListener {
                if (items[position].hasVideo()) {
                    gotoVideoPost(position, holder)
                } else {
                    gotoTextPost(position, holder)
                }
            }

            // Only the last adapter position loses its divider; with the footer on that position
            // is the footer, so with 3 posts (itemCount 4) the post at position 2 keeps its
            // divider.
            if (position == itemCount - 1) {
                holder.itemView.findViewById<View>(R.id.txt_line).visibility = View.GONE
            } else {
                holder.itemView.findViewById<View>(R.id.txt_line).visibility = View.VISIBLE
            }
        } else if (holder is ImageViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.txt_title).text =
                ViewHelper.INSTANCE.buildSecretPrefixText(holder.itemView.context,
                    items[position].postTitle, items[position].secretFile)
            // Posts with video show one cover image in the card; all others show the nested image
            // grid instead.
            if (items[position].hasVideo()) {
                holder.itemView.findViewById<MaterialCardView>(R.id.card_img).visibility = View.VISIBLE
                holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.img_logo_single).loadImageUrl(items[position].firstMediaUrl)
            } else {
                holder.itemView.findViewById<MaterialCardView>(R.id.card_img).visibility = View.GONE
                holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            }

            if ((items[position].postViewCount ?: 0L) == 0L) {
                holder.itemView.findViewById<TextView>(R.id.txt_browses_new).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.txt_browses_new).visibility = View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(R.id.txt_browses_new).text = holder.itemView.context.getString(
                R.string.works_browses,
                CommonUtil2.formatCount(items[position].postViewCount ?: 0L)
            )
            val tagView = holder.itemView.findViewById<Tag2View>(R.id.tag_view_new)
            val tags1 = items[position].collectTags(false)
            if (tags1.isNullOrEmpty()) {
                tagView.visibility = View.GONE
            } else {
                tagView.visibility = View.VISIBLE
            }
            tagView.setTags(tags1)
            tagView.setClick { tag ->
                if (tag.getIsTopic() == null || tag.getIsTopic() != 1) {
                    TagDetail2Activity.startWithTag(holder.itemView.context, tag)
                } else {
                    TopicDetailActivity.start(holder.itemView.context, tag.id)
                }
            }
            // A fresh nested adapter per bind replaces the previous one, along with its click
            // listener.
            val adapter = ImageSizeAdapter()
            holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            val dataUrl = mutableListOf<String>()
            // Null pubLishFiles leaves the list empty; a null pictureUrl becomes an empty string
            // so the count still includes that file.
            items[position].pubLishFiles?.let { files ->
                files.forEach {
                    it.pictureUrl.let { url ->
                        dataUrl.add(url ?: "")
                    }
                }
            }
            // show at most three images, but pass the full count
            val sourceUrl = if (dataUrl.size > 3) {
                // subList returns a view of dataUrl rather than a copy; for example, 5 files pass
                // the first 3 URLs with a count of 5.
                dataUrl.subList(0, 3)
            } else dataUrl
            adapter.setUrlsWithCount(sourceUrl, dataUrl.size)
            holder.itemView.setOnClickListener {
                if (items[position].hasVideo()) {
                    gotoVideoPost(position, holder)
                } else {
                    gotoTextPost(position, holder)
                }
            }
            // Tapping any grid image opens the same post as tapping the row.
            adapter.setOnItemClickListener { _, _ ->
                if (items[position].hasVideo()) {
                    gotoVideoPost(position, holder)
                } else {
                    gotoTextPost(position, holder)
                }
            }
            if (position == itemCount - 1) {
                holder.itemView.findViewById<View>(R.id.txt_line_new).visibility = View.GONE
            } else {
                holder.itemView.findViewById<View>(R.id.txt_line_new).visibility = View.VISIBLE
            }
        } else if (holder is FooterContentHolder) {
            // Only the bottom padding is replaced, taken from setFooterPadding; the other three
            // sides keep the layout's values.
            holder.binding.textView.setPadding(holder.binding.textView.paddingLeft, holder.binding.textView.paddingTop,
                holder.binding.textView.paddingRight, footerPadding)
        }
    }

    /**
     * The payload path skips image loading and text setup and only re-attaches click handlers.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked. Any other payload, or none, falls through to super,
        // which performs a full bind, as does the footer, which has no post to open.
        if (payloads.isNotEmpty() && payloads[0] == "updatePosition" && holder !is FooterContentHolder) {
            // rebind click listeners so they use the shifted position
            holder.itemView.setOnClickListener {
                if (items[position].hasVideo()) {
                    gotoVideoPost(position, holder)
                } else {
                    gotoTextPost(position, holder)
                }
            }
            if (holder is ImageViewHolder) {
                val adapter =
                    holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter as? ImageSizeAdapter
                adapter?.setOnItemClickListener { _, _ ->
                    if (items[position].hasVideo()) {
                        gotoVideoPost(position, holder)
                    } else {
                        gotoTextPost(position, holder)
                    }
                }
            }
        } else super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 inflates layout_item_works1; type 0, and any type not matched here, inflates
        // layout_item_works.
        return if (viewType == 1) {
            ImageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_works1, parent, false)
            )
        } else if (viewType == 2) {
            EmptyContentHolder.create(parent)
        } else if (viewType == 3) {
            FooterContentHolder.create(parent)
        } else {
            WorkViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_works, parent, false)
            )
        }
    }

    /**
     * Invoked by gotoTextPost and gotoVideoPost before they navigate; null means nobody is
     * notified.
     */
    private var onItemClickListener: ((PostRecommend) -> Unit)? = null
    fun setOnItemClickListener(listener: ((PostRecommend) -> Unit)?) {
        onItemClickListener = listener
    }

    /**
     * Starts at 0 and is read only when the footer row is bound.
     */
    private var footerPadding: Int = 0
    fun setFooterPadding(paddingHeight: Int) {
        // Ignored when the adapter was built without a footer.
        if (footerEnabled) {
            this.footerPadding = paddingHeight
            // itemCount - 1 is the footer position, except when no posts are loaded and
            // emptyEnabled is set: itemCount is then 1 and position 0 is the empty view, so the
            // stored padding only takes effect the next time a footer is bound.
            notifyItemChanged(itemCount - 1)
        }
    }

}
