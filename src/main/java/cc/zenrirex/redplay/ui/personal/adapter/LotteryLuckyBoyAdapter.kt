/*
 * Lists lottery winners with avatar, name, formatted count and lucky number. Rows live in datum
 * and are filled by updateData. The clickDouble handler on the count opens a LotteryDialog for
 * that winner using the id of detail. detail must be set first; while it is null the click does
 * nothing.
 */
package cc.zenrirex.redplay.ui.personal.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.clickDouble
import app.util.loadImageUrl
import app.ui.binding.LuckyBoyItemBinding
import app.ui.dialog.LotteryDialog
import cc.zenrirex.network.bean.LotteryDetail
import cc.zenrirex.network.bean.LotteryLuckyBoy

/**
 * 抽奖幸运榜
 */
class LotteryLuckyBoyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class LuckyBoyViewHolder(val binding: LuckyBoyItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    val datum = mutableListOf<LotteryLuckyBoy>()
    var detail: LotteryDetail? = null
    /**
     * Refresh replaces all rows. Otherwise rows are appended and only the new range is announced;
     * for example, 10 rows plus 5 gives an insert of 5 at position 10.
     */
    fun updateData(data: List<LotteryLuckyBoy>, isRefresh: Boolean = true) {
        if (isRefresh) {
            this.datum.clear()
            this.datum.addAll(data)
            this.notifyDataSetChanged()
        } else {
            val position = this.datum.size
            this.datum.addAll(data)
            this.notifyItemRangeInserted(position, data.size)
        }
    }

    override fun getItemCount(): Int {
        return datum.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LuckyBoyViewHolder) {
            holder.binding.apply {
                this.headerView.loadImageUrl(datum[position].avatarUrl, circle = true)
                this.nameView.text = datum[position].nickName
                this.ticketCount.text = datum[position].formatCount()
                this.luckyTicketNumber.text = datum[position].luckyNumber
                this.ticketCount.clickDouble {
                    detail?.let {
                        // datum[position] is read when the click happens, using the position from
                        // this bind.
                        LotteryDialog(holder.itemView.context).bindLuckyBoy(it.id, datum[position]).show()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LuckyBoyViewHolder(LuckyBoyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
