/*
 * Shows LabelGameDTO lists for two tabs, 0 and 1, taken from a Map keyed by tab index, with the
 * tab controls in two copies: one in the item layout and one in a title view that getEmptyView
 * hands out. onBindViewHolder inflates the title view, gives both copies the same click listeners,
 * attaches one reused HomeHotListAdapter and loads the list for selectedTab. A tab click calls
 * selectTab to restyle both copies. It then either feeds the cached list to the adapter or, when
 * that list is missing or empty, calls ActionListener.onTabChanged; updateTabData can push a list
 * later. Follow requests from the adapter go out through onItemClick, and refreshItem updates the
 * row.
 */
package cc.zenrirex.redplay.ui.home.adapter.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ResourceIds
import app.base2.BaseViewHolder

import cc.zenrirex.network.bean.LabelGameDTO
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.adapter.HomeHotListAdapter

class HotListViewHolder(private val parent: ViewGroup) : BaseViewHolder<Map<Int, List<LabelGameDTO>>>(parent, R.layout.layout_item_home_hot_list) {

    /**
     * Receives tab requests and follow requests; while null, those events are dropped.
     */
    var listener: ActionListener? = null
    /**
     * Index of the active tab, 0 or 1. It is kept across rebinds, so a rebind reloads the last
     * chosen tab, not tab 0.
     */
    private var selectedTab = 0
    /**
     * Created on the first bind and reused by every later bind.
     */
    private var adapter: HomeHotListAdapter? = null

    /**
     * Second copy of the tab header, inflated anew on every bind; it is null until the first bind.
     */
    private var titleView: View? = null

    // Detaches the title view from its current parent before handing it out.
    override fun getEmptyView(): View? {
        // A View can have only one parent, so it is removed from any earlier container before the
        // caller adds it somewhere else.
        val vp = titleView?.parent as ViewGroup?
        vp?.removeView(titleView)
        return titleView
    }

    /**
     * Pushes data[tab], or an empty list when the map has no entry, to the adapter without
     * comparing tab to selectedTab.
     */
    fun updateTabData(tab: Int, data: Map<Int, List<LabelGameDTO>>) {
        adapter?.addData(data[tab] ?: ArrayList())
    }

    /**
     * Only the adapter row at pos changes; tab is not used, so the row is changed in whatever list
     * the adapter currently holds.
     */
    fun refreshItem(tab: Int, pos: Int, isFollow: Boolean) {
        adapter?.updateFollowState(pos, isFollow)
    }

    override fun onBindViewHolder(data: Map<Int, List<LabelGameDTO>>?) {

        // Inflated with a null root so it has no parent and can be added wherever getEmptyView's
        // caller places it.
        titleView = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_home_hot_list_title, null, false)

        // A click on the tab that is already selected does nothing. Otherwise the style switches
        // first. Then, for example with data = {1: [...]}, choosing tab 0 finds no list, calls
        // onTabChanged(0) and leaves the adapter's current rows in place.
        val tabRecentListener = View.OnClickListener {
            if (selectedTab != 0) {
                selectTab(0)
                val tempData = data?.get(0)
                if (tempData == null || tempData.isEmpty()) {
                    listener?.onTabChanged(0)
                } else {
                    adapter?.addData(tempData)
                }
            }
        }

        val tabHighListener = View.OnClickListener {
            if (selectedTab != 1) {
                selectTab(1)
                val tempData = data?.get(1)
                if (tempData == null || tempData.isEmpty()) {
                    listener?.onTabChanged(1)
                } else {
                    adapter?.addData(tempData)
                }
            }
        }

        // Both copies share the same listeners, so tabs in either copy switch the one adapter and
        // keep both copies in step.
        titleView?.findViewById<TextView>(ResourceIds.tabRecent)?.setOnClickListener(tabRecentListener)
        titleView?.findViewById<TextView>(ResourceIds.tabHigh)?.setOnClickListener(tabHighListener)

