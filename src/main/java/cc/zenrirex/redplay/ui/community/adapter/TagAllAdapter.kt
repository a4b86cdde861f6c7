/*
 * Builds one vertical list from four kinds of row: a my-tags row at position 0, a hot-tag carousel
 * at position 1 only while hotTags is non-empty, one row per CommunityPlate, and a padding footer
 * last. The setters replace or append the backing lists and send matching notifications. Partial
 * updates carry the string payloads "addMyTagData" and "updatePosition", which the payload
 * overload of onBindViewHolder handles without a full rebind. Each full bind of a nested row
 * creates a fresh child adapter, and the hot row's adapter is kept in hotAdapter so
 * updateTagChecked and TagScrollListener can reach the carousel.
 */
package cc.zenrirex.redplay.ui.community.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.util.onScrollToEnd
import app.util.ScreenMetrics
import app.util.click
import app.community.adapter.HotTagAdapter
import app.community.adapter.MyTagAdapter
import app.community.adapter.PlateTagAdapter
import app.ui.holder.FooterContentHolder
import cc.zenrirex.network.bean.CommunityPlate
import cc.zenrirex.network.bean.PlateTag
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.community.CommunityMoreActivity
import cc.zenrirex.redplay.ui.search.SearchTagActivity
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class TagAllAdapter(private val activityRef:WeakReference<FragmentActivity?>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * View types for the rows; the footer uses the bare value 3 in getItemViewType and
   * onCreateViewHolder.
   */
  companion object {
    private const val TYPE_PLATE = 0
    private const val TYPE_HOT = 1
    private const val TYPE_MY = 2
  }

  private val plates = mutableListOf<CommunityPlate>()
  private val hotTags = mutableListOf<PlateTag>()
  private val myTags = mutableListOf<Tag>()
  /**
   * Holds every tag appended by non-refresh setMyTags calls; the "addMyTagData" payload bind reads
   * it.
   */
  private val extraMyTags = mutableListOf<Tag>()
  /**
   * Set on each full bind of the hot row, so it points at the carousel's current adapter, or null
   * before that row has been bound.
   */
  internal var hotAdapter:HotTagAdapter? = null

  fun setPlates(data: List<CommunityPlate>, isRefresh:Boolean) {
    if (isRefresh) {
      plates.clear()
      plates.addAll(data)
      notifyDataSetChanged()
    } else {
      // Read before addAll, so it holds the previous item count; the new plates go in before the footer.
      val size = itemCount
      plates.addAll(data)
      // Example: with hot tags and 2 plates, itemCount is 5 and the footer is at 4; adding 3
      // plates inserts at 4 to 6 and the footer moves to 7.
      notifyItemRangeInserted(size - 1, data.size)
    }
  }

  /**
   * On refresh, row 0 is fully rebound and later rows get "updatePosition"; otherwise only row 0
   * gets "addMyTagData".
   */
  fun setMyTags(data: List<Tag>, isRefresh:Boolean) {
    if (isRefresh) {
      myTags.clear()
    }
    myTags.addAll(data)
    if(isRefresh){
      notifyItemChanged(0)
      notifyItemRangeChanged(1, itemCount, "updatePosition")
    } else {
      // Appended to both lists, so a refresh rebind shows myTags while the payload bind can hand
      // just the extra tags to MyTagAdapter.
      extraMyTags.addAll(data)
      notifyItemChanged(0, "addMyTagData")
    }
  }

  fun setHotTags(data: List<PlateTag>) {
    val hadHotRow = hotTags.isNotEmpty()
    hotTags.clear()
    hotTags.addAll(data)
    if (hadHotRow != hotTags.isNotEmpty()) {
      // The hot row comes or goes, which moves every later row, so the list is redrawn.
      notifyDataSetChanged()
      return
    }
    // TYPE_HOT's value 1 doubles as the hot row's position here.
    notifyItemChanged(TYPE_HOT)
    notifyItemRangeChanged(1+TYPE_HOT, itemCount, "updatePosition")
  }

  /**
   * One row for my tags and one for the footer, plus one more while a hot row exists.
   */
  override fun getItemCount(): Int {
    return if (hotTags.isEmpty()) {
      2 + plates.size
    } else {
      3 + plates.size
    }
  }

  // first item shows my tags, the last one is the bottom padding footer
  override fun getItemViewType(position: Int): Int {
    return when {
      position == 0 -> {
        TYPE_MY
      }
      // The last position is always the footer, checked before the hot row so a list without
      // plates still ends with it.
      position >= itemCount - 1 -> {
        3
      }
      hotTags.isNotEmpty() && position == 1 -> {
        TYPE_HOT
      }
      else -> {
        TYPE_PLATE
      }
    }
  }

  // maps an adapter position to an index in plates
  fun toDataIndex(position: Int) : Int {
    return when {
      position == 0 -> {
        0
      }
      // The footer keeps its own position, since it has no plate to index.
      position==(itemCount - 1) -> {
        position
      }
      // Example: with a hot row, position 2 maps to plate 0; without one, position 1 does.
      !hotTags.isEmpty() -> {
        position - 2
      }
      else -> {
        position - 1
      }
    }
  }

  private var bottomPadding: Int = 0

  fun setBottomPadding(padding: Int) {
    bottomPadding = padding
    // The footer is always the last row, so only that row is rebound.
    notifyItemChanged(itemCount-1)
  }

  var callback: Callback2? = null
  interface Callback2{
    fun onChanged()
  }

  /**
   * position is an index into hotTags; out-of-range values are ignored. Both the stored tag and
   * the carousel are updated so the next full bind agrees with what is shown.
   */
  fun updateTagChecked(position: Int, checked: Boolean) {
    if (position in hotTags.indices) {
      hotTags[position].labelBasicDTO?.let {
        it.followStat = checked
      }
      hotAdapter?.updateFollowed(position, checked)
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val _index = toDataIndex(position)
    when(holder) {
      is HotViewHolder -> {
        hotAdapter = HotTagAdapter(activityRef)
        val layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
        holder.itemView.findViewById<RecyclerViewAtViewPager2>(R.id.hot_tag_list).layoutManager = layoutManager
        holder.itemView.findViewById<RecyclerViewAtViewPager2>(R.id.hot_tag_list).adapter = hotAdapter

        hotAdapter?.setTags(hotTags, true)
        // A new PagerSnapHelper is made on every bind, and attaching it to a RecyclerView that
        // already has a fling listener throws an IllegalStateException, so the old one is cleared
        // first.
        holder.itemView.findViewById<RecyclerViewAtViewPager2>(R.id.hot_tag_list).onFlingListener = null
        PagerSnapHelper().attachToRecyclerView(holder.itemView.findViewById(R.id.hot_tag_list))

        hotAdapter?.setOnItemClickListener(callback)

        // The previous listener is removed before a new one is added, so rebinding the same holder
        // does not stack scroll listeners.
        holder.scrollListener?.let { holder.itemView.findViewById<RecyclerViewAtViewPager2>(R.id.hot_tag_list).removeOnScrollListener(it) }
        holder.itemView.findViewById<RecyclerViewAtViewPager2>(R.id.hot_tag_list).addOnScrollListener(TagScrollListener(layoutManager, this).also { holder.scrollListener = it })

        holder.itemView.findViewById<TextView>(R.id.search_tag).click {
          SearchTagActivity.start(holder.itemView.context)
        }
      }
      is PlateViewHolder -> {
        holder.itemView.findViewById<TextView>(R.id.plate_name).text = plates[_index].name
        val chilAdapt0 = PlateTagAdapter(holder.itemView.context)
        val chilAdapt1 = PlateTagAdapter(holder.itemView.context)

        // Label 0 fills the large first card; labels 1 to 4 go to the top list and 5 to 8 to the
        // bottom list. Example: 7 labels put 1 to 4 on top and 5 and 6 below; 3 labels put only 1
        // and 2 on top.
        val labelLen = plates[_index].childrenLabel?.size ?: 0
        if (labelLen>5) {
          chilAdapt0.setItems(plates[_index].childrenLabel?.subList(1, 5)!!, true)
          chilAdapt1.setItems(plates[_index].childrenLabel?.subList(5, if(labelLen < 9) labelLen else 9)!!, true)
        } else if (labelLen>1) {
          chilAdapt0.setItems(plates[_index].childrenLabel?.subList(1, Math.min(labelLen, 5)) ?: mutableListOf(), true)
        }

        if (labelLen>0) {
          holder.itemView.findViewById<ConstraintLayout>(R.id.first_tag_layout).visibility = View.VISIBLE
          holder.itemView.findViewById<ConstraintLayout>(R.id.first_tag_layout).findViewById<TextView>(R.id.first_tag_name).text =
            plates[_index].childrenLabel?.get(0)?.labelName
          Glide.with(holder.itemView.context).load(plates[_index].childrenLabel?.get(0)?.labelBasicDTO?.labelUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.itemView.findViewById<ImageView>(R.id.first_tag_image))
          // leftMargin is 15dp in pixels; _len is one cell's width when four cells and five such
          // gaps share the screen width.
          val leftMargin = 15f*holder.itemView.context.resources.displayMetrics.density
          val _len = (ScreenMetrics.screenWidth - 5f*leftMargin) /4
          (holder.itemView.findViewById<ConstraintLayout>(R.id.first_tag_layout).layoutParams  as ConstraintLayout.LayoutParams)
            .also {
              // The card spans two cells plus one gap across, and two cells of 74:97 width to
              // height plus 10dp down. Example: width 1080 px at density 3 gives _len 213.75,
              // width 473 and height 590.
              it.height = (_len/74*97 *2 + 10f*holder.itemView.context.resources.displayMetrics.density).roundToInt()
              it.width = (_len*2 + leftMargin).roundToInt()
            }.apply {
              holder.itemView.findViewById<ConstraintLayout>(R.id.first_tag_layout).layoutParams = this
            }
        } else {
          holder.itemView.findViewById<ConstraintLayout>(R.id.first_tag_layout).visibility = View.GONE
        }

        holder.itemView.findViewById<RecyclerView>(R.id.tag_list_top).adapter = chilAdapt0
        holder.itemView.findViewById<RecyclerView>(R.id.tag_list_bottom).adapter = chilAdapt1

        holder.bind(position, plates[_index])
      }
      is MyTagViewHolder -> {
        holder.itemView.apply {
          val adapter = MyTagAdapter()
          findViewById<RecyclerViewAtViewPager2>(R.id.my_tag_list).adapter = adapter
          // Reaching the end of the my-tags list calls callback.onChanged.
          findViewById<RecyclerViewAtViewPager2>(R.id.my_tag_list).onScrollToEnd {
            callback?.onChanged()
          }
          adapter.updateData(myTags, true)
        }
      }
      is FooterContentHolder -> {
        // Only the bottom padding changes; the other three sides keep their current values.
        holder.binding.textView.setPadding(
            holder.binding.textView.paddingLeft,
            holder.binding.textView.paddingTop,
            holder.binding.textView.paddingRight,
            bottomPadding)
      }
      else -> {

      }
    }
  }

  override fun onBindViewHolder(
      holder: RecyclerView.ViewHolder,
      position: Int,
      payloads: MutableList<Any>
  ) {
    // Only the first payload is checked.
    if (payloads.isNotEmpty() && payloads[0] == "addMyTagData") {
      val _index = toDataIndex(position)
      when (holder) {
        is MyTagViewHolder -> {
          (holder.itemView.findViewById<RecyclerViewAtViewPager2>(R.id.my_tag_list).adapter)?.apply {
            when (this) {
              is MyTagAdapter -> {
                // While any tags have been appended, only extraMyTags is passed without refresh;
                // otherwise the full myTags list is passed with refresh.
                val len = if (extraMyTags.isNotEmpty()) 0 else 1
                val refresh = len != 0
                if (refresh) {
                  updateData(myTags, true)
                } else {
                  updateData(extraMyTags, false)
                }
              }
              else -> {
              }
            }
          }
        }
      }
    } else if (payloads.isNotEmpty() && payloads[0] == "updatePosition") {
      // Plate rows rebind only their click handlers against the plate now at this position; other
      // holders ignore this payload.
      val _index = toDataIndex(position)
      when (holder) {
        is PlateViewHolder -> {
          holder.bind(position, plates[_index])
        }
      }
    } else {
      // The base class forwards any other payload, or none, to the full bind.
      super.onBindViewHolder(holder, position, payloads)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      TYPE_MY -> {
        MyTagViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_tag_all_my, parent, false))
      }
      TYPE_HOT -> {
        HotViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_tag_hot, parent, false))
      }
      3 -> {
        FooterContentHolder.Companion().create(parent)
      }
      else -> {
        PlateViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_tag_all, parent, false))
      }
    }
  }

  class HotViewHolder(view: View): RecyclerView.ViewHolder(view) {
    /**
     * The listener attached on the last bind, kept so the next bind can remove it.
     */
    var scrollListener: RecyclerView.OnScrollListener? = null
  }
  class MyTagViewHolder(view: View): RecyclerView.ViewHolder(view)
  class PlateViewHolder(view: View): RecyclerView.ViewHolder(view) {

    /**
     * position is not used; the handlers capture communityPlate, so a row that now shows another
     * plate needs bind called again.
     */
    fun bind(position: Int, communityPlate: CommunityPlate) {
      itemView.findViewById<TextView>(R.id.more).setOnClickListener {
        CommunityMoreActivity.start(itemView.context, communityPlate)
      }
      itemView.findViewById<MaterialCardView>(R.id.first_tag_card).setOnClickListener {
        if (!communityPlate.childrenLabel.isNullOrEmpty()) {
          // Opens the detail for the first label, passing an empty string when that label has no
          // id; the click does nothing when the plate has no labels.
          TagDetail2Activity.startWithIdCallback(itemView.context, communityPlate.childrenLabel?.get(0)?.labelId?:"")
        }
      }
    }
  }
}
