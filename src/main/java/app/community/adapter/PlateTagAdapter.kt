/*
 * Shows tags as cards with a fixed 74:97 ratio, sized so four fit across the screen, each with a
 * name and avatar, and a tap opens TagDetail2Activity for its labelId. setItems feeds the data,
 * either replacing the list or appending a page.
 */
package app.community.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.util.ScreenMetrics
import cc.zenrirex.network.bean.PlateTag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlin.math.roundToInt

class PlateTagAdapter(private val context: Context) : RecyclerView.Adapter<ViewHolder>() {
    private val density = context.resources.displayMetrics.density
    private val items: MutableList<PlateTag> = mutableListOf()

    /**
     * Replacing redraws all rows; appending announces only the new range, starting at the old
     * count.
     */
    fun setItems(data: List<PlateTag>, refresh: Boolean) {
        if (refresh) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        } else {
            val start = itemCount
            items.addAll(data)
            notifyItemRangeInserted(start, data.size)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is PlateTagViewHolder) {
            val horizontalMargin = density * 15 // 15dp
            // Four cards share the width left after five 15dp gaps, e.g. 1080px at density 3 gives
            // (1080 - 225) / 4 = 213.75, rounded to 214 wide; 213.75 / 74 * 97 ≈ 280.2 gives 280
            // tall.
            val widthTemp = (ScreenMetrics.screenWidth - horizontalMargin * 5) / 4
            // The cast to RecyclerView.LayoutParams needs this ConstraintLayout to be the item's
            // root view, whose params come from the RecyclerView; otherwise it throws
            // ClassCastException.
            val lp = holder.itemView.findViewById<ConstraintLayout>(R.id.gift_coupon_constrain).layoutParams as RecyclerView.LayoutParams
            lp.width = widthTemp.roundToInt()
            lp.height = (widthTemp / 74f * 97f).roundToInt()
            holder.itemView.findViewById<ConstraintLayout>(R.id.gift_coupon_constrain).layoutParams = lp
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = items[position].labelName
            Glide.with(context)
                    .load(items[position].labelBasicDTO?.labelUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.itemView.findViewById<AppCompatImageView>(R.id.avatar))
            // The listener reads items[position] at tap time, using the position captured at bind
            // time.
            holder.itemView.setOnClickListener {
                TagDetail2Activity.startWithIdCallback(context,items[position].labelId)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_plate_tag, parent, false)
        return PlateTagViewHolder(v)
    }

    class PlateTagViewHolder(itemView: View?) : ViewHolder(itemView!!)
}
