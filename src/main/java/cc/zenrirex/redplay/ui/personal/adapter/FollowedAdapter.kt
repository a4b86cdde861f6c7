/*
 * Lists FansInfo rows with follow buttons, and shows a single placeholder row when the list is
 * empty. fans backs the list: setFansData fills it and updateFollowState changes entries in it.
 * Item count and view type both depend on whether fans is empty, so placeholder and fan rows never
 * appear together. Follow button clicks report uid, position and the current state through
 * fansUnit, and unfollowing first asks for confirmation in a TitleDialog.
 */
package cc.zenrirex.redplay.ui.personal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ResourceIds
import app.nav.UserPrefs
import app.userlevel.UserLevelManager
import app.util.click
import cc.zenrirex.network.bean.FansInfo
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.PersonalActivity
import cc.zenrirex.redplay.view.TitleDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FollowedAdapter(private val context: Context,private val userId: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public so callers can test emptiness. The adapter only notifies the view about changes made
     * through its own methods.
     */
    val fans = mutableListOf<FansInfo>()
    /**
     * Defaults to a no-op. It receives the state before the toggle, and the caller reports the
     * result back through updateFollowState.
     */
    var fansUnit: (uid: String, position: Int, isHasFollowed: Boolean) -> Unit = { _, _, _ -> }

    fun setFansData(data: List<FansInfo>, isRefresh: Boolean) {
        if (isRefresh) {
            fans.clear()
            fans.addAll(data)
            notifyDataSetChanged()
        } else {
            val length: Int = fans.size
            fans.addAll(data)
            // An empty list means the placeholder row was showing, so a range insert would not
            // match the screen. For example, 0 fans plus 5 new is a full reset, while 10 plus 5
            // inserts positions 10 to 14.
            if (length == 0) notifyDataSetChanged() else notifyItemRangeInserted(length, data.size)
        }
    }

    fun updateFollowState(position: Int, isHasFollowed: Boolean) {
        // Ignores positions outside the current list, for example after a refresh has shortened
        // it.
        if(position in fans.indices) {
            fans[position].isHasFollowed = isHasFollowed
            notifyItemChanged(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 is the empty placeholder and type 0 is a fan row.
        return if (fans.isEmpty()) 1 else 0
    }
    override fun getItemCount(): Int {
        // An empty list still yields one row so the placeholder can show.
        return if (fans.isEmpty()) 1 else fans.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if(viewType == 1){
            EmptyViewHolder(inflater.inflate(R.layout.layout_item_followed_empty,parent,false))
        }else{
            FanViewHolder(inflater.inflate(R.layout.layout_item_followed, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FanViewHolder) {
            Glide.with(context).load(fans[position].avatarUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .into(holder.itemView.findViewById<ImageView>(ResourceIds.ivAvatar))
            // The click lambdas capture the position from bind time and read fans when the click
            // happens, so a list change without a rebind makes them point at a different entry.
            holder.itemView.click { PersonalActivity.launch(context,fans[position].uid) }

            // Hides the follow button on the signed-in user's own row.
            holder.itemView.findViewById<TextView>(ResourceIds.tvFollow).visibility = if (fans[position].uid == UserPrefs.getUserIdString(context)) {
                View.GONE
            }else{
                View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(ResourceIds.tvNickName).text = fans[position].nickName
            holder.itemView.findViewById<TextView>(ResourceIds.tvIntroduction).text = fans[position].introduction
            if (fans[position].isHasFollowed) {
                // isEachOther chooses the mutual label, and only when the row is already followed.
                holder.itemView.findViewById<TextView>(ResourceIds.tvFollow).text = if(fans[position].isEachOther){
                    context.resources.getString(R.string.followed_item_all)
                }else {
                    context.resources.getString(R.string.followed_item)
                }
                holder.itemView.findViewById<TextView>(ResourceIds.tvFollow).setTextColor(context.resources.getColor(R.color.greyish))
                holder.itemView.findViewById<TextView>(ResourceIds.tvFollow).setBackgroundResource(R.drawable.bg_item_followed)
            } else {
                holder.itemView.findViewById<TextView>(ResourceIds.tvFollow).text = context.resources.getString(R.string.followed_item_add)
                holder.itemView.findViewById<TextView>(ResourceIds.tvFollow).setTextColor(context.resources.getColor(R.color.brightRed))
                holder.itemView.findViewById<TextView>(ResourceIds.tvFollow).setBackgroundResource(R.drawable.bg_item_follow)
            }

            // Following fires right away. Unfollowing, when isHasFollowed is true, opens a
            // TitleDialog and fires only on confirm.
            holder.itemView.findViewById<TextView>(ResourceIds.tvFollow).click { if (fans[position].isHasFollowed) {
                TitleDialog.show(TitleDialog.Builder(context).setTitle(context.resources.getString(R.string.dialog_followed_title))
                    .setConfirmListener { fansUnit(fans[position].uid,position,fans[position].isHasFollowed) }, null
                )
            }else{
                fansUnit(fans[position].uid,position,fans[position].isHasFollowed)
            } }

            // The inviter badge shows only when inviter is exactly 1.
            if(fans[position].inviter == 1){
                holder.itemView.findViewById<ImageView>(ResourceIds.ivInviter).visibility = View.VISIBLE
            }else{
                holder.itemView.findViewById<ImageView>(ResourceIds.ivInviter).visibility = View.GONE
            }

            // The level icon uses a score of 0 when score is null. The achievement image uses the
            // first achievement's icon when the list has one.
            GlobalScope.launch(Dispatchers.Main){
                Glide.with(context).load(UserLevelManager.instance.getLevelIconRes(context,fans[position].score ?: 0)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.itemView.findViewById<ImageView>(ResourceIds.ivLevel))
                Glide.with(context).load(if(fans[position].achievements.isNullOrEmpty()){""}else{fans[position].achievements?.get(0)?.achievementIcon ?: ""}).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.itemView.findViewById<ImageView>(ResourceIds.ivAchievement))
            }

            // Hides the divider under the last row only.
            if (position == itemCount - 1) {
                holder.itemView.findViewById<View>(ResourceIds.viewDivider).visibility = View.GONE
            } else {
                holder.itemView.findViewById<View>(ResourceIds.viewDivider).visibility = View.VISIBLE
            }
        }else if(holder is EmptyViewHolder){
            // The empty text differs depending on whether the profile shown belongs to the
            // signed-in user.
            holder.itemView.findViewById<TextView>(ResourceIds.tvEmpty).text = if(userId != UserPrefs.getUserIdString(context)){
                context.resources.getString(R.string.empty_followed)
            }else{
                context.resources.getString(R.string.empty_followed_my)
            }
        }
    }


    class FanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
