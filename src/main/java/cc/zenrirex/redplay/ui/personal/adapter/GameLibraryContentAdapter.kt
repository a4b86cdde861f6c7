/*
 * Shows one tab's list of library games, with one placeholder row when the list is empty and a
 * swipe-to-reveal delete button on each game row. Callers fill dataList through update and remove
 * rows through removePosition. A SwipeTouchCallback drives ItemViewHolder.onSwipe, which slides
 * mainView left over slideView, and it calls onItemSelected, which rebinds every row with the
 * "onItemClear" payload to close any open row. Tapping contentDelete opens a TitleDialog, and on
 * confirm the item and its bound position go to onDeleteListener, which must do the actual
 * removal.
 */
package cc.zenrirex.redplay.ui.personal.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtil2
import app.util.loadImageUrl
import app.ui.binding.GameLibraryContentBinding
import app.game.adapter.PlatformImageAdapter2
import app.game.adapter.TagGameAdapter
import app.ui.dialog2.SwipeTouchCallback
import app.ui.holder.EmptyContentHolder
import cc.zenrirex.network.bean.GamePrice
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.view.TitleDialog
import cc.zenrirex.redplay.view.recycleview.TagLayoutManager
import kotlin.math.abs

/**
 * 游戏库-内容列表 Adapter
 * 支持滑动删除
 */
