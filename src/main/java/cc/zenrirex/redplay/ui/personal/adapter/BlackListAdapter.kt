/*
 * Shows a list of blocked users in a RecyclerView, and shows one placeholder row of view type 1
 * when the list is empty. The host passes data in through updateData, which either replaces the
 * list or appends to it. The items list is the single source that getItemCount, getItemViewType
 * and onBindViewHolder all read, so a count of 1 and type 1 always appear together while it is
 * empty. Tapping a row's button passes the uid, position and current block flag to fansUnit. The
 * caller then uses setBlocked to change the flag and redraw that one row.
 */
package cc.zenrirex.redplay.ui.personal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.nav.UserPrefs
import app.util.loadImageUrl

import cc.zenrirex.network.bean.BlackInfo
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.PersonalActivity

class BlackListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // 存储当前数据
    val items: MutableList<BlackInfo> = mutableListOf()

    /**
     * Called by the action button with the row's current isBlack value, not the state to switch
     * to. It does nothing until the host assigns it.
     */
    var fansUnit: (uid: String, position: Int, hasFollowed: Boolean) -> Unit = { _, _, _ -> }

    /**
     * When refresh is true the list is replaced, and when it is false the data is appended.
     * Appending to an empty list needs a full refresh because the placeholder row has to
     * disappear. For example, adding 20 rows from a start of 0 moves the count from 1 to 20, and a
     * range insert of 20 at position 0 would not match that count.
     */
    fun updateData(data: List<BlackInfo>, refresh: Boolean) {
        if (refresh) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        } else {
            val start = items.size
            items.addAll(data)
            if (start == 0) notifyDataSetChanged() else notifyItemRangeInserted(start, data.size)
        }
    }

    /**
     * Positions outside items are ignored, including 0 while only the placeholder is shown. The
     * BlackInfo is changed in place, and then that row is redrawn.
     */
    fun setBlocked(position: Int, blocked: Boolean) {
        if (position in 0 until items.size) {
            items[position].isBlack = blocked
            notifyItemChanged(position)
        }
    }

    // 无数据时显示一个空视图（类型 1）
    override fun getItemCount(): Int {
        return if (items.isEmpty()) 1 else items.size
    }

    /**
     * The view type depends on whether the list is empty, not on the position: 1 is the
     * placeholder and 0 is a real row. onCreateViewHolder chooses its layout from the same two
     * values.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.isEmpty()) 1 else 0
    }

    /**
     * Only real rows are bound here; the placeholder stays as it was inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            holder.itemView.findViewById<ImageView>(R.id.item_avatar).loadImageUrl(items[position].avatarUrl, true)
            holder.itemView.findViewById<TextView>(R.id.item_name).text = items[position].nickName
            holder.itemView.findViewById<TextView>(R.id.item_des).text = items[position].introduction

            holder.itemView.setOnClickListener {
                // Tapping your own entry does nothing. The stored user id string is compared with
                // the row's uid.
                if (UserPrefs.getUserIdString(context) != items[position].uid) {
                    PersonalActivity.launch(context, items[position].uid)
                }
            }

            // Blocked rows show the remove label in grey on the followed background. All other
            // rows show the add label in red on the follow background.
            if(items[position].isBlack){
                holder.itemView.findViewById<TextView>(R.id.item_follow).text = context.resources.getString(R.string.black_list_remove)
                holder.itemView.findViewById<TextView>(R.id.item_follow).setTextColor(context.resources.getColor(R.color.greyish))
                holder.itemView.findViewById<TextView>(R.id.item_follow).setBackgroundResource(R.drawable.bg_item_followed)
            }else{
                holder.itemView.findViewById<TextView>(R.id.item_follow).text = context.resources.getString(R.string.black_list_add)
                holder.itemView.findViewById<TextView>(R.id.item_follow).setTextColor(context.resources.getColor(R.color.brightRed))
                holder.itemView.findViewById<TextView>(R.id.item_follow).setBackgroundResource(R.drawable.bg_item_follow)
            }

            holder.itemView.findViewById<TextView>(R.id.item_follow).setOnClickListener {
                fansUnit(items[position].uid, position, items[position].isBlack)
            }

            // Only the last row hides its divider; with 5 items, position 4 has no line.
            val lastPosition = itemCount - 1
            if (position == lastPosition) {
                holder.itemView.findViewById<View>(R.id.item_line).visibility = View.GONE
            } else {
                holder.itemView.findViewById<View>(R.id.item_line).visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_black_list_empty, parent, false)
            EmptyViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_black_list, parent, false)
            ItemViewHolder(view)
        }
    }

}
