/*
 * Shows tag search results as cards with cover and background images, a nested row of platform
 * icons, names and a follow button, plus an optional single placeholder row when the list is
 * empty. Data enters through setTags, which either replaces or appends to the private tags list.
 * Follow changes, whether from updateFollowState or from the detail screen's callback, set
 * followStat on the tag and notify with the "updateFollowTag" payload. The payload overload of
 * onBindViewHolder turns that into a redraw of the follow button only. Taps on the follow button
 * go to listener, while taps on the card or cover open the tag detail screen.
 */
package cc.zenrirex.redplay.ui.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ResourceIds
import app.game.adapter.PlatformImageAdapter2
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView

class SearchTagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Positions given to listener and updateFollowState index into this list.
     */
    private val tags = mutableListOf<Tag>()

    // When enabled, an empty list shows a single placeholder item
    var placeholderEnabled = false

    /**
     * follow carries the tag's current followStat at tap time, not a requested new state.
     */
    interface OnTagClickListener {
        fun onTagClick(position: Int, id: String, follow: Boolean)
    }

    var listener: OnTagClickListener? = null

    class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Text, text colour and background are set together in both branches, so a recycled view
         * never keeps a mix of followed and unfollowed styling.
         */
        fun bindFollowState(followed: Boolean) {
            if (followed) {
                itemView.findViewById<TextView>(ResourceIds.tvFollow).text =
                    itemView.context.getString(R.string.followed_item)
                itemView.findViewById<TextView>(ResourceIds.tvFollow).setTextColor(
                    AppCompatResources.getColorStateList(
                        itemView.context,
                        R.color.greyish
                    )
                )
                itemView.findViewById<TextView>(ResourceIds.tvFollow)
                    .setBackgroundResource(R.drawable.bg_item_followed)
            } else {
                itemView.findViewById<TextView>(ResourceIds.tvFollow).text =
                    itemView.context.getString(R.string.followed_item_add)
                itemView.findViewById<TextView>(ResourceIds.tvFollow).setTextColor(
                    AppCompatResources.getColorStateList(
                        itemView.context,
                        R.color.white
                    )
                )
                itemView.findViewById<TextView>(ResourceIds.tvFollow)
                    .setBackgroundResource(R.drawable.shape_bright_red_13)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // View type 1 is returned by getItemViewType only for the placeholder; its holder is
            // never bound in onBindViewHolder.
            1 -> TagSearchAdapter.EmptyViewHolder(parent)
            else -> TagViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_search_tag, parent, false)
            )
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TagViewHolder) {
            // The same labelUrl is loaded into both the cover and the background image, with Glide
            // caching both the source data and the decoded result on disk.
            holder.itemView.let { view ->
                Glide.with(view.context).load(tags[position].labelUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view.findViewById<AppCompatImageView>(ResourceIds.ivCover))
                Glide.with(view.context).load(tags[position].labelUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view.findViewById<AppCompatImageView>(ResourceIds.ivBackground))
                (view.findViewById<RecyclerView>(ResourceIds.recyclerView)).adapter =
                    PlatformImageAdapter2().apply {
                        // A fresh platform adapter on each bind, filled with the gamePlatformId
                        // values from gameConfigList with nulls dropped, or an empty list when the
                        // config list is null.
                        updatePlatforms(tags[position]?.gameConfigList?.map { it.gamePlatformId }
                            ?.filterNotNull()?.toMutableList() ?: mutableListOf(), true)
                    }
                view.findViewById<TextView>(ResourceIds.tvName).text = tags[position].name
                view.findViewById<TextView>(ResourceIds.tvEnName).text = tags[position].enName
                holder.bindFollowState(tags[position].followStat)
                view.findViewById<TextView>(ResourceIds.tvFollow).setOnClickListener {
                    // position is the one captured at bind time; the tag's id and followStat are
                    // read when the tap happens.
                    listener?.onTagClick(position, tags[position].id, tags[position].followStat)
                }
                // The detail screen hands back a follow state, which is applied to the captured
                // position; TagDetail2Activity's follow callback is then cleared by passing null.
                val openDetail = View.OnClickListener {
                    TagDetail2Activity.startWithIdCallback(view.context, tags[position].id) {
                        updateFollowState(position, it)
                        TagDetail2Activity.setFollowCallback(null)
                    }
                }
                view.findViewById<MaterialCardView>(ResourceIds.cardView).setOnClickListener(openDetail)
                view.findViewById<AppCompatImageView>(ResourceIds.ivCover).setOnClickListener(openDetail)
            }
        }
    }

    /**
     * Uses the same condition as getItemCount, so the placeholder appears exactly when
     * placeholderEnabled is true and tags is empty.
     */
    override fun getItemViewType(position: Int): Int =
        if (placeholderEnabled && tags.isEmpty()) 1 else 0

    override fun getItemCount() =
        if (placeholderEnabled && tags.isEmpty()) 1
        else tags.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is checked; any other payload, or none, falls through to a full
        // bind through the two-argument overload.
        if (payloads.isNotEmpty() && payloads[0] == "updateFollowTag") {
            if (holder is TagViewHolder) {
                val model = tags[position]
                holder.bindFollowState(model.followStat)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Replacing clears the list and refreshes everything. Appending notifies only the new range:
     * 10 tags plus 5 gives notifyItemRangeInserted(10, 5). When appending to an empty list, the
     * whole list is refreshed, because with placeholderEnabled the count was 1 placeholder row
     * rather than 0 and a range insert would not match it.
     */
    fun setTags(data: List<Tag>, replace: Boolean) {
        if (replace) {
            tags.clear()
            tags.addAll(data)
            notifyDataSetChanged()
        } else {
            val start = tags.size
            tags.addAll(data)
            if (start == 0) notifyDataSetChanged() else notifyItemRangeInserted(start, data.size)
        }
    }

    /**
     * Positions outside the list are ignored; the payload limits the rebind to the follow button.
     */
    fun updateFollowState(position: Int, follow: Boolean) {
        if (position in tags.indices) {
            tags[position].followStat = follow
            notifyItemChanged(position, "updateFollowTag")
        }
    }
}