class GameLibraryContentAdapter(private val type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    SwipeTouchCallback.SelectionListener {
    /**
     * Called only after the user confirms the dialog. The position is the one captured when the
     * row was last bound or refreshed with "onItemClear".
     */
    interface OnDeleteListener {
        fun onDelete(price: GamePrice, position: Int)
    }

    val dataList = mutableListOf<GamePrice>()
    var onDeleteListener: OnDeleteListener? = null

    override fun onItemSelected(position: Int) {
        this.notifyItemRangeChanged(0, itemCount, "onItemClear")
    }

    /**
     * With isRefresh the list is replaced; otherwise data is appended. Appending to an empty list
     * uses a full refresh because the placeholder is counted: with 0 games itemCount is 1, and
     * appending 5 makes it 5, not 6, so an insert of 5 rows at position 0 would not match.
     */
    fun update(data: List<GamePrice>, isRefresh: Boolean) {
        if (isRefresh) {
            this.dataList.clear()
            this.dataList.addAll(data)
            this.notifyDataSetChanged()
        } else {
            val start = this.dataList.size
            this.dataList.addAll(data)
            if (start == 0) this.notifyDataSetChanged() else this.notifyItemRangeInserted(start, data.size)
        }
    }

    /**
     * Positions outside the list are ignored.
     */
    fun removePosition(position: Int) {
        if (position >= 0 && position < dataList.size) {
            dataList.removeAt(position)
            if (dataList.isEmpty()) {
                // The placeholder row takes the last game's place, so the list is redrawn.
                this.notifyDataSetChanged()
                return
            }
            this.notifyItemRemoved(position)
            // Rows after the removed one move up, but their delete click listeners still hold the
            // old positions. Rebinding every row with "onItemClear" re-runs delete with the
            // current positions and closes any open row.
            this.notifyItemRangeChanged(0, itemCount, "onItemClear")
        }
    }

    /**
     * An empty list still shows one row of type 1, built by EmptyContentHolder. Otherwise every row
     * is type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataList.isEmpty()) 1 else 0
    }

    override fun getItemCount(): Int {
        return if (dataList.isEmpty()) 1 else dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val item = dataList[position]
            holder.binding.imageView.loadImageUrl(item.gameIcon)
            holder.binding.tagView.text = item.cnName
            // Only the adapter built with type 0 shows the discount badge, and only when the
            // formatted text is non-empty and not "0%" or "-0%".
            if (type == 0) {
                val discount = dataList[position].formatDiscountPercent()
                holder.binding.discountView.text = discount
                if (!discount.isNullOrEmpty() && discount != "0%" && discount != "-0%") {
                    holder.binding.discountView.isVisible = true
                } else {
                    holder.binding.discountView.isGone = true
                }
            } else {
                holder.binding.discountView.isGone = true
            }
            holder.binding.tagFollowedPersonView.text = CommonUtil2.formatCount(item.followCount)
            holder.binding.discountView.typeface =
                ResourcesCompat.getFont(holder.itemView.context, R.font.dincond_bold)
            // 平台
            holder.binding.plateView.adapter =
                PlatformImageAdapter2().apply {
                    this.updatePlatforms(item.gameConfigList?.map { it.gamePlatformId }?.filterNotNull()?.toMutableList()
                        ?: arrayListOf(), true)
                }
            // 游戏标签
            holder.binding.tagInfoGameTypeInfo.apply {
                this.layoutManager = TagLayoutManager(holder.itemView.context)
                this.adapter = TagGameAdapter(false).apply {
                    this.updateItems(item.gameTypeList ?: arrayListOf(),
                        item.gameConfigList,
                        3)
                }
            }
            // 点击监听
            holder.binding.mainView.setOnClickListener {
                holder.resetPosition()
            }
            delete(holder, position)
            // A recycled holder may still be slid open from its previous row, so the translation
            // is cleared on every full bind.
            holder.resetPosition()
        }
    }

    /**
     * pos is captured inside the click listener, so it stays correct only until rows shift.
     */
    fun delete(h: RecyclerView.ViewHolder, pos: Int) {
        if (h is ItemViewHolder) {
            h.binding.contentDelete.setOnClickListener {
                TitleDialog.show(
                    TitleDialog.Builder(h.itemView.context).setTitle(h.itemView.context.resources.getString(R.string.dialog_game_library_remove_title)).setConfirmListener {
                        onDeleteListener?.onDelete(dataList[pos], pos)
                    },
                    null
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Only the first payload is checked. "onItemClear" closes the row and refreshes the delete
        // position without reloading images, tags or text. Any other payload goes to super, which
        // runs the full bind.
        if (payloads.isNotEmpty() && payloads[0] == "onItemClear") {
            // 取消滑动状态
            if (holder is ItemViewHolder) {
                holder.resetPosition()
            }
            delete(holder, position)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            EmptyContentHolder.Companion().create(parent)
        } else {
            ItemViewHolder(GameLibraryContentBinding.inflate(LayoutInflater.from(parent.context),
                parent,
                false))
        }
    }

    class ItemViewHolder(val binding: GameLibraryContentBinding) :
        RecyclerView.ViewHolder(binding.root), SwipeTouchCallback.SwipeViewHolder {
        /**
         * Set once a left drag passes the width of slideView, so the row stays open at that width.
         * A right drag clears it; resetPosition leaves it unchanged.
         */
        private var needSwipe = false
        override fun onSelected() {
        }

        fun resetPosition() {
            binding.mainView.translationX = 0f
        }

        /**
         * For a slideView 200 px wide: dX -250 sets needSwipe and a translation of -250. A later
         * dX -120 gives -max(120, 200) = -200, and dX 0 then keeps -200. A right drag follows dX
         * only while translation is negative, otherwise it snaps to 0, and either way it clears
         * needSwipe.
         */
        override fun onSwipe(dX: Float, dY: Float) {
            if (dX > 0f) {
                // 向右滑
                if (binding.mainView.translationX < 0f) {
                    binding.mainView.translationX = dX
                } else {
                    binding.mainView.translationX = 0f
                }
                needSwipe = false
            } else if (dX < 0f) {
                // 向左滑
                if (dX <= -binding.slideView.measuredWidth) {
                    needSwipe = true
                    binding.mainView.translationX = dX
                } else {
                    if (needSwipe) {
                        binding.mainView.translationX =
                            -maxOf(abs(dX), binding.slideView.measuredWidth.toFloat())
                    } else {
                        binding.mainView.translationX = dX
                    }
                }
            } else if (dX == 0f) {
                // == 0
                if (!needSwipe) {
                    binding.mainView.translationX = 0f
                } else {
                    binding.mainView.translationX = -binding.slideView.measuredWidth.toFloat()
                }
            }
        }
    }

}
