/*
 * Binds a filter list, loaded once from CameraFilters, to item views and marks one item as
 * selected. Clicking an unselected item reports it to the listener, moves selectedIndex, and
 * rebinds the old and new rows so both selection markers are redrawn. Each bind also gives the
 * last item a 15dp end margin and every other item zero. If the view has not been laid out yet,
 * this margin is applied during its first layout pass.
 */
package app.video.join.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewAnimations
import cc.zenrirex.redplay.R
import com.zenrirex.filterlibrary.bean.NewCameraFilter
import app.util.DensityUtils
import filter.data.CameraFilters

/**
 * 滤镜adapter
 */
class FilterAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mFilters: List<NewCameraFilter>
    /**
     * Starts at 0, so the first filter is shown as selected before any click, and this initial
     * choice is never reported to the listener.
     */
    private var selectedIndex = 0
    private var onFilterSelected: ((Int, NewCameraFilter) -> Unit)? = null

    init {
        mFilters = CameraFilters.getFilters(context)
    }

    fun setOnFilterSelectedListener(listener: ((Int, NewCameraFilter) -> Unit)?) {
        onFilterSelected = listener
    }

    override fun getItemCount(): Int = mFilters.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.iv_c)
            .setImageResource(mFilters[position].icon)
        holder.itemView.findViewById<TextView>(R.id.tv_title)
            .text = mFilters[position].name
        if (selectedIndex == position) {
            holder.itemView.findViewById<View>(R.id.view_selected)
                .visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.view_selected)
                .visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            ViewAnimations.pulseView(it)
            // Keeps the previous index so its row can be rebound after selectedIndex moves; going
            // from 2 to 5 refreshes rows 2 and 5.
            val tmp = selectedIndex
            if (selectedIndex != position) { // 如果点击的是当前选中的item 不需要再次选中
                if (onFilterSelected != null) {
                    onFilterSelected!!.invoke(position, mFilters[position])
                }
                selectedIndex = position
                notifyItemChanged(tmp)
                notifyItemChanged(position)
            }
        }
        val itemView = holder.itemView
        // A laid-out view takes the new layoutParams directly. Otherwise the margin is applied by
        // a one-shot listener that removes itself on the first layout change.
        if (ViewCompat.isLaidOut(itemView) && !itemView.isLayoutRequested) {
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Non-last items are reset to 0 because a recycled view may still carry the last
            // item's 15dp margin.
            if (position == itemCount - 1) {
                layoutParams.marginEnd = DensityUtils.dipToPxRounded(15F, context)
            } else {
                layoutParams.marginEnd = 0
            }
            holder.itemView.layoutParams = layoutParams
        } else {
            // 布局完成后再设置最后一项的右边距
            itemView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removing the listener first keeps it from running again on later layout
                    // changes of the same view.
                    view.removeOnLayoutChangeListener(this)
                    val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    if (position == itemCount - 1) {
                        layoutParams.marginEnd = DensityUtils.dipToPxRounded(15F, context)
                    } else {
                        layoutParams.marginEnd = 0
                    }
                    holder.itemView.layoutParams = layoutParams
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FilterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_filter, parent, false))
    }

    class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
