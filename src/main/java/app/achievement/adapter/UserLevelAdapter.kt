/*
 * Shows one card per level loaded at construction, colouring each card by its position and
 * describing the user's progress against currentExp. setCurrentExp stores the experience, picks
 * selectedLevel (whose name appears in the tip texts on every card) and rebinds everything.
 * setSelectedIndex marks one card and sends an "updateSelect" payload. The payload bind slides in
 * that card's tip and starts a repeating shine over its icon, while the other cards hide their
 * tips and stop the shine. Taps are forwarded to onItemClickListener with the card position.
 */
package app.achievement.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.ResourceIds
import app.userlevel.UserLevelManager
import app.util.DensityUtils
import app.util.ScreenMetrics
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.bean.UserLevelBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlin.math.roundToInt

class UserLevelAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Loaded once. setCurrentExp walks this list in order and stops at the first score above the
     * experience, so the levels are expected in ascending score order.
     */
    private val levels = UserLevelManager.instance.loadUserLevels(context)
    private var currentExp = 0
    /**
     * Stays null until setCurrentExp finds a level, and the tip texts then fall back to an empty
     * name.
     */
    private var selectedLevel: UserLevelBean? = null
    /**
     * Starts at 0, so the first card counts as selected before any setSelectedIndex call.
     */
    private var selectedIndex = 0
    /**
     * Both colour lists are indexed by adapter position and hold eight entries each, so binding
     * assumes at most eight levels.
     */
    private val textColors = listOf(R.color.white,R.color.dirtBrown,R.color.battleshipGrey,R.color.coffee,R.color.duskyBlue,
            R.color.twilight,R.color.white,R.color.white)
    private val barColors = listOf(R.color.greyishBrownThree,R.color.dirtBrown,R.color.battleshipGrey,R.color.coffee,R.color.duskyBlue,
        R.color.twilight,R.color.greyishBrownThree,R.color.greyishBrownThree)

    /**
     * Receives the adapter position of the tapped card.
     */
    var onItemClickListener: ((Int) -> Unit)? = null

    // 返回经验值已达到的最后一个等级的下标；经验值为负时返回首个未达到的等级下标
    fun setCurrentExp(exp: Int): Int {
        currentExp = exp
        // With scores 0, 100 and 300: exp 150 gives index 1, exp 500 gives index 2, and exp -5
        // fails at the first level but takes it anyway, giving index 0. An empty list returns 0
        // and leaves selectedLevel unchanged.
        var index = 0
        for ((i, level) in levels.withIndex()) {
            if (exp >= level.score) {
                selectedLevel = level
                index = i
            } else {
                if (exp < 0) {
                    selectedLevel = level
                    index = i
                }
                break
            }
        }
        // Every card's state text and tip name depend on currentExp and selectedLevel, so all
        // cards are rebound.
        notifyDataSetChanged()
        return index
    }

    fun setSelectedIndex(index: Int) {
        // Setting the same index does nothing. Otherwise every card is rebound with the
        // "updateSelect" payload, so only the selection views and animations change.
        if (selectedIndex != index) {
            selectedIndex = index
            notifyItemRangeChanged(0, itemCount, "updateSelect")
        }
    }

    override fun getItemCount(): Int {
        return if (levels.isNotEmpty()) {
            levels.size
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_user_level, parent, false)
        return UserLevelViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserLevelViewHolder) {
            val userLevel = levels[position]
            // The last card has no next level, which routes it to the top-level branch below.
            val nextLevel = if (position <= itemCount - 2) {
                levels[position + 1]
            } else {
                null
            }
            // The level background is loaded with disk caching turned off.
            Glide.with(context)
                .load(UserLevelManager.instance.getLevelBackgroundRes(context, userLevel.level))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.itemView.findViewById<ImageView>(ResourceIds.levelIconImage))
            // Both tips show the name of selectedLevel, not the name of this card's level.
            holder.itemView.findViewById<TextView>(ResourceIds.levelNameTipSliding).text =
                context.getString(R.string.user_level_name_tip, selectedLevel?.name ?: "")
            holder.itemView.findViewById<TextView>(ResourceIds.levelNameTip).text =
                context.getString(R.string.user_level_name_tip, selectedLevel?.name ?: "")
            val textColor = AppCompatResources.getColorStateList(context,textColors[position])
            holder.itemView.findViewById<TextView>(ResourceIds.levelValueTip).setTextColor(textColor)
            holder.itemView.findViewById<TextView>(ResourceIds.currentLevelText).setTextColor(textColor)
            holder.itemView.findViewById<TextView>(ResourceIds.nextLevelText).setTextColor(textColor)
            val progressBar:ContentLoadingProgressBar = holder.itemView.findViewById(ResourceIds.levelProgressBar)
            // 获取 ProgressBar 的进度 Drawable
            val progressDrawable = progressBar.progressDrawable
            // Tinting applies only when the progress drawable is layered and its first layer is a
            // GradientDrawable. Otherwise the bar keeps its own colour.
            if (progressDrawable is LayerDrawable) {
                // 取第一层 Drawable
                val progress = progressDrawable.getDrawable(0)
                if (progress is GradientDrawable) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // 修改第一层的颜色值
                        progress.color = AppCompatResources.getColorStateList(context,barColors[position])}
                    else{
                        progress.setColor(context.resources.getColor(barColors[position]))
                    }
                }
            }
            // A full bind shows the selected card's tips without animation. Other cards hide them
            // and stop any running shine.
            if (selectedIndex == position) {
                holder.itemView.findViewById<TextView>(ResourceIds.levelNameTipSliding).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(ResourceIds.levelNameTip).visibility = View.VISIBLE

            } else {
                holder.itemView.findViewById<TextView>(ResourceIds.levelNameTipSliding).visibility = View.INVISIBLE
                holder.itemView.findViewById<TextView>(ResourceIds.levelNameTip).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(ResourceIds.levelShineImage).clearAnimation()
            }

            // A reached level whose next level is also reached hides all progress views. A reached
            // level below the next score shows a bar and the points still needed. The reached last
            // level shows the top tip. An unreached level shows the points needed to unlock it.
            if (currentExp >= userLevel.score) {
                holder.itemView.findViewById<TextView>(ResourceIds.levelStateText).text = context.resources.getString(R.string.user_level_correct)
                holder.itemView.findViewById<TextView>(ResourceIds.levelStateText).background =
                    AppCompatResources.getDrawable(context,R.drawable.bg_user_level_correct)
                if (nextLevel != null) {
                    if (currentExp >= nextLevel.score) {
                        holder.itemView.findViewById<TextView>(ResourceIds.levelStateText).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(ResourceIds.currentLevelText).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(ResourceIds.nextLevelText).visibility = View.GONE
                        holder.itemView.findViewById<ContentLoadingProgressBar>(ResourceIds.levelProgressBar).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(ResourceIds.levelValueTip).visibility = View.GONE
                    } else {
                        holder.itemView.findViewById<TextView>(ResourceIds.levelStateText).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(ResourceIds.levelValueTip).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(ResourceIds.currentLevelText).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(ResourceIds.nextLevelText).visibility = View.VISIBLE
                        holder.itemView.findViewById<ContentLoadingProgressBar>(ResourceIds.levelProgressBar).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(ResourceIds.currentLevelText).text = "V"+userLevel.level
                        holder.itemView.findViewById<TextView>(ResourceIds.nextLevelText).text = "V"+nextLevel.level
                        // This branch runs only when userLevel.score <= currentExp <
                        // nextLevel.score, so the divisor is positive. With scores 100 and 300 and
                        // exp 150, the bar shows round(100 × 50 / 200) = 25.
                        holder.itemView.findViewById<ContentLoadingProgressBar>(ResourceIds.levelProgressBar).progress = (100f * (currentExp - userLevel.score) / (nextLevel.score - userLevel.score)).roundToInt()
                        // In the same case the tip shows 300 - 150 = 150 points to reach the next
                        // level.
                        holder.itemView.findViewById<TextView>(ResourceIds.levelValueTip).text =
                            context.getString(R.string.user_level_value_tip, (nextLevel.score - currentExp).toString(), nextLevel.level.toString())
                    }
                } else {
                    holder.itemView.findViewById<TextView>(ResourceIds.levelStateText).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(ResourceIds.currentLevelText).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(ResourceIds.nextLevelText).visibility = View.GONE
                    holder.itemView.findViewById<ContentLoadingProgressBar>(ResourceIds.levelProgressBar).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(ResourceIds.levelValueTip).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(ResourceIds.levelValueTip).text = context.getString(R.string.user_level_value_top_tip)
                }
            } else {
                holder.itemView.findViewById<TextView>(ResourceIds.currentLevelText).visibility = View.GONE
                holder.itemView.findViewById<TextView>(ResourceIds.nextLevelText).visibility = View.GONE
                holder.itemView.findViewById<ContentLoadingProgressBar>(ResourceIds.levelProgressBar).visibility = View.GONE
                holder.itemView.findViewById<TextView>(ResourceIds.levelValueTip).visibility = View.VISIBLE
                // For example, a level scored 300 with exp 150 shows 150 points left to unlock it.
                holder.itemView.findViewById<TextView>(ResourceIds.levelValueTip).text = context.getString(R.string.user_level_value_unlock_tip, (userLevel.score - currentExp).toString())
                holder.itemView.findViewById<TextView>(ResourceIds.levelStateText).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(ResourceIds.levelStateText).text = context.resources.getString(R.string.user_level_unlock)
                holder.itemView.findViewById<TextView>(ResourceIds.levelStateText).background =
                        AppCompatResources.getDrawable(context,R.drawable.bg_user_level_unlock)
            }

            // Cards are the screen width minus 48 dp. The first card gets a 15 dp start margin,
            // the last a 15 dp end margin, and every other side gets 4 dp. At density 2 on a 1080
            // px screen, the width is 1080 - 96 = 984 px.
            val dp8 = DensityUtils.dipToPxRounded(8f, context)
            val layoutParams = (holder.itemView.layoutParams as RecyclerView.LayoutParams)
            layoutParams.width = ScreenMetrics.screenWidth-(dp8 * 6)
            layoutParams.marginStart = if (position == 0) DensityUtils.dipToPxRounded(15f, context) else dp8 / 2
            layoutParams.marginEnd = if (position == itemCount - 1) DensityUtils.dipToPxRounded(15f, context) else dp8 / 2
            holder.itemView.layoutParams = layoutParams
            // The listener captures the position of this bind.
            holder.itemView.setOnClickListener {
                onItemClick(position)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked. Anything else falls back to the default, which
        // performs the full bind.
        if (payloads.isNotEmpty() && payloads[0] == "updateSelect") {
            if (holder is UserLevelViewHolder) {
                if (selectedIndex == position) {
                    // Posting runs the animation after the current binding pass, once the tip view
                    // has a measured height to slide by.
                    holder.itemView.findViewById<TextView>(ResourceIds.levelNameTipSliding).post {
                        animateSelected(holder, position)
                    }
                } else {
                    holder.itemView.findViewById<ImageView>(ResourceIds.levelShineImage).clearAnimation()
                    holder.itemView.findViewById<TextView>(ResourceIds.levelNameTipSliding).visibility = View.INVISIBLE
                    holder.itemView.findViewById<TextView>(ResourceIds.levelNameTip).visibility = View.GONE
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Has no fields of its own. Every view is looked up by id from itemView on each bind.
     */
    private class UserLevelViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private fun onItemClick(position: Int) {
        onItemClickListener?.invoke(position)
    }

    private fun animateSelected(holder: RecyclerView.ViewHolder, position: Int) {
        // The static tip stays hidden until the slide finishes, so only the moving copy is seen
        // during the animation.
        holder.itemView.findViewById<TextView>(ResourceIds.levelNameTipSliding).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(ResourceIds.levelNameTip).visibility = View.GONE
        // The tip slides from one of its own heights above down to its resting place, decelerating
        // over 200 ms.
        val translate = TranslateAnimation(0f, 0f, -holder.itemView.findViewById<TextView>(ResourceIds.levelNameTipSliding).measuredHeight.toFloat(), 0f)
        translate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {}

            override fun onAnimationEnd(p0: Animation?) {
                holder.itemView.findViewById<TextView>(ResourceIds.levelNameTip).visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(p0: Animation?) {}
        })
        translate.interpolator = DecelerateInterpolator()
        translate.duration = 200
        holder.itemView.findViewById<TextView>(ResourceIds.levelNameTipSliding).startAnimation(translate)
        // The shine is delayed by 200 ms, the slide's duration, so it starts once the tip has
        // settled.
        holder.itemView.findViewById<ImageView>(ResourceIds.levelShineImage).apply {
            clearAnimation()
            postDelayed({
                startIconAnimation(holder, position)
            }, 200)
        }
    }

    private fun startIconAnimation(holder: RecyclerView.ViewHolder, position: Int) {
        val iconView = holder.itemView.findViewById<ImageView>(ResourceIds.levelIconImage)
        // The shine moves right by the icon's width while dropping from a quarter of the icon's
        // height to 0, over 1000 ms.
        val translate = TranslateAnimation(0f, iconView.measuredWidth.toFloat(), iconView.measuredHeight.toFloat() / 4, 0f)
        translate.duration = 1000
        translate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {}

            // After each pass the shine is hidden, and 3 s later it replays only if this position
            // is still selected. This gives a 1 s pass every 4 s for as long as the card stays
            // selected.
            override fun onAnimationEnd(p0: Animation?) {
                holder.itemView.findViewById<ImageView>(ResourceIds.levelShineImage).visibility = View.GONE
                // 仍为选中项时，3 秒后重复播放
                holder.itemView.findViewById<ImageView>(ResourceIds.levelShineImage).postDelayed({
                    if (selectedIndex == position) {
                        holder.itemView.findViewById<ImageView>(ResourceIds.levelShineImage).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(ResourceIds.levelShineImage).startAnimation(translate)
                    } else {
                        holder.itemView.findViewById<ImageView>(ResourceIds.levelShineImage).clearAnimation()
                    }
                }, 3000)

            }

            override fun onAnimationRepeat(p0: Animation?) {}


        })
        // The selection is checked again because it may have changed during the 200 ms delay.
        if (selectedIndex == position) {
            holder.itemView.findViewById<ImageView>(ResourceIds.levelShineImage).apply {
                visibility = View.VISIBLE
                startAnimation(translate)
            }
        } else {
            holder.itemView.findViewById<ImageView>(ResourceIds.levelShineImage).clearAnimation()
        }
    }

}
