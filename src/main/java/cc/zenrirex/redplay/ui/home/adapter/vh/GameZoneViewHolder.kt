/*
 * Shows the game zone as a non-scrolling vertical list of GameZoneSpecial items, driven by one
 * GameZoneSpecialAdapter. A title header view is offered to the base class through getEmptyView.
 * Each bind inflates a new header and passes the list to the adapter. updateGames makes the same
 * adapter call with new data.
 */
package cc.zenrirex.redplay.ui.home.adapter.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base2.BaseViewHolder
import cc.zenrirex.network.bean.GameZoneSpecial
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.adapter.GameZoneSpecialAdapter
import kotlinx.android.synthetic.main.layout_item_home_game_zone.view.*

class GameZoneViewHolder(parent: ViewGroup) :
    BaseViewHolder<List<GameZoneSpecial>>(parent, R.layout.layout_item_home_game_zone) {

    private val adapter: GameZoneSpecialAdapter?
    private var headerView: View? = null
    private val parentView = parent

    init {
        adapter = GameZoneSpecialAdapter()
    }

    // Returns null until the first bind has inflated the header.
    override fun getEmptyView(): View? {
        // Detach the header from its previous parent before it is attached again
        if (headerView?.parent != null) {
            val parent = headerView?.parent as ViewGroup
            parent.removeView(headerView)
        }
        return headerView
    }

    fun updateGames(data: List<GameZoneSpecial>) {
        adapter?.addData(data, true)
    }

    override fun onBindViewHolder(list: List<GameZoneSpecial>?) {
        // Inflated with no root, so it starts detached; each bind replaces the previous header.
        headerView =
            LayoutInflater.from(parentView.context)
                .inflate(R.layout.layout_item_home_game_zone_title, null, false)
        itemView.recyclerView.layoutManager = GameZoneLayoutManager(itemView.context)
        itemView.recyclerView.adapter = adapter
        adapter?.addData(list ?: mutableListOf(), true)
    }
}
