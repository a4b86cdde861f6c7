/*
 * Shows a user's game library in a two-tab ViewPager2, where page 0 is the wish list and page 1
 * the owned library. initViews sets up the view model, the tab delegate, the page adapter and the
 * observers, and fetchItems depends on them. fetchItems asks the view model for one page type from
 * an offset. The wishData and libraryData observers write results into adapter page 0 or 1. Every
 * result or error clears the refresh spinner.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.util.getViewModelWithActivity
import app.ui.binding.GameLibraryBinding
import app.state.ValueHolder
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.bean.GameLibraryType
import cc.zenrirex.network.bean.GamePrice
import cc.zenrirex.network.bean.UserGameLibrary
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.ui.personal.adapter.GameLibraryContentPageAdapter
import cc.zenrirex.redplay.ui.personal.model.GameLibraryViewModel
import com.angcyo.tablayout.delegate2.ViewPager2Delegate

class GameLibraryActivity : RxBindingCoreActivity<GameLibraryBinding>() {

    companion object {
        /**
         * The position extra picks the starting tab: 0 opens the wish list, and any other value
         * opens the library.
         */
        fun start(context: Context, userId: String, position: Int) {
            val intent = Intent(context, GameLibraryActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }

    private lateinit var gameLibraryViewModel: GameLibraryViewModel
    private lateinit var gameLibraryContentPageAdapter: GameLibraryContentPageAdapter
    private var userId: String? = null

    override fun createBinding(): GameLibraryBinding {
        return GameLibraryBinding.inflate(layoutInflater)
    }

    override fun initData() {
        fetchItems(true)
    }

    override fun initViews() {
        gameLibraryViewModel = ViewModelProvider(this)
                .getViewModelWithActivity(GameLibraryViewModel::class.java, this)
        updateStatusBarHeight(binding.toolBar)
        binding.backView.setOnClickListener {
            finish()
        }
        userId = intent.getStringExtra("userId")
        binding.refreshLayout.setOnRefreshListener {
            initData()
        }
        binding.refreshLayout.setColorSchemeResources(R.color.brightRed)
        ViewPager2Delegate.install(binding.pagerView, binding.tabView)
        // With swiping off, pages change only through the tab view installed above.
        binding.pagerView.isUserInputEnabled = false
        gameLibraryContentPageAdapter = GameLibraryContentPageAdapter(userId ?: "")
        gameLibraryContentPageAdapter.onPageEventListener = object : GameLibraryContentPageAdapter.OnPageEventListener {
            // Loads more for the pager's current item, not for the given position, starting after
            // the items that page already holds.
            override fun onPageSelected(position: Int) {
                fetchItems(false)
            }

            override fun onItemSelected(position: Int, tag: GamePrice, index: Int) {
                // The adapter row is removed only in the view model's callback, posted to the
                // pager, so the list changes only after the removal call reports back.
                gameLibraryViewModel.removeGameLibrary(labelId = tag.systemLabelId, type = typeForPosition(position)) {
                    binding.pagerView.post {
                        gameLibraryContentPageAdapter.removePage(position, index)
                    }
                }
            }
        }
        binding.pagerView.adapter = gameLibraryContentPageAdapter
        binding.pagerView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                // Only an empty page triggers a refresh when selected, so a page that already has
                // content is not reloaded when the user returns to it.
                if (gameLibraryContentPageAdapter.getSize(position) == 0) {
                    fetchItems(true)
                }
            }
        })
        gameLibraryViewModel.wishData.observe(this) {
            onWishLoaded(it)
        }
        gameLibraryViewModel.libraryData.observe(this) {
            onLibraryLoaded(it)
        }
        gameLibraryViewModel.errorData.observe(this) {
            onLoadError(it)
        }
        // This runs after the adapter and callbacks are attached, so selecting an empty page here
        // also starts a fetch.
        binding.pagerView.setCurrentItem(intent.getIntExtra("position", 0))
    }

    /**
     * 请求数据
     */
    private fun fetchItems(isRefresh: Boolean) {
        binding.refreshLayout.isRefreshing = isRefresh
        val position = binding.pagerView.currentItem
        val type = typeForPosition(position)
        // A refresh starts at offset 0. Loading more on a page that holds 20 items passes 20, so
        // the request continues after the items already shown.
        val idx = if (isRefresh) 0 else gameLibraryContentPageAdapter.getSize(position)
        gameLibraryViewModel.loadLibrary(isRefresh, userId, type, idx)
    }

    private fun typeForPosition(position: Int): GameLibraryType {
        // Any page index other than 0, including out-of-range ones, maps to LIBRARY.
        return if (position == 0) GameLibraryType.WISH else GameLibraryType.LIBRARY
    }

    private fun onWishLoaded(holder: ValueHolder<UserGameLibrary>) {
        binding.refreshLayout.isRefreshing = false
        val items: List<GamePrice> = holder.value?.gamePriceList ?: arrayListOf()
        // A holder with no value clears page 0 to an empty list, and enabled is passed through to
        // the adapter unchanged.
        gameLibraryContentPageAdapter.update(0, items, holder.enabled)
    }

    private fun onLibraryLoaded(holder: ValueHolder<UserGameLibrary>) {
        binding.refreshLayout.isRefreshing = false
        val items = holder.value?.gamePriceList ?: arrayListOf()
        gameLibraryContentPageAdapter.update(1, items, holder.enabled)
    }

    private fun onLoadError(errors: Errors) {
        // The error itself is ignored, and the pages keep whatever content they already show.
        binding.refreshLayout.isRefreshing = false
    }
}
