/*
 * Shows a list of TopicListBean items in a TagLayoutManager with vertical scrolling turned off,
 * plus a more button that opens TopicRankActivity. Each bind reuses one TopicAdapter, and
 * updateTopics lets the owner push a new list later. A topic click and a more-button click each
 * log a TCAgent event, whose name depends on isHomePage.
 */
package cc.zenrirex.redplay.ui.home.adapter.vh

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ResourceIds
import app.base2.BaseViewHolder
import app.game.adapter.TopicAdapter

import cc.zenrirex.network.bean.TopicListBean
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.search.TopicRankActivity
import cc.zenrirex.redplay.view.recycleview.TagLayoutManager

import com.tendcloud.tenddata.TCAgent

class HotTopicViewHolder(parent: ViewGroup) : BaseViewHolder<List<TopicListBean>>(parent, R.layout.layout_item_home_hot_topic) {
    /**
     * Chooses which of the two event names the clicks log. It is read at click time, so it can be
     * set after binding.
     */
    var isHomePage: Boolean = false
    private var adapter: TopicAdapter? = null

    /**
     * Passes the same true flag as onBindViewHolder, so new topics reach the adapter the same way
     * a bind does.
     */
    fun updateTopics(data: List<TopicListBean>) {
        adapter?.addTopics(data, true)
    }

    override fun onBindViewHolder(data: List<TopicListBean>?) {
        val onItemClickListener = View.OnClickListener {
            val typeHot = if (isHomePage) {
                "热门话题-首页"
            } else {
                "热门话题-发现页"
            }
            // Logs the event before opening the ranking screen from the item's context.
            TCAgent.onEvent(itemView.context, typeHot, "", hashMapOf<String, Any>("类型" to "查看更多"))
            TopicRankActivity.start(itemView.context)
        }

        itemView.findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = object : TagLayoutManager(itemView.context) {
            override fun canScrollVertically(): Boolean = false
        }
        if (adapter == null) {
            adapter = TopicAdapter()
        }
        itemView.findViewById<RecyclerView>(ResourceIds.recyclerView).adapter = adapter
        adapter?.addTopics(data ?: ArrayList(), true)
        // Topic clicks only log an event in this handler.
        adapter?.setItemClickListener { _, _ ->
            val typeHot = if (isHomePage) {
                "热门话题-首页"
            } else {
                "热门话题-发现页"
            }
            TCAgent.onEvent(itemView.context, typeHot, "", hashMapOf<String, Any>("类型" to "查看详情"))
        }
        itemView.findViewById<TextView>(ResourceIds.moreButton).setOnClickListener(onItemClickListener)
    }
}
