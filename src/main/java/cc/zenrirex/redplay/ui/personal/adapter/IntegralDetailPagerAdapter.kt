/*
 * Hosts three pages of integral detail lists. Each bind builds a fresh IntegralDetailAdapter,
 * attaches it with a vertical LinearLayoutManager and stores it in pageAdapters under the page
 * index, replacing any earlier one. updatePageData and itemEmpty reach a page through that map, so
 * they act on its most recently bound adapter. Scrolling a page's list to its end reports that
 * page index to onPageSelectedListener.
 */
package cc.zenrirex.redplay.ui.personal.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.onScrollToEnd
import app.ResourceIds
import app.achievement.adapter.IntegralDetailAdapter
import cc.zenrirex.network.bean.IntegralDetail
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2

class IntegralDetailPagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnPageSelectedListener {
        fun onPageSelected(position: Int)
    }

    class PagerViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private var pageAdapters = mutableMapOf<Int, IntegralDetailAdapter>()
    var onPageSelectedListener: OnPageSelectedListener? = null

    fun updatePageData(data: List<IntegralDetail>, page: Int, reset: Boolean) {
        // Does nothing if the page has not been bound yet.
        pageAdapters[page]?.setData(data, reset)
    }

    fun itemEmpty(page: Int): Boolean {
        // True both when the page has no adapter yet and when its items are null or empty.
        return pageAdapters[page]?.items.isNullOrEmpty()
    }

    override fun getItemCount(): Int {
        return 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored; every page uses the same layout.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_follow_pager, parent, false)
        return PagerViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is PagerViewHolder) return
        val adapter = IntegralDetailAdapter()
        holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.pagerRecyclerView).apply {
            this.layoutManager = LinearLayoutManager(holder.itemView.context)
            this.adapter = adapter
        }
        pageAdapters[position] = adapter
        holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.pagerRecyclerView).onScrollToEnd {
            onPageSelectedListener?.onPageSelected(position)
        }
    }

}
