/*
 * Builds the home screen as one RecyclerView feed whose sections (banners, game prices, label
 * comments, zones, today focus, label games, recommends and topics) are filled by LiveData
 * observers that pass each result into HomeAdapter. All loads start together in loadAllData, which
 * runs from a one-shot idle handler on first load and again on each pull-to-refresh. View holder
 * callbacks flow back through listeners into the view models, and the results return through the
 * same observers. The screen positions of the search box and shopping icon, plus a rectangle
 * reported by the game holder, are posted to an activity-scoped PopupViewModel, whose popupStatus
 * in turn drives the adapter footer.
 */
package cc.zenrirex.redplay.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.zenrirex.network.bean.BannerBean
import cc.zenrirex.network.bean.GamePrice
import cc.zenrirex.network.bean.GameZoneSpecial
import cc.zenrirex.network.bean.LabelComment
import cc.zenrirex.network.bean.LabelGameDTO
import cc.zenrirex.network.bean.LabelRecommendList
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.TopicListBean
import cc.zenrirex.network.request.CountryType
import cc.zenrirex.network.request.GamePriceSectionReq
import cc.zenrirex.network.request.UpType
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.adapter.vh.GameViewHolder
import cc.zenrirex.redplay.ui.home.adapter.vh.GameWallViewHolder
import cc.zenrirex.redplay.ui.home.adapter.vh.HotListViewHolder
import cc.zenrirex.redplay.ui.home.adapter.vh.TodayFocusViewHolder
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.ui.search.SearchActivity
import cc.zenrirex.redplay.ui.search.model.TagViewModel
import cc.zenrirex.redplay.ui.shopping.ShoppingActivity
import cc.zenrirex.redplay.view.ReportDialog
import com.tendcloud.tenddata.TCAgent
import app.util.DensityUtils
import app.util.click
import app.util.getViewModelWithActivity
import app.util.getViewModelWithContext
import app.ui.base.BaseViewCacheFragment
import app.ui.binding.HomeFragmentBinding
import app.home.adapter.HomeAdapter
import app.home.viewmodel.HomeViewModel
import app.home.viewmodel.PopupViewModel
import app.community.search.TopicDetailViewModel
import app.base2.BaseViewHolder
import app.state.ValueHolder
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.internal.entity.Item

/**
 * The binding comes from the base class and may be null, so most view access goes through
 * binding?. and is skipped when no view exists.
 */
class HomeFragment : BaseViewCacheFragment<HomeFragmentBinding>() {

    private lateinit var homeGameViewModel: HomeViewModel
    private lateinit var tagViewModel: TagViewModel
    private lateinit var postViewModel: PostViewModel
    private lateinit var topicListViewModel: TopicDetailViewModel
    /**
     * Scoped to the activity rather than this fragment, so every component that obtains it from
     * the same activity reads the rectangles and popup status posted here.
     */
    private lateinit var mainViewModel: PopupViewModel

    private lateinit var pagerAdapter: HomeAdapter

    /**
     * These three filters start null and are passed as they are to loadGamePrices until the game
     * view holder reports a change through its listener.
     */
    private var countryType: CountryType? = null
    private var upType: UpType? = null
    private var gamePriceSections: List<GamePriceSectionReq>? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HomeFragmentBinding {
        return HomeFragmentBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // The handler runs on the calling thread's queue once it goes idle, so loading waits until
        // pending work such as the first layout is done; a false return from loadAllData removes
        // it after one run.
        Looper.myQueue().addIdleHandler { loadAllData() }
    }

