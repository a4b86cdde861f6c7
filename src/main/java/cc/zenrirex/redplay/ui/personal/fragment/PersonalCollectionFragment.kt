/*
 * Lists a user's posts, chosen by the `uid` argument, and lets the user like or collect them and
 * play their videos inline. The three view models are scoped to the activity, so loading state,
 * results and popup height are shared with anything else that uses that activity. `initViews` must
 * run before `initData`, because `loadCollection` uses the `lateinit personalViewModel`. Data
 * flows from `loadRecommend` through the `recommendResults` observer into `UserContentAdapter`.
 * Like and collect clicks go to `PostViewModel`, whose callbacks update the matching row. Video
 * playback is tagged with this fragment's `toString()`, and that tag decides which lifecycle
 * callbacks resume or release the shared `GSYVideoManager`.
 */
package cc.zenrirex.redplay.ui.personal.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.viewmodel.PopupViewModel
import app.profile.viewmodel.UserProfileViewModel
import app.state.ListHolder
import app.ui.base.BaseViewCacheFragment
import app.ui.binding.PersonalCollectionBinding
import app.util.Logger
import app.util.onScrollToEnd
import app.util.getViewModelWithActivity
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.UserRecommend
import cc.zenrirex.redplay.ui.home.adapter.UserContentAdapter
import cc.zenrirex.redplay.ui.post.PostViewModel
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.GSYVideoManager
import java.lang.ref.WeakReference

class PersonalCollectionFragment :
    BaseViewCacheFragment<PersonalCollectionBinding>() {
    private lateinit var postViewModel: PostViewModel
    private lateinit var personalViewModel: UserProfileViewModel
    private lateinit var mainViewModel: PopupViewModel
    private var contentAdapter: UserContentAdapter? = null

    /**
     * The "0" default only holds until `initViews` runs. There, a missing argument gives ""
     * instead.
     */
    private var uid = "0"

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PersonalCollectionBinding {
        return PersonalCollectionBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        uid = arguments?.getString("uid") ?: ""
        postViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(PostViewModel::class.java, requireActivity())
        personalViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(UserProfileViewModel::class.java, requireActivity())
        mainViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(PopupViewModel::class.java, requireActivity())

        // `this.toString()` is the tag the adapter gives playback. `onResume` and `onDestroy`
        // compare it with `GSYVideoManager`'s play tag to tell whether the current video belongs
        // to this fragment.
        contentAdapter = UserContentAdapter(WeakReference(requireActivity()), this.toString(), autoPlay = false)
        binding?.recyclerView?.adapter = contentAdapter
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (contentAdapter != null) {
                    // The play position is the row recorded by `GSYVideoManager`. For example, if
                    // rows 3 to 7 are visible and row 9 is playing, 9 > 7, so playback pauses. The
                    // check runs only when the scroll state changes and only for a
                    // `LinearLayoutManager`.
                    val gsyVideoPosition: Int = GSYVideoManager.instance().getPlayPosition()
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                        val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                        // Pause playback once the playing item is scrolled out of view
                        if (gsyVideoPosition > lastItemPosition || gsyVideoPosition < firstItemPosition) {
                            GSYVideoManager.onPause()
                        }
                    }
                }
            }
        })
        contentAdapter?.setListener(object : UserContentAdapter.ItemListener {
            override fun onLikeClick(position: Int, item: PostRecommend) {
                // The result flag from the view model is passed to `updateLike` at the clicked
                // position, so the row reflects success or failure.
                postViewModel.userLike(item.postId, 1, item.topicId, item.isFabulousStat,  item.contentType,  { success ->
                    contentAdapter?.updateLike(position, success)
                })
            }

            override fun onCollectClick(position: Int, item: PostRecommend) {
                // The current collection state is passed in, and the callback's success flag
                // updates that row.
                postViewModel.userCollect(item.postId, item.isCollectionStat) { success ->
                    contentAdapter?.updateCollection(position, success)
                }
            }


            override fun onFollowClick(position: Int, item: UserRecommend) {

            }
        })
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.onScrollToEnd {
                // Reaching the end of the list asks for more with `refresh` false, so it is not a
                // full reload.
                loadCollection(false)
            }
        }


        // Every value emitted by `loading` starts another `loadRecommend` call, with that value
        // used as the refresh flag.
        personalViewModel?.loading?.observe(this) { onRefreshRequested(it) }

        personalViewModel?.recommendResults?.observe(this) { onPostUpdated(it) }

        // The popup status value is applied as the adapter's header padding.
        mainViewModel?.popupStatus?.observe(this) { onScrollRequested(it) }

    }

    override fun initData() {
        loadCollection(true)
    }

    private fun loadCollection(refresh: Boolean) {
        // The first argument is always 0 here, and only `refresh` and `uid` vary.
        this.personalViewModel!!.loadRecommend(0, refresh, this.uid)
    }

    private fun onRefreshRequested(refreshing: Boolean) {
        loadCollection(refreshing)
    }

    private fun onPostUpdated(list: ListHolder<PostRecommend>) {
        // `setData` receives both the items and the holder's `enabled` flag.
        this.contentAdapter?.setData(list.items, list.enabled)
    }

    private fun onScrollRequested(h: Int) {
        this.contentAdapter?.setHeaderPadding(h)
    }

    override fun onDestroy() {
        // getPlayTag() is null-checked first. Only
        // playback whose tag equals this fragment's toString() is handled here.
        if (GSYVideoManager.instance().getPlayTag() != null && GSYVideoManager.instance().getPlayTag() == this.toString()) {
            // Releasing all videos stops playback globally, not just this list's player.
            GSYVideoManager.releaseAllVideos()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        Logger.debugTag("xx", "onPause isVisible ${isVisible}" + " $this" + " ")
        // Unlike `onResume`, this pauses whatever is playing, without checking the play tag.
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The show type is a global GSY setting, so setting it here affects every player in the
        // process.
        GSYVideoType.setShowType(4)
        if (GSYVideoManager.instance().playTag == this.toString()) {
            // Playback resumes only when this fragment owns it, so returning here does not restart
            // another screen's video.
            GSYVideoManager.onResume()
        }
    }

    companion object Factory {
        fun newInstance(uid: String?): PersonalCollectionFragment {
            val fragment = PersonalCollectionFragment()
            val bundle = Bundle()
            // A null `uid` is stored as null, and `initViews` then turns it into "".
            bundle.putString("uid", uid)
            fragment.arguments = bundle
            return fragment
        }
    }

}
