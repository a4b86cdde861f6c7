/*
 * Builds a discovery feed that puts recommended posts, up to four topics and recommended labels
 * into one adapter, with inline video playback through the global GSYVideoManager. initViews gets
 * five view models from the host activity and wires paging, pull-to-refresh, the collect and like
 * actions and the observers. initData then starts the three loads. The fragment's toString() value
 * is handed to the adapter and compared with the player's playTag in onResume, so only playback
 * tagged with this instance is resumed. Lifecycle callbacks and a scroll listener pause, resume
 * and release playback.
 */
package cc.zenrirex.redplay.ui.community.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.onScrollToEnd
import app.util.getViewModelWithActivity
import app.ui.base.BaseViewCacheFragment
import app.ui.binding.FindFragmentBinding
import app.community.viewmodel.CommunityViewModel
import app.home.viewmodel.HomeViewModel
import app.home.viewmodel.PopupViewModel
import app.community.search.TopicDetailViewModel
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.adapter.FindContentAdapter
import cc.zenrirex.redplay.ui.post.PostViewModel
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.GSYVideoManager
import java.lang.ref.WeakReference

class FindFragment : BaseViewCacheFragment<FindFragmentBinding>() {

    private lateinit var findContentAdapter: FindContentAdapter
    private lateinit var communityViewModel: CommunityViewModel
    private lateinit var topicListViewModel: TopicDetailViewModel
    private lateinit var homeGameViewModel: HomeViewModel
    private lateinit var postViewModel: PostViewModel
    private lateinit var mainViewModel: PopupViewModel

    /**
     * Starts the recommended-post, topic and label loads together. The spinner stops when
     * recommended posts arrive or when the post or label loads report a failure, and topic results
     * never touch it.
     */
    override fun initData() {
        communityViewModel.loadRecommendPosts(true)
        topicListViewModel.loadTopicList()
        homeGameViewModel.loadRecommends()
    }

    override fun initViews() {
        communityViewModel =
            ViewModelProvider(requireActivity()).getViewModelWithActivity(CommunityViewModel::class.java, requireActivity())
        postViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(PostViewModel::class.java, requireActivity())
        topicListViewModel =
            ViewModelProvider(requireActivity()).getViewModelWithActivity(TopicDetailViewModel::class.java, requireActivity())
        homeGameViewModel =
            ViewModelProvider(requireActivity()).getViewModelWithActivity(HomeViewModel::class.java, requireActivity())
        mainViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(PopupViewModel::class.java, requireActivity())
        // The activity is held only weakly. The string tag is the same toString() value that
        // onResume checks against playTag.
        findContentAdapter = FindContentAdapter(WeakReference(requireActivity()), this.toString(), true)
        val layoutManager = LinearLayoutManager(requireContext())
        binding?.contentView?.layoutManager = layoutManager
        binding?.contentView?.adapter = findContentAdapter

        binding?.contentView?.let { contentView ->
            // Load the next page once the list is scrolled to its end
            contentView.onScrollToEnd {
                // Paging turns off any refresh spinner instead of showing one, then asks for the
                // next page with false.
                binding?.swipeRefreshLayout?.isRefreshing = false
                communityViewModel.loadRecommendPosts(false)
            }
        }
        binding?.contentView?.addOnScrollListener(PlaybackScrollListener(layoutManager))
        binding?.swipeRefreshLayout?.setOnRefreshListener { initData() }
        binding?.swipeRefreshLayout?.setColorSchemeResources(R.color.brightRed)
        communityViewModel.errorLiveData.observe(this) { isSuccess ->
            binding?.swipeRefreshLayout?.isRefreshing = false
        }
        communityViewModel.recommendLiveData.observe(this) { recommendPosts ->
            binding?.swipeRefreshLayout?.isRefreshing = false
            findContentAdapter.setPosts(recommendPosts.items, recommendPosts.enabled)
        }
        findContentAdapter.setOnItemActionListener(object : FindContentAdapter.OnItemActionListener {
            // Calls userCollect with the post's current collection state and writes the callback
            // value back into the row at position. A null post throws NullPointerException through
            // !!.
            override fun onShare(position: Int, post: PostRecommend?) {
                postViewModel.userCollect(post!!.postId, post.isCollectionStat) { s ->
                    findContentAdapter.updateCollection(position, s)
                }
            }

            // Calls userLike with the post id, the topic, the current like state and the content
            // type, then writes the callback value into the row through updateLike.
            override fun onComment(position: Int, post: PostRecommend?) {
                postViewModel.userLike(
                    post!!.postId, 1, post.topicId, post.isFabulousStat, post.contentType
                ) { s ->
                    findContentAdapter.updateLike(position, s)
                }
            }
        })

        topicListViewModel.topicListLive.observe(this) { topics ->
            // Show at most 4 topics
            if (topics.size > 4) {
                // For example, six topics keep indices 0 to 3. subList returns a view over the
                // emitted list, not a separate copy.
                findContentAdapter.setTopics(topics.subList(0, 4))
            } else {
                findContentAdapter.setTopics(topics)
            }
        }

        homeGameViewModel.recommendData.observe(this) {
            // A null label list is replaced with an empty ArrayList, so the adapter always
            // receives a list.
            findContentAdapter.setLabels(it ?: arrayListOf())
        }
        homeGameViewModel.failureEvent.observe(this) {
            binding?.swipeRefreshLayout?.isRefreshing = false
        }
        mainViewModel.popupStatus.observe(this) {
            findContentAdapter.setFooterPadding(it)
        }
    }

    override fun onDestroy() {
        // Releases every player managed by GSYVideoManager before teardown, not only the one this
        // fragment tagged.
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()

    }

    override fun onPause() {
        super.onPause()
        // Pauses the shared player whenever the fragment leaves the foreground, whatever its
        // playTag.
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resets the global video show type on every resume, before the playTag check.
        GSYVideoType.setShowType(-4)
        // Resume playback only if this fragment started it
        if (GSYVideoManager.instance().playTag == this.toString()) {
            GSYVideoManager.onResume()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FindFragmentBinding {
        return FindFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * This is a nested class rather than an inner one, so it keeps only the layout manager and no
     * reference to the fragment. It runs on each scroll state change, not on every scrolled pixel.
     */
    class PlaybackScrollListener(private val manager: LinearLayoutManager) :
        RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Pause playback once the playing item is outside the visible range
            val playPosition = GSYVideoManager.instance().playPosition
            val findLastVisibleItemPosition = manager.findLastVisibleItemPosition()
            val lastVisibleItemPosition = findLastVisibleItemPosition
            val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
            // With items 3 to 7 visible, a play position of 9 or 1 pauses and a play position of 5
            // does not. On an empty list both visible positions are RecyclerView.NO_POSITION (-1),
            // so any play position of 0 or more pauses.
            if (playPosition > lastVisibleItemPosition ||
                playPosition < firstVisibleItemPosition
            ) {
                GSYVideoManager.onPause()
            }
        }
    }

    companion object Factory {
        /**
         * Creates the fragment with an empty argument Bundle.
         */
        fun newInstance() = FindFragment().apply {
            arguments = Bundle()
        }
    }
}
