/*
 * Shows recommended tags from TagViewModel2 in a three-column grid, loading them page by page, and
 * lets the user pick some or all of them and submit the chosen names. initViews must create the
 * view model before initData calls loadTags(true) for the first page, and scrolling to the end
 * asks for later pages. Two observers control the screen: an enabled tagResult with no items, or a
 * followResult of true, closes it, and any other tagResult is passed to the adapter and then the
 * selection views are refreshed. The adapter's isAllSelected, tags and selectedNames hold the
 * selection state that both update helpers read.
 */
package cc.zenrirex.redplay.ui.search

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.util.SpaceItemDecoration
import app.util.DensityUtils
import app.util.getViewModelWithActivity
import app.util.onScrollToEnd
import app.nav.UserPrefs
import app.ui.binding.RecommendTagBinding
import app.game.adapter.TagAdapter2
import app.community.search.TagViewModel2
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity

class RecommendTagActivity : RxBindingCoreActivity<RecommendTagBinding>() {

    private lateinit var recommendTagViewModel: TagViewModel2
    private lateinit var recommendTagAdapter: TagAdapter2

    override fun createBinding(): RecommendTagBinding {
        return RecommendTagBinding.inflate(layoutInflater)
    }

    /**
     * Switches the label between select-all and unselect-all, and the colour between grey and red,
     * based only on the adapter's isAllSelected flag.
     */
    private fun updateSelectAllButton() {
        binding.recommendTagSelectAll.apply {
            if (recommendTagAdapter.isAllSelected){
                text = getString(R.string.recommend_tag_select_un_all)
                setTextColor(AppCompatResources.getColorStateList(this@RecommendTagActivity,R.color.warmGreyThree))
            }else {
                text = getString(R.string.recommend_tag_select_all)
                setTextColor(AppCompatResources.getColorStateList(this@RecommendTagActivity,R.color.cherryRed))
            }
        }
    }

    /**
     * When everything is selected the count comes from tags.size, otherwise from
     * selectedNames.size, so nine loaded tags all selected show 9. With nothing selected it shows
     * the grey background and plain prompt. Each selection-changing path calls this method, and it
     * updates the select-all button last so both controls agree.
     */
    private fun updateSelectedCount() {
        binding.recommendTagSelect.apply {
            if (recommendTagAdapter.isAllSelected){
                background = AppCompatResources.getDrawable(this@RecommendTagActivity,R.drawable.shape_cherry_red_22)
                text = getString(R.string.recommend_tag_selected, recommendTagAdapter.tags.size.toString())
            }else {
                if (recommendTagAdapter.selectedNames.isNotEmpty()) {
                    background = AppCompatResources.getDrawable(this@RecommendTagActivity,R.drawable.shape_cherry_red_22)
                    text = getString(R.string.recommend_tag_selected, recommendTagAdapter.selectedNames.size.toString())
                } else {
                    background = AppCompatResources.getDrawable(this@RecommendTagActivity,R.drawable.shape_e2e2e2_22)
                    text = getString(R.string.recommend_tag_select)
                }
            }

        }
        updateSelectAllButton()
    }

    override fun initData() {
        //发起第一次请求
        recommendTagViewModel.loadTags(true)
    }

    override fun initViews() {
        recommendTagViewModel = ViewModelProvider(this).getViewModelWithActivity(TagViewModel2::class.java, this)

        // Writes true to UserPrefs as soon as the views are set up, before any tag has loaded.
        UserPrefs.setShowRecommendTagActivity(this, true)

        updateStatusBarHeight(binding.toolBar)

        binding.recommendTagTitleIgnore.setOnClickListener {
            finish()
        }

        recommendTagAdapter = TagAdapter2()

        val layoutManager = GridLayoutManager(this,3)

        // The lookup reads the adapter on each layout, so the span changes after updateTags
        // without replacing the layout manager.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (recommendTagAdapter.tags.isEmpty()) 3 else 1  //没有标签时占满整行
            }
        }
        binding.recycleView.layoutManager = layoutManager

        binding.recycleView.adapter = recommendTagAdapter
        binding.recycleView.addItemDecoration(SpaceItemDecoration(space = DensityUtils.intDipToPxRounded(22, this), true))

        // Later pages are requested with false, while initData requests the first page with true.
        binding.recycleView.onScrollToEnd {
            recommendTagViewModel.loadTags(false)
        }


        // A disabled result is never a reason to close the screen, even with no items, and its
        // enabled flag is passed on to the adapter.
        recommendTagViewModel.tagResult.observe(this){ result->
            if (result.enabled && result.items.isEmpty()){
                finish()
            }else{
                recommendTagAdapter.updateTags(result.items,result.enabled)
                updateSelectedCount()
            }
        }

        recommendTagViewModel.followResult.observe(this) {
            if (it) {
                finish()
            }
        }

        // The adapter holds the selection itself, so a click only needs the count and button
        // redrawn.
        recommendTagAdapter.setOnItemClickListener { _, _ ->
            updateSelectedCount()
        }
        binding.recommendTagSelectAll.setOnClickListener {
            // Passing the opposite of the current state makes a second tap clear every selection.
            recommendTagAdapter.selectAll(!recommendTagAdapter.isAllSelected)
            updateSelectedCount()
        }
        binding.recommendTagSelect.setOnClickListener {
            // Sending the names does not close the screen directly, because only a true
            // followResult does that.
            recommendTagViewModel.updateTags(recommendTagAdapter.selectedNames)
        }
    }
}
