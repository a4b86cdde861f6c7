/*
 * Shows a game zone's posts in a pull-to-refresh list that loads the next page when scrolled to
 * the end. The fragment reads its zone from the arguments set by create. A refresh load runs from
 * initData and from the swipe gesture. Both view models come from a provider on the host activity,
 * so their live data is shared with the activity's other screens. Like and collect taps go through
 * PostViewModel, and each reply updates only the row it belongs to. Views are looked up once and
 * cached until the view is destroyed.
 */
package cc.zenrirex.redplay.ui.community.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ResourceIds
import app.community.viewmodel.GameZoneViewModel
import app.game.adapter.BottomSpaceAdapter
import app.ui.base.ViewCacheFragment
import app.util.DensityUtils
import app.util.onScrollToEnd
import app.util.getViewModelWithActivity
import cc.zenrirex.network.bean.GameZoneList
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.ui.post.adapter.TalkAdapter
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2

class GameZoneSpecialTalkFragment : ViewCacheFragment() {
    private var gameZoneList: GameZoneList? = null
    private lateinit var gameZoneSpecialViewModel: GameZoneViewModel
    private lateinit var postViewModel: PostViewModel
    private lateinit var talkAdapter: TalkAdapter

    // Views already looked up, keyed by id
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_zone_special
    }

    companion object {
        /**
         * The "gameZoneList" key must match the one read back in initViews; a Bundle serializable
         * is used because GameZoneList is passed whole.
         */
        fun create(gameZoneList: GameZoneList): GameZoneSpecialTalkFragment {
            val fragment = GameZoneSpecialTalkFragment()
            val args = Bundle()
            args.putSerializable("gameZoneList", gameZoneList)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews() {
        gameZoneSpecialViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(
            GameZoneViewModel::class.java, requireActivity()
        )
        postViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(
            PostViewModel::class.java, requireActivity()
        )
        val refreshLayout = findCachedViewById(ResourceIds.refreshLayout) as SwipeRefreshLayout
        refreshLayout.setOnRefreshListener {
            initData()
        }
        refreshLayout.setColorSchemeResources(R.color.brightRed)
        // Turns the spinner off on every result the zone view model posts, even results from other
        // screens that share the same activity-scoped model.
        gameZoneSpecialViewModel.resultLiveData.observe(this, {
            (findCachedViewById(ResourceIds.refreshLayout) as SwipeRefreshLayout).isRefreshing = false
        })
        talkAdapter = TalkAdapter()
        val recyclerView = findCachedViewById(ResourceIds.recyclerView) as RecyclerViewAtViewPager2
        // The talk rows come first and a blank footer comes last; for example, the 110 dp footer
        // is converted to pixels for the current screen density, so the last post can scroll clear
        // of anything overlapping the list bottom.
        recyclerView.adapter = ConcatAdapter(
            *arrayOf<RecyclerView.Adapter<*>>(
                talkAdapter,
                BottomSpaceAdapter(DensityUtils.dipToPxRounded(110f, requireContext()))
            )
        );
        (findCachedViewById(ResourceIds.recyclerView) as RecyclerViewAtViewPager2).onScrollToEnd {
            // False asks the view model for the next page rather than a reload.
            loadGameZonePosts(false);
        }

        talkAdapter.setItemActionListener(object : TalkAdapter.ItemActionListener {
            override fun onCollect(position: Int, post: PostRecommend) {
                postViewModel.userCollect(
                    post.postId,
                    post.isCollectionStat
                ) {
                    // The position is the one captured when the row was tapped, and the reply's
                    // value replaces that row's collect state.
                    talkAdapter.updateCollection(position, it)
                }
            }

            override fun onLike(position: Int, post: PostRecommend) {
                postViewModel.userLike(
                    post.postId,
                    1,
                    post.topicId,
                    post.isFabulousStat,
                    post.contentType
                ) {
                    talkAdapter.updateLike(position, it)
                }
            }
        })
        // The zone is read last, but it is only used when a load starts, so it is set before
        // initData or a scroll needs it; a missing argument leaves desc null.
        arguments?.getSerializable("gameZoneList")?.let {
            gameZoneList = it as GameZoneList
        }
    }

    /**
     * A miss is not cached, so a lookup made before the view exists returns null and is retried on
     * the next call.
     */
    fun findCachedViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun initData() {
        (findCachedViewById(ResourceIds.refreshLayout) as SwipeRefreshLayout).isRefreshing = true
        loadGameZonePosts(true)
    }

    /**
     * isRefresh is passed both to the request and to updateData, so the page request and the list
     * update agree on whether this is a reload or the next page.
     */
    private fun loadGameZonePosts(isRefresh: Boolean) {
        val url = gameZoneList?.desc
        val title = gameZoneSpecialViewModel.titleLiveData.value
        val pageTag = "GameZoneSpecialTalkFragment"
        // The reply is posted through handler before it touches the adapter; if handler is null,
        // the page is dropped and the spinner stays on.
        gameZoneSpecialViewModel.loadPosts(isRefresh, null, true, url, title, pageTag) { list ->
            handler?.post {
                (findCachedViewById(ResourceIds.refreshLayout) as SwipeRefreshLayout).isRefreshing = false
                talkAdapter.updateData(list, isRefresh)
                talkAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the view is torn down, so a recreated view never returns views from the
        // old hierarchy.
        clearViewCache()
    }

    override fun onPause() {
        super.onPause()
        setPageActive(false)
    }

    override fun onResume() {
        super.onResume()
        setPageActive(true)
    }

    /**
     * 0 marks this page as the selected one and -1 marks it as not selected; postValue delivers
     * the change asynchronously.
     */
    fun setPageActive(active: Boolean) {
        gameZoneSpecialViewModel.selectedIndexLiveData.postValue(
            if (active) 0 else -1
        )
    }
}
