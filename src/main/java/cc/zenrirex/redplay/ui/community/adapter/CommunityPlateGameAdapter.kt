/*
 * Lists CommunityPlateGame rows, each showing its PlateGameTypDTO entries in a nested RecyclerView
 * driven by a CommunityPlateGameContentAdapter. Content adapters are stored in contentAdapters
 * when a row is first bound, and appendGameTypes, getGameTypeCount and setItemFollowed reach a
 * row's entries through that list. Follow clicks in a content row go up to GameActionListener with
 * the outer row index added, and the caller reports the outcome back through setItemFollowed.
 */
package cc.zenrirex.redplay.ui.community.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ResourceIds
import app.util.onScrollToEnd
import cc.zenrirex.network.bean.CommunityPlateGame
import cc.zenrirex.network.bean.PlateGameTypDTO
import cc.zenrirex.redplay.R

class CommunityPlateGameAdapter : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    val games = ArrayList<CommunityPlateGame>()
    /**
     * Indexed by row position and filled on bind; the methods using it do nothing or return 0 for
     * rows not yet bound.
     */
    private val contentAdapters = ArrayList<CommunityPlateGameContentAdapter>()
    var listener: GameActionListener? = null

    /**
     * needClear swaps the whole list; otherwise, e.g., 6 games plus 3 new notifies an insert of 3
     * at index 6.
     */
    fun updateGames(data: List<CommunityPlateGame>, needClear: Boolean) {
        if (needClear) {
            games.clear()
            games.addAll(data)
            notifyDataSetChanged()
        } else {
            val originCount = itemCount
            games += data
            notifyItemRangeInserted(originCount, data.size)
        }
    }

    /**
     * Ignored for positions outside games. The new types become the game's first list or are added
     * to an existing mutable one, then go to the row's content adapter if it exists.
     */
    fun appendGameTypes(position: Int, plateGameTypDTOList: List<PlateGameTypDTO>, hasMore: Boolean) {
        if (position in 0 until games.size) {
            val childrenLabel1 = games[position].plateGameTypDTOList
            if (childrenLabel1 == null) {
                games[position].plateGameTypDTOList = plateGameTypDTOList
            } else {
                (childrenLabel1 as? (MutableList<PlateGameTypDTO>))?.addAll(plateGameTypDTOList)
            }
            if (position in 0 until contentAdapters.size) {
                contentAdapters[position].updateData(plateGameTypDTOList, hasMore)
            }
        }
    }

    /**
     * Counts what the content adapter was last given, not the game's stored list.
     */
    fun getGameTypeCount(position: Int): Int {
        return if (position in 0 until contentAdapters.size) {
            contentAdapters[position].plateGameTypes.size
        } else {
            0
        }
    }

    fun getGame(position: Int): CommunityPlateGame? {
        return if (position in 0 until games.size) {
            games[position]
        } else {
            null
        }
    }

    override fun getItemCount(): Int {
        return games.size
    }

    /**
     * followTag is the entry index inside the row: a click reported as (2, 4, id, false) is
     * answered with setItemFollowed(2, 4, true), which updates entry 4 of game row 2.
     */
    fun setItemFollowed(position: Int, followTag: Int, followStatus: Boolean) {
        if (position in 0 until contentAdapters.size) {
            contentAdapters[position].setItemFollowed(followTag, followStatus)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (holder is GameViewHolder2) {
            val item = holder.itemView
            val contentAdapter = if (position in 0 until contentAdapters.size) {
                contentAdapters[position]
            } else {
                CommunityPlateGameContentAdapter()
            }
            item.findViewById<androidx.recyclerview.widget.RecyclerView>(ResourceIds.recyclerView).adapter = contentAdapter
            // Recorded once, on the row's first bind, so each index keeps its own adapter.
            if (position >= contentAdapters.size) contentAdapters.add(contentAdapter)
            // needClear is true here, so each bind replaces the content with the game's stored
            // list.
            contentAdapter.updateData(games[position].plateGameTypDTOList ?: arrayListOf(), true)
            contentAdapter.listener = object : CommunityPlateGameContentAdapter.OnFollowClickListener {
                override fun onFollowClick(
                    followTag: Int,
                    labelId: String,
                    followStatus: Boolean
                ) {
                    // The inner position arrives as followTag; position is this row's index
                    // captured at bind.
                    listener?.onItemFollowClick(position, followTag, labelId, followStatus)
                }
            }
            item.findViewById<androidx.recyclerview.widget.RecyclerView>(ResourceIds.recyclerView).onScrollToEnd {
                listener?.onGameClick(position, games[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_community_plate_game, parent, false)
        return GameViewHolder2(view)
    }

    class GameViewHolder2(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view)

    /**
     * Callbacks for the host: opening a game row, and follow toggles on an entry within it.
     */
    interface GameActionListener {
        fun onGameClick(position: Int, game: CommunityPlateGame)
        fun onItemFollowClick(position: Int, followTag: Int, labelId: String, followStatus: Boolean)
    }
}
