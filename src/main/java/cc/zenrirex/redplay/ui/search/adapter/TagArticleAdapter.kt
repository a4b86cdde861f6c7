/*
 * Shows one page per secondary class of `style`, with at least one page. Each page holds an inner
 * RecyclerView whose adapter is a ConcatAdapter of a content adapter followed by a bottom spacer.
 * A page's adapters are created on its first bind and kept in `concatAdapters` and
 * `contentAdapters`, so later binds and data pushed through `updateArticles` or `updateGamePosts`
 * reach the same instances. Style code 22 gives a two-column game-post grid; any other code gives
 * an article list. Scrolling a page's list to its end reports the page position and its secondary
 * class to `listener`.
 */
package cc.zenrirex.redplay.ui.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DensityUtils
import app.util.onScrollToEnd
import app.util.SpaceItemDecoration
import app.ResourceIds
import app.game.adapter.BottomSpaceAdapter
import app.home.adapter.ArticleAdapterConfig
import cc.zenrirex.network.bean.CommunityPostStyle
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.SecondaryClassDTO
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.adapter.ArticleContentForTagAdapter
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2
import java.lang.ref.WeakReference

class TagArticleAdapter(private var style: CommunityPostStyle?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnSecondaryClassClickListener {
        fun onSecondaryClick(groupPosition: Int, class1: SecondaryClassDTO?)

    }

    var listener: OnSecondaryClassClickListener? = null

    /**
     * Both arrays are sized once from `getItemCount()` while the object is built; `style` is
     * already set by then. Index i belongs to page i and stays null until that page is first
     * bound.
     */
    val concatAdapters = arrayOfNulls<RecyclerView.Adapter<RecyclerView.ViewHolder>>(itemCount)
    val contentAdapters = arrayOfNulls<RecyclerView.Adapter<RecyclerView.ViewHolder>>(itemCount)

    /**
     * Acts only when the cached adapter at `position` is an `ArticleContentForTagAdapter`. Data
     * sent before the page's first bind finds a null slot and is ignored. An empty list updates
     * the data without a notify.
     */
    fun updateArticles(position: Int, articles: List<PostRecommend>, replace: Boolean) {
        if (position in contentAdapters.indices) {
            (contentAdapters[position] as? ArticleContentForTagAdapter)?.also {
                it.setData(articles, replace)
                if (articles.isNotEmpty()) {
                    it.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Same as `updateArticles`, but only for pages built with `GamePostAdapter`.
     */
    fun updateGamePosts(position: Int, posts: List<PostRecommend>, replace: Boolean) {
        if (position in contentAdapters.indices) {
            (contentAdapters[position] as? GamePostAdapter)?.also {
                it.setData(posts, replace)
                if (posts.isNotEmpty()) {
                    it.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Returns null when the position is out of range or there is no secondary-class list.
     */
    fun getSecondaryClass(position: Int): SecondaryClassDTO? {
        val secondaryClassDTOS = style?.secondaryClassDTOList
        return if (position in 0 until (secondaryClassDTOS?.size ?: 0)) {
            secondaryClassDTOS?.get(position)
        } else {
            null
        }
    }

    /**
     * A null or empty secondary-class list still gives one page.
     */
    override fun getItemCount(): Int {
        return style?.secondaryClassDTOList?.let {
            if (it.isEmpty()) 1 else it.size
        } ?: 1
    }

    /**
     * A page whose adapter is out of range, not yet created, or of another type counts as empty.
     */
    fun isSectionEmpty(position: Int): Boolean {
        if (position !in contentAdapters.indices) {
            return true
        }
        val adapter = contentAdapters[position]
        return when (adapter) {
            is ArticleContentForTagAdapter -> {
                adapter.recommends.isEmpty()
            }

            is GamePostAdapter -> {
                adapter.postList.isEmpty()
            }

            else -> {
                true
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ArticleViewHolder) {
            val itemView = holder.itemView

            // 底部留点空隙
            val tagBottom = itemView.context.resources.getDimension(R.dimen.tag_bottom).toInt()
            // A new spacer is built on every bind but is only used when the page's adapters are
            // first created.
            val bottomAdapter = BottomSpaceAdapter(tagBottom)

            if (concatAdapters[position] == null) {
                // Code 22 gets a game grid whose layout manager and spacing are set here, only on
                // creation.
                if (style?.code == 22) {
                    // 关于此话题的所有游戏
                    val adapter = GamePostAdapter()
                    itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView)
                        .let {
                            val layoutManager =
                                GridLayoutManager(itemView.context, 2)
                            layoutManager.spanSizeLookup =
                                object : GridLayoutManager.SpanSizeLookup() {
                                    // The span is read from the first child of the list's current
                                    // ConcatAdapter. With no posts, each row, including the bottom
                                    // spacer, spans all 2 columns. With posts, every row takes 1
                                    // span, so 3 posts plus the spacer fill 4 cells.
                                    override fun getSpanSize(position: Int): Int {
                                        val list = ((it.adapter as? ConcatAdapter)?.adapters
                                            ?.firstOrNull() as? GamePostAdapter)?.postList
                                        return if (list.isNullOrEmpty()) {
                                            layoutManager.spanCount
                                        } else {
                                            1
                                        }
                                    }
                                }
                            it.layoutManager = layoutManager
                        }
                    val concatAdapter = ConcatAdapter(adapter, bottomAdapter)
                    contentAdapters[position] = adapter
                    concatAdapters[position] = concatAdapter
                    //间距
                    itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView)
                        .also { rv ->
                            for (i in rv.itemDecorationCount - 1 downTo 0) {
                                if (rv.getItemDecorationAt(i) is SpaceItemDecoration) {
                                    rv.removeItemDecorationAt(i)
                                }
                            }
                        }
                        .addItemDecoration(
                            SpaceItemDecoration(
                                DensityUtils.intDipToPxRounded(
                                    7,
                                    itemView.context
                                )
                            )
                        )
                } else {
                    // The item view's context must be a `FragmentActivity`; otherwise the cast
                    // throws.
                    val adapter =
                        ArticleContentForTagAdapter(
                            WeakReference(itemView.context as FragmentActivity),
                            ArticleAdapterConfig(true, true, false)
                        )
                    val concatAdapter = ConcatAdapter(adapter, bottomAdapter)
                    contentAdapters[position] = adapter
                    concatAdapters[position] = concatAdapter
                }
            }

            itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView).let {
                // Set on every bind so that a recycled page view shows this position's cached
                // adapter.
                it.adapter = concatAdapters[position]
            }

            // Registered on every bind. The secondary class passed is null when the list is null
            // or empty (the single fallback page), and otherwise the entry at this page's
            // position.
            itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView).onScrollToEnd { recycler ->
                listener?.onSecondaryClick(
                    position,
                    style?.secondaryClassDTOList?.let {
                        if (it.isEmpty()) {
                            null
                        } else {
                            it[position]
                        }
                    }
                )
            }
        }
    }

    /**
     * Every page uses the same layout, whatever its view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ArticleViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_item_tag_article,
                parent,
                false
            )
        )
    }

    class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
