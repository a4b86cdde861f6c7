/*
 * Shows a non-scrolling list of PostRecommend items with a refresh control in two copies: one in
 * the item layout and one in a title view that is inflated on each bind and handed out by
 * getEmptyView. Pressing either refresh layer starts a one-second spin on both refresh icons and
 * calls RefreshListener.onRefresh. The spin keeps restarting from onAnimationEnd until bindData,
 * which also pushes the new list, or stopAnimation clears isRepeatEnabled and cancels it.
 */
package cc.zenrirex.redplay.ui.home.adapter.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView

import androidx.constraintlayout.helper.widget.Layer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ResourceIds
import app.base2.BaseViewHolder

import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.adapter.WorksAdapter

class TodayFocusViewHolder(private val parent: ViewGroup) : BaseViewHolder<List<PostRecommend>>(parent, R.layout.layout_item_home_today_focus) {

    /**
     * Gets onRefresh on every refresh press; while null, the press only spins the icons.
     */
    var listener: RefreshListener? = null

    /**
     * Built on the first press and shared by both icons, so one instance drives both views.
     */
    private var spinAnimation: RotateAnimation? = null
    /**
     * onAnimationStart sets this flag. When a turn ends while it is set, both icons start
     * another turn.
     */
    private var isRepeatEnabled: Boolean = false
    private var titleView: View? = null

    // Detaches the title view from its current parent before handing it out.
    override fun getEmptyView(): View? {
        // A View can have only one parent, so it is removed from any earlier container before it
        // is added to another one.
        val vp = titleView?.parent as ViewGroup?
        vp?.removeView(titleView)
        return titleView
    }

    /**
     * Created with the holder, so it survives rebinds; it is never null even though the type
     * allows it.
     */
    private val adapter: WorksAdapter? = WorksAdapter()

    /**
     * The order matters: the flag is cleared before cancel, so the onAnimationEnd that cancel
     * triggers sees false and starts no new turn.
     */
    fun bindData(data: List<PostRecommend>) {
        adapter?.updateData(data, true)
        isRepeatEnabled = false
        spinAnimation?.cancel()
    }

    fun stopAnimation() {
        isRepeatEnabled = false
        spinAnimation?.cancel()
    }

    override fun onBindViewHolder(data: List<PostRecommend>?) {

        titleView = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_home_today_focus_title, null, false)

        val refreshClickListener = View.OnClickListener {
            if (spinAnimation == null) {
                // One full turn, 0 to 360 degrees, around the icon's centre at 0.5 of its own
                // size, taking 1000 ms.
                spinAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                    duration = 1000
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        // Starting the shared animation again on both icons begins a new 1000 ms
                        // turn, so the spin loops while the flag stays set.
                        override fun onAnimationEnd(animation: Animation?) {
                            if (isRepeatEnabled) {
                                titleView?.findViewById<ImageView>(ResourceIds.refreshIcon)?.startAnimation(spinAnimation)
                                itemView.findViewById<View>(ResourceIds.refreshContainer).findViewById<ImageView>(ResourceIds.refreshIcon).startAnimation(spinAnimation)
                            }

                        }

                        // Every start, including a restart from onAnimationEnd, sets the flag
                        // again, so only bindData or stopAnimation ends the loop.
                        override fun onAnimationStart(animation: Animation?) {
                            isRepeatEnabled = true
                        }
                    })
                }
            }
            titleView?.findViewById<ImageView>(ResourceIds.refreshIcon)?.startAnimation(spinAnimation)
            itemView.findViewById<View>(ResourceIds.refreshContainer).findViewById<ImageView>(ResourceIds.refreshIcon).startAnimation(spinAnimation)

            // The owner is told after the spin starts; the spin goes on until the owner calls
            // bindData or stopAnimation.
            listener?.onRefresh()
        }
        titleView?.findViewById<Layer>(ResourceIds.refreshLayer)?.setOnClickListener(refreshClickListener)

        // The list never scrolls in either direction, so all rows show at once inside the outer
        // item.
        itemView.findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = object : LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
            override fun canScrollHorizontally(): Boolean = false
        }
        itemView.findViewById<RecyclerView>(ResourceIds.recyclerView).adapter = adapter

        itemView.findViewById<Layer>(ResourceIds.refreshLayer).setOnClickListener(refreshClickListener)
        // An empty list is used when data is null.
        adapter?.updateData(data ?: ArrayList(), true)
    }

    interface RefreshListener {
        fun onRefresh()
    }
}
