/*
 * Lists CommunityPlate rows, each holding a nested RecyclerView of its child tags laid out three
 * per line by a MoreTagAdapter. Tag adapters are kept in tagAdapters by row index and created on
 * first bind, so appendChildTags and getTagCount can reach a row's adapter later. updatePlates
 * loads or pages the rows, appendChildTags adds a page of tags to one plate, and onItemClick gets
 * the row index and plate from the nested list's onScrollToEnd hook.
 */
package cc.zenrirex.redplay.ui.community.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ResourceIds
import app.community.adapter.MoreTagAdapter
import app.util.onScrollToEnd
import cc.zenrirex.network.bean.CommunityPlate
import cc.zenrirex.network.bean.PlateTag
import cc.zenrirex.redplay.R

class CommunityMoreAdapter : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    val plates = ArrayList<CommunityPlate>()
    /**
     * Indexed by row position; an entry exists only once that row, or a later one, has been bound.
     */
    private val tagAdapters = ArrayList<MoreTagAdapter>()
    var onItemClick: ((Int, CommunityPlate) -> Unit)? = null

    /**
     * With needClear the list is replaced and fully redrawn; otherwise rows are appended, e.g. 10
     * existing plus 4 new notifies an insert of 4 at index 10.
     */
    fun updatePlates(data: List<CommunityPlate>, needClear: Boolean) {
        if (needClear) {
            plates.clear()
            plates.addAll(data)
            notifyDataSetChanged()
        } else {
            val originCount = itemCount
            plates += data
            notifyItemRangeInserted(originCount, data.size)
        }
    }

    /**
     * Positions outside plates are ignored. New labels become the plate's first list or are added
     * to an existing mutable one; if the stored list is not a MutableList the cast gives null and
     * nothing is added. The tag adapter is updated only if this row already has one.
     */
    fun appendChildTags(position: Int, childrenLabel: List<PlateTag>, hasMore: Boolean) {
        if (position in 0 until plates.size) {
            val childrenLabel1 = plates[position].childrenLabel
            if (childrenLabel1 == null) {
                plates[position].childrenLabel = childrenLabel
            } else {
                (childrenLabel1 as? (MutableList<PlateTag>))?.addAll(childrenLabel)
            }
            if (position in 0 until tagAdapters.size) {
                tagAdapters[position].updateData(childrenLabel, hasMore)
            }
        }
    }

    /**
     * Reads the tag adapter's own list, so a row not yet bound gives 0.
     */
    fun getTagCount(position: Int): Int {
        return if (position in 0 until tagAdapters.size) {
            tagAdapters[position].plates.size
        } else {
            0
        }
    }

    fun getPlate(position: Int): CommunityPlate? {
        return if (position in 0 until plates.size) {
            plates[position]
        } else {
            null
        }
    }

    override fun getItemCount(): Int {
        return plates.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (holder is MoreViewHolder) {
            val item = holder.itemView
            val tagAdapter = if (position in 0 until tagAdapters.size) {
                tagAdapters[position]
            } else {
                MoreTagAdapter()
            }
            val layoutManager = GridLayoutManager(item.context, 3)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // 没有标签时占满整行
                override fun getSpanSize(position: Int): Int {
                    return if (tagAdapter.plates.isEmpty()) {
                        3
                    } else {
                        1
                    }
                }
            }
            item.findViewById<androidx.recyclerview.widget.RecyclerView>(ResourceIds.recyclerView).setLayoutManager(layoutManager)
            item.findViewById<androidx.recyclerview.widget.RecyclerView>(ResourceIds.recyclerView).setAdapter(tagAdapter)
            // A new adapter is recorded at its row's index; rows skipped by a jump get theirs first.
            while (tagAdapters.size < position) tagAdapters.add(MoreTagAdapter())
            // With two adapters recorded and row 5 bound, indexes 2 to 4 get placeholders and this
            // adapter lands at 5; rebinding an index below the size adds nothing.
            if (position == tagAdapters.size) tagAdapters.add(tagAdapter)
            // Reloads tags from the plate on every bind, so labels stored by appendChildTags show
            // up after a rebind.
            tagAdapter.updateData(plates[position].childrenLabel ?: arrayListOf(), true)
            item.findViewById<androidx.recyclerview.widget.RecyclerView>(ResourceIds.recyclerView).onScrollToEnd {
                onItemClick?.invoke(position, plates[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_community_more, parent, false)
        return MoreViewHolder(view)
    }

    class MoreViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view)
}
