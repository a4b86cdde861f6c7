/*
 * Shows one user's posts in a RecyclerView whose items can play video. initViews gets three view
 * models from a provider bound to the host activity and sets up a PersonalContentAdapter.
 * PostViewModel handles the collect, like and delete clicks and writes each result back into the
 * adapter by position. UserProfileViewModel supplies the item pages and a loading flag. Every page
 * request goes through refreshData: first from initData, then from scroll-to-end and the loading
 * observer. Playback lives in the GSYVideoManager singleton, so the fragment pauses it on scroll
 * and on pause, and releases it on destroy when the play tag names this adapter.
 */
package cc.zenrirex.redplay.ui.personal.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.onScrollToEnd
import app.util.getViewModelWithActivity
import app.nav.UserPrefs
import app.ui.base.BaseViewCacheFragment
import app.ui.binding.PersonalTalkBinding
import app.home.viewmodel.PopupViewModel
import app.profile.viewmodel.UserProfileViewModel
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.ui.home.adapter.PersonalContentAdapter
import cc.zenrirex.redplay.ui.post.PostViewModel
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import java.lang.ref.WeakReference

class PersonalTalkFragment : BaseViewCacheFragment<PersonalTalkBinding>() {
    private lateinit var postViewModel: PostViewModel
    private lateinit var personalViewModel: UserProfileViewModel
    private lateinit var mainViewModel: PopupViewModel
    private var adapter: PersonalContentAdapter? = null
    /**
     * Overwritten in initViews with the "uid" argument, or with "" when no argument was given.
     */
    private var uid: String = "0"

    override fun initData() {
        refreshData(true)
    }

    override fun initViews() {
        // Reads the key written by newInstance, so both places must use the same "uid" string.
        uid = arguments?.getString("uid") ?: ""
        postViewModel =
            ViewModelProvider(requireActivity()).getViewModelWithActivity(
                PostViewModel::class.java,
                requireActivity(),
            )
        mainViewModel =
            ViewModelProvider(requireActivity()).getViewModelWithActivity(
                PopupViewModel::class.java,
                requireActivity(),
            )
        personalViewModel =
            ViewModelProvider(requireActivity()).getViewModelWithActivity(
                UserProfileViewModel::class.java,
                requireActivity(),
            )
        adapter =
            PersonalContentAdapter(
                WeakReference(requireActivity()),
                uid != UserPrefs.getUserIdString(requireContext()),
            )

        binding?.run {
            recyclerView.adapter = adapter
            // Pause playback once the playing item has scrolled out of view
            recyclerView.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int,
                    ) {
                        adapter?.run {
                            val playPosition: Int = GSYVideoManager.instance().playPosition
                            val manger: RecyclerView.LayoutManager? = recyclerView.layoutManager
                            if (manger is LinearLayoutManager) {
                                val last: Int = manger.findLastVisibleItemPosition()
                                val first: Int = manger.findFirstVisibleItemPosition()
                                // Example: with items 3 to 7 visible, a playPosition of 9 or 2
                                // pauses playback and 5 does not. Any negative position also
                                // pauses. Layout managers other than LinearLayoutManager never
                                // trigger a pause.
                                if (playPosition > last || playPosition < first) {
                                    GSYVideoManager.onPause()
                                }
                            }
                        }
                    }
                },
            )
        }
        adapter?.setClickListener(
            object : PersonalContentAdapter.IClickListener {
                override fun onCollectionClick(
                    position: Int,
                    post: PostRecommend,
                ) {
                    // The position is captured at click time, and the returned value is written
                    // into that same slot.
                    postViewModel.userCollect(post.postId, post.isCollectionStat) {
                        adapter?.setCollected(position, it)
                    }
                }

                override fun onLikeClick(
                    position: Int,
                    post: PostRecommend,
                ) {
                    postViewModel.userLike(
                        post.postId,
                        1,
                        post.topicId,
                        post.isFabulousStat,
                        post.contentType
                    ) {
                        adapter?.setLiked(position, it)
                    }
                }

                override fun onDeleteClick(
                    position: Int,
                    post: PostRecommend,
                ) {
                    postViewModel.deletePost(post.postId, {
                        // Removes by the position captured when the delete button was clicked,
                        // once the view model invokes this callback.
                        adapter?.removeItem(position)
                    })
                }
            },
        )
        binding?.run {
            // Load-more requests call refreshData with refresh = false.
            recyclerView.onScrollToEnd {
                refreshData(false)
            }
        }
        // Each emitted result is handed to the adapter with its items and its enabled flag.
        personalViewModel.videoResults.observe(this) {
            adapter?.refreshData(it.items, it.enabled)
        }
        // Every value emitted on loading triggers another loadPagedPosts call, with that value as
        // its third argument.
        personalViewModel.loading.observe(this) {
            refreshData(it)
        }

        // The popup status value becomes the adapter's footer padding, so the list bottom follows
        // the popup state.
        mainViewModel.popupStatus.observe(this) {
            adapter?.footerPadding = it
        }
    }

    override fun onDestroy() {
        val playTag: String? = GSYVideoManager.instance().playTag
        // Releases all videos only when the current play tag contains this adapter's class name,
        // leaving players with other tags untouched.
        if (playTag != null && playTag.contains("PersonalContentAdapter")) {
            GSYVideoManager.releaseAllVideos()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pauses whatever GSYVideoManager is playing whenever this fragment pauses, whichever
        // screen started it.
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Show type is a global GSYVideoType setting, applied again on every resume and overriding
        // any value set elsewhere in the meantime.
        GSYVideoType.setShowType(4)
    }

    /**
     * Always passes video = true, index 0 and album = false. Only refresh varies between calls.
     */
    fun refreshData(enabled: Boolean) {
        // Uses personalViewModel and uid, so a call before initViews throws for the uninitialized
        // lateinit property.
        personalViewModel.loadPagedPosts(
            true,
            0,
            enabled,
            uid,
            false,
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): PersonalTalkBinding =
        PersonalTalkBinding.inflate(
            inflater, container, false
        )

    companion object {
        // The profile's uid becomes the only entry in the argument bundle.
        fun newInstance(uid: String): PersonalTalkFragment {
            val fragment = PersonalTalkFragment()
            val bundle = Bundle()
            bundle.putString("uid", uid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
