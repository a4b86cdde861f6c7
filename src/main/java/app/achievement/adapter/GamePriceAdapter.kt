/*
 * Shows a list of GamePrice entries as icon tiles, or a single placeholder row while the list is
 * empty. updateItems either replaces or appends the data. getItemCount and getItemViewType then
 * report either one row of type 2 or one tile per item. onBindViewHolder fills a tile (icon, plus
 * a discount badge in mode 0) or the placeholder message, which depends on mode and on whether
 * userId matches the stored user id. Tapping any tile opens GameLibraryActivity for userId.
 */
package app.achievement.adapter

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.nav.UserPrefs
import app.ui.binding.LibraryContentItemBinding
import app.ui.holder.EmptyContent2Holder
import app.util.loadImageUrl
import cc.zenrirex.network.bean.GamePrice
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.GameLibraryActivity

class GamePriceAdapter (private val mode: Int, private val userId: String): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 数据源
    private val items = ArrayList<GamePrice>()
    /**
     * When refresh is true the whole list is replaced and redrawn. Otherwise data is appended
     * after the current items.
     */
    fun updateItems(data: List<GamePrice>, refresh: Boolean) {
        if (refresh) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        } else {
            val start = items.size
            items.addAll(data)
            // Starting from empty, position 0 held the placeholder row, so a range insert would
            // not match what is shown and a full redraw is used instead. For example, start 0 with
            // 5 new items gives notifyDataSetChanged, and start 10 with 5 gives
            // notifyItemRangeInserted(10, 5).
            if (start == 0) notifyDataSetChanged() else notifyItemRangeInserted(start, data.size)
        }
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row, so the placeholder has a position to occupy.
        return if (items.isNotEmpty()) {
            items.size
        } else {
            1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Type 2 selects the placeholder holder and type 0 is used for item positions.
            items.isEmpty() -> 2
            position in 0 until items.size -> 0
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            2 -> {
                EmptyContent2Holder.Companion().create(parent)
            }
            else -> {
                GamePriceViewHolder(LibraryContentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GamePriceViewHolder) {
            // In mode 0 the badge is hidden for a null or empty text, "0%" or "-0%". In any other
            // mode it is always hidden.
            if (mode == 0) {
                val discount = items[position].formatDiscountPercent()
                holder.binding.discountView.text = discount
                if (discount.isNullOrEmpty() || discount == "0%" || discount == "-0%") {
                    holder.binding.discountView.visibility = View.GONE
                } else {
                    holder.binding.discountView.visibility = View.VISIBLE
                }
            } else {
                holder.binding.discountView.visibility = View.GONE
            }
            holder.binding.discountView.typeface = ResourcesCompat.getFont(holder.itemView.context, R.font.dincond_bold)
            holder.binding.imageView.loadImageUrl(items[position].gameIcon)
            // The click does not depend on the tapped item. Every tile opens the same screen for
            // userId.
            holder.itemView.setOnClickListener {
                launchGameLibrary(holder)
            }
        } else if (holder is EmptyContent2Holder) {
            // Both biases are set to 0.5 to centre the placeholder, and layoutParams is assigned
            // back so the changed values take effect.
            val params = holder.binding.emptyContentImage.layoutParams as ConstraintLayout.LayoutParams
            params.verticalBias = 0.5f
            params.horizontalBias = 0.5f
            holder.binding.emptyContentImage.layoutParams = params
            holder.binding.emptyContentImage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            holder.binding.emptyContentImage.setTextColor(AppCompatResources.getColorStateList(holder.itemView.context, R.color.warmGreyThree))
            // Own-list or other-user strings are chosen by comparing the stored user id with
            // userId. Mode 0 picks the wish-list strings, and any other mode picks the library
            // strings.
            holder.binding.emptyContentImage.text = holder.itemView.context.getString(if (UserPrefs.getUserIdString(holder.itemView.context) == userId) {
                if (mode == 0) R.string.game_wish_list_empty else R.string.game_library_empty
            } else {
                if (mode == 0) R.string.game_wish_list_other_empty else R.string.game_library_other_empty
            })
        }
    }

    private class GamePriceViewHolder(val binding: LibraryContentItemBinding): RecyclerView.ViewHolder(binding.root)

    private fun launchGameLibrary(holder: RecyclerView.ViewHolder) {
        /**
         * Passes 0 for mode 0 and 1 for every other mode.
         */
        GameLibraryActivity.start(holder.itemView.context, userId, if (mode == 0) 0 else 1)
    }
}
