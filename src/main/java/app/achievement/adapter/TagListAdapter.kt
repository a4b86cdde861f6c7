/*
 * Shows a row of images loaded from URL strings. replaceItems rebuilds the list and redraws
 * everything, and each image after the first is given a negative 6 dp start margin so it overlaps
 * the previous one.
 */
package app.achievement.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LotteryPeopleItemBinding
import app.util.DensityUtils
import app.util.loadImageUrl

class TagListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = mutableListOf<String>()

    class TagViewHolder(val binding: LotteryPeopleItemBinding): RecyclerView.ViewHolder(binding.root)

    fun replaceItems(list: List<String>?) {
        items.clear()
        // Empty strings are skipped, and a null list just leaves the adapter empty.
        list?.forEach { url ->
            if (url.isNotEmpty()) {
                items.add(url)
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is TagViewHolder) return

        with(holder.binding) {
            image.loadImageUrl(items[position], true)

            val params = image.layoutParams  as ViewGroup.MarginLayoutParams
            // Position 0 is explicitly reset to zero because recycled views may still hold the
            // negative margin; later positions get -6 dp converted to rounded pixels.
            params.marginStart = if (position == 0) 0
                                        else DensityUtils.intDipToPxRounded(-6, holder.itemView.context)

            image.layoutParams = params
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = TagViewHolder(
            LotteryPeopleItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
        return holder
    }
}
