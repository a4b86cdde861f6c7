/*
 * Shows the local unpublished post drafts of one user in a list that can play video. initViews
 * reads the uid argument, binds activity-scoped view models and wires the adapter's click and
 * scroll hooks. loadDrafts observes the draft rows for the signed-in user only when that user
 * matches uid. Each emission is posted to the handler and then mapped into PostRecommend items
 * with isDraft set. Video playback follows the lifecycle: it pauses on scroll-out and in onPause,
 * and is released in onDestroy when this adapter owns it.
 */
package cc.zenrirex.redplay.ui.personal.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.viewmodel.PopupViewModel
import app.nav.UserPrefs
import app.profile.viewmodel.UserProfileViewModel
import app.ui.base.BaseViewCacheFragment
import app.ui.binding.PersonalDraftBinding
import app.util.getViewModelWithActivity
import cc.zenrirex.core.util.GsonUtils
import cc.zenrirex.database.AppDatabase
import cc.zenrirex.database.bean.PublishPostBean
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.request.PostPublishRequest
import cc.zenrirex.redplay.ui.home.adapter.PersonalContentAdapter
import cc.zenrirex.redplay.ui.post.PostViewModel
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.shuyu.gsyvideoplayer.GSYVideoManager
import java.lang.ref.WeakReference

class PersonalDraftFragment: BaseViewCacheFragment<PersonalDraftBinding>() {
    private lateinit var mainViewModel: PopupViewModel
    private lateinit var personalViewModel: UserProfileViewModel
    private lateinit var postViewModel: PostViewModel

    /**
     * Replaced in initViews by the "uid" argument set in newInstance.
     */
    private var uid = "0"

    private var adapter: PersonalContentAdapter? = null

    /**
     * Holds the current draft LiveData so that loadDrafts can detach its observers before it
     * subscribes again.
     */
    private var draftsLiveData: LiveData<*>? = null


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = PersonalDraftBinding.inflate(inflater, container, false)

    override fun initData() {

    }

