/*
 * Shows posts for the tag held in a TagViewModel shared with the host activity, with one
 * ViewPager2 page per secondary class. The tab strip is built from the CommunityPostStyle passed
 * in the arguments. Loads start on tag changes, pull-to-refresh, section clicks from the adapter
 * and selection of an empty page. All of them go through requestArticles. It picks a loader by the
 * style code, and each loader posts its result on the handler to the page at the same position.
 */
package cc.zenrirex.redplay.ui.search.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.util.DensityUtils
import app.util.getViewModelWithActivity
import app.ui.base.BaseViewCacheFragment
import app.ui.binding.TagArticleBinding
import cc.zenrirex.network.bean.CommunityPostStyle
import cc.zenrirex.network.bean.SecondaryClassDTO
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.ui.search.adapter.TagArticleAdapter
import cc.zenrirex.redplay.ui.search.model.TagViewModel
import com.angcyo.tablayout.delegate2.ViewPager2Delegate

class TagArticleFragment : BaseViewCacheFragment<TagArticleBinding>() {

    /**
     * Both view models are obtained through the activity, so their state is shared with the host
     * activity.
     */
    private lateinit var tagViewModel: TagViewModel
    private lateinit var postViewModel: PostViewModel
    /**
     * Read from the "communityPostStyle" argument. Its code selects the loader and its
     * secondaryClassDTOList drives the tabs.
     */
    var communityPostStyle: CommunityPostStyle? = null
    private lateinit var tagArticleAdapter: TagArticleAdapter

    override fun clearViewCache() {
    }

