/*
 * Hosts a horizontally scrolling wall of LabelComment items in a home list row. A single
 * GameWallAdapter lives as long as the holder. Each bind attaches that adapter, forwards its
 * upvote and follow callbacks to the holder's listener, and reports scroll-to-end as onSlide. The
 * update methods pass partial changes straight to the adapter.
 */
package cc.zenrirex.redplay.ui.home.adapter.vh

import android.view.ViewGroup
import app.util.onScrollToEnd
import app.base2.BaseViewHolder
import cc.zenrirex.network.bean.LabelComment
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.adapter.GameWallAdapter
import com.tendcloud.tenddata.TCAgent
import kotlinx.android.synthetic.main.layout_item_home_game_wall.view.*

class GameWallViewHolder(parent: ViewGroup) :
    BaseViewHolder<List<LabelComment>>(parent, R.layout.layout_item_home_game_wall) {
    private var adapter: GameWallAdapter? = null

    init {
        adapter = GameWallAdapter()
    }

    fun updateGames(data: List<LabelComment>, reset: Boolean) {
        adapter?.updateComments(data, reset)
    }

    fun updateItemState(position: Int, state: Boolean) {
        adapter?.updateUpvoted(position, state)
    }

    fun updateItemFlag(position: Int, state: Boolean) {
        adapter?.updateFollow(position, state)
    }

    // Runs on every bind, so the layout manager, adapter listener and scroll-end callback are set
    // again each time; a null list resets the adapter with an empty list.
    override fun onBindViewHolder(list: List<LabelComment>?) {
        itemView.recyclerView.layoutManager = GameWallLayoutManager(itemView.context)
        itemView.recyclerView.adapter = adapter
        adapter?.listener = object : GameWallAdapter.OnCommentActionListener {

            override fun onCommentUpvote(position: Int, item: LabelComment, follow: Boolean) {
                listener?.onCommentUpvote(position, item, follow)
            }

            // Logs a follow-tap analytics event before forwarding; with no listener set, the tap
            // is only logged.
            override fun onTagFollow(position: Int, labelName: String?) {
                val context = itemView.context
                val map = HashMap<String, Any>()
                map["类型"] = "点击关注"
                TCAgent.onEvent(context, "安利墙", "", map)
                listener?.onTagFollow(position, labelName)
            }
        }
        adapter?.updateComments(list ?: mutableListOf(), true)

        // The scroll-end handler logs a slide event and then calls onSlide on the listener, if
        // there is one.
        itemView.recyclerView.onScrollToEnd {
            val context = itemView.context
            val map = HashMap<String, Any>()
            map["类型"] = "滑动"
            TCAgent.onEvent(context, "安利墙", "", map)

            listener?.onSlide()
        }
    }


    var listener: GameWallListener? = null

    // Extends the adapter's callback interface, so one object handles upvote, follow and slide
    // events.
    interface GameWallListener : GameWallAdapter.OnCommentActionListener {
        fun onSlide()
    }
}
