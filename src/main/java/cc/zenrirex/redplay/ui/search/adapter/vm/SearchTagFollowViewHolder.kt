/*
 * Binds a list of tags into a four-column grid with vertical scrolling disabled, for the follow
 * layout. One adapter per holder is kept across binds, and tag taps are forwarded to
 * itemClickListener.
 */
package cc.zenrirex.redplay.ui.search.adapter.vm

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.util.DensityUtils
import app.util.SpaceItemDecoration
import app.base2.BaseViewHolder
import app.ui.binding.NameRecycleBinding
import app.game.adapter.TagSearchAdapter2
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R

class SearchTagFollowViewHolder(parent: ViewGroup) :
    BaseViewHolder<List<Tag>>(parent, R.layout.layout_item_search_tag_follow) {

    var adapter: TagSearchAdapter2? = null

    var itemClickListener: ((Tag) -> Unit)? = null

    override fun onBindViewHolder(data: List<Tag>?) {
        val binding = NameRecycleBinding.bind(itemView)

        // The adapter is built lazily on the first bind and reused afterward, so repeated binds
        // update one adapter.
        if (adapter == null) {
            adapter = TagSearchAdapter2()
        }

        // The layout manager is replaced on every bind, and canScrollVertically returns false so
        // the grid itself never scrolls.
        binding.recycleView.layoutManager = object : GridLayoutManager(itemView.context, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.recycleView.adapter = adapter

        // The 17dp spacing is added only when the list has no decoration yet, which keeps repeated
        // binds from adding it twice.
        if (binding.recycleView.itemDecorationCount == 0) {
            binding.recycleView.addItemDecoration(
                SpaceItemDecoration(
                    DensityUtils.intDipToPxRounded(17, itemView.context),
                    true
                )
            )
        }
        // An empty list stands in for null data.
        adapter?.addTags(data ?: arrayListOf(), true)
        // The click handler is set again on every bind and looks up itemClickListener at tap time.
        adapter?.setOnTagClick { tag ->
            itemClickListener?.invoke(tag)
        }
    }

}
