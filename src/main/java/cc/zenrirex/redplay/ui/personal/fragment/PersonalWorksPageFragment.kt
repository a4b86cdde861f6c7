/*
 * Shows one user's posts or albums as a list on the profile screen. Pages are loaded through the
 * activity-scoped UserProfileViewModel, and the results are fed into PersonalContentAdapter. The
 * uid and isVideo flag come from the arguments set by newInstance and are read in initViews.
 * initData must therefore run after initViews, because loadPage needs personalViewModel and uid.
 * Collect, like and delete actions go through PostViewModel and update the matching row when the
 * callback returns. Shared GSYVideoManager playback is paused when the fragment pauses or the
 * playing row scrolls away.
 */
package cc.zenrirex.redplay.ui.personal.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.nav.UserPrefs
import app.util.getViewModelWithActivity
import app.util.onScrollToEnd
import app.ui.base.BaseViewCacheFragment
import app.ui.binding.PersonalTalkBinding
import app.home.viewmodel.PopupViewModel
import app.profile.viewmodel.UserProfileViewModel

import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.ui.home.adapter.PersonalContentAdapter
import cc.zenrirex.redplay.ui.post.PostViewModel

import com.shuyu.gsyvideoplayer.utils.GSYVideoType

import com.shuyu.gsyvideoplayer.GSYVideoManager

import java.lang.ref.WeakReference

/**
 * 个人主页-作品分页 Fragment
 */
class PersonalWorksPageFragment : BaseViewCacheFragment<PersonalTalkBinding>() {

    private var adapter: PersonalContentAdapter? = null
    private lateinit var postViewModel: PostViewModel
    private lateinit var mainViewModel: PopupViewModel
    private lateinit var personalViewModel: UserProfileViewModel
    /**
     * Replaced in initViews by the uid argument, or by an empty string when that argument is
     * absent.
     */
    private var uid: String = "0"
    /**
     * Chooses which view-model stream fills the adapter: true uses albumResults, false uses
     * postResults.
     */
    private var isVideo: Boolean = false

    companion object {
        private const val ARG_UID = "uid"
        private const val ARG_IS_VIDEO = "isVideo"

        fun newInstance(uid: String?, isVideo: Boolean): PersonalWorksPageFragment {
            val fragment = PersonalWorksPageFragment()
            val args = Bundle()
            args.putString(ARG_UID, uid)
            args.putBoolean(ARG_IS_VIDEO, isVideo)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initData() {
        loadPage(true)
    }

    override fun onDestroy() {
        // Releases players only when the current play tag contains the adapter's name, so playback
        // started by other screens is left running.
        if (GSYVideoManager.instance().playTag?.contains("PersonalContentAdapter") == true)
            GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }

    override fun initViews() {
        uid = arguments?.getString(ARG_UID) ?: ""
        isVideo = arguments?.getBoolean(ARG_IS_VIDEO) ?: false
        postViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(PostViewModel::class.java, requireActivity())
        mainViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(PopupViewModel::class.java, requireActivity())
        personalViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(UserProfileViewModel::class.java, requireActivity())
        // The second argument is true when the profile uid differs from the stored current user
        // id.
        adapter = PersonalContentAdapter(WeakReference(requireActivity()), uid != UserPrefs.getUserIdString(requireContext()))
        binding?.recyclerView?.adapter = adapter

        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                adapter?.let {
                    // Pause playback once the playing item scrolls out of view
                    val position = GSYVideoManager.instance().playPosition
                    val manager = recyclerView.layoutManager
                    if (manager is LinearLayoutManager) {
                        val lastVisibleItem = manager.findLastVisibleItemPosition()
                        val firstVisibleItem = manager.findFirstVisibleItemPosition()
                        // The playing row is treated as off screen when it lies outside the
                        // visible range. For example, playing position 2 with rows 5 to 9 visible
                        // pauses playback.
                        if (position > lastVisibleItem || position < firstVisibleItem) {
                            GSYVideoManager.onPause()
                        }
                    }
                }
            }
        })
        adapter?.setClickListener(object : PersonalContentAdapter.IClickListener {
            override fun onCollectionClick(position: Int, post: PostRecommend) {
                // The current collected state is sent along, and the returned state is written
                // back into the row at this position.
                postViewModel.userCollect(post.postId, post.isCollectionStat()) { isCollect ->
                    adapter?.setCollected(position, isCollect)
                }
            }

            override fun onLikeClick(position: Int, post: PostRecommend) {
                postViewModel.userLike(
                    post.postId,
                    1,
                    post.topicId,
                    post.isFabulousStat(),
                    post.contentType
                ) { isLike ->
                    adapter?.setLiked(position, isLike, )
                }
            }

            override fun onDeleteClick(position: Int, post: PostRecommend) {
                // The row is removed only from inside the delete callback, after the view model
                // has handled the request.
                postViewModel.deletePost(post.postId, {
                    adapter?.removeItem(position)
                })
            }

        })
        // Reaching the end of the list requests the next page without a refresh.
        binding?.recyclerView?.onScrollToEnd {
            loadPage(false)
        }
        // Both result streams are observed, but only the one matching isVideo changes the adapter.
        // A fragment showing albums ignores post results, and the reverse.
        personalViewModel.postResults.observe(this@PersonalWorksPageFragment) { initData ->
            if (!isVideo) {
                adapter?.refreshData(initData.items, initData.enabled)
            }
        }
        personalViewModel.albumResults.observe(this) { initData ->
            if (isVideo) {
                adapter?.refreshData(initData.items, initData.enabled)
            }
        }

        // The view model can trigger a reload itself. The emitted flag decides whether it is a
        // refresh or the next page.
        personalViewModel.loading.observe(this) { refresh ->
            loadPage(refresh)
        }
        mainViewModel.popupStatus.observe(this) {
            adapter?.footerPadding = it
        }
    }

    override fun onResume() {
        super.onResume()
        GSYVideoType.setShowType(4)
        // An empty adapter on resume triggers a fresh first-page load.
        if (adapter?.getDataCount() == 0) loadPage(true)
    }

    override fun onPause() {
        super.onPause()
        // Pauses any shared playback so that video does not keep running while the fragment is
        // paused.
        GSYVideoManager.onPause()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PersonalTalkBinding {
        return PersonalTalkBinding.inflate(inflater, container, false)
    }


    private fun loadPage(refresh: Boolean) {
        // Every page request carries this fragment's uid and isVideo, so albums and posts are
        // requested separately.
        personalViewModel.loadPagedPosts(false, 0, refresh, uid, isVideo)
    }
}
