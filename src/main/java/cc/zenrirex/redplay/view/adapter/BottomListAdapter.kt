/*
 * Shows a growable list of strings as clickable rows. Callers register a click callback and append
 * strings through addItems, and each bound row displays its string and reports its position back
 * to that callback.
 */
package cc.zenrirex.redplay.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.gallery.PhotoGridAdapter
import cc.zenrirex.redplay.R

// BottomListAdapter 底部列表适配器
class BottomListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and mutable, so changing it directly skips the refresh that addItems performs.
     */
    var items:MutableList<String> = arrayListOf()
    private var onItemClick: (position: Int) -> Unit = {}

    fun setOnItemClickListener(listener: (position: Int) -> Unit) {
        onItemClick = listener
    }

    /**
     * Appends to the existing items rather than replacing them, then redraws every row because the
     * whole set is refreshed.
     */
    fun addItems(data: List<String>){
        items.addAll(data)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.bottom_list_name).text = items[position];

        holder.itemView.setOnClickListener { onItemClick(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_bottom_list, parent, false)
        return PhotoGridAdapter.ImageViewHolder(view)
    }
}
