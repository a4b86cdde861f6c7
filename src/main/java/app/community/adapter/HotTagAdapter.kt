/*
 * Shows a list of tag cards whose width comes from the screen width, and only the card at the
 * selected index shows its cover, name and a nested list of game types. Callers load data through
 * setTags, which either replaces the list or appends a page. setSelectedIndex changes the
 * highlighted card by sending an "updateSelect" payload to every row. The payload overload of
 * onBindViewHolder handles "updateSelect" and "updateFollowed" by toggling views or follow state,
 * and sends anything else to the full bind. Tapping a card's cover or avatar starts
 * TagDetail2Activity for a result with the tag's labelId and row position.
 */
package app.community.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.game.adapter.TagInfoAdapter
import app.util.DensityUtils
import app.util.ScreenMetrics
import cc.zenrirex.network.bean.PlateTag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.community.adapter.TagAllAdapter
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.view.recycleview.TagLayoutManager
import com.google.android.material.card.MaterialCardView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.lang.ref.WeakReference

/**
 * The activity is held weakly and read at each full bind; if it is gone by then, null is passed on
 * to the click handlers.
 */
class HotTagAdapter(private val activityRef: WeakReference<FragmentActivity?>) : RecyclerView.Adapter<ViewHolder>() {
    private val tags: MutableList<PlateTag> = mutableListOf()
    private var clickListener: TagAllAdapter.Callback2? = null
    /**
     * Starts at 0, so the first card is expanded until setSelectedIndex is called; the value is
     * not checked against the list size.
     */
    private var selectedIndex = 0

    /**
     * With refresh the list is replaced and every row redrawn; otherwise data is appended and only
     * the new range is announced, e.g. 10 existing tags plus 5 new ones inserts positions 10
     * through 14.
     */
    fun setTags(data: List<PlateTag>, refresh: Boolean) {
        if (refresh) {
            tags.clear()
            tags.addAll(data)
            notifyDataSetChanged()
        } else {
            val start = itemCount
            tags.addAll(data)
            notifyItemRangeInserted(start, data.size)
        }
    }

    fun setOnItemClickListener(clickListener: TagAllAdapter.Callback2?) {
        this.clickListener = clickListener
    }

