/*
 * Hosts two pages, each a list backed by its own GameLibraryContentAdapter whose type equals the
 * page index, so only page 0 can show discount badges. Adapters are created on a page's first bind
 * and kept in adapterArray. update, removePage and getSize reach them by page index; before that
 * bind they do nothing or return 0. Swipe-to-delete is attached only when userId equals the id
 * from UserPrefs. Confirmed deletions and scroll-to-end events go out through onPageEventListener.
 */
package cc.zenrirex.redplay.ui.personal.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.nav.UserPrefs
import app.util.onScrollToEnd
import app.ui.binding.GameLibraryContentBinding2
import app.ui.dialog2.SwipeTouchCallback
import cc.zenrirex.network.bean.GamePrice

class GameLibraryContentPageAdapter(private var userId: String) :
    RecyclerView.Adapter<GameLibraryContentPageAdapter.PageViewHolder>() {
    /**
     * onItemSelected carries a confirmed delete request with page, item and row. onPageSelected
     * carries the page whose list reached its end.
     */
    interface OnPageEventListener {
        fun onItemSelected(parentPosition: Int, item: GamePrice, position: Int)
        fun onPageSelected(position: Int)
    }

    class PageViewHolder(val binding: GameLibraryContentBinding2) :
        RecyclerView.ViewHolder(binding.root)

    private var adapterArray = mutableMapOf<Int, GameLibraryContentAdapter>()
    var onPageEventListener: OnPageEventListener? = null

    fun update(position: Int, data: List<GamePrice>, isRefresh: Boolean) {
        adapterArray[position]?.update(data, isRefresh)
    }

    fun removePage(pagePos: Int, position: Int) {
        adapterArray[pagePos]?.removePosition(position)
    }

    fun getSize(position: Int): Int {
        return adapterArray[position]?.dataList?.size ?: 0
    }

    override fun getItemCount(): Int {
       return 2
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        if (adapterArray[position] == null) {
            adapterArray[position] = GameLibraryContentAdapter(position)
            if (userId == UserPrefs.getUserIdString(holder.itemView.context)) {
                val itemTouchHelper = ItemTouchHelper(SwipeTouchCallback(adapterArray[position]!!))
                itemTouchHelper.attachToRecyclerView(holder.binding.recyclerView)
            }
            adapterArray[position]?.onDeleteListener = object : GameLibraryContentAdapter.OnDeleteListener {
                override fun onDelete(tag: GamePrice, pos: Int) {
                    // The page index is read from the holder when the delete fires, not when this
                    // listener is created.
                    onPageEventListener?.onItemSelected(holder.absoluteAdapterPosition, tag, pos)
                }
            }

        }
        holder.binding.recyclerView.adapter = adapterArray[position]
        holder.binding.recyclerView.onScrollToEnd {
            onPageEventListener?.onPageSelected(position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): PageViewHolder {
        return PageViewHolder(GameLibraryContentBinding2.inflate(LayoutInflater.from(parent.context),
            parent,
            false))
    }

}