    override fun initViews() {
        homeGameViewModel = ViewModelProvider(this).getViewModelWithContext(HomeViewModel::class.java, requireContext())
        tagViewModel = ViewModelProvider(this).getViewModelWithContext(TagViewModel::class.java, requireContext())
        postViewModel = ViewModelProvider(this).getViewModelWithContext(PostViewModel::class.java, requireContext())
        topicListViewModel = ViewModelProvider(this).getViewModelWithContext(TopicDetailViewModel::class.java, requireContext())
        // This call is resolved through the activity, not the fragment, which is what makes the
        // posted rectangles visible outside this fragment.
        mainViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(PopupViewModel::class.java, requireActivity())
        // The !! throws if the binding is not created yet, so initViews must run after
        // createBinding.
        val toolbar: Toolbar = binding!!.toolBar
        updateStatusBarHeight(toolbar)

        binding?.refreshLayout?.setOnRefreshListener {
            // A refresh re-registers the idle handler, so the reload starts on the next idle pass,
            // not at once.
            onRefresh()
        }
        binding?.refreshLayout?.setColorSchemeResources(R.color.brightRed)

        pagerAdapter = HomeAdapter()
        val linearLayoutManager = HomeLayoutManager(requireContext())
        binding?.pagerView?.layoutManager = linearLayoutManager
        binding?.pagerView?.adapter = pagerAdapter
        // The sticky header listener takes the same layout manager so it can find the first
        // visible position when the scroll state changes.
        binding?.pagerView?.addOnScrollListener(StickyHeaderScrollListener(linearLayoutManager, this))

        //点击搜索
        binding?.searchView?.click {
            SearchActivity.start(this)
        }

        //购物车
        binding?.iconHomeShopping?.click {
            // The analytics event carries a single attribute naming the home page as the entry
            // point into the shop.
            val map = HashMap<String, Any>().apply {
                put("入口", "首页")
            }
            TCAgent.onEvent(requireContext(), "进入商城", "", map)
            ShoppingActivity.start(requireContext(), "")
        }

        homeGameViewModel.gamePriceData.observe(this, ::onGameListLoaded)
        // Failure events go to onTodayFocusUpdated, which stops the refresh spinner for every
        // event but refreshes the today-focus section only for one specific string.
        homeGameViewModel.failureEvent.observe(this, ::onTodayFocusUpdated)

        // The listener registration sits in a lambda that is called once, just below.
        var game = {
            pagerAdapter.setGameListener(object : GameViewHolder.GameListener {
                override fun onRectChanged(rect: RectF) {
                    // postValue hands the rectangle to the main thread asynchronously; if several
                    // are posted before delivery, observers get only the latest.
                    mainViewModel.thirdRect.postValue(rect)
                }

                override fun onUpTypeChanged(upType: UpType?, lowPrice: Int, gamePriceSections: List<GamePriceSectionReq>?, height: Int) {
                    // Both filters are stored before the reload so refreshGames sends the new
                    // values together with the country already held.
                    this@HomeFragment.upType = upType
                    this@HomeFragment.gamePriceSections = gamePriceSections
                    refreshGames()
                }

                override fun onCountryChanged(countryType: CountryType?) {
                    this@HomeFragment.countryType = countryType
                    refreshGames()
                }
            })
        }
        game()

        pagerAdapter.setGameWallListener(object : GameWallViewHolder.GameWallListener {
            override fun onSlide() {
                // Passes false, unlike the first load in loadAllData, which passes true.
                homeGameViewModel.loadLabelComments(false)
            }

            override fun onTagFollow(position: Int, tag: String?) {
                tagViewModel.followLabel(tag, true) {
                    // The follow callback's adapter update goes through handler?.post, so nothing
                    // changes in the list when handler is null.
                    handler?.post {
                        pagerAdapter.setTagFollowed(position, true)
                    }
                }
            }

            override fun onCommentUpvote(position: Int, labelComment: LabelComment, isUpvote: Boolean) {
                // The success message and the adapter update run only inside the completion
                // callback, so the item does not change if userLike never calls it.
                postViewModel.userLike(labelComment.commentId, 2, null, isUpvote, 0) {
                    showMessage("点赞成功🎉")
                    handler?.post {
                        pagerAdapter.setCommentUpvoted(position, isUpvote)
                    }
                }
            }
        })

        pagerAdapter.setTodayFocusListener(object : TodayFocusViewHolder.RefreshListener {
            override fun onRefresh() {
                homeGameViewModel.loadTodayFocus(false)
            }
        })

        homeGameViewModel.bannerData.observe(this, ::onBannersLoaded);
        homeGameViewModel.commentData.observe(this, ::onHotListLoaded)
        homeGameViewModel.focusData.observe(this, ::onTagListLoaded)
        topicListViewModel.topicListLive.observe(this, ::onTopicListLoaded)

        pagerAdapter.setHotListListener(object : HotListViewHolder.ActionListener {
            override fun onItemClick(position: Int, childPos: Int, tag: String?, isFollow: Boolean) {
                // The follow state is toggled: with isFollow true, the label is unfollowed and the
                // item is marked as not followed once the callback runs.
                tagViewModel.followLabel(tag, !isFollow) {
                    handler?.post {
                        pagerAdapter.setHotListFollowed(position, childPos, !isFollow)
                    }
                }
            }

            override fun onTabChanged(position: Int) {
                // The tab index is passed as the label-games page selector; the first load in
                // loadAllData uses index 0.
                homeGameViewModel.loadLabelGames(true, position)
            }
        })
        homeGameViewModel.labelGameData.observe(this, ::onItemUpdated)
        homeGameViewModel.recommendData.observe(this, ::onFooterLoaded)
        homeGameViewModel.zoneData.observe(this, ::onRecommendLoaded)

        binding?.searchView?.let {
            // If the search box is already laid out, its rectangle is computed now; otherwise a
            // one-shot layout listener computes it after the next layout pass.
            if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {

                val location = IntArray(2)
                it.getLocationInWindow(location) // 在窗口的位置

                //最后增加5dp的边界
                val padding = DensityUtils.intDipToPx(5, requireContext())

                // The rectangle is grown by 5dp on each side: a box at (100,40) sized 200x36 with
                // 5dp equal to 10px gives (90,30,310,86).
                mainViewModel.firstRect.postValue(
                    RectF(
                        location[0] - padding,
                        location[1] - padding,
                        location[0] + it.measuredWidth + padding,
                        location[1] + it.measuredHeight + padding
                    )
                )
            } else {
                it.addOnLayoutChangeListener(SearchRectLayoutListener(binding!!, this))
            }
        }

        binding?.iconHomeShopping?.let {
            // The shopping icon follows the same laid-out-or-wait choice as the search box.
            if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {

                val location = IntArray(2)
                it.getLocationInWindow(location) // 在窗口的位置

                // Unlike the search rectangle, this one is shrunk by the view's own padding: an
                // icon at (600,40) sized 96x96 with padding 12 gives (612,52,684,124).
                mainViewModel.secondRect.postValue(
                    RectF(
                        location[0].toFloat() + it.paddingLeft,
                        location[1].toFloat() + it.paddingTop,
                        location[0].toFloat() + it.measuredWidth - it.paddingRight,
                        location[1].toFloat() + it.measuredHeight - it.paddingBottom
                    )
                )
            } else {
                it.addOnLayoutChangeListener(ShoppingRectLayoutListener(binding!!, this))
            }
        }

        // Each popup status value is forwarded unchanged to the adapter footer.
        mainViewModel.popupStatus.observe(this, ::onPositionChanged)
    }