    override fun initViews() {
        tagViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(
            TagViewModel::class.java,
            requireActivity()
        )
        postViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(
            PostViewModel::class.java,
            requireActivity()
        )

        // Pull-to-refresh reloads the current page from scratch, using the secondary class of that
        // page.
        binding?.refreshLayout?.setOnRefreshListener {
            val currentPosition = binding?.viewPager?.currentItem ?: 0
            requestArticles(
                currentPosition,
                tagArticleAdapter.getSecondaryClass(currentPosition),
                true
            )
        }
        binding?.refreshLayout?.setColorSchemeResources(R.color.brightRed)

        tagArticleAdapter = TagArticleAdapter(communityPostStyle)
        binding?.viewPager?.adapter = tagArticleAdapter
        // Section clicks pass refresh as false, so no spinner is shown and the adapter receives a
        // non-refresh update.
        tagArticleAdapter.listener = object : TagArticleAdapter.OnSecondaryClassClickListener {
            override fun onSecondaryClick(position: Int, secondaryClass: SecondaryClassDTO?) {
                requestArticles(position, secondaryClass, false)
            }
        }

        binding?.viewPager?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                // Only empty pages load when selected, so returning to a page that already has
                // posts does not fetch again.
                if (tagArticleAdapter.isSectionEmpty(position)) {
                    requestArticles(
                        position,
                        tagArticleAdapter.getSecondaryClass(position),
                        true
                    )
                }
            }
        })

        // LiveData delivers its latest value when the observer becomes active, so a tag that is
        // already set triggers the first load here.
        tagViewModel.tagLiveData.observe(this) { tag -> onTagChanged(tag) }

        // With no secondary classes the tab strip is hidden. Otherwise it is cleared and rebuilt
        // with one padded TextView per class, so views are not duplicated.
        if (communityPostStyle?.secondaryClassDTOList.isNullOrEmpty()) {
            binding?.tabView?.visibility = View.GONE
        } else {
            binding?.tabView?.visibility = View.VISIBLE
            binding?.tabView?.removeAllViews()
            communityPostStyle?.secondaryClassDTOList?.forEach {
                // If the tab view is gone, this item is skipped rather than the whole loop being
                // left.
                val tabBoard = binding?.tabView ?: return@forEach
                val textView = TextView(requireContext()).apply {
                    text = it.name
                    gravity = Gravity.CENTER
                    setPadding(
                        DensityUtils.dipToPxRounded(15f, requireContext()),
                        0,
                        DensityUtils.dipToPxRounded(15f, requireContext()),
                        0
                    )
                }
                tabBoard.addView(textView)
            }
        }

        binding?.apply {
            // Links the tab strip to the pager so the selected tab and the current page follow
            // each other.
            ViewPager2Delegate.install(viewPager, tabView)
        }
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key is present only when newInstance got a non-null style. The value comes back as a
        // Serializable, so it is cast to CommunityPostStyle.
        if (requireArguments().containsKey("communityPostStyle")) {
            communityPostStyle = requireArguments().get("communityPostStyle") as CommunityPostStyle
        }
    }

    /**
     * A new tag restarts the current page with refresh set to true.
     */
    private fun onTagChanged(tag: Tag?) {
        val currentPosition = binding?.viewPager?.currentItem ?: 0
        requestArticles(currentPosition, tagArticleAdapter.getSecondaryClass(currentPosition), true)
    }

    /**
     * Refresh loads show the spinner first. Style code 22 goes to the post-list loader; any other
     * code, including null, goes to the post-detail loader.
     */
    private fun requestArticles(
        position: Int,
        secondaryClass: SecondaryClassDTO?,
        refresh: Boolean
    ) {
        if (refresh) {
            binding?.refreshLayout?.isRefreshing = true
        }
        if (communityPostStyle?.code == 22) {
            communityLabelPostV11ForPost(position, secondaryClass, refresh)
        } else {
            communityLabelPostV11(position, secondaryClass, refresh)
        }
    }

    private fun communityLabelPostV11(
        position: Int,
        secondaryClass: SecondaryClassDTO?,
        refresh: Boolean,
    ) {
        // With no tag nothing is requested, and the spinner is cleared so it does not spin
        // forever.
        val tag = tagViewModel.tagLiveData.value
        if (tag == null) {
            binding?.refreshLayout?.isRefreshing = false
            return
        }
        tagViewModel.loadPostDetailList(
            tag.getIsGameLabel(),
            tag.id,
            communityPostStyle?.code,
            refresh,
            secondaryClass,
            { communityLabelPost ->
                handler?.post {
                    binding?.refreshLayout?.isRefreshing = false
                    tagArticleAdapter.updateArticles(
                        position,
                        communityLabelPost.postDetailList ?: arrayListOf(),
                        refresh
                    )
                }
            },
            {
                // On failure only the spinner stops, and the page keeps its current posts.
                handler?.post {
                    binding?.refreshLayout?.isRefreshing = false
                }
            }
        )
    }

    private fun communityLabelPostV11ForPost(
        position: Int,
        secondaryClass: SecondaryClassDTO?,
        refresh: Boolean,
    ) {
        val tag = tagViewModel.tagLiveData.value
        if (tag == null) {
            binding?.refreshLayout?.isRefreshing = false
            return
        }
        // Same flow as the detail loader, but the list goes straight to updateGamePosts for the
        // page at the same position.
        tagViewModel.loadPostList(
            tag.getIsGameLabel(),
            tag.id,
            communityPostStyle?.code,
            refresh,
            secondaryClass,
            { list ->
                handler?.post {
                    binding?.refreshLayout?.isRefreshing = false
                    tagArticleAdapter.updateGamePosts(position, list, refresh)
                }
            },
            {
                handler?.post {
                    binding?.refreshLayout?.isRefreshing = false
                }
            }
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TagArticleBinding {
        // The inflated view is not attached here; the fragment attaches it to the container
        // itself.
        return TagArticleBinding.inflate(inflater, container, false)
    }

    companion object {
        /**
         * A null style leaves the bundle empty, so communityPostStyle stays null and the tab strip
         * is hidden.
         */
        fun newInstance(communityPostStyle: CommunityPostStyle?): TagArticleFragment {
            val fragment = TagArticleFragment()
            val bundle = Bundle()
            communityPostStyle?.let {
                bundle.putSerializable("communityPostStyle", communityPostStyle)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

}
