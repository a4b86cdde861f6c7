/*
 * Shows achievement medals in a RecyclerView. Each cell is half the screen wide, and the first and
 * last cells get an extra quarter-screen margin on their outer side. updateData fills the list and
 * setSelectedPosition moves the glow. The full bind draws the icon, labels, name, glow and click
 * handler, while the payload bind redraws only the glow or the worn label. The selected index and
 * the click listener are shared state read on every bind, and the listener receives the bound
 * position together with its DTO.
 */
package app.achievement.adapter

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ResourceIds
import app.util.ScreenMetrics
import app.util.loadImageUrl
import cc.zenrirex.network.bean.AchievementDTO
import cc.zenrirex.redplay.R

/**
 * 勋章列表适配器
 */
class MedalAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 数据源
    private val items = mutableListOf<AchievementDTO>()

    /**
     * 更新数据源
     */
    fun updateData(data: List<AchievementDTO>, replace: Boolean = true) {
        // Replace mode swaps the whole list and redraws every row; otherwise the new items are
        // appended after the existing ones.
        if (replace) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        } else {
            // start is the old size, so the appended rows occupy start through start + data.size -
            // 1; for example, 5 old items and 3 new ones report inserts at positions 5 to 7.
            val start = items.size
            items.addAll(data)
            notifyItemRangeInserted(start, data.size)
            // The previous last row is rebound because it still carries the quarter-screen end
            // margin, which only the new last row should keep.
            if (start > 0) notifyItemChanged(start - 1)
        }
    }

    override fun getItemCount(): Int = items.size

    // 记录当前选中项位置
    private var selectedPosition = 0

    /**
     * 设置选中项
     */
    fun setSelectedPosition(position: Int) {
        // Both the old and the new row are notified with the updateBling payload, so only their
        // glow and click handler are refreshed instead of a full rebind; if position equals the
        // old one, the same row is simply notified twice.
        val oldPosition = selectedPosition
        selectedPosition = position

        notifyItemChanged(oldPosition, "updateBling")
        notifyItemChanged(position, "updateBling")
    }

    // 列表项点击事件监听器
    private var itemClickListener: ((Int, AchievementDTO) -> Unit)? = null

    /**
     * 设置列表项点击事件监听器
     */
    fun setItemClickListener(listener: ((Int, AchievementDTO) -> Unit)?) {
        itemClickListener = listener
    }

    /**
     * 处理列表项点击事件
     */
    private fun handleItemClick(position: Int, view: View) {
        // The DTO is looked up at click time using the position captured when the row was last
        // bound.
        itemClickListener?.invoke(position, items[position])
    }

    /**
     * 处理部分更新的列表项点击事件
     */
    private fun handleItemClickFromPayload(position: Int, view: View) {
        itemClickListener?.invoke(position, items[position])
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only MedalViewHolder rows are drawn; any other holder is left untouched.
        if (holder !is MedalViewHolder) return

        // 设置获得状态的样式
        if (items[position].status == true) {
            // For an obtained medal, any filter left over from a recycled row is cleared, the
            // unobtained label is hidden and the full-colour image is loaded.
            holder.itemView.findViewById<ImageView>(ResourceIds.ivMedalIcon).colorFilter = null
            holder.itemView.findViewById<TextView>(ResourceIds.tvUnobtained).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(ResourceIds.ivMedalIcon).loadImageUrl(items[position].achievementImage)
        } else {
            // 处理未获得状态的样式
            when {
                // 无灰色图标时使用原图
                items[position].achievementGrayIcon.isNullOrEmpty() -> {
                    // Zero saturation renders the colour image in grayscale; this branch runs when
                    // the gray icon URL is null or empty.
                    val colorMatrix = ColorMatrix()
                    colorMatrix.setSaturation(0f)
                    holder.itemView.findViewById<ImageView>(ResourceIds.ivMedalIcon).colorFilter = ColorMatrixColorFilter(colorMatrix)
                    holder.itemView.findViewById<ImageView>(ResourceIds.ivMedalIcon).loadImageUrl(items[position].achievementImage)
                }
                // 使用预设灰色图标
                else -> {
                    // The filter is cleared because a recycled view may still hold the
                    // desaturation filter from another row.
                    holder.itemView.findViewById<ImageView>(ResourceIds.ivMedalIcon).colorFilter = null
                    holder.itemView.findViewById<ImageView>(ResourceIds.ivMedalIcon).loadImageUrl(items[position].achievementGrayIcon)
                }
            }

            // 处理佩戴状态显示
            if (items[position].wornStat == true) {
                // Among unobtained medals, a worn one hides the unobtained label.
                holder.itemView.findViewById<TextView>(ResourceIds.tvUnobtained).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(ResourceIds.tvUnobtained).visibility = View.VISIBLE
            }
        }

        // 佩戴状态显示
        if (items[position].wornStat == true) {
            // The worn label follows only wornStat, whether or not the medal is obtained.
            holder.itemView.findViewById<TextView>(ResourceIds.tvWorn).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(ResourceIds.tvWorn).visibility = View.GONE
        }

            // 设置勋章名称
        holder.itemView.findViewById<TextView>(ResourceIds.tvMedalName).text = items[position].name

        // 设置选中状态
        holder.setBlingVisible(selectedPosition == position && items[position].status == true)

        // 绑定点击事件，将当前position和view传递给处理函数
        holder.itemView.findViewById<ImageView>(ResourceIds.ivMedalIcon).setOnClickListener { view ->
            handleItemClick(position, view)
        }

        // Cells are half the screen wide, so a 1080 px screen gives 540 px cells with 270 px outer
        // margins; margins are reset to 0 on middle rows because views are recycled, and a
        // single-item list gets both margins.
        val params = (holder.itemView.layoutParams as RecyclerView.LayoutParams).apply {
            width = ScreenMetrics.screenWidth / 2

            if (position == 0) {
                marginStart = ScreenMetrics.screenWidth / 4
            } else {
                marginStart = 0
            }
            if (position == itemCount - 1) {
                marginEnd = ScreenMetrics.screenWidth / 4
            } else {
                marginEnd = 0
            }
        }
        holder.itemView.layoutParams = params
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is inspected; updateBling refreshes the glow and reattaches the
        // click lambda so it captures the current position.
        if (payloads.isNotEmpty() && payloads[0] == "updateBling") {
            if (holder !is MedalViewHolder) return

            holder.setBlingVisible(selectedPosition == position && items[position].status == true)

            // 更新点击事件，将当前position和view传递给处理函数
            holder.itemView.findViewById<ImageView>(ResourceIds.ivMedalIcon).setOnClickListener { view ->
                handleItemClickFromPayload(position, view)
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateMedal") {
            // updateMedal redraws only the worn label and leaves the rest of the row as it was.
            if (holder !is MedalViewHolder) return

            if (items[position].wornStat == true) {
                holder.itemView.findViewById<TextView>(ResourceIds.tvWorn).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(ResourceIds.tvWorn).visibility = View.GONE
            }

        } else {
            // With no recognised payload, the base implementation is used, which runs the full
            // two-argument bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view is inflated with attachToRoot false, so the RecyclerView attaches it and its
        // layoutParams are RecyclerView.LayoutParams, the type the full bind casts to.
        val holder =
            MedalViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_medal_info, parent, false)
            )
        return holder
    }

    /**
     * 勋章列表项ViewHolder
     */
    class MedalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * 设置勋章闪光效果的可见性
         */
        fun setBlingVisible(isVisible: Boolean) {
            val bling = itemView.findViewById<ImageView>(ResourceIds.ivBling)
            if (isVisible) {
                bling.visibility = View.VISIBLE
            } else {
                bling.visibility = View.GONE
            }
        }
    }
}
