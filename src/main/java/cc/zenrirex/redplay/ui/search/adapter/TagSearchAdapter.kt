/*
 * Shows tag groups as RecyclerView rows, or one placeholder row when the list is empty. updateTags
 * fills the list and chooses how to refresh. The view type of a position picks the holder class.
 * Binding hands each group to its holder and sends tag taps to itemClickListener. The
 * placeholder's tip text gets a tappable phrase that opens the feedback screen.
 */
package cc.zenrirex.redplay.ui.search.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ResourceIds
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.FeedBackActivity
import cc.zenrirex.redplay.ui.search.adapter.vm.SearchTagCommendViewHolder
import cc.zenrirex.redplay.ui.search.adapter.vm.SearchTagFollowViewHolder

class TagSearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val tagGroups = mutableListOf<List<Tag>>()

    var itemClickListener: ((Tag) -> Unit)? = null

    /**
     * When clear is set, the list is emptied first, so start is 0 and a full refresh follows.
     * Appending an empty list to an empty one also redraws the placeholder.
     */
    fun updateTags(data: List<List<Tag>>, clear: Boolean) {
        if (clear) tagGroups.clear()

        // Taken before the new groups are added, so it marks where the appended range starts. From
        // an empty list, the placeholder row gives way to the groups and every row is redrawn.
        val start = tagGroups.size
        this.tagGroups.addAll(data)
        if (start == 0) notifyDataSetChanged() else notifyItemRangeInserted(start, data.size)
    }

    // A single empty-state item is shown when there is no data
    override fun getItemCount(): Int {
        return if (tagGroups.isEmpty()) 1 else tagGroups.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type is the position plus one. Group 0 gets type 1 and the follow holder, and group
        // 1 gets type 2 and SearchTagCommendViewHolder. Type 0 is reserved for the placeholder.
        return if (tagGroups.isEmpty()) 0 else position + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchTagFollowViewHolder) {
            holder.onBindViewHolder(tagGroups[position])
            // The wrapper reads the adapter's itemClickListener only when a tag is tapped, so a
            // listener set after binding is still used.
            holder.itemClickListener = {
                itemClickListener?.invoke(it)
            }
        } else if (holder is SearchTagCommendViewHolder) {
            holder.onBindViewHolder(tagGroups[position])
            holder.itemClickListener = {
                itemClickListener?.invoke(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> SearchTagFollowViewHolder(parent)
            2 -> SearchTagCommendViewHolder(parent)
            else -> EmptyViewHolder(parent)
        }
    }

    class EmptyViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_item_tag_search_empty,
                parent,
                false
            )
        ) {

        init {
            // LinkMovementMethod is what lets the TextView pass taps on to the ClickableSpan set
            // below.
            itemView.findViewById<TextView>(ResourceIds.tvEmptyTip).setMovementMethod(LinkMovementMethod.getInstance())

            val spanStr = SpannableString(itemView.findViewById<TextView>(ResourceIds.tvEmptyTip).getText())
            // The layout's tip text must contain this phrase, because indexOf returns -1 otherwise
            // and setSpan rejects a negative start. The span then covers the phrase's four
            // characters.
            val spanIndex = spanStr.indexOf("吐槽一下")
            val spanBlue = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    FeedBackActivity.start(itemView.context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // updateDrawState does not call the superclass, so only this color and the
                    // underline style the phrase.
                    ds.color = itemView.context.resources.getColor(R.color.periwinkleBlue)
                    ds.isUnderlineText = true
                }
            }
            spanStr.setSpan(spanBlue, spanIndex, spanIndex + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            itemView.findViewById<TextView>(ResourceIds.tvEmptyTip).setText(spanStr)
        }
    }

}
