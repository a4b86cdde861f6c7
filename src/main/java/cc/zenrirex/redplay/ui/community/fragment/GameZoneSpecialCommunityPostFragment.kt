/*
 * Two fragments that list game-zone posts, both getting their data through the activity-scoped
 * GameZoneViewModel. Here loadPosts asks the view model for a page filtered by the optional tag,
 * the zone description and the current title. Its callback is posted through handler, which clears
 * the refresh spinner and hands the page to UserContentAdapter. Pull-to-refresh and onResume on an
 * empty list load with refresh true; reaching the end of the list loads with refresh false. Video
 * playback goes through the GSYVideoManager singleton, which is paused on scroll, pause and
 * destroy.
 */
package cc.zenrirex.redplay.ui.community.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.community.viewmodel.GameZoneViewModel
import app.ui.base.ViewCacheFragment
import app.util.onScrollToEnd
import app.util.getViewModelWithActivity
import cc.zenrirex.network.bean.GameZoneList
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.network.bean.UserRecommend
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.adapter.UserContentAdapter
import cc.zenrirex.redplay.ui.post.PostViewModel
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import kotlinx.android.synthetic.main.fragment_game_zone_special.*
import com.shuyu.gsyvideoplayer.GSYVideoManager
import java.lang.ref.WeakReference

class GameZoneSpecialCommunityPostFragment : ViewCacheFragment() {

    companion object CommunityPostFragmentFactory {
        /**
         * Each argument is written to the Bundle only when it is non-null, so a missing key later
         * reads back as null.
         */
        fun newInstance(gameZoneList: GameZoneList?, tag: Tag?) =
            GameZoneSpecialCommunityPostFragment().apply {
                arguments = Bundle().apply {
                    gameZoneList?.let { putSerializable("gameZoneList", gameZoneList) }
                    tag?.let { putSerializable("tag", tag) }
                }
            }
    }

    private lateinit var userContentAdapter: UserContentAdapter
    private lateinit var gameZoneSpecialViewModel: GameZoneViewModel
    private lateinit var postViewModel: PostViewModel
    private var gameZoneList: GameZoneList? = null
    private var tag: Tag? = null
    override fun getLayoutId(): Int = R.layout.fragment_game_zone_special

    /**
     * Intentionally empty: the first load happens in onResume, when the adapter is still empty.
     */
    override fun initData() {
    }

    override fun initViews() {
        gameZoneSpecialViewModel =
            ViewModelProvider(requireActivity()).getViewModelWithActivity(GameZoneViewModel::class.java,
                requireActivity()
            )
        postViewModel =
            ViewModelProvider(requireActivity()).getViewModelWithActivity(PostViewModel::class.java,
                requireActivity()
            )
        refreshLayout.run {
            setOnRefreshListener {
                refreshLayout.isRefreshing = true
                loadPosts(true)
            }
            setColorSchemeResources(R.color.brightRed)
        }
        // Stops the spinner whenever resultLiveData emits, whatever the value.
        gameZoneSpecialViewModel.resultLiveData.observe(this) {
            refreshLayout.isRefreshing = false
        }

        userContentAdapter = UserContentAdapter(WeakReference(requireActivity()), this.toString(), true)
        // getDimension returns pixels as a Float, and toInt truncates it, so 12.75 becomes 12.
        userContentAdapter.setHeaderPadding(resources.getDimension(R.dimen.tag_bottom).toInt())
        recyclerView.run {
            adapter = userContentAdapter
            addOnScrollListener(ScrollPlayListener())
        }
        recyclerView.onScrollToEnd {
            loadPosts(false)
        }
        // Follow clicks are ignored here; only like and collect send requests.
        userContentAdapter.setListener(object : UserContentAdapter.ItemListener {
            override fun onFollowClick(adapterPosition: Int, data: UserRecommend) {
            }

            override fun onLikeClick(adapterPosition: Int, data: PostRecommend) {
                // The request's result goes to updateLike for the position captured at click time.
                postViewModel.userLike(
                    data.postId,
                    vote = 1,
                    topicId = data.topicId,
                    oldState = data.isFabulousStat,
                    type = data.contentType
                ) {
                    userContentAdapter.updateLike(adapterPosition, it)
                }
            }

            override fun onCollectClick(adapterPosition: Int, data: PostRecommend) {
                postViewModel.userCollect(data.postId, data.isCollectionStat) {
                    userContentAdapter.updateCollection(adapterPosition, it)
                }
            }
        })

        // loadPosts reads tag and gameZoneList, so they stay null, and are sent as null, until
        // this block has run.
        arguments?.run {
            getSerializable("gameZoneList")?.let {
                gameZoneList = it as GameZoneList
            }
            getSerializable("tag")?.let {
                // The qualifier makes clear that the fragment's own tag field is assigned, while
                // the Bundle is the receiver of run.
                this@GameZoneSpecialCommunityPostFragment.tag = it as Tag
            }
        }
    }


    /**
     * The arguments are, in order: the refresh flag, the tag id, false, the zone description, the
     * current title value and this fragment's name.
     */
    private fun loadPosts(refresh: Boolean) {
        gameZoneSpecialViewModel.loadPosts(
            refresh,
            tag?.id,
            false,
            gameZoneList?.desc,
            gameZoneSpecialViewModel.titleLiveData.value,
            "GameZoneSpecialCommunityPostFragment"
        ) {
            // The result is applied through handler. If handler is null, the update is skipped and
            // the spinner is not cleared by this path.
            handler?.post {
                refreshLayout.isRefreshing = false
                userContentAdapter.setData(it, refresh)
            }
        }
    }

    // Pauses playback once the playing item has scrolled out of the visible range
    class ScrollPlayListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // playPosition is global to the player singleton, not to this RecyclerView.
            val playPosition: Int = GSYVideoManager.instance().playPosition
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                // With items 3 to 7 visible and playPosition 9, playback is paused; at
                // playPosition 5 it keeps playing.
                if (playPosition > lastVisibleItem || playPosition < firstVisibleItem) {
                    GSYVideoManager.onPause()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        GSYVideoType.setShowType(-4)
        // Loads only when the list is empty, so coming back to the fragment keeps the rows already
        // loaded.
        if (userContentAdapter.getDataCount() == 0){
            refreshLayout.isRefreshing = true
            loadPosts(true)
        }
    }

    override fun onPause() {
        // Pauses the shared player before the superclass pause runs.
        GSYVideoManager.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Releases every video held by the singleton, not only this fragment's.
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }

}
