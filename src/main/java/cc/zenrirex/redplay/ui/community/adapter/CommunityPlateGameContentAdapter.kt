/*
 * Shows one game row's PlateGameTypDTO entries as cards with image, names, player count, price,
 * score and a follow button, or a single empty-state row when the list is empty. updateData fills
 * the list; setItemFollowed changes one entry's follow state and sends the "updateFollowTag"
 * payload, which the payload-aware onBindViewHolder turns into a redraw of the follow button
 * alone. Follow button taps go to OnFollowClickListener, while tapping the card opens
 * TagDetail2Activity and writes the status it returns back through setItemFollowed.
 */
package cc.zenrirex.redplay.ui.community.adapter

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.ResourceIds
import app.ui.holder.EmptyContent2Holder
import app.userlevel.GameConfigParser
import cc.zenrirex.network.bean.PlateGameTypDTO
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import com.bumptech.glide.load.engine.DiskCacheStrategy

class CommunityPlateGameContentAdapter : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    companion object {
        /**
         * EMPTY rows use EmptyContent2Holder, the empty-state holder. It is not a
         * ContentViewHolder, so the bind methods leave it untouched.
         */
        private const val EMPTY = 1
        private const val NORMAL = 0
    }

    val plateGameTypes = ArrayList<PlateGameTypDTO>()
    /**
     * Set by the owning adapter; follow taps do nothing while it is null.
     */
    var listener: OnFollowClickListener? = null

    /**
     * If the list was empty, a range insert would not match the one empty row it replaces: 3 items
     * added to an empty list go from 1 row to 3, not 4, so the whole adapter is refreshed instead.
     */
    fun updateData(data: List<PlateGameTypDTO>, needClear: Boolean) {
        if (needClear) {
            plateGameTypes.clear()
            plateGameTypes.addAll(data)
            notifyDataSetChanged()
        } else {
            val originCount = plateGameTypes.size
            plateGameTypes += data
            if (originCount == 0) notifyDataSetChanged() else notifyItemRangeInserted(originCount, data.size)
        }
    }

    // 数据为空时显示一个空状态条目
    override fun getItemCount(): Int {
        return if (plateGameTypes.isEmpty()) 1 else plateGameTypes.size
    }

    override fun getItemViewType(position: Int): Int {
        // When empty, the single row is EMPTY; otherwise every row is NORMAL.
        return if (plateGameTypes.isEmpty()) EMPTY else NORMAL
    }

    @SuppressLint("SetTextI18n")
    fun setItemFollowed(position: Int, followTag: Boolean) {
        if (position in 0 until plateGameTypes.size) {
            plateGameTypes[position].followStat = followTag
            notifyItemChanged(position, "updateFollowTag")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentViewHolder) {
            val item: View = holder.itemView
            // Binding reads plateGameTypes by position, so it runs only for ContentViewHolder
            // rows, which exist only while the list is non-empty.
            com.bumptech.glide.Glide.with(item.context).load(plateGameTypes[position].labelUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(
                item.findViewById<AppCompatImageView>(ResourceIds.imageView)
            )
            item.findViewById<TextView>(ResourceIds.nameText).text = plateGameTypes[position].name
            item.findViewById<TextView>(ResourceIds.enNameText).text = plateGameTypes[position].enName
            // 显示游玩人数
            val gamePlayerCount = GameConfigParser.INSTANCE
                .parseGameConfig(plateGameTypes[position].gameConfigDTO?.gameConfig, plateGameTypes[position].gameConfigDTO?.gameLanguage)["玩家人数"] ?: ""
            // Cleared when missing so a recycled view doesn't keep another game's count.
            if (gamePlayerCount.isNotEmpty()) {
                item.findViewById<TextView>(ResourceIds.playerCountText).text = item.context.getString(R.string.home_game_person, gamePlayerCount)
            } else {
                item.findViewById<TextView>(ResourceIds.playerCountText).text = ""
            }
            // 有大陆定价时显示价格，原价加删除线
            if ((plateGameTypes[position].cnPrice?.toFloatOrNull() ?: 0.0f) > 0.0f) {
                item.findViewById<TextView>(ResourceIds.cnPriceText).text =
                    "￥" + (plateGameTypes[position].cnPrice ?: "")
                val priceText = (plateGameTypes[position].originalPrice ?: "").toString()
                val s = priceText + "  (${plateGameTypes[position].region ?: ""})"
                val built = SpannableString(s)
                built.setSpan(StrikethroughSpan(), 0, priceText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                item.findViewById<TextView>(ResourceIds.originalPriceText).text = built
            } else {
                item.findViewById<TextView>(ResourceIds.cnPriceText).text = item.context.getString(R.string.home_game_region_free)
                item.findViewById<TextView>(ResourceIds.originalPriceText).text = ""
            }
            item.findViewById<TextView>(ResourceIds.scoreText).typeface = ResourcesCompat.getFont(item.context, R.font.dincond_bold)
            // A missing score shows as "0.0".
            item.findViewById<TextView>(ResourceIds.scoreText).text = (plateGameTypes[position].labelScore ?: 0.0f).toString()
            item.setOnClickListener {
                val imageView = item.findViewById<AppCompatImageView>(ResourceIds.imageView)
                // position is captured at bind, so the returned status is written to whatever
                // entry sits at that index.
                TagDetail2Activity.startWithIdCallback(imageView.context, plateGameTypes[position].labelId) { newStatus ->
                    setItemFollowed(position, newStatus)
                }
            }
            // A null follow state counts as not followed.
            holder.updateFollowButton(plateGameTypes[position].followStat ?: false)
            item.findViewById<TextView>(ResourceIds.followButton).setOnClickListener {
                // Reports the current state without changing it; the new state only arrives
                // through setItemFollowed.
                listener?.onFollowClick(position, plateGameTypes[position].labelId, plateGameTypes[position].followStat ?: false)
            }
        }
    }

    override fun onBindViewHolder(
        holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is checked; any other payload, or none, goes to super, which
        // RecyclerView routes to the full two-argument bind.
        if (payloads.isNotEmpty() && payloads[0] == "updateFollowTag") { // only update follow status
            if (holder is ContentViewHolder) {
                val item: View = holder.itemView
                holder.updateFollowButton(plateGameTypes[position].followStat ?: false)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return if (viewType == EMPTY) {
            EmptyContent2Holder.Companion().create(parent)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_community_plate_game_content, parent, false)
            ContentViewHolder(view)
        }
    }

    class ContentViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun updateFollowButton(followStatus: Boolean) {
            if (followStatus) {
                itemView.findViewById<TextView>(ResourceIds.followButton).text = itemView.context.getString(R.string.followed_item)
                itemView.findViewById<TextView>(ResourceIds.followButton).setTextColor(
                    AppCompatResources.getColorStateList(
                        itemView.context,
                        R.color.greyish
                    )
                )
                itemView.findViewById<TextView>(ResourceIds.followButton).setBackgroundResource(R.drawable.bg_item_followed)
            } else {
                itemView.findViewById<TextView>(ResourceIds.followButton).text = itemView.context.getString(R.string.followed_item_add)
                itemView.findViewById<TextView>(ResourceIds.followButton).setTextColor(
                    AppCompatResources.getColorStateList(
                        itemView.context,
                        R.color.white
                    )
                )
                itemView.findViewById<TextView>(ResourceIds.followButton).setBackgroundResource(R.drawable.shape_bright_red_13)
            }
        }
    }

    interface OnFollowClickListener {
        /**
         * position is the entry's index in this adapter, and followStatus is its state before the
         * tap.
         */
        fun onFollowClick(position: Int, labelId: String, followStatus: Boolean)
    }
}