        itemView.findViewById<TextView>(ResourceIds.tabRecent).setOnClickListener(tabRecentListener)
        itemView.findViewById<TextView>(ResourceIds.tabHigh).setOnClickListener(tabHighListener)
        itemView.findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = object : LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
            override fun canScrollHorizontally(): Boolean = true
        }
        if (adapter == null) {
            adapter = HomeHotListAdapter()
        }
        itemView.findViewById<RecyclerView>(ResourceIds.recyclerView).adapter = adapter
        // Loads the list for selectedTab, which may still be 1 from an earlier click; an empty
        // list is used when there is no entry.
        adapter?.addData(data?.get(selectedTab) ?: ArrayList())

        // selectedTab is read when the follow request happens, so the reported tab is the one
        // shown at that moment.
        adapter?.itemListener = object : HomeHotListAdapter.OnFollowListener {
            override fun onFollowRequested(position: Int, uid: String, isFollow: Boolean) {
                listener?.onItemClick(selectedTab, position, uid, isFollow)
            }
        }
    }

    /**
     * Sets selectedTab and applies the same style to both copies: the chosen tab's indicator
     * becomes VISIBLE and its text blackTwo, while the other tab's indicator becomes INVISIBLE,
     * keeping its space, and its text white. Before the first bind only the in-item copy changes,
     * because titleView is null. The adapter's data is not touched.
     */
    fun selectTab(tab: Int) {
        selectedTab = tab
        if (tab == 0) {
            itemView.findViewById<ImageView>(ResourceIds.recentIndicator).visibility = View.VISIBLE
            titleView?.findViewById<ImageView>(ResourceIds.recentIndicator)?.visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ResourceIds.highIndicator).visibility = View.INVISIBLE
            titleView?.findViewById<ImageView>(ResourceIds.highIndicator)?.visibility = View.INVISIBLE
            itemView.findViewById<TextView>(ResourceIds.tabRecent).setTextColor(AppCompatResources.getColorStateList(itemView.context, R.color.blackTwo))
            titleView?.findViewById<TextView>(ResourceIds.tabRecent)?.setTextColor(AppCompatResources.getColorStateList(itemView.context, R.color.blackTwo))
            itemView.findViewById<TextView>(ResourceIds.tabHigh).setTextColor(AppCompatResources.getColorStateList(itemView.context, R.color.white))
            titleView?.findViewById<TextView>(ResourceIds.tabHigh)?.setTextColor(AppCompatResources.getColorStateList(itemView.context, R.color.white))
            itemView.findViewById<TextView>(ResourceIds.tabRecent).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_hot_recently, 0, 0, 0)
            titleView?.findViewById<TextView>(ResourceIds.tabRecent)?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_hot_recently, 0, 0, 0)
            itemView.findViewById<TextView>(ResourceIds.tabHigh).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_hot_high_selected, 0, 0, 0)
            titleView?.findViewById<TextView>(ResourceIds.tabHigh)?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_hot_high_selected, 0, 0, 0)
        } else {
            itemView.findViewById<ImageView>(ResourceIds.recentIndicator).visibility = View.INVISIBLE
            titleView?.findViewById<ImageView>(ResourceIds.recentIndicator)?.visibility = View.INVISIBLE
            itemView.findViewById<ImageView>(ResourceIds.highIndicator).visibility = View.VISIBLE
            titleView?.findViewById<ImageView>(ResourceIds.highIndicator)?.visibility = View.VISIBLE
            itemView.findViewById<TextView>(ResourceIds.tabRecent).setTextColor(AppCompatResources.getColorStateList(itemView.context, R.color.white))
            titleView?.findViewById<TextView>(ResourceIds.tabRecent)?.setTextColor(AppCompatResources.getColorStateList(itemView.context, R.color.white))
            itemView.findViewById<TextView>(ResourceIds.tabHigh).setTextColor(AppCompatResources.getColorStateList(itemView.context, R.color.blackTwo))
            titleView?.findViewById<TextView>(ResourceIds.tabHigh)?.setTextColor(AppCompatResources.getColorStateList(itemView.context, R.color.blackTwo))
            itemView.findViewById<TextView>(ResourceIds.tabRecent).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_hot_recently_selected, 0, 0, 0)
            titleView?.findViewById<TextView>(ResourceIds.tabRecent)?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_hot_recently_selected, 0, 0, 0)
            itemView.findViewById<TextView>(ResourceIds.tabHigh).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_hot_high, 0, 0, 0)
            titleView?.findViewById<TextView>(ResourceIds.tabHigh)?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_hot_high, 0, 0, 0)
        }
    }

    /**
     * onTabChanged fires only when the chosen tab has no cached rows; onItemClick carries the tab,
     * the row position, the uid and the follow flag.
     */
    interface ActionListener {
        fun onTabChanged(tab: Int)
        fun onItemClick(tab: Int, pos: Int, uid: String?, isFollow: Boolean)
    }
}
