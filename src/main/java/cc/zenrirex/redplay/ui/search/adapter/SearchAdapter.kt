/*
 * Hosts a fixed list of five search-result sections, each a row whose nested
 * RecyclerViewAtViewPager2 gets its own child adapter: tags at 0, articles at 1, talks at 2,
 * topics at 3 and users at 4. onBindViewHolder builds the child adapter and layout manager for a
 * position and records the adapter in adapters. Every set*, state and emptiness method then
 * reaches its section through that map with a safe cast. Until a section has been bound, its
 * setters do nothing and it reports itself as empty. Scrolling a section to its end is reported
 * through listener with that section's position.
 */
package cc.zenrirex.redplay.ui.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ResourceIds
import app.game.adapter.TopicAdapter
import app.home.adapter.ArticleAdapterConfig
import app.util.onScrollToEnd
import app.util.SpaceItemDecoration
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.network.bean.TopicListBean
import cc.zenrirex.network.bean.UserInfo
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.adapter.ArticleContentAdapter
import cc.zenrirex.redplay.ui.home.adapter.ContentAdapter
import cc.zenrirex.redplay.ui.post.adapter.TalkAdapter
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2
import java.lang.ref.WeakReference

class SearchAdapter(
    private val context: WeakReference<FragmentActivity?>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Child adapters keyed by section position
    private val adapters = mutableMapOf<Int, RecyclerView.Adapter<*>>()
    /**
     * Read when the scroll-to-end callback fires rather than at bind time, so replacing it later
     * still reaches rows that are already bound.
     */
    var listener: OnPositionSelectedListener? = null
    /**
     * tagListener, userListener and talkListener are copied into the child adapter when its
     * section is bound, so assigning a new value reaches that section only after it is bound
     * again.
     */
    var tagListener: TagAdapter.OnTagClickListener? = null
    var userListener: UserAdapter.FollowCallback? = null
    var talkListener: TalkAdapter.ItemActionListener? = null

    /**
     * Receives the outer section position, 0 to 4, whose nested list reached its end.
     */
    interface OnPositionSelectedListener {
        fun onPositionSelected(position: Int)
    }

    class SearchViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Always five rows, matching the positions handled in onBindViewHolder and isSectionEmpty.
     */
    override fun getItemCount(): Int = 5

    /**
     * Forwards data and the replace flag to the adapter registered at position 0; the call is
     * dropped when section 0 has not been bound or holds another adapter type.
     */
    fun setTags(data: List<Tag>, replace: Boolean) {
        (adapters[0] as? TagAdapter)?.updateTags(data, replace)
    }

    fun setArticles(data: List<PostRecommend>, replace: Boolean) {
        (adapters[1] as? ArticleContentAdapter)?.updateData(data, replace)
    }

    fun setTalks(data: List<PostRecommend>, replace: Boolean) {
        (adapters[2] as? TalkAdapter)?.updateData(data, replace)
    }

    fun setTopics(data: List<TopicListBean>, replace: Boolean) {
        (adapters[3] as? TopicAdapter)?.addTopics(data, replace)
    }

    fun setUsers(data: List<UserInfo>, replace: Boolean) {
        (adapters[4] as? UserAdapter)?.updateUsers(data, replace)
    }

    /**
     * Pushes an empty list with replace set to each bound section; sections with no registered
     * adapter are skipped by the safe casts.
     */
    fun clearAll() {
        setArticles(ArrayList(), true)
        setTalks(ArrayList(), true)
        setTags(ArrayList(), true)
        setUsers(ArrayList<UserInfo>(), true)
        setTopics(ArrayList<TopicListBean>(), true)
    }

    /**
     * Positions outside 0 to 4 and sections with no registered adapter count as empty.
     */
    fun isSectionEmpty(position: Int): Boolean {
        return when (position) {
            0 -> isTagsEmpty()
            1 -> isArticlesEmpty()
            2 -> isTalksEmpty()
            3 -> isTopicsEmpty()
            4 -> isUsersEmpty()
            else -> true
        }
    }

    /**
     * position is passed unchanged to the talk section's adapter, so it indexes that inner list,
     * not the outer sections.
     */
    fun setTalkCollected(position: Int, collected: Boolean) {
        (adapters[2] as? TalkAdapter)?.updateCollection(position, collected)
    }

    fun setTalkLiked(position: Int, liked: Boolean) {
        (adapters[2] as? TalkAdapter)?.updateLike(position, liked)
    }

    fun setTagFollowed(position: Int, follow: Boolean) {
        (adapters[0] as? TagAdapter)?.setFollowState(position, follow)
    }

    fun setUserFollowed(position: Int, follow: Boolean) {
        (adapters[4] as? UserAdapter)?.updateFollowState(position, follow)
    }

    /**
     * A missing map entry, a non-matching adapter type or a null posts value all yield true.
     */
    private fun isArticlesEmpty(): Boolean {
        return (adapters[1] as? ContentAdapter)?.posts?.isEmpty() ?: true
    }

    private fun isTagsEmpty(): Boolean {
        return (adapters[0] as? TagAdapter)?.tags?.isEmpty() ?: true
    }

    private fun isUsersEmpty(): Boolean {
        return (adapters[4] as? UserAdapter)?.users?.isEmpty() ?: true
    }

    private fun isTopicsEmpty(): Boolean {
        return (adapters[3] as? TopicAdapter)?.topics?.isEmpty() ?: true
    }

    /**
     * Like isArticlesEmpty, section 2 is read through ContentAdapter; if the bound talk adapter is
     * not a ContentAdapter the result is true.
     */
    private fun isTalksEmpty(): Boolean {
        return (adapters[2] as? ContentAdapter)?.posts?.isEmpty() ?: true
    }

    /**
     * Each bind creates a new child adapter and layout manager and overwrites the map entry, so
     * later set* calls reach only this newest instance, which starts from whatever it holds when
     * constructed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchViewHolder) {
            val (layoutManager, adapter) = when (position) {
                0 -> {
                    val layoutManager = object : LinearLayoutManager(holder.itemView.context) {
                        override fun canScrollHorizontally(): Boolean = false
                    }
                    val adapter = TagAdapter()
                    // The decoration is added only while the list has none, so rebinding the same
                    // row does not stack a second 15 dp gap.
                    holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView)
                        .takeIf { it.itemDecorationCount == 0 }
                        ?.addItemDecoration(
                            SpaceItemDecoration(
                                com.bigkoo.convenientbanner.utils.ScreenUtil.dip2px(
                                    holder.itemView.context,
                                    15f
                                )
                            )
                        )
                    adapter.listener = tagListener
                    layoutManager to adapter
                }

                // Articles and talks build their layout manager from the activity in the weak
                // reference rather than from the item view's context.
                1 -> {
                    val layoutManager =
                        object : LinearLayoutManager(context.get()) {
                            override fun canScrollHorizontally(): Boolean = false
                        }
                    val adapter = ArticleContentAdapter(
                        context,
                        ArticleAdapterConfig(true, true, false)
                    )
                    layoutManager to adapter
                }

                2 -> {
                    val layoutManager =
                        object : LinearLayoutManager(context.get()) {
                            override fun canScrollHorizontally(): Boolean = false
                        }
                    val adapter = TalkAdapter()
                    adapter.setItemActionListener(talkListener)
                    layoutManager to adapter
                }

                3 -> {
                    val layoutManager =
                        object : LinearLayoutManager(holder.itemView.context) {
                            override fun canScrollHorizontally(): Boolean = false
                        }
                    val adapter = TopicAdapter()
                    layoutManager to adapter
                }

                4 -> {
                    val layoutManager = object : LinearLayoutManager(holder.itemView.context) {
                        override fun canScrollHorizontally(): Boolean = false
                    }
                    // Requires the activity to still be reachable; the non-null assertion throws
                    // if the weak reference has been cleared.
                    val adapter = UserAdapter(context.get()!!)
                    holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView)
                        .takeIf { it.itemDecorationCount == 0 }
                        ?.addItemDecoration(
                            SpaceItemDecoration(
                                com.bigkoo.convenientbanner.utils.ScreenUtil.dip2px(
                                    holder.itemView.context,
                                    15f
                                )
                            )
                        )
                    adapter.callBack = userListener
                    layoutManager to adapter
                }

                else -> null to null
            }
            // Positions outside 0 to 4 yield nulls and leave the nested list's layout manager and
            // adapter untouched.
            layoutManager?.let {
                holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView).layoutManager = it
            }
            adapter?.let {
                holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView).adapter = it
                adapters[position] = it
            }
            // Registered on every bind; the lambda captures this row's position, for example 3 for
            // topics, and reports it to whichever listener is set when it fires.
            holder.itemView.findViewById<RecyclerViewAtViewPager2>(ResourceIds.recyclerView).onScrollToEnd {
                listener?.onPositionSelected(position)
            }
        }
    }

    /**
     * Every section uses the same layout, so viewType is ignored; onBindViewHolder looks up
     * ResourceIds.recyclerView inside this layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_search, parent, false)
        )
    }
}