    override fun initViews() {
        // The fallback is used when the fragment was not created through newInstance.
        uid = arguments?.getString("uid") ?: ""

        // The view models come from the activity's provider, so this fragment shares their state
        // with other fragments of the same activity.
        postViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(PostViewModel::class.java,
            requireActivity()
        )
        personalViewModel =
            ViewModelProvider(requireActivity()).getViewModelWithActivity(UserProfileViewModel::class.java, requireActivity())

        mainViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(PopupViewModel::class.java,
            requireActivity()
        )

        adapter = PersonalContentAdapter(WeakReference(requireActivity()))
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (adapter != null) {
                    // Example: if the playing index is 2 and rows 5 to 9 are visible, then 2 < 5
                    // and playback pauses. Any index outside first..last pauses it the same way.
                    val position = GSYVideoManager.instance().playPosition
                    val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val last: Int = layoutManager.findLastVisibleItemPosition()
                        val first: Int = layoutManager.findFirstVisibleItemPosition()
                        // 正在播放的条目滑出可见区域时暂停播放
                        if (position > last || position < first) {
                            GSYVideoManager.onPause()
                        }
                    }
                }
            }
        })
        adapter?.setClickListener(object : PersonalContentAdapter.IClickListener {

            // After a draft is deleted, the local status for this fragment's uid is reloaded; the
            // deleted row count is not used.
            private fun onDraftDeleted(fragment: PersonalDraftFragment, integer: Int?) {
                fragment.personalViewModel.loadLocalStatus(fragment.uid)
            }

            override fun onCollectionClick(position: Int, post: PostRecommend) {
                postViewModel.userCollect(post.postId, post.isCollectionStat) { isCollected ->
                    adapter?.setCollected(position, isCollected)
                }
            }

            override fun onLikeClick(position: Int, post: PostRecommend) {
                postViewModel.userLike(
                    post.postId,
                    1,
                    post.topicId,post.isFabulousStat,post.contentType
                ) { isLiked ->
                    adapter?.setLiked(position, isLiked)
                }
            }

            override fun onDeleteClick(position: Int, post: PostRecommend) {
                // Only draft items can be deleted here. A draft is identified by the time field of
                // its stored PublishPostBean, and nothing happens if that field is null.
                if(post.isDraft){
                    post.publishPostBean?.time?.apply {
                        // The delete runs on the io scheduler and its result is delivered on the
                        // main thread.
                        val disposable = AppDatabase.getDatabaseWithContext(requireContext()).publishPostDao()
                            .deleteByTime(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer<Int> { onDraftDeleted(this@PersonalDraftFragment,it) })

                        // The subscription is kept in disposables instead of being dropped.
                        disposables.add(disposable)
                    }
                }
            }
        })

        // A true value reloads drafts; a false value does nothing.
        personalViewModel.loading.observe( this) { isLogin ->
           onLoginStateChanged(isLogin)
        }
        // The popup status value is used directly as the adapter's footer padding.
        mainViewModel.popupStatus.observe(this) {position ->
            onItemChanged(position)
        }
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        val playTag = GSYVideoManager.instance().playTag
        // Videos are released only when the current play tag contains the adapter name, so
        // playback started by other screens is not stopped.
        if (null != playTag && playTag.contains("PersonalContentAdapter")) {
            GSYVideoManager.releaseAllVideos()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        // Drafts are reloaded on every resume so that drafts saved elsewhere appear when the user
        // returns.
        loadDrafts()
        GSYVideoType.setShowType(4)
    }

    fun onLoginStateChanged(isLogin: Boolean) {
        if (isLogin) {
            loadDrafts()
        }
    }

    fun onItemChanged(position: Int) {
        adapter?.footerPadding = position
    }

    fun loadDrafts() {
        // Drafts are stored on the device per user, so the list is shown only when uid is the
        // signed-in user's id.
        if (uid == UserPrefs.getUserIdString(requireContext())) {
            // Observers are removed before a new query is subscribed. Without this, calls from
            // onResume and from a login change would add more observers, and each would refresh
            // the adapter.
            draftsLiveData?.removeObservers(this)
            val liveData = AppDatabase.getDatabaseWithContext(requireContext()).publishPostDao()
                .getLiveDataByUid(UserPrefs.getUserIdString(requireContext()))
            draftsLiveData = liveData
            liveData.observe(this) {
                    onDraftsLoaded(it)
                }
        }
    }

    private fun onDraftsLoaded(data: List<PublishPostBean>) {
        // The conversion is posted as a later message on the handler. If the handler is null, the
        // data is dropped.
        handler?.post {
            convertDrafts(data)

        }
    }

    private fun convertDrafts(data1: List<PublishPostBean>) {
        // The rows are reversed before mapping. For example, rows [A, B, C] from the DAO are shown
        // as [C, B, A]. Each row's value is JSON parsed as a PostPublishRequest.
        val collect = data1.toMutableList().asReversed().map {
            val fromJson = GsonUtils.instance.fromJson(it.value, PostPublishRequest::class.java)
            val p = PostRecommend()
            p.uid = it.uid
            p.postContent = fromJson.txtContent
            p.postTitle = fromJson.title
            p.releaseTime = it.time
            p.publishPostBean = it
            p.isDraft = true
            // Each parsed file is copied field by field into a network PublishFiles, because the
            // adapter works with PostRecommend items.
            p.pubLishFiles =
                fromJson.pubLishFiles.map { x ->
                    cc.zenrirex.network.bean.PublishFiles().apply {
                        videoWidth = x.videoWidth
                        videoHeight = x.videoHeight
                        videoUrl = x.videoUrl
                        pictureWidth = x.pictureWidth
                        pictureHeight = x.pictureHeight
                        pictureUrl = x.pictureUrl
                        coverType = x.coverType
                    }
                }.toList()
            p
        }.toMutableList()
        // The list is replaced with the new drafts on each emission; the true flag is passed
        // through to the adapter.
        adapter?.refreshData(collect,true)
    }

    companion object Factory {
        /**
         * The uid is stored under the "uid" key, which initViews reads back.
         */
        fun newInstance(uid: String): PersonalDraftFragment {

            val newFragment = PersonalDraftFragment()
            val bundle = Bundle()
            bundle.putString("uid", uid)
            newFragment.arguments = bundle
            return newFragment
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    // 用于清理缓存的方法
    override fun clearViewCache() {
        // Called from onDestroyView, so cached views do not outlive the view hierarchy they belong
        // to.
        viewCache.clear()
    }
}
