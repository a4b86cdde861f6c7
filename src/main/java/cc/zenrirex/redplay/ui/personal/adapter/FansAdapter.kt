/*
 * Lists a user's fans in a RecyclerView, with follow buttons, level icons and honor icons on each
 * row. When the list is empty it shows a single placeholder row of type 1. The uid passed to the
 * constructor only chooses the text of that placeholder. Data comes in through updateData, which
 * replaces or appends. Follow taps go out through fansUnit, and unfollowing first asks for
 * confirmation in a dialog. After the host acts, setFollowed updates the single row. Rows read
 * their state from the private items list when they are bound and when they are clicked.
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
import app.userlevel.UserLevelManager
import app.util.click
import app.util.loadImageUrl

import cc.zenrirex.network.bean.FansInfo
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.PersonalActivity
import cc.zenrirex.redplay.view.TitleDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FansAdapter(private val context: Context, private val uid: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // 存储当前数据
    private val items: MutableList<FansInfo> = mutableListOf()

    /**
     * Receives the row's uid, its position and its current isHasFollowed flag. It does nothing
     * until the host assigns it.
     */
    var fansUnit: (uid: String, position: Int, hasFollowed: Boolean) -> Unit = { _, _, _ -> }

    /**
     * Works as a replace when refresh is true and as an append when it is false. Appending to an
     * empty list forces a full refresh, because the only row on screen is the placeholder, which
     * has to be replaced rather than inserted after.
     */
    fun updateData(data: List<FansInfo>, refresh: Boolean) {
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
     * Positions outside items are ignored. The row is redrawn so that its button label and colours
     * match the new flag.
     */
    fun setFollowed(position: Int, hasFollowed: Boolean) {
        if (position in 0 until items.size) {
            items[position].isHasFollowed = hasFollowed
            notifyItemChanged(position)
        }
    }

    // 无数据时显示一个空视图（类型 1）
    override fun getItemCount(): Int {
        return if (items.isNotEmpty()) items.size else 1
    }

    /**
     * Returns 0 for real rows and 1 for the placeholder, the same values that onCreateViewHolder
     * checks.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.isNotEmpty()) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ItemViewHolder) {
            holder.itemView.findViewById<ImageView>(R.id.item_avatar).loadImageUrl(items[position].avatarUrl, true)
            holder.itemView.findViewById<TextView>(R.id.item_name).text = items[position].nickName
            holder.itemView.findViewById<TextView>(R.id.item_des).text = items[position].introduction

            holder.itemView.setOnClickListener {
                PersonalActivity.launch(context, items[position].uid)
            }

            // The follow button is hidden on the viewer's own entry, so no follow action appears
            // for it.
            holder.itemView.findViewById<TextView>(R.id.item_follow).visibility = if (items[position].uid == UserPrefs.getUserIdString(context)) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // A followed, mutual fan shows fans_item_add, a followed fan who is not mutual shows
            // followed_item, and a fan who is not followed shows fans_item_add2. The followed
            // states use grey on the followed background, and the rest use red.
            if (items[position].isHasFollowed) {
                if(items[position].isEachOther){
                    holder.itemView.findViewById<TextView>(R.id.item_follow).text = context.resources.getString(R.string.fans_item_add)
                }else{
                    holder.itemView.findViewById<TextView>(R.id.item_follow).text = context.resources.getString(R.string.followed_item)
                }

                holder.itemView.findViewById<TextView>(R.id.item_follow).setTextColor(context.resources.getColor(R.color.greyish))
                holder.itemView.findViewById<TextView>(R.id.item_follow).setBackgroundResource(R.drawable.bg_item_followed)
            } else {
                holder.itemView.findViewById<TextView>(R.id.item_follow).text = context.resources.getString(R.string.fans_item_add2)
                holder.itemView.findViewById<TextView>(R.id.item_follow).setTextColor(context.resources.getColor(R.color.brightRed))
                holder.itemView.findViewById<TextView>(R.id.item_follow).setBackgroundResource(R.drawable.bg_item_follow)
            }

            // When the fan is already followed, fansUnit runs only from the dialog's confirm
            // listener, so unfollowing needs confirmation. Otherwise it runs at once.
            holder.itemView.findViewById<TextView>(R.id.item_follow).click {
                if (items[position].isHasFollowed) {
                    TitleDialog.show(TitleDialog.Builder(context)
                            .setTitle(context.resources.getString(R.string.dialog_followed_title))
                            .setConfirmListener {
                                fansUnit(items[position].uid, position, items[position].isHasFollowed)
                            }, null)
                } else {
                    fansUnit(items[position].uid, position, items[position].isHasFollowed)
                }
            }

            // The badge is visible only when inviter equals 1.
            holder.itemView.findViewById<ImageView>(R.id.item_badge).visibility = if (items[position].inviter == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The level icon comes from the score, and a null score counts as 0. The honor icon
            // comes from the first achievement. An empty string is loaded when there are no
            // achievements or when that icon is null.
            GlobalScope.launch(Dispatchers.Main) {
                Glide.with(context).load(UserLevelManager.instance.getLevelIconRes(context, items[position].score
                        ?: 0)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.itemView.findViewById<ImageView>(R.id.item_level))

                Glide.with(context).load(if (items[position]?.achievements.isNullOrEmpty()) {
                    ""
                } else {
                    items[position]?.achievements?.get(0)?.achievementIcon ?: ""
                }).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.itemView.findViewById<ImageView>(R.id.item_honor))
            }

            // Only the last row hides its divider.
            val lastPosition = itemCount - 1
            if (position == lastPosition) {
                holder.itemView.findViewById<View>(R.id.item_line).visibility = View.GONE
            } else {
                holder.itemView.findViewById<View>(R.id.item_line).visibility = View.VISIBLE
            }
        }else if(holder is EmptyViewHolder){
            // The placeholder text depends on whether the constructor's uid equals the stored user
            // id, which picks between the text for your own fans and the text for someone else's.
            holder.itemView.findViewById<TextView>(R.id.item_text_in).text = if(uid == UserPrefs.getUserIdString(context)){
                context.resources.getString(R.string.empty_fans_my)
            }else{
                context.resources.getString(R.string.empty_fans)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 inflates the empty layout; any other type inflates a fan row.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_fans_empty, parent, false)
            EmptyViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_fans, parent, false)
            ItemViewHolder(view)
        }
    }

}
