/*
 * Shows a two-page pager: page 0 lists followed users through a FollowedAdapter, and page 1 lists
 * tags through a TagAdapter. Each page inflates a layout that holds a RecyclerViewAtViewPager2.
 * onBindViewHolder builds the inner adapter and layout manager, stores the adapter in the adapters
 * map under the page position, and attaches a scroll listener that asks ItemListener for more data
 * near the end of the list. The data setters and the emptiness checks find their inner adapter
 * through that map, so they do nothing, or report empty, until that page has been bound. Follow
 * toggles leave through listener, and tag clicks go to tagListener.
 */
package cc.zenrirex.redplay.ui.personal.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ResourceIds
import app.util.SpaceItemDecoration
import cc.zenrirex.network.bean.FansInfo
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.search.adapter.TagAdapter
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2
import com.bigkoo.convenientbanner.utils.ScreenUtil

class FollowPagerAdapter(private val activity: AppCompatActivity,private val userId: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keyed by page position, 0 for followed users and 1 for tags. Each rebind of a page puts a
     * new adapter here, and the data held by the old adapter is not carried over.
     */
    private val adapters = mutableMapOf<Int, RecyclerView.Adapter<*>>()

    var listener: ItemListener? = null
    /**
     * Copied into the TagAdapter when page 1 binds, so assigning it later does not reach a
     * TagAdapter that is already bound.
     */
    var tagListener: TagAdapter.OnTagClickListener? = null

    /**
     * isRefresh is passed on to FollowedAdapter, where true replaces the list and false appends to
     * it.
     */
    fun setFollowedData(data: List<FansInfo>, isRefresh: Boolean) {
        val followedAdapter = adapters[0]
        if (followedAdapter is FollowedAdapter) {
            followedAdapter.setFansData(data, isRefresh)
        }
    }

    fun setTagData(data: List<Tag>, isRefresh: Boolean) {
        val tagAdapter = adapters[1]
        if (tagAdapter is TagAdapter) {
            tagAdapter.updateTags(data, isRefresh)
        }
    }

    fun updateFollowedItem(position: Int, isHasFollowed: Boolean) {
        val followedAdapter = adapters[0]
        if (followedAdapter is FollowedAdapter) {
            followedAdapter.updateFollowState(position, isHasFollowed)
        }
    }

    fun updateTagItem(position: Int, isHasFollowed: Boolean) {
        val tagAdapter = adapters[1]
        if (tagAdapter is TagAdapter) {
            tagAdapter.setFollowState(position, isHasFollowed)
        }
    }

    /**
     * Gives true while page 0 is not yet bound, the same answer as for an empty list.
     */
    fun isFollowedPageEmpty(): Boolean {
        val followedAdapter = adapters[0]
        if (followedAdapter is FollowedAdapter) {
            return followedAdapter.fans.isEmpty()
        }
        return true
    }

    fun isTagPageEmpty(): Boolean {
        val tagAdapter = adapters[1]
        if (tagAdapter is TagAdapter) {
            return tagAdapter.tags.isEmpty()
        }
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PagerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_follow_pager, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PagerViewHolder) {

            var layoutManager: RecyclerView.LayoutManager? = null
            var adapter: RecyclerView.Adapter<*>? = null

            // Only positions 0 and 1 set a manager and an adapter, which matches the count of 2
            // from getItemCount.
            when (position) {
                0 -> {
                    layoutManager = LinearLayoutManager(activity)
                    adapter = FollowedAdapter(activity,userId).also {
                        // listener is read when the callback fires, so it may be assigned after
                        // the page is bound.
                        it.fansUnit = { uid, pos, isHasFollowed ->
                            listener?.onFollowToggle(uid, pos, isHasFollowed)
                        }
                    }
                }
                1 -> {
                    layoutManager = LinearLayoutManager(activity)
                    adapter = TagAdapter().also { tagAdapter ->
                        if (holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView).itemDecorationCount == 0) {
                            holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView).addItemDecoration(
                                SpaceItemDecoration(
                                    ScreenUtil.dip2px(
                                        activity,
                                        15f
                                    )
                                )
                            )
                        }
                        tagAdapter.listener = tagListener
                    }
                }
            }

            if (layoutManager != null) {
                holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView).setLayoutManager(layoutManager)
            }
            if (adapter != null) {
                holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView).setAdapter(adapter)
                // Recording the adapter here is what lets setFollowedData, setTagData and the
                // update methods reach it.
                adapters[position] = adapter
            }


            // Holds the dy of the latest onScrolled call and is shared by both callbacks.
            // Load-more fires only when this value is positive, meaning the last movement went
            // toward the end of the list.
            var lastDy = 0
            //滑动监听,实现加载更多
            val pageRecyclerView = holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView)
            // Removes the listener attached at an earlier bind of this holder, so a reused holder
            // does not call onLoadMore twice or for a stale page.
            holder.scrollListener?.let { pageRecyclerView.removeOnScrollListener(it) }
            pageRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val lm = layoutManager
                    val currentAdapter = adapter

                    if (lm != null && currentAdapter != null) {
                        //滑到底部后自动加载，判断是否还有更多
                        when (newState) { //newState 表示当前滚动状态：0完成停止  1被触摸或拖动但未完成 2被触摸且已经抬起或手指离开但即将完成时
                            RecyclerView.SCROLL_STATE_IDLE -> { //静止，没有滚动
                                if (lm is StaggeredGridLayoutManager) {
                                    // Each span reports its own last visible position, and the
                                    // loop keeps the largest of them.
                                    val into =
                                        lm.findLastVisibleItemPositions(null) //其中，position就是itemCount 中的某个position对应的item
                                    var lastColumnVisibleItemPosition = 0
                                    for (itemPosition in into) {
                                        lastColumnVisibleItemPosition = Math.max(lastColumnVisibleItemPosition, itemPosition)
                                    }
                                    // The threshold is itemCount minus 3, but never below 2. For
                                    // example, 10 items trigger a load from position 7 onward, and
                                    // 3 items trigger it from position 2.
                                    if (lastColumnVisibleItemPosition >= (currentAdapter.itemCount - 3).coerceAtLeast(
                                            2
                                        ) && lastDy > 0
                                    ) {
                                        // The page position tells the host which list to extend.
                                        listener?.onLoadMore(position)
                                    }
                                } else if (lm is LinearLayoutManager) {
                                    // With 20 items, a load triggers once position 18 or later is
                                    // visible. An empty FollowedAdapter still reports 1
                                    // placeholder row, so itemCount is above 0 there.
                                    if (lm.findLastVisibleItemPosition() >= currentAdapter.itemCount - 2 && currentAdapter.itemCount > 0
                                        && lastDy > 0
                                    ) {
                                        listener?.onLoadMore(position)
                                    }
                                }
                            }
                        }
                    }
                }

                // Only the latest delta is kept, and the idle callback reads it.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    lastDy = dy
                }
            }.also { holder.scrollListener = it })
        }
    }

    override fun getItemCount(): Int {
        return 2
    }


    /**
     * scrollListener remembers the listener attached at the last bind so the next bind can remove
     * it.
     */
    class PagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var scrollListener: RecyclerView.OnScrollListener? = null
    }

    /**
     * The host implements this to perform follow toggles and to fetch further pages.
     */
    interface ItemListener{
        fun onFollowToggle(uid: String, position: Int, isHasFollowed: Boolean)
        fun onLoadMore(position: Int)
    }
}
