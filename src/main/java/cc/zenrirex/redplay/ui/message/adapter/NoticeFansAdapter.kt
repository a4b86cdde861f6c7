/*
 * Shows followers (FansInfo) with avatar, name, follow time, level and achievement icons and a
 * follow button, plus a single empty placeholder row when there are none. updateData replaces or
 * appends pages, and setFollowed rewrites one row's follow flag and rebinds it. The follow button
 * never changes state itself: it hands the uid, the position and the current follow flag to
 * fansUnit, and when the row is already followed it first asks for confirmation in a TitleDialog.
 * setFollowed is the way to show the outcome in the row.
 */
package cc.zenrirex.redplay.ui.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.nav.UserPrefs
import app.util.CommonUtil2
import app.util.click
import app.userlevel.UserLevelManager
import cc.zenrirex.network.bean.FansInfo
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.PersonalActivity
import cc.zenrirex.redplay.view.TitleDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.android.synthetic.main.layout_item_notice_fans.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NoticeFansAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<FansInfo>()
    /**
     * Receives uid, adapter position and the row's current follow flag on a follow-button action;
     * the default does nothing.
     */
    var fansUnit: (String, Int, Boolean) -> Unit = { _, _, _ -> }

    /**
     * isNew true discards the old rows; otherwise the page is appended.
     */
    fun updateData(items: List<FansInfo>, isNew: Boolean) {
        if (isNew) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        } else {
            val start = this.items.size
            this.items.addAll(items)
            // Going from empty to filled removes the placeholder row, so a range insert would
            // miscount; the full refresh avoids that.
            if (start == 0) notifyDataSetChanged() else notifyItemRangeInserted(start, items.size)
        }
    }

    fun setFollowed(position: Int, followed: Boolean) {
        // Positions outside the list are ignored; with 3 items, position 3 changes nothing.
        if (position in 0 until items.size) {
            items[position].isHasFollowed = followed
            notifyItemChanged(position)
        }
    }

    /**
     * An empty list still yields one row for the placeholder.
     */
    override fun getItemCount() = if (items.isNotEmpty()) items.size else 1

    /**
     * Type 1 is the empty row and 0 a follower row, matching onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = if (items.isEmpty()) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FansViewHolder) {
            with(holder.itemView) {
                Glide.with(this@NoticeFansAdapter.context).load(items[position].avatarUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .circleCrop()
                    .into(itemViewIvAvatar)
                itemViewTvName.text = items[position].nickName
                // The follow time is parsed and formatted, then placed into the introduction
                // string resource.
                itemViewTvIntroduce.text = String.format(
                    this@NoticeFansAdapter.context.getString(
                    R.string.notice_fans_introduction,
                    CommonUtil2.formatTime(CommonUtil2.parseTime(items[position].followTime)))
                )
                setOnClickListener { PersonalActivity.launch(this@NoticeFansAdapter.context, items[position].uid) }

                // The button is hidden on the row whose uid equals the stored current user id.
                itemViewTvFollowed.visibility =
                    if (items[position].uid == UserPrefs.getUserIdString(this@NoticeFansAdapter.context)) View.GONE else View.VISIBLE
                with(itemViewTvFollowed) {
                    val adapterResources = this@NoticeFansAdapter.context.resources
                    // Followed rows are grey: a mutual follow shows the fans_item_add text,
                    // otherwise followed_item; unfollowed rows use the red style.
                    if (items[position].isHasFollowed) {
                        text =
                            adapterResources.getString(if (items[position].isEachOther) R.string.fans_item_add else R.string.followed_item)
                        setTextColor(adapterResources.getColor(R.color.greyish))
                        setBackgroundResource(R.drawable.bg_item_followed)
                    } else {
                        text = adapterResources.getString(R.string.fans_item_add2)
                        setTextColor(adapterResources.getColor(R.color.brightRed))
                        setBackgroundResource(R.drawable.bg_item_follow)
                    }
                    click {
                        // Already-followed rows require confirming the dialog before fansUnit
                        // runs, and it is then passed true as the current state.
                        if (items[position].isHasFollowed) {
                            TitleDialog.show(
                                TitleDialog.Builder(this@NoticeFansAdapter.context)
                                    .setTitle(adapterResources.getString(R.string.dialog_followed_title))
                                    .setConfirmListener {
                                        fansUnit(
                                            items[position].uid,
                                            position,
                                            items[position].isHasFollowed
                                        )
                                    },
                                null
                            )
                        } else {
                            fansUnit(items[position].uid, position, items[position].isHasFollowed)
                        }
                    }
                }
                // A null score is treated as 0 when choosing the level icon.
                GlobalScope.launch(Dispatchers.Main) {
                    Glide.with(this@NoticeFansAdapter.context)
                        .load(UserLevelManager.instance.getLevelIconRes(this@NoticeFansAdapter.context, items[position].score ?: 0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(itemViewIvIcon)
                    // The first achievement's icon is loaded when the list is non-empty; otherwise
                    // an empty string is loaded.
                    Glide.with(this@NoticeFansAdapter.context).load(if (items[position].achievements?.isEmpty()==false) items[position].achievements?.get(0)?.achievementIcon ?: "" else "")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(itemViewIvAchievement)
                }
                // The divider is hidden on the last row; itemCount equals items.size here because
                // follower rows exist only when the list is non-empty.
                itemViewViewLine.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
            }
        } else if (holder is EmptyFansViewHolder) {
            // The empty row shows the no-fans message from resources.
            holder.itemView.findViewById<TextView>(R.id.itemViewTvMessage).text =
                context.resources.getString(R.string.empty_fans_my)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 only comes from an empty list and inflates the empty-fans layout.
        if (viewType == 1) {
            return EmptyFansViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_item_fans_empty, parent, false)
            )
        }
        return FansViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_notice_fans, parent, false)
        )
    }

    class FansViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class EmptyFansViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
