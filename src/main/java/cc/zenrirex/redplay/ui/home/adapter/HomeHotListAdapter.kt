/*
 * Shows a ranked hot list of labels with name, English name, label image, platform icons and a
 * follow button. Rows 0 to 2 get rank images from `rankIcons`, and later rows get their 1-based
 * number as text. Follow taps do not change state here; they go to `itemListener`, and taps on an
 * already followed row first ask for confirmation. The new state is shown through
 * `updateFollowState`, which stores the flag and triggers a payload bind that redraws only the
 * follow button.
 */
package cc.zenrirex.redplay.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.game.adapter.PlatformImageAdapter2
import cc.zenrirex.network.bean.LabelGameDTO
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.view.TitleDialog
import com.google.android.material.card.MaterialCardView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class HomeHotListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Gets the row position, the label id and the follow state as it was before the tap, so the
     * receiver decides whether to follow or unfollow.
     */
    fun interface OnFollowListener {
        fun onFollowRequested(position: Int, labelId: String, currentFollowState: Boolean)
    }

    /**
     * If no listener is set, the safe calls make follow taps do nothing.
     */
    var itemListener: OnFollowListener? = null

    private val items = mutableListOf<LabelGameDTO>()

    /**
     * Its size sets how many top rows show an image instead of a number.
     */
    private val rankIcons = intArrayOf(
        R.mipmap.icon_hot_list_1,
        R.mipmap.icon_hot_list_2,
        R.mipmap.icon_hot_list_3,
    )

    /**
     * `isNewSearch` defaults to true, so a call with only a list replaces the contents.
     */
    fun addData(newlist: List<LabelGameDTO>, isNewSearch: Boolean = true) {
        if (isNewSearch) {
            items.clear()
            items.addAll(newlist)
            notifyDataSetChanged()
        } else {
            val lastIndex = items.size
            items.addAll(newlist)
            notifyItemRangeInserted(lastIndex, newlist.size)
        }
    }

    /**
     * The flag is written only for an index inside the list. The `"updateFollowTag"` payload is
     * what the payload overload of `onBindViewHolder` checks for, so only the follow button is
     * redrawn.
     */
    fun updateFollowState(index: Int, followStat:Boolean) {
        if (index in items.indices){
            items[index].isFollowStat = followStat
        }

            notifyItemChanged(index, "updateFollowTag")

    }

    class HotListViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindFollowState(isFollowed: Boolean) {
            if (isFollowed){
                // 已关注状态
                itemView.findViewById<TextView>(R.id.tv_follow).text = itemView.context.getString(R.string.followed_item)
                itemView.findViewById<TextView>(R.id.tv_follow).setTextColor(
                    AppCompatResources.getColorStateList(itemView.context, R.color.greyish)  )
                itemView.findViewById<TextView>(R.id.tv_follow).setBackgroundResource(R.drawable.bg_item_followed)
            }else{
                // 添加关注状态
                itemView.findViewById<TextView>(R.id.tv_follow).text = itemView.context.getString(R.string.followed_item_add)
                itemView.findViewById<TextView>(R.id.tv_follow).setTextColor(
                    AppCompatResources.getColorStateList(itemView.context, R.color.white)  )
                itemView.findViewById<TextView>(R.id.tv_follow).setBackgroundResource(R.drawable.shape_bright_red_13)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_hot_list, parent, false)
        return HotListViewHolder2(view)
    }

    /**
     * Only the first payload is checked. Any other case goes to `super`, which falls through to
     * the full bind below.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A follow-state payload only refreshes the follow button
        if (payloads.isNotEmpty() && payloads[0] == "updateFollowTag") {
            if (holder is HotListViewHolder2) {
                holder.bindFollowState(items[position].isFollowStat)
            }
        }else {
            super.onBindViewHolder(holder, position, payloads)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HotListViewHolder2) {
            // With three icons, position 0 shows `icon_hot_list_1`, while position 3 hides the
            // image and shows "4". `INVISIBLE` rather than `GONE` keeps the image's space, so
            // numbered rows line up with ranked ones.
            if (position < rankIcons.size) {
                holder.itemView.findViewById<ImageView>(R.id.iv_rank).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_rank).visibility = View.GONE
                Glide.with(holder.itemView.context).load(rankIcons[position]).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_rank))
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_rank).visibility = View.INVISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_rank).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_rank).text = (position + 1).toString()
            }
            holder.itemView.findViewById<TextView>(R.id.tv_rank).typeface =
                ResourcesCompat.getFont(holder.itemView.context, R.font.dincond_bold)

            Glide.with(holder.itemView.context).load(items[position].labelUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.itemView.findViewById<AppCompatImageView>(R.id.iv_label))

            val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recycler_view)
            // Platform ids come from `gameConfigList` with null ids dropped; a null list gives an
            // empty adapter. A new adapter is made per bind.
            val adapter = PlatformImageAdapter2()
            adapter.updatePlatforms(items[position].gameConfigList?.map { it.gamePlatformId }?.filterNotNull()?.toMutableList() ?: mutableListOf(), true)
            recyclerView.adapter = adapter

            holder.itemView.findViewById<TextView>(R.id.tv_name).text = items[position].name
            holder.itemView.findViewById<TextView>(R.id.tv_en_name).text = items[position].enName

            // The same method serves the full bind and the payload bind, so both paths draw the
            // button the same way.
            holder.bindFollowState(items[position].isFollowStat)

            // A followed row shows a `TitleDialog`, and its confirm reports the request. An
            // unfollowed row reports at once. Either way the current state is passed, not a
            // toggled one.
            holder.itemView.findViewById<TextView>(R.id.tv_follow).setOnClickListener {
                if (items[position].isFollowStat) {
                    TitleDialog.show(
                        TitleDialog.Builder(holder.itemView.context)
                            .setTitle(holder.itemView.context.resources.getString(R.string.dialog_followed_title))
                            .setConfirmListener {
                                itemListener?.onFollowRequested(position, items[position].labelId, items[position].isFollowStat)
                            }
                    )
                } else {
                    itemListener?.onFollowRequested(position, items[position].labelId, items[position].isFollowStat)
                }
            }
            // A card tap opens the tag detail screen for this row's `labelId`.
            holder.itemView.findViewById<MaterialCardView>(R.id.card_view).setOnClickListener {
                TagDetail2Activity.startWithIdCallback(holder.itemView.context, items[position].labelId)
            }

        }
    }

}
