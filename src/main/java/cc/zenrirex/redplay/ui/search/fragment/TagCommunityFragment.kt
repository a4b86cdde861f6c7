/*
 * Shows a tag's community feed as one RecyclerView list: topic items, then posts, then a bottom
 * spacer, joined by a ConcatAdapter. TagViewModel and PostViewModel are shared with the activity.
 * Each emission of the tag LiveData starts a full reload, and scrolling to the end requests more
 * posts. Results from loadPostDetailList are applied through the handler, and topics are replaced
 * only on a full reload. Video playback in GSYVideoManager is tied to this fragment by its
 * toString() string, which the lifecycle callbacks compare with the player's play tag to decide
 * whether to pause, resume or release.
 */
package cc.zenrirex.redplay.ui.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.UserRecommend
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.adapter.UserContentAdapter
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.ui.search.model.TagViewModel
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import app.game.adapter.BottomSpaceAdapter
import app.game.adapter.TagContainerAdapter
import app.ui.base.BaseViewCacheFragment
import app.ui.binding.TagCommunityBinding
import app.util.getViewModelWithActivity
import app.util.onScrollToEnd
import com.shuyu.gsyvideoplayer.GSYVideoManager
import java.lang.ref.WeakReference

class TagCommunityFragment : BaseViewCacheFragment<TagCommunityBinding>() {
    
