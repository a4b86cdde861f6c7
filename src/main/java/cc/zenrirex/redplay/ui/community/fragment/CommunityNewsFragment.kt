/*
 * Shows the latest community posts in a vertical list, with pull-to-refresh and paging at the end
 * of the list. initViews wires the adapter, scroll paging and the LiveData observers. initData
 * then turns the spinner on and requests posts with true, while scroll paging requests them with
 * false. Each result or error turns the spinner off. The popup status, observed from a second view
 * model, sets the list's footer padding.
 */
package cc.zenrirex.redplay.ui.community.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.onScrollToEnd
import app.util.getViewModelWithActivity
import app.ui.base.BaseViewCacheFragment
import app.ui.binding.CommunityNewsBinding
import app.community.viewmodel.CommunityViewModel
import app.home.viewmodel.PopupViewModel
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.adapter.WorksAdapter

class CommunityNewsFragment : BaseViewCacheFragment<CommunityNewsBinding>() {

    private lateinit var worksAdapter: WorksAdapter
    private lateinit var communityViewModel: CommunityViewModel
    private lateinit var mainViewModel: PopupViewModel
    /**
     * This also serves as the pull-to-refresh handler. It reads communityViewModel, which only
     * initViews assigns, so calling it before initViews would throw
     * UninitializedPropertyAccessException.
     */
    override fun initData() {
        binding?.refreshLayout?.isRefreshing = true
        communityViewModel.loadLatestPosts(true)
    }

    override fun initViews() {
        // Both view models come through a provider built on the host activity rather than on this
        // fragment.
        communityViewModel =
            ViewModelProvider(requireActivity()).getViewModelWithActivity(CommunityViewModel::class.java, requireActivity())
        mainViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(PopupViewModel::class.java, requireActivity())
        worksAdapter = WorksAdapter(4, true, true)
        val layoutManager = LinearLayoutManager(requireContext())
        binding?.contentView?.layoutManager = layoutManager
        binding?.contentView?.adapter = worksAdapter
        binding?.contentView?.let { contentView ->
            // Load the next page once the list is scrolled to its end
            contentView.onScrollToEnd {
                // Appending a page must not show the pull-to-refresh spinner. This path passes
                // false, where initData passes true.
                binding?.refreshLayout?.isRefreshing = false
                communityViewModel.loadLatestPosts(false)
            }
        }
        binding?.refreshLayout?.setOnRefreshListener { initData() }
        binding?.refreshLayout?.setColorSchemeResources(R.color.brightRed)
        // The emitted error value is not read, and any emission only ends the refresh spinner.
        communityViewModel.errorLiveData.observe(this) { isSuccess ->
            binding?.refreshLayout?.isRefreshing = false
        }
        communityViewModel.latestLiveData.observe(this) { latestPosts ->
            binding?.refreshLayout?.isRefreshing = false
            // Hands the emitted item list and its enabled flag to the adapter in a single call.
            worksAdapter.updateData(latestPosts.items, latestPosts.enabled)
        }
        mainViewModel.popupStatus.observe(this) {
            worksAdapter.setFooterPadding(it)
        }
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CommunityNewsBinding {
        return CommunityNewsBinding.inflate(inflater, container, false)
    }


    companion object Factory {
        /**
         * Creates the fragment with an empty argument Bundle.
         */
        fun newInstance() = CommunityNewsFragment().apply {
            arguments = Bundle()
        }
    }
}
