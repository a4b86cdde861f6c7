/*
 * Shows a game tag's intro row followed by its comments in one scrolling list. TagViewModel and
 * GameLibraryViewModel come from the host activity's ViewModelProvider, so this fragment shares
 * the tag data with the activity. Each non-null tag in tagLiveData replaces the intro row and
 * reloads comments from the first page. Comments arrive through commentStateLiveData or
 * replyStateLiveData, depending on the sort chosen in the intro row, and both feed the same
 * adapter. Pull to refresh reloads the tag detail, and scrolling to the bottom loads the next
 * comment page.
 */
package cc.zenrirex.redplay.ui.search.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseViewCacheFragment
import app.ui.binding.TagFragmentBinding
import app.util.getViewModelWithActivity
import cc.zenrirex.network.bean.GameLibraryType
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.model.GameLibraryViewModel
import cc.zenrirex.redplay.ui.post.adapter.CommentAdapter
import cc.zenrirex.redplay.ui.search.adapter.TagIntroAdapter
import cc.zenrirex.redplay.ui.search.model.TagViewModel
import cc.zenrirex.redplay.ui.search.view.GamePriceDialog

/**
 * First page of a game tag: the intro card (media, scores, platforms, prices) followed by the
 * players' rating comments, newest or hottest first.
 */
class TagFragment : BaseViewCacheFragment<TagFragmentBinding>() {

    companion object {
        fun create(): TagFragment = TagFragment()
    }

    private lateinit var tagViewModel: TagViewModel
    private lateinit var gameLibraryViewModel: GameLibraryViewModel
    private val introAdapter = TagIntroAdapter()
    private lateinit var commentAdapter: CommentAdapter
    /**
     * One dialog instance is kept and shown again each time "more" is tapped.
     */
    private val priceDialog = GamePriceDialog()

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): TagFragmentBinding {
        return TagFragmentBinding.inflate(inflater, group, false)
    }

    override fun initViews() {
        tagViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(TagViewModel::class.java, requireActivity())
        gameLibraryViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(GameLibraryViewModel::class.java, requireActivity())
        // Created here rather than at declaration because it needs a context, which exists only
        // once the fragment is attached.
        commentAdapter = CommentAdapter(requireContext(), true)
        introAdapter.listener = object : TagIntroAdapter.TagActionListener {
            override fun onTagClicked(tag: Tag) {
                // Marks the game as owned, or takes it out of the library again.
                if (tag.haveStat == true) {
                    // The owned flag in the intro row changes only inside the callback passed to
                    // the library call, not when the tap happens.
                    gameLibraryViewModel.removeGameLibrary(tag.id, GameLibraryType.LIBRARY) { introAdapter.setHaveStat(false) }
                } else {
                    gameLibraryViewModel.addGameLibrary(tag.id, GameLibraryType.LIBRARY) { introAdapter.setHaveStat(true) }
                }
            }

            override fun onPriceSubmit(tagFid: String, price: String, callback: () -> Unit) {
                // The adapter's callback is passed through unchanged, so the adapter decides what
                // happens once the view model invokes it.
                tagViewModel.setGamePrice(tagFid, price, callback)
            }

            override fun onMoreClicked() {
                val tag = tagViewModel.tagLiveData.value
                priceDialog.show(requireContext(), tag)
                // With no tag loaded yet, or no price page, the dialog gets an empty list instead
                // of null.
                priceDialog.submitData(tag?.priceDTOPage?.list?.toMutableList() ?: mutableListOf(), true)
            }

            override fun onSortChanged() {
                // A new sort starts again from the first page of the other comment source.
                loadComments(true)
            }
        }
        binding?.recycleView?.layoutManager = LinearLayoutManager(requireContext())
        // The intro rows come first and the comments follow, in a single scroll.
        binding?.recycleView?.adapter = ConcatAdapter(introAdapter, commentAdapter)
        binding?.recycleView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This fires only while scrolling down with no room left below, so it fetches the
                // next page with reset false, and upward scrolls never trigger a load.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadComments(false)
                }
            }
        })
        binding?.refreshLayout?.setColorSchemeResources(R.color.brightRed)
        binding?.refreshLayout?.setOnRefreshListener {
            // Reloads the current tag by id, which can be null before any tag arrives. The spinner
            // is cleared both by this completion and by the tagLiveData observer.
            tagViewModel.loadLabelDetail(tagViewModel.tagLiveData.value?.id, true) {
                binding?.refreshLayout?.isRefreshing = false
            }
        }

        tagViewModel.tagLiveData.observe(this) { tag ->
            binding?.refreshLayout?.isRefreshing = false
            if (tag != null) {
                introAdapter.updateTags(listOf(tag))
                // A refresh posts a new tag value, so comments also reload from the first page
                // after every pull to refresh.
                loadComments(true)
            }
        }
        tagViewModel.commentStateLiveData.observe(this) { commentAdapter.updateComments(it.comments, it.loading) }
        // Both sources update the same adapter, so whichever emits last decides what is shown.
        tagViewModel.replyStateLiveData.observe(this) { commentAdapter.updateComments(it.comments, it.loading) }
        // Any emission stops the spinner, whatever its value.
        tagViewModel.boolLiveData.observe(this) { binding?.refreshLayout?.isRefreshing = false }
    }

    /**
     * The tag comes from TagDetail2Activity through the shared tagLiveData.
     */
    override fun initData() {
    }

    /**
     * Newest comments are sort rule 1 (loadComments), hottest are sort rule 2 (loadReplies).
     */
    private fun loadComments(reset: Boolean) {
        // The id may be null before the tag arrives, and it is passed on as it is.
        val tagId = tagViewModel.tagLiveData.value?.id
        if (introAdapter.sortNewest) {
            tagViewModel.loadComments(tagId, reset)
        } else {
            tagViewModel.loadReplies(tagId, reset)
        }
    }
}
