/*
 * Shows a one- or two-row strip for a user: row 0 is a level badge, and row 1 is the first
 * achievement's icon. Both rows load their image with Glide into the same `does` ImageView id. The
 * level comes from `UserLevelManager` using `level`, or 0 when `level` is null. Tapping row 0
 * opens `UserLevelActivity`, but only when `userId` matches the id stored in `UserPrefs`.
 */
package cc.zenrirex.redplay.ui.personal.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.nav.UserPrefs
import app.userlevel.UserLevelManager
import cc.zenrirex.network.bean.AchievementDTO
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.UserLevelActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserNameLevelAdapter(private val achievements: List<AchievementDTO>?, private val level: Int?, private val userId: String?) : RecyclerView.Adapter<UserNameLevelAdapter.NameLevelHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NameLevelHolder {
        return NameLevelHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_user_name_level, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // A null or empty achievement list leaves only the level row. Any non-empty list adds
        // exactly one row, however many entries it has, because only the first entry is shown.
        return if (achievements == null || achievements.isEmpty()) {
            1
        } else {
            2
        }
    }

    override fun onBindViewHolder(holder: NameLevelHolder, position: Int) {
        when (position) {
            0 -> {
                GlobalScope.launch(Dispatchers.Main) {
                    // Holders are recycled, and row 1 may have set this view to GONE, so row 0
                    // sets it back to VISIBLE.
                    holder.itemView.findViewById<ImageView>(R.id.does).visibility = View.VISIBLE
                    Glide.with(holder.itemView)
                        .load(UserLevelManager.instance.getLevelIconRes(holder.itemView.context, level ?: 0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.itemView.findViewById<ImageView>(R.id.does))
                }
                // The click listener goes on the whole item view and only for row 0. The view
                // argument is passed along but not read.
                holder.itemView.setOnClickListener {
                    onItemClick(holder, it)
                }
            }
            1 -> {
                GlobalScope.launch(Dispatchers.Main) {
                    var icon: String = ""
                    if (achievements?.isNotEmpty() == true) {
                        // A null first entry or a null icon gives "". For example, `[null]` yields
                        // an empty icon, which hides the image below.
                        icon = "${achievements[0]?.achievementIcon ?: ""}"
                    }

                    // The Glide load still runs after hiding, so an empty icon only hides the view
                    // and does not skip loading.
                    if (icon.isEmpty()) {
                        holder.itemView.findViewById<ImageView>(R.id.does).visibility = View.GONE
                    }else{
                        holder.itemView.findViewById<ImageView>(R.id.does).visibility = View.VISIBLE
                    }
                    Glide.with(holder.itemView)
                        .load(icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.itemView.findViewById<ImageView>(R.id.does))
                }
            }

        }
    }

    class NameLevelHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    private fun onItemClick(holder: NameLevelHolder, view: View) {
        // A null `level` opens the screen with level 0, matching the badge shown for row 0.
        if (userId == UserPrefs.getUserIdString(holder.itemView.context)) {
            UserLevelActivity.start(holder.itemView.context, level ?: 0)
        }
    }
}