    private class HomeLayoutManager(context: Context) : LinearLayoutManager(context) {
        /**
         * Asks the layout to prepare 2 extra pixels beyond the visible area.
         */
        override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
            // 额外预留的布局空间
            return 2
        }
    }

    private fun refreshGames() {
        // Every game reload goes through here, on first load, on refresh and on each filter
        // change, so all three use the same stored filters.
        homeGameViewModel.loadGamePrices(true, countryType, upType, 6, null, gamePriceSections)
    }

    private fun loadAllData(): Boolean {
        // The spinner is turned on here and turned off by the first observer that receives its
        // data; the topic, label-game, recommend and zone observers never turn it off.
        binding?.refreshLayout?.isRefreshing = true
        homeGameViewModel.loadBanners()
        refreshGames()
        homeGameViewModel.loadLabelComments(true)
        homeGameViewModel.loadZoneSpecials()
        // load TodayFocus，焦点页
        homeGameViewModel.loadTodayFocus(true)
        homeGameViewModel.loadLabelGames(true, 0)
        homeGameViewModel.loadRecommends()

        // 热门专题
        topicListViewModel.loadTopicList()

        // 返回 false，IdleHandler 只执行一次
        return false
    }

    private fun onRefresh() {
        initData()
    }

    private fun onGameListLoaded(result: ValueHolder<List<GamePrice>>) {
        binding?.refreshLayout?.isRefreshing = false
        // A null value becomes an empty list, so the adapter still gets a list along with the
        // enabled flag.
        val data = result.value ?: mutableListOf()
        pagerAdapter.setGames(data, result.enabled)
    }

    private fun onTagListLoaded(result: ValueHolder<List<PostRecommend>>) {
        binding?.refreshLayout?.isRefreshing = false
        val data = result.value ?: mutableListOf()
        pagerAdapter.setTodayFocus(data, result.enabled)
    }

    /**
     * Does the same padded-content calculation as the inline shopping branch, but only after the
     * icon has been laid out.
     */
    private class ShoppingRectLayoutListener(val binding: HomeFragmentBinding, val fragment: HomeFragment) : View.OnLayoutChangeListener{
        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Removing itself first makes the listener run only once, on the first layout change.
            v.removeOnLayoutChangeListener(this)
            val location = IntArray(2)
            binding.iconHomeShopping.getLocationInWindow(location) // 在窗口的位置

            fragment.mainViewModel.secondRect.postValue(
                RectF(
                    location[0].toFloat() + binding.iconHomeShopping.paddingLeft,
                    location[1].toFloat() + binding.iconHomeShopping.paddingTop,
                    location[0].toFloat() + binding.iconHomeShopping.measuredWidth - binding.iconHomeShopping.paddingRight,
                    location[1].toFloat() + binding.iconHomeShopping.measuredHeight - binding.iconHomeShopping.paddingBottom
                )
            )
        }
    }

    private fun onPositionChanged(integer: Int) {
        pagerAdapter.setFooterStatus(integer)
    }

    private fun onTodayFocusUpdated(s: String?) {
        binding?.refreshLayout?.isRefreshing = false
        // Other failure strings only stop the spinner and leave the today-focus section as it is.
        if (s == "postTodayFocus") {
            pagerAdapter.refreshTodayFocus()
        }
    }

    private fun onBannersLoaded(list: List<BannerBean>) {
        binding?.refreshLayout?.isRefreshing = false
        pagerAdapter.setBanners(list)
    }

    private fun onHotListLoaded(result: ValueHolder<List<LabelComment>>) {
        binding?.refreshLayout?.isRefreshing = false
        val data = result.value ?: mutableListOf()
        pagerAdapter.setLabelComments(data, result.enabled)
    }

    private fun onTopicListLoaded(list: List<TopicListBean>) {
        // 最多展示 4 个专题
        if (list.size > 4) {
            // subList(0, 4) returns a view of the original list covering indices 0 to 3, so a list
            // of 7 topics is cut to its first four.
            pagerAdapter.setTopics(list.subList(0, 4))
        } else {
            pagerAdapter.setTopics(list)
        }
    }

    private fun onItemUpdated(result: ValueHolder<List<LabelGameDTO>>) {
        // result.count tells the adapter where in the label-games section these items go.
        val offset: Int = result.count
        // A null value becomes an empty list, which is still passed to setLabelGames along with
        // the offset.
        val items = result.value ?: ArrayList()

        pagerAdapter.setLabelGames(offset, items)
    }

    private fun onFooterLoaded(list: List<LabelRecommendList>?) {
        // A null list is replaced by an empty one, so the adapter is always called.
        pagerAdapter.setRecommends(list ?: arrayListOf())
    }

    private fun onRecommendLoaded(list: List<GameZoneSpecial>?) {
        pagerAdapter.setZones(list ?: arrayListOf())
    }

    private class SearchRectLayoutListener(val binding: HomeFragmentBinding, val fragment: HomeFragment) :
        View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // The listener detaches before measuring, so later layout passes do not post the
            // rectangle again.
            v.removeOnLayoutChangeListener(this)
            val location = IntArray(2)
            binding.searchView.getLocationInWindow(location) // 在窗口的位置

            //最后增加5dp的边界
            val padding = DensityUtils.intDipToPx(5, fragment.requireContext())
            fragment.mainViewModel.firstRect.postValue(
                RectF(
                    location[0] - padding,
                    location[1] - padding,
                    location[0] + binding.searchView.measuredWidth + padding,
                    location[1] + binding.searchView.measuredHeight + padding
                )
            )
        }
    }



    /**
     * On every scroll state change (drag, settle, idle), it shows the pinned header view of the
     * first visible item in topTitleView.
     */
    private class StickyHeaderScrollListener(
        private val layoutManager: HomeFragment.HomeLayoutManager,
        private val fragment: HomeFragment
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            // With no visible item, the position is NO_POSITION, the lookup returns null, and the
            // else branch clears the header.
            val viewHolder = fragment.binding?.pagerView?.findViewHolderForLayoutPosition(firstPosition)

            if (viewHolder is BaseViewHolder<*>) {
                val topView = viewHolder.emptyView

                // The header area is cleared before adding, so it holds at most the current
                // holder's view, and holders with no emptyView leave it empty.
                fragment.binding?.topTitleView?.removeAllViews()
                if (topView != null) {
                    fragment.binding?.topTitleView?.addView(topView)
                }
            } else {
                fragment.binding?.topTitleView?.removeAllViews()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 101 that come back with RESULT_OK are handled; the Matisse
        // selection they carry is handed to ReportDialog.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            val selectedList: List<Item> = Matisse.obtainItemResult(data)

            ReportDialog.updateData(selectedList)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Observation starts again on each resume, with this fragment as the lifecycle owner.
        binding?.publishProgressView?.observeWork(this)
    }
}
