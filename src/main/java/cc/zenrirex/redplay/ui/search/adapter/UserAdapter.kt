/*
 * Lists users from a search as RecyclerView rows with avatar, counts, level and achievement icons
 * and a follow button, or one empty-content row when there are none. Tapping a row opens that
 * user's personal page. Follow taps are not applied here. The holder passes the user id, position
 * and current follow state to FollowCallback. updateFollowState writes a new state into the model
 * and sends the "updateFollow" payload, so only the button is redrawn.
 */
package cc.zenrirex.redplay.ui.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtil2
import app.util.click
import app.ResourceIds
import app.ui.holder.EmptyContentHolder
import app.userlevel.UserLevelManager
import app.nav.UserPrefs
import cc.zenrirex.network.bean.UserInfo
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.PersonalActivity
import cc.zenrirex.redplay.view.TitleDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserAdapter(private val context: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val users = mutableListOf<UserInfo>()

    /**
     * Receives follow requests from every row; while it is null, taps on the follow button do
     * nothing.
     */
    var callBack: FollowCallback? = null

    /**
     * A clear replaces the whole list and redraws everything. An append from empty also redraws
     * fully, since it replaces the placeholder row. Otherwise only the new range is inserted: for
     * example, 20 users plus 10 more inserts positions 20 to 29.
     */
    fun updateUsers(data: List<UserInfo>, clear: Boolean) {
        if (clear) {
            users.clear()
            users.addAll(data)
            notifyDataSetChanged()
        } else {
            val start = users.size
            users.addAll(data)
            if (start == 0) notifyDataSetChanged() else notifyItemRangeInserted(start, data.size)
        }
    }

    // A single empty-state item is shown when there is no data
    override fun getItemCount(): Int {
        return if (users.isEmpty()) 1 else users.size
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 is the empty-content row and type 0 a user row, matching the check in
        // onCreateViewHolder.
        return if (users.isEmpty()) 1 else 0
    }

    /**
     * Positions outside the list are ignored. When userDataDTO is null the flag is not stored, yet
     * the row is still notified and redrawn from the unchanged model.
     */
    fun updateFollowState(position: Int, isFollowed: Boolean) {
        if (position >= 0 && position < users.size) {
            users[position].userDataDTO?.followed = isFollowed
            // This payload makes the payload-aware onBindViewHolder rebind only the follow button.
            notifyItemChanged(position, "updateFollow")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            Glide.with(context).load(users[position].avatarUrl).circleCrop()
                .into(holder.itemView.findViewById<ImageView>(ResourceIds.ivAvatar))
            holder.itemView.findViewById<TextView>(ResourceIds.tvNickname).text = users[position].nickName
            holder.itemView.findViewById<TextView>(ResourceIds.tvUserId).text = users[position].id?.toString()
            holder.itemView.findViewById<TextView>(ResourceIds.tvFansCount).text = CommonUtil2.formatCount(
                users[position].userDataDTO?.fansCount ?: 0
            )
            holder.itemView.findViewById<TextView>(ResourceIds.tvPostCount).text =
                CommonUtil2.formatCount(users[position].postCount ?: 0)

            // The position and id are captured at bind time, and a null id opens the page with
            // "0".
            holder.itemView.click {
                PersonalActivity.launch(
                    context,
                    (users[position].id ?: 0).toString()
                )
            }

            holder.follow(users[position], position, callBack)

            // These loads run in a coroutine on the main dispatcher. A missing score counts as 0
            // for the level icon.
            GlobalScope.launch(Dispatchers.Main) {
                Glide.with(context).load(
                    UserLevelManager.instance.getLevelIconRes(
                        context,
                        users[position].score ?: 0
                    )
                ).diskCacheStrategy(
                    DiskCacheStrategy.ALL
                ).into(holder.itemView.findViewById<ImageView>(ResourceIds.ivLevel))
                // Only the first achievement's icon is used; a null or empty list skips the
                // lookup.
                val level = if ((users[position].achievements ?: listOf()).isEmpty()) "" else users[position].achievements?.get(0)?.achievementIcon
                Glide.with(context).load(level).diskCacheStrategy(
                    DiskCacheStrategy.ALL
                ).into(holder.itemView.findViewById<ImageView>(ResourceIds.ivAchievement))
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is checked. Any other payload, or none, falls through to super,
        // which runs the full bind above.
        if (payloads.isNotEmpty() && payloads[0] == "updateFollow") {
            if (holder is ViewHolder) {
                holder.follow(users[position], position, callBack)
            }
        } else {
            // 刷新当前整个Item
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            EmptyContentHolder.Companion().create(parent)
        } else {
            ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_user, parent, false)
            )
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Sets the button's visibility, text, color and background from info, then installs the
         * click handler. It runs on every full bind and on each "updateFollow" payload.
         */
        fun follow(info: UserInfo, position: Int, callBack: FollowCallback?) {
            val userId = info.id?.toString() ?: ""
            // The follow button is hidden on the current user's own entry
            if (userId == UserPrefs.getUserIdString(itemView.context)) {
                itemView.findViewById<TextView>(ResourceIds.tvFollow).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(ResourceIds.tvFollow).visibility = View.VISIBLE
                val isFollowed = info.userDataDTO?.followed == true
                if (isFollowed) {
                    itemView.findViewById<TextView>(ResourceIds.tvFollow).text =
                        itemView.context.resources.getString(R.string.followed_item)
                    itemView.findViewById<TextView>(ResourceIds.tvFollow)
                        .setTextColor(itemView.context.resources.getColor(R.color.greyish))
                    itemView.findViewById<TextView>(ResourceIds.tvFollow)
                        .setBackgroundResource(R.drawable.bg_item_followed)
                } else {
                    itemView.findViewById<TextView>(ResourceIds.tvFollow).text =
                        itemView.context.resources.getString(R.string.followed_item_add)
                    itemView.findViewById<TextView>(ResourceIds.tvFollow)
                        .setTextColor(itemView.context.resources.getColor(R.color.brightRed))
                    itemView.findViewById<TextView>(ResourceIds.tvFollow)
                        .setBackgroundResource(R.drawable.bg_item_follow)
                }
            }

            itemView.findViewById<TextView>(ResourceIds.tvFollow).click {
                // The state is read again at tap time, so a change written into the same info
                // object after binding is respected.
                val isFollowed = info.userDataDTO?.followed == true
                // Unfollowing asks for confirmation first
                if (isFollowed) {
                    TitleDialog.show(
                        TitleDialog.Builder(itemView.context)
                            .setTitle(
                                itemView.context.resources.getString(
                                    R.string.dialog_followed_title
                                )
                            )
                            .setConfirmListener {
                                // The callback gets the state before the change, true here, and is
                                // left to carry out the unfollow.
                                callBack?.onFollowChanged(
                                    info.id ?: 0,
                                    position,
                                    info.userDataDTO?.followed
                                )
                            }, null
                    )
                } else {
                    // The state passed here is false, or null when userDataDTO is missing.
                    callBack?.onFollowChanged(info.id ?: 0, position, info.userDataDTO?.followed)
                }
            }
        }
    }

    interface FollowCallback {
        /**
         * isFollowed is the state at tap time, not the requested one.
         */
        fun onFollowChanged(userId: Int, position: Int, isFollowed: Boolean?)
    }

}
