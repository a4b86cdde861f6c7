/*
 * Shows recommended labels in a RecyclerView: updateData either replaces or appends the shared
 * labels list, and onBindViewHolder fills each row from it with a Glide-loaded label image, a
 * nested list of platform icons, the name and an optional participation count. Clicking a row logs
 * an analytics event, opens the tag detail screen and then calls the optional item listener. After
 * binding, the title's maximum width is limited to the card width minus the platform list width.
 * That width is computed at once if the nested list is already laid out, or else from a one-shot
 * layout listener. setHomePage only changes which event name is logged.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtil2
import app.ResourceIds
import app.game.adapter.PlatformImageAdapter2
import cc.zenrirex.network.bean.LabelRecommendList
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import com.tendcloud.tenddata.TCAgent
import java.util.ArrayList
import java.util.HashMap

/**
 * <为你推荐
 */
class RecommendAdapter constructor(private val showCount: Boolean = true) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 推荐标签列表
     */
    private val labels: ArrayList<LabelRecommendList> = arrayListOf()

    /**
     * 是否在首页
     */
    private var isHomePage: Boolean = false

    private var onItemClickListener: ((LabelRecommendList) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder !is RecommendViewHolder) {
            return
        }
        val itemView = holder.itemView
        Glide.with(itemView.context).load(labels[i].labelUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(itemView.findViewById<AppCompatImageView>(ResourceIds.labelImage))
        val recycleView = itemView.findViewById<RecyclerView>(ResourceIds.recycleView)
        // A new platform adapter is built on every bind; null platform ids are dropped, and a
        // label with no config list gets an empty list.
        val platformAdapter = PlatformImageAdapter2()
        platformAdapter.updatePlatforms(
            labels[i]?.gameConfigList?.map { it.gamePlatformId }?.let { it.filterNotNull().toMutableList() } ?: ArrayList(), true
        )
        recycleView.adapter = platformAdapter
        itemView.findViewById<TextView>(ResourceIds.titleText).text = labels[i].name
        // When showCount is false the count view is hidden rather than cleared, so its old text
        // stays but is not shown.
        if (showCount) {
            itemView.findViewById<TextView>(ResourceIds.countText).text =
                itemView.context.getString(R.string.home_recommend_count, CommonUtil2.formatCount(labels[i].participateCount))
            itemView.findViewById<TextView>(ResourceIds.countText).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(ResourceIds.countText).visibility = View.GONE
        }
        itemView.setOnClickListener {
            val eventName = if (isHomePage) "为你推荐-首页" else "为你推荐-发现页"
            val map: MutableMap<String, Any> = HashMap()
            // The index is one-based and fixed at bind time, so position 0 is logged as "1".
            map["索引"] = (i + 1).toString()
            TCAgent.onEvent(itemView.context, eventName, "", map)
            TagDetail2Activity.startWithIdCallback(itemView.context, labels[i].id ?: "")
            onItemClickListener?.invoke(labels[i])
        }
        // Measured widths are not final before layout, so the width calculation is deferred until
        // the nested list next lays out.
        if (!ViewCompat.isLaidOut(recycleView) || recycleView.isLayoutRequested) {
            recycleView.addOnLayoutChangeListener(RecommendLayoutListener(itemView))
        } else {
            val params = itemView.findViewById<TextView>(ResourceIds.titleText).layoutParams as ConstraintLayout.LayoutParams
            // For example, a 600px card and a 180px platform list cap the title at 420px.
            params.matchConstraintMaxWidth = itemView.findViewById<MaterialCardView>(ResourceIds.cardView).measuredWidth - recycleView.measuredWidth
            itemView.findViewById<TextView>(ResourceIds.titleText).layoutParams = params
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return RecommendViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_item_recommend, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        return labels.size
    }

    class RecommendLayoutListener(private val itemView: View) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
        ) {
            // Removing itself first makes each listener run once, although every deferred bind
            // registers its own instance.
            v.removeOnLayoutChangeListener(this)
            val params =
                itemView.findViewById<TextView>(ResourceIds.titleText).layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintMaxWidth = itemView.findViewById<MaterialCardView>(ResourceIds.cardView).measuredWidth -
                    itemView.findViewById<RecyclerView>(ResourceIds.recycleView).measuredWidth
            itemView.findViewById<TextView>(ResourceIds.titleText).layoutParams = params
        }
    }

    class RecommendViewHolder constructor(view: View) : RecyclerView.ViewHolder(view)

    /**
     * 更新列表
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(data: List<LabelRecommendList>, isReplace: Boolean) {
        if (isReplace) {
            labels.clear()
            labels.addAll(data)
            notifyDataSetChanged()
        } else {
            val oldSize = labels.size
            labels.addAll(data)
            // Appending 5 labels to 10 existing ones reports an insertion at positions 10 to 14
            // without rebinding the old rows.
            notifyItemRangeInserted(oldSize, data.size)
        }
    }

    /**
     * 设置首页
     */
    fun setHomePage(homePage: Boolean) {
        isHomePage = homePage
    }

    fun setOnItemClickListener(onItemClickListener: ((LabelRecommendList) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }
}
