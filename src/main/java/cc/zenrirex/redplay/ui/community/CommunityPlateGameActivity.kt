/*
 * Shows the game plates of one game type as a tab list over a swipeable pager, with one page per
 * plate. The type passed to start is posted to gameTypeListLiveData, whose observer titles the
 * screen and requests the plate list with index -1. That reply fills tabs and pages together, and
 * later replies carrying a page index append game types to that page. Pages load lazily on first
 * selection, tab and pager selection are kept in step, and follow toggles round-trip through
 * TagViewModel before the row changes.
 */
package cc.zenrirex.redplay.ui.community

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.ResourceIds
import app.community.adapter.PlateGameAdapter
import app.community.viewmodel.CommunityPlateGameViewModel
import app.util.getViewModelWithActivity
import cc.zenrirex.network.bean.CommunityPlateGame
import cc.zenrirex.network.bean.GameTypeList
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.community.adapter.CommunityPlateGameAdapter
import cc.zenrirex.redplay.ui.search.model.TagViewModel

class CommunityPlateGameActivity : RxCoreActivity() {
    companion object {
        /**
         * The extra key must match the one initData reads.
         */
        fun start(context: Context, gameTypeList: GameTypeList) {
            context.startActivity(
                Intent(
                    context,
                    CommunityPlateGameActivity::class.java
                ).apply { putExtra("gameTypeList", gameTypeList) })
        }
    }

    private lateinit var communityPlateGameViewModel: CommunityPlateGameViewModel
    private lateinit var communityPlateGameIndexAdapter: PlateGameAdapter
    private lateinit var communityPlateGameAdapter: CommunityPlateGameAdapter
    private lateinit var tagViewModel: TagViewModel

    override fun initData() {
        if (intent.hasExtra("gameTypeList")) {
            val gameTypeList = intent.getSerializableExtra("gameTypeList") as GameTypeList
            // Posting instead of loading directly hands the work to the observer set up in
            // initViews, which must already have assigned the lateinit view model.
            communityPlateGameViewModel.gameTypeListLiveData.postValue(gameTypeList)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_community_plate_game
    }

    override fun initViews() {
        communityPlateGameViewModel = ViewModelProvider(this).getViewModelWithActivity(
            CommunityPlateGameViewModel::class.java,
            this
        )
        tagViewModel = ViewModelProvider(this).getViewModelWithActivity(
            TagViewModel::class.java,
            this
        )
        val toolbar = findViewById<Toolbar>(ResourceIds.tool_bar)
        updateStatusBarHeight(toolbar)
        findViewById<ImageView>(ResourceIds.back_button).setOnClickListener { finish() }
        findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).setColorSchemeResources(R.color.brightRed)
        findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).setOnRefreshListener {
            // Reloads the page of the selected tab and shows the spinner while it loads.
            val index = communityPlateGameIndexAdapter.getSelectedPosition()
            requestGames(communityPlateGameAdapter.getGame(index)?.plateId, true, index)
        }

        communityPlateGameIndexAdapter = PlateGameAdapter()
        findViewById<RecyclerView>(ResourceIds.game_index_list).apply {
            adapter = communityPlateGameIndexAdapter
        }
        // Requests the tapped page if it is empty, then moves the pager, whose onPageSelected also
        // highlights the tab.
        communityPlateGameIndexAdapter.setOnItemClickListener { i, _ ->
            loadGameAt(i)
            findViewById<ViewPager2>(ResourceIds.game_pager).setCurrentItem(i)
        }

        communityPlateGameAdapter = CommunityPlateGameAdapter().apply {
            listener = object : CommunityPlateGameAdapter.GameActionListener {
                override fun onGameClick(index: Int, plate: CommunityPlateGame) {
                    // Passing showLoading as false makes requestGames switch the spinner off for
                    // clicks inside a page.
                    requestGames(plate?.plateId, false, index)
                }

                override fun onItemFollowClick(
                    index: Int,
                    position: Int,
                    gameId: String,
                    followed: Boolean
                ) {
                    // Requests the opposite follow state. The row flips only once followLabel
                    // invokes its callback, and that update goes through handler, so nothing
                    // changes if handler is null.
                    tagViewModel.followLabel(
                        gameId, !followed
                    ) {
                        handler?.post {
                            communityPlateGameAdapter.setItemFollowed(
                                index,
                                position,
                                !followed
                            )
                        }
                    }
                }
            }
        }
        findViewById<ViewPager2>(ResourceIds.game_pager).apply {
            adapter = communityPlateGameAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    loadGameAt(position)
                    // Swiping is enabled here, so the tab highlight has to follow the pager as
                    // well as tab clicks.
                    communityPlateGameIndexAdapter.setSelectedPosition(position)
                }
            })
        }

        communityPlateGameViewModel.gameTypeListLiveData.observe(this) {
            // Index -1 asks for the whole plate list rather than one page.
            requestGames(it.plateLabelId, true, -1)
            findViewById<TextView>(ResourceIds.title_text).text = it.name
        }
        // An index of -1 carries the whole plate list, any other index one page
        communityPlateGameViewModel.gamesLiveData.observe(this) {
            findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).isRefreshing = false
            if (it.selectedIndex == -1) {
                communityPlateGameIndexAdapter.updateData(it.items, it.enabled)
                communityPlateGameAdapter.updateGames(it.items, it.enabled)
            }
        }
        communityPlateGameViewModel.gameTypeLiveData.observe(this) {
            findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).isRefreshing = false
            // Page replies append game types at selectedIndex, after which loadGameAt treats that
            // page as loaded.
            if (it.selectedIndex != -1) {
                communityPlateGameAdapter.appendGameTypes(it.selectedIndex, it.items, it.enabled)
            }
        }
        communityPlateGameViewModel.refreshLiveData.observe(this) {
            // Only clears the spinner, and no data changes here.
            findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).isRefreshing = false
        }
    }

    /**
     * Sets the spinner to showLoading before requesting, and every reply observer above clears it
     * again.
     */
    private fun requestGames(plateId: String?, showLoading: Boolean, selectedIndex: Int) {
        findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).isRefreshing = showLoading
        communityPlateGameViewModel.loadPlateGames(
            plateId, showLoading, selectedIndex
        )
    }

    private fun loadGameAt(index: Int) {
        // A page is requested only while it holds no game types; for example, reselecting page 2
        // after its reply has arrived issues no new request.
        if (communityPlateGameAdapter.getGameTypeCount(index) == 0) {
            val game = communityPlateGameAdapter.getGame(index)
            requestGames(game?.plateId, true, index)
        }
    }
}
