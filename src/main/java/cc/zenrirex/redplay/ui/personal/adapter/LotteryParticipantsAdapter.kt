/*
 * Shows lottery participants as rows with an avatar, nickname and formatted ticket count, and
 * opens a LotteryDialog for the tapped participant; callers fill the list through updateItems,
 * either replacing it or appending a page.
 */
package cc.zenrirex.redplay.ui.personal.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.click
import app.util.loadImageUrl
import cc.zenrirex.network.bean.LotteryLuckyBoy
import app.ui.binding.LotteryParticipantsItemBinding
import app.ui.dialog.LotteryDialog

class LotteryParticipantsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = mutableListOf<LotteryLuckyBoy>()
    /**
     * Read when a row is tapped, not when it is bound, so a value set after binding still reaches
     * the dialog.
     */
    var lotteryId: String? = null

    class LotteryItemViewHolder(val binding: LotteryParticipantsItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    fun updateItems(data: List<LotteryLuckyBoy>, replace: Boolean) {
        if (replace) {
            items.clear()
            items.addAll(data)
            // Replacing can change any row, so the whole list is redrawn.
            notifyDataSetChanged()
        } else {
            val oldSize = items.size
            items.addAll(data)
            // Appending 5 items to 10 reports an insert of 5 rows starting at index 10.
            notifyItemRangeInserted(oldSize, data.size)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LotteryItemViewHolder){
            val binding = holder.binding
            binding.headerView.loadImageUrl(items[position].avatarUrl, true)
            binding.nameView.text = items[position].nickName
            binding.ticketCount.text = items[position].formatCount()
            holder.itemView.click {
                LotteryDialog(holder.itemView.context).bindLuckyBoy(lotteryId, items[position]).show()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding =
            LotteryParticipantsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LotteryItemViewHolder(itemBinding)
    }
}
