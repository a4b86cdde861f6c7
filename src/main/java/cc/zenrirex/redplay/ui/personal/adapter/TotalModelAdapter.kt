/*
 * Shows achievement walls as rows, each with a title and a horizontal, paged medal list driven by
 * its own MedalAdapter. Medal taps go out through listener with the wall index, medal index and
 * item. updateAchievement replaces one medal, keeps at most one worn medal across all walls, and
 * refreshes every row with the "updateMedal" payload, which only reloads the medal data.
 * selectChild stores one child index shared by all rows and sends the "scrollChild" payload, which
 * starts a chain of posted scrolls ending on that index.
 */
package cc.zenrirex.redplay.ui.personal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.achievement.adapter.MedalAdapter
import cc.zenrirex.network.bean.AchievementDTO
import cc.zenrirex.network.bean.AchievementWallDTOS
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.view.recycleview.GalleryLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TotalModelAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val walls = mutableListOf<AchievementWallDTOS>()
    /**
     * One index for all rows, -1 until selectChild sets it; only the scroll chain reads it, and it
     * checks the range itself.
     */
    private var selectedPosition = -1
    /**
     * Arguments are the wall position, the medal position and the tapped medal.
     */
    var listener: ((Int, Int, AchievementDTO) -> Unit)? = null

    class TotalModelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Kept so a rebind can remove the listener it added before adding a new one; otherwise a
         * recycled row would stack listeners.
         */
        var scrollListener: RecyclerView.OnScrollListener? = null
    }

    fun updateWalls(data: List<AchievementWallDTOS>, replace: Boolean = true) {
        if (replace) {
            walls.clear()
            walls.addAll(data)
            notifyDataSetChanged()
        } else {
            val oldSize = walls.size
            walls.addAll(data)
            notifyItemRangeInserted(oldSize, data.size)
        }
    }

    override fun getItemCount(): Int {
        return walls.size
    }

    fun selectChild(groupPosition: Int, childPosition: Int) {
        // Only the wall index is checked; an out-of-range child index is skipped later by the
        // scroll steps.
        if (groupPosition in 0..<itemCount) {
            selectedPosition = childPosition
            notifyItemChanged(groupPosition, "scrollChild")
        }
    }


    /**
     * A null item or an index out of range changes nothing and notifies nothing; for a wall with 3
     * medals, position 3 is rejected.
     */
    fun updateAchievement(achievementDTO: AchievementDTO?, groupPosition: Int, position: Int) {
        if (achievementDTO == null) return
        var isEnableUpdate = true
        if (groupPosition < 0 || groupPosition >= walls.size) {
            isEnableUpdate = false
        } else {
            // A null medal list counts as size 0, so any position is rejected and the set below
            // never meets a null list.
            if (position < 0 || position >= (walls[groupPosition].achievementDTOList?.size ?: 0)) {
                isEnableUpdate = false
            }
        }
        if (isEnableUpdate) {
            walls[groupPosition].achievementDTOList?.set(position, achievementDTO)
            // Only a true value clears the others; false or null leaves every other medal as it
            // was.
            if (achievementDTO.wornStat == true) {
                for (i in walls.indices) {
                    for (k in 0..<(walls[i].achievementDTOList?.size ?: 0)) {
                        //单选逻辑 将其余所有勋章的佩戴状态全更新为false
                        if (!(i == groupPosition && k == position)) {
                            walls[i].achievementDTOList?.get(k)?.wornStat = false
                        }
                    }

                }
            }
            // Clearing may touch any wall, so every row gets the payload rather than just the
            // changed one.
            notifyItemRangeChanged(0, itemCount, "updateMedal")
        }
    }

    /**
     * A full bind builds a new MedalAdapter and layout manager each time; null medals are dropped
     * and a null list shows as empty.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TotalModelViewHolder) {
            val medalAdapter = MedalAdapter(context)
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvModelName).text = walls[position].name
            holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).adapter = medalAdapter
            medalAdapter.updateData(walls[position].achievementDTOList?.let { it.filterNotNull() }
                ?.let { it.toMutableList() } ?: mutableListOf())
            medalAdapter.setItemClickListener { childPosition, achievementDTO ->
                listener?.invoke(position, childPosition, achievementDTO)
            }
            // Refusing vertical scrolling keeps the medal row to horizontal movement only.
            val layoutManager = object : GalleryLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).layoutManager = layoutManager
            holder.scrollListener?.let { holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).removeOnScrollListener(it) }
            holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // When scrolling settles, the first fully visible medal becomes selected;
                    // during a drag or fling the selection is cleared with -1, and a negative
                    // visible position is ignored.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val focusedPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                        if (focusedPosition >= 0) {
                            GlobalScope.launch(Dispatchers.Main) {
                                holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).post {
                                    medalAdapter.setSelectedPosition(focusedPosition)
                                }
                            }
                        }
                    } else {
                        GlobalScope.launch(Dispatchers.Main) {
                            holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).post {
                                medalAdapter.setSelectedPosition(-1)
                            }
                        }
                    }
                }
            }.also { holder.scrollListener = it })
            // attachToRecyclerView throws if a fling listener is already set, so a rebind of the
            // same list must not attach a second snap helper.
            if (holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).onFlingListener == null) {
                PagerSnapHelper().attachToRecyclerView(holder.itemView.findViewById<RecyclerView>(R.id.rvMedal))
            }
        }
    }

    /**
     * Only the first payload is looked at; anything other than the two known strings falls through
     * to super, which does a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isNotEmpty() && payloads[0] == "updateMedal") {
            if (holder is TotalModelViewHolder) {
                // Reloads the data of the adapter already attached, without rebuilding the layout
                // manager, snap helper or scroll listener.
                if (holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).adapter is MedalAdapter) {
                    (holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).adapter as MedalAdapter).updateData(walls[position].achievementDTOList?.let { it.filterNotNull() }?.let { it.toMutableList() } ?: mutableListOf())
                }
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "scrollChild"){
            if (holder is TotalModelViewHolder) {
                holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).post {
                    scrollToNext(holder, this)
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_total_model, parent, false)
        return TotalModelViewHolder(itemView)
    }

    companion object {
        /**
         * Each step is posted after the one before it: jump to the next medal, then scroll to the
         * previous one, then smooth-scroll to the selected one. With 10 medals and selection 4
         * this goes 5, then 3, then 4; with selection 9, the jump to 10 is skipped. itemCount is
         * read once here and passed on to the later steps.
         */
        private fun scrollToNext(holder: TotalModelViewHolder, adapter: TotalModelAdapter) {
            val itemCount = holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).adapter?.itemCount ?: 0
            if (adapter.selectedPosition + 1 in 0..<itemCount) {
                holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).scrollToPosition(adapter.selectedPosition + 1)
            }
            holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).post {
                scrollToPrevious(adapter, itemCount, holder)
            }
        }

        private fun scrollToPrevious(adapter: TotalModelAdapter, itemCount: Int, holder: TotalModelViewHolder) {
            if (adapter.selectedPosition - 1 in 0..<itemCount) {
                // Index 0 is reached with an instant scroll; any higher index uses a smooth
                // scroll, so selection 1 jumps to 0 and then smooth-scrolls to 1.
                if (adapter.selectedPosition - 1 > 0) {
                    holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).smoothScrollToPosition(adapter.selectedPosition - 1)
                } else {
                    holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).scrollToPosition(adapter.selectedPosition - 1)
                }
            }
            holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).post {
                scrollToSelected(adapter, itemCount, holder)
            }
        }

        private fun scrollToSelected(adapter: TotalModelAdapter, itemCount: Int, holder: TotalModelViewHolder) {
            // Nothing happens while the selection is -1 or past the end of the medal list.
            if (adapter.selectedPosition in 0..<itemCount) {
                holder.itemView.findViewById<RecyclerView>(R.id.rvMedal).smoothScrollToPosition(
                    adapter.selectedPosition)
            }
        }
    }
}
