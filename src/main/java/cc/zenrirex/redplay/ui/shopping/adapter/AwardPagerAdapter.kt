/*
 * Shows two fixed pages, each holding its own vertical list of orders. The list adapter for a page
 * is created when the page is bound and stored under its position. The position is also the `type`
 * that callers pass to push data and that the listener receives back. Because of this,
 * `updateItems`, `updateOrder` and `isPageEmpty` only reach a page after it has been bound at
 * least once. List events and end-of-scroll callbacks are forwarded to `listener`, tagged with
 * that page position.
 */
package cc.zenrirex.redplay.ui.shopping.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ResourceIds
import app.util.SpaceItemDecoration
import app.util.onScrollToEnd
import cc.zenrirex.network.bean.OrderInfo
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2
import com.bigkoo.convenientbanner.utils.ScreenUtil

class AwardPagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keyed by page position (0 or 1). A rebind stores a new OrderAdapter under the same key, so
     * later updates reach only the newest one.
     */
    private val subAdapters = mutableMapOf<Int, app.turntable.ui.OrderAdapter>()

    var listener: PagerListener? = null

    interface PagerListener {
        fun onPageSelected(index: Int)
        fun onItemSelected(info: OrderInfo, index: Int, type: Int)
        fun onItemConfirm(info: OrderInfo, index: Int, type: Int)
    }

    /**
     * If the page has not been bound yet, there is no adapter for `type`, so the call does nothing
     * and `data` is dropped.
     */
    fun updateItems(type: Int, data: List<OrderInfo>, append: Boolean) {
        subAdapters[type]?.submitData(data, append)
    }

    // A page without an adapter counts as empty; an adapter without a list does not
    fun isPageEmpty(type: Int): Boolean {
        return subAdapters[type] == null || subAdapters[type]?.orders?.isEmpty() == true
    }

    /**
     * `index` is the row within that page's list, as reported to `onItemSelected` or
     * `onItemConfirm`.
     */
    fun updateOrder(orderInfo: OrderInfo, index: Int, type: Int) {
        subAdapters[type]?.updateOrder(orderInfo, index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PagerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_item_award_pager, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        // The page count is fixed, so only positions 0 and 1 ever become keys in `subAdapters`.
        return 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PagerViewHolder) {
            // Every bind builds a fresh adapter and layout manager, even when a recycled holder is
            // bound again.
            val adapter = app.turntable.ui.OrderAdapter()
            val layoutManager = LinearLayoutManager(holder.itemView.context)
            holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView).layoutManager =
                layoutManager
            // A recycled page keeps its RecyclerView and its decorations across binds. Without
            // this check, each rebind would add another 6dp spacing decoration on top of the
            // previous ones.
            if (holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView).itemDecorationCount == 0) {
                holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView)
                    .addItemDecoration(
                        SpaceItemDecoration(
                            ScreenUtil.dip2px(holder.itemView.context, 6F)
                        )
                    )
            }
            adapter.setActionListener(object :
                app.turntable.ui.OrderAdapter.OnOrderActionListener {
                override fun onOrderPrimaryAction(orderInfo: OrderInfo, index: Int) {
                    // `position` is captured at bind time and passed as the page type. Listeners
                    // use it to address `updateOrder` and `updateItems` on the same page.
                    listener?.onItemSelected(orderInfo, index, position)
                }

                // An unclaimed order is claimed (confirmed with its address); a shipped one is
                // received.
                override fun onOrderClaim(orderInfo: OrderInfo, index: Int) {
                    listener?.onItemConfirm(orderInfo, index, position)
                }
            })
            holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView).adapter =
                adapter
            subAdapters[position] = adapter
            // The callback reports this page's position through `onPageSelected`. The listener
            // therefore knows which page reached the end of its list.
            holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView)
                .onScrollToEnd {
                    listener?.onPageSelected(position)
                }
        }
    }

    class PagerViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