    /**
     * Out-of-range positions are ignored. The flag is written on labelBasicDTO, so nothing is
     * stored when that is null, yet the row still gets the "updateFollowed" payload.
     */
    fun updateFollowed(position: Int, followed: Boolean) {
        if (position in 0 until tags.size) {
            val tag = tags[position]
            tag.labelBasicDTO?.followStat = followed
            notifyItemChanged(position, "updateFollowed")
        }
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        // Every row gets the payload because both the old and the new selected card must switch
        // visibility; the payload bind does this without reloading images or rebuilding the nested
        // adapter.
        notifyItemRangeChanged(0, itemCount, "updateSelect")
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is HotTagViewHolder) {
            val pictureUrl = tags[position].pictureUrl
            // The image source falls back in order: pictureUrl unless blank, then videoUrl, then
            // the label's labelUrl when the value so far is null or empty.
            val url = if (pictureUrl.isNullOrBlank()) tags[position].videoUrl else pictureUrl
            val labelUrl=if (url.isNullOrEmpty()) tags[position].labelBasicDTO?.labelUrl else url

            Glide.with(holder.itemView.context)
                .load(labelUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.itemView.findViewById(R.id.iv_image))
            val margin = DensityUtils.dipToPxRounded(8f, holder.itemView.context)
            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // The card width is the screen width minus six 8dp margins, e.g. 1080px at density 3
            // gives margin 24 and width 1080 - 144 = 936. The first and last cards get a 15dp
            // outer margin, and other edges get half the 8dp gap.
            val width: Int = ScreenMetrics.screenWidth - 6 * margin
            lp.width = width
            lp.marginStart = if (position == 0) DensityUtils.dipToPxRounded(15f, holder.itemView.context) else margin / 2
            lp.marginEnd =
                if (position == itemCount - 1) DensityUtils.dipToPxRounded(15f, holder.itemView.context) else margin / 2
            val recycler = holder.itemView.findViewById<RecyclerView>(R.id.game_tag_list_view)
            // A new layout manager and TagInfoAdapter are made on each full bind, so the nested
            // list always shows this position's gameTypeList, or an empty list when there is none.
            recycler.layoutManager = TagLayoutManager(holder.itemView.context)
            val adapter = TagInfoAdapter()
            holder.itemView.layoutParams = lp
            adapter.updateItems(tags[position].labelBasicDTO?.gameTypeList?: mutableListOf(), true)
            recycler.adapter = adapter
            // The nested list shows only for the selected card and only when it has entries; the
            // payload path later reads the count from the adapter set here.
            if (selectedIndex == position) {
                holder.itemView.findViewById<MaterialCardView>(R.id.cover).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.nickname).visibility = View.VISIBLE
                if (adapter.itemCount != 0) {
                    holder.itemView.findViewById<RecyclerView>(R.id.game_tag_list_view).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<RecyclerView>(R.id.game_tag_list_view).visibility = View.GONE
                }
            } else {
                holder.itemView.findViewById<MaterialCardView>(R.id.cover).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.nickname).visibility = View.GONE
                holder.itemView.findViewById<RecyclerView>(R.id.game_tag_list_view).visibility = View.GONE
            }
            holder.bindTag(tags[position])
            holder.bind(activityRef.get(), position, tags[position], clickListener)
        }
    }

    /**
     * Only the first payload is checked; an empty list or any other value goes to the full bind
     * through super.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty() && payloads[0] == "updateFollowed") {
            if (holder is HotTagViewHolder) {
                holder.setFollowed(tags[position].labelBasicDTO?.followStat?:false)
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateSelect") {
            if (holder is HotTagViewHolder) {
                if (selectedIndex == position) {
                    holder.itemView.findViewById<MaterialCardView>(R.id.cover).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.nickname).visibility = View.VISIBLE
                    // When the row is selected and the nested adapter from the last full bind has
                    // items, the list is shown, avatar and name refreshed, and the method returns;
                    // in every other case the line after the if-else hides the list.
                    if (holder.itemView.findViewById<RecyclerView>(R.id.game_tag_list_view).adapter?.itemCount
                            ?: 0 > 0) {
                        holder.itemView.findViewById<RecyclerView>(R.id.game_tag_list_view).visibility = View.VISIBLE
                        holder.bindTag(tags[position])
                        return
                    }
                } else {
                    holder.itemView.findViewById<MaterialCardView>(R.id.cover).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.nickname).visibility = View.GONE
                }
                holder.itemView.findViewById<RecyclerView>(R.id.game_tag_list_view).visibility = View.GONE
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_hot_image, parent, false)
        return HotTagViewHolder(v)
    }

    class HotTagViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        fun bind(activity: FragmentActivity?, position: Int, tag: PlateTag, clickListener: TagAllAdapter.Callback2?) {
            itemView.findViewById<MaterialCardView>(R.id.cover).setOnClickListener { v: View ->
                onCoverClick(activity, tag, position, v)
            }
            itemView.findViewById<MaterialCardView>(R.id.avatarContainer).setOnClickListener { v: View ->
                onTitleClick(activity, tag, position, v)
            }
        }

        private fun onCoverClick(activity: FragmentActivity?, tag: PlateTag, position: Int, v: View) {
            TagDetail2Activity.startForResult(activity,tag.labelId,position)
        }

        private fun onTitleClick(activity: FragmentActivity?, tag: PlateTag, position: Int, v: View) {
            TagDetail2Activity.startForResult(activity,tag.labelId,position)
        }

        fun setFollowed(followed: Boolean) {

        }

        /**
         * Called from both bind paths, so the avatar, name and follow state follow the current
         * tag.
         */
        fun bindTag(tag: PlateTag) {
            Glide.with(itemView.context)
                .load(tag.labelBasicDTO?.labelUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(itemView.findViewById(R.id.avatar))

            itemView.findViewById<TextView>(R.id.nickname).text = tag.labelName
            setFollowed(tag.labelBasicDTO?.followStat?:false)
        }
    }
}