    companion object {
        /**
         * The arguments Bundle is attached empty, so the fragment takes all of its input from the
         * activity-scoped view models.
         */
        fun create(): TagCommunityFragment {
            val fragment = TagCommunityFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
    
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): TagCommunityBinding {
        return TagCommunityBinding.inflate(inflater, group, false)
    }
    
    private lateinit var tagViewModel: TagViewModel
    private lateinit var postViewModel: PostViewModel
    
    private var concatAdapter: ConcatAdapter? = null
    private var topicAdapter: TagContainerAdapter? = null
    private var userContentAdapter: UserContentAdapter? = null
    private var bottomAdapter: BottomSpaceAdapter? = null
    
    override fun initViews() {
        // Both providers are keyed on the activity, so other fragments of the same activity get
        // the same view model instances and the same tag data.
        tagViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(TagViewModel::class.java, requireActivity())
        postViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(PostViewModel::class.java, requireActivity())
        
        binding?.refreshLayout?.setOnRefreshListener {
            refresh(true)
        }
        binding?.refreshLayout?.setColorSchemeResources(R.color.brightRed)
        binding?.recycleView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The scroll listener is registered before the adapters are built, so this guard
                // makes it do nothing until userContentAdapter exists.
                if (userContentAdapter == null) return
                val playPosition = GSYVideoManager.instance().playPosition
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // Post positions are shifted by the topic items placed before them
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition() - (topicAdapter?.itemCount ?: 0)
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition() - (topicAdapter?.itemCount ?: 0)
                    // Example: with 2 topic items and visible adapter rows 3 to 6, the post range
                    // is 1 to 4, so a playPosition of 5 or 0 pauses playback.
                    if (playPosition > lastVisibleItem || playPosition < firstVisibleItem) {
                        GSYVideoManager.onPause()
                    }
                }
            }
        })
        // getDimension returns pixels as a float, and toInt drops the fraction.
        bottomAdapter = BottomSpaceAdapter(resources.getDimension(R.dimen.tag_bottom).toInt())
        
        // The same toString() string is compared later with GSYVideoManager's playTag in onResume
        // and onDestroy.
        userContentAdapter = UserContentAdapter(WeakReference(requireActivity()), this.toString())
        topicAdapter = TagContainerAdapter()
        
        
        // Topics must stay first in this order, because the scroll listener offsets post positions
        // by topicAdapter.itemCount.
        concatAdapter = ConcatAdapter(topicAdapter, userContentAdapter, bottomAdapter)
        binding?.recycleView?.adapter = concatAdapter
        
        // Loads further posts without showing the refresh indicator
        binding?.recycleView?.onScrollToEnd {
            refresh(false)
        }
        
        // The emitted value is ignored, and any emission starts a full reload. If handler is null,
        // the post and therefore the reload are skipped.
        tagViewModel.tagLiveData.observe(this) { _ ->
            handler?.post {
                refresh(true)
            }
        }
        
        
        userContentAdapter?.setListener(object : UserContentAdapter.ItemListener {
            override fun onLikeClick(
                position: Int,
                postRecommend: PostRecommend
            ) {
                // The like request sends vote 1 with the post's previous like state. On success,
                // only the row at the same adapter position is updated.
                postViewModel.userLike(
                    postId = postRecommend.postId,
                    vote = 1,
                    topicId = postRecommend.topicId,
                    oldState = postRecommend.isFabulousStat,
                    type = postRecommend.contentType,
                    success = {
                        userContentAdapter?.updateLike(position, it)
                    }
                )
            }
            
            override fun onCollectClick(
                position: Int,
                postRecommend: PostRecommend
            ) {
                postViewModel.userCollect(
                    userCollectId = postRecommend.postId,
                    oldState = postRecommend.isCollectionStat,
                    success = {
                        userContentAdapter?.updateCollection(position, it)
                    }
                )
            }
            
            override fun onFollowClick(
                position: Int,
                userRecommend: UserRecommend
            ) {
              
            }
        })
    }
    
    /**
     * A true flag shows the spinner, rebuilds the topics and is forwarded to
     * userContentAdapter.setData. A false flag loads a further page without touching the topics.
     */
    private fun refresh(showLoading: Boolean) {
        if (showLoading) {
            binding?.refreshLayout?.isRefreshing = true
        }
        loadPosts(showLoading)
    }
    
    override fun initData() {
    
    }
    
    private fun loadPosts(showLoading: Boolean) {
        val tagData = tagViewModel.tagLiveData.value
        // When no tag has been set yet, this clears any spinner that refresh turned on and returns
        // without making a request.
        if (tagData == null) {
            binding?.refreshLayout?.isRefreshing = false
            return
        }
        
        tagViewModel.loadPostDetailList(
            tagData.getIsGameLabel(), tagData.id, null, showLoading, null,
            onEmpty = {
                handler?.post {
                    // An empty result only stops the spinner, and the items already shown stay in
                    // the list.
                    binding?.refreshLayout?.isRefreshing = false
                }
            },
            onSuccess = { result ->
                handler?.post {
                    binding?.refreshLayout?.isRefreshing = false
                    
                    if (showLoading) {
                        // A null topic or post list becomes an empty list, so setData always
                        // receives a non-null value.
                        topicAdapter?.setData(result.topicList ?: arrayListOf(), true)
                    }
                    userContentAdapter?.setData(result.postDetailList ?: arrayListOf(), showLoading)
                    // A null or empty page skips notifyDataSetChanged, so the adapter relies on
                    // its own setData to refresh the list.
                    if (result.postDetailList.isNullOrEmpty()) return@post
                    userContentAdapter?.notifyDataSetChanged()
                }
            }
        )
    }
    
    override fun onDestroy() {
        // Releases the player only when the active play tag is this fragment's own;
        // otherwise playback is left to whichever screen owns it.
        if (GSYVideoManager.instance().playTag == this.toString()) {
            GSYVideoManager.releaseAllVideos()
        }
        super.onDestroy()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    override fun onPause() {
        super.onPause()
        // A null adapter means initViews has not run yet, so there is no playback to pause.
        if (userContentAdapter == null) return
        GSYVideoManager.onPause()
    }
    
    override fun onResume() {
        super.onResume()
        if (userContentAdapter == null) return
        GSYVideoType.setShowType(-4)
        val playTag = GSYVideoManager.instance().playTag
        // Playback resumes only when the player's current tag is this fragment's string, so a
        // video started by another screen is not resumed here.
        if (playTag == this.toString()) {
            GSYVideoManager.onResume()
        }
    }
    
}
