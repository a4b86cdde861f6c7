/*
 * Shows a game zone's community section as a row of tags above a ViewPager2 of post pages, with a
 * popup index for jumping between tags. Menu data arrives from an activity-scoped
 * GameZoneViewModel. bindMenu puts a fixed leading tag in front of the menu's labels and gives
 * that same list to both the tag adapter and the pager adapter, so tag positions and page
 * positions line up. Page selection and resume post a selected index to the view model, and pause
 * posts -1. Views are looked up once and kept in a map that is cleared when the view is destroyed.
 */
package cc.zenrirex.redplay.ui.community.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Space
import androidx.annotation.IdRes
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.util.getViewModelWithActivity
import app.ui.base.ViewCacheFragment
import app.community.adapter.GameZonePostPagerAdapter
import app.community.adapter.TagSelectAdapter
import app.community.viewmodel.GameZoneViewModel
import cc.zenrirex.network.bean.GameZoneList
import cc.zenrirex.network.bean.GameZoneMenu
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.community.view.GameZoneIndexPopupWindow
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2

class GameZoneSpecialCommunityFragment : ViewCacheFragment() {

    private lateinit var gameZoneSpecialViewModel: GameZoneViewModel
    private lateinit var gameZoneSpecialCommunityAdapter: GameZonePostPagerAdapter

    private lateinit var gameZoneSpecialCommunityIndexAdapter: TagSelectAdapter

    /**
     * Filled from the arguments near the end of initViews. It stays null when no argument was
     * given, and bindMenu then passes that null on to the pager adapter.
     */
    private var gameZoneList: GameZoneList? = null

    companion object Factory {
        /**
         * The "gameZoneList" key must match the key that initViews reads back.
         */
        fun newInstance(gameZoneList: GameZoneList): GameZoneSpecialCommunityFragment {
            val fragment = GameZoneSpecialCommunityFragment()
            return fragment.apply {
                arguments = Bundle().apply {
                    putSerializable("gameZoneList", gameZoneList)
                }
            }
        }
    }

    /**
     * The cached views belong to the destroyed hierarchy, so findCachedView would return stale
     * views for the next one unless the map is cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun initData() {

    }

    override fun initViews() {
        // Scoped to the activity, so the menu and the selected index are shared with anything else
        // that gets this view model from the same activity.
        gameZoneSpecialViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(GameZoneViewModel::class.java, requireActivity())

        findCachedView<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!.run {
            setOnRefreshListener { onRefresh() }
            // Pull-to-refresh is switched off, so the listener is not triggered by the gesture.
            // onRefresh would only call the empty initData.
            isEnabled = false
            setColorSchemeResources(R.color.brightRed)
        }

        gameZoneSpecialCommunityIndexAdapter = TagSelectAdapter()
        gameZoneSpecialCommunityAdapter = GameZonePostPagerAdapter(this@GameZoneSpecialCommunityFragment)

        findCachedView<RecyclerViewAtViewPager2>(R.id.index_list)!!.run {
            adapter = gameZoneSpecialCommunityIndexAdapter
        }
        findCachedView<ViewPager2>(R.id.view_pager)!!.run {
            adapter = gameZoneSpecialCommunityAdapter
            // Tag positions equal page positions because both adapters get the same list, so a
            // clicked tag selects the page with the same index.
            gameZoneSpecialCommunityIndexAdapter.onItemClickListener = { position, _ ->
                findCachedView<ViewPager2>(R.id.view_pager)!!.setCurrentItem(position)
            }

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Keeps the tag highlight in step with swipes and then publishes the new index.
                override fun onPageSelected(position: Int) {
                    gameZoneSpecialCommunityIndexAdapter.setSelectedPosition(position)
                    // 触发更新
                    updatePage(true)
                }
            })
        }

        findCachedView<ImageView>(R.id.index_button)!!.run {
            setOnClickListener { onIndexClick(it) }
        }

        gameZoneSpecialViewModel.menuLiveData.observe(this) {
            bindMenu(it)
        }

        arguments?.getSerializable("gameZoneList")?.apply {
            gameZoneList = this as GameZoneList
        }
    }

    private fun onRefresh() {
        initData()
    }

    /**
     * For example, page 0 posts 0 and page 3 posts 2, so the leading-tag page and the first label
     * page both post 0. postValue delivers the value later on the main thread.
     */
    private fun updatePage(postIndex: Boolean) {
        gameZoneSpecialViewModel.selectedIndexLiveData.postValue(
            if (postIndex) {
                if (findCachedView<ViewPager2>(R.id.view_pager)!!.currentItem == 0) 0
                else findCachedView<ViewPager2>(R.id.view_pager)!!.currentItem - 1
            } else {
                -1
            }
        )
    }

    private fun onIndexClick(it: View) {
        val view = GameZoneIndexPopupWindow.show(
            requireContext(),
            findCachedView<Space>(R.id.anchor_view)!!
        )
        // Moves the pager and sets the highlight. Any resulting page change also sets the
        // highlight again through onPageSelected.
        view.onItemClick = { position ->
            findCachedView<ViewPager2>(R.id.view_pager)!!.setCurrentItem(position)
            gameZoneSpecialCommunityIndexAdapter.setSelectedPosition(position)
        }
        // The popup shows the tag adapter's current tags with its current selection.
        view.setData(gameZoneSpecialCommunityIndexAdapter.tags, true)
        view.selectTag(gameZoneSpecialCommunityIndexAdapter.selectedPosition)
    }

    override fun onResume() {
        super.onResume()

        updatePage(true)
    }

    override fun onPause() {
        super.onPause()

        updatePage(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_zone_special_community
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A hit returns the cached view through an unchecked cast. A miss searches the fragment's view
     * and caches only non-null results. It returns null before the view exists or when the id is
     * absent.
     */
    fun <T : View> findCachedView(@IdRes id: Int): T? {
        return viewCache[id]?.let {
            it as T
            return it
        } ?: view?.run {
            findViewById<T>(id)?.also {
                viewCache[id] = it
            }
        }
    }

    private fun bindMenu(it: GameZoneMenu) {
        val mutableList: MutableList<Tag> = mutableListOf()
        val m1 = Tag()
        m1.name = "全部"
        mutableList.add(m1)
        // A null labelBasicList leaves only the leading tag.
        mutableList.addAll(it.labelBasicList?.toMutableList() ?: ArrayList())
        gameZoneSpecialCommunityIndexAdapter.updateData(mutableList, true)

        gameZoneSpecialCommunityAdapter.updateData(mutableList, gameZoneList)
    }
}
