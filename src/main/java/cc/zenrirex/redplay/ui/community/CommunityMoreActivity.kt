/*
 * Shows one community plate as a row of sub-plate tabs above a pager that holds one page per
 * sub-plate, with both driven by a CommunityViewModel. initData titles the screen from the plate
 * passed to start and requests the first load at index 0. A tagPlatesLiveData reply rebuilds tabs
 * and pages together, and each plateTagsLiveData reply appends tags to the one page it names.
 * initViews must run before initData, because it assigns the lateinit view model that initData
 * calls.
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
import app.community.adapter.MorePlateAdapter
import app.community.viewmodel.CommunityViewModel
import app.util.getViewModelWithActivity
import cc.zenrirex.network.bean.CommunityPlate
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.community.adapter.CommunityMoreAdapter

class CommunityMoreActivity : RxCoreActivity() {

    companion object {
        /**
         * The plate travels as a Serializable extra under the key that initData checks, so both
         * strings must stay equal.
         */
        fun start(context: Context, communityPlate: CommunityPlate) {
            context.startActivity(Intent(context, CommunityMoreActivity::class.java).apply {
                putExtra("communityPlate", communityPlate)
            })
        }
    }

    private lateinit var communityViewModel: CommunityViewModel
    private lateinit var moreIndexAdapter: MorePlateAdapter
    private lateinit var adapter: CommunityMoreAdapter

    private var plateId: String? = null

    override fun initData() {
        // The spinner is switched on before loading, and only the observers in initViews switch it
        // off again.
        findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).isRefreshing = true
        if (intent.hasExtra("communityPlate")) {
            findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).isRefreshing = true
            var plate = intent.getSerializableExtra("communityPlate") as CommunityPlate
            findViewById<TextView>(ResourceIds.title_text).text = plate.name
            plateId = plate.id ?: ""
            // Passes no sub-plate id and index 0, while later requests name the selected sub-plate
            // and its page index.
            communityViewModel.loadPlatePosts(true, plateId, null, 0, false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_more_community;
    }

    override fun initViews() {
        communityViewModel = ViewModelProvider(this).getViewModelWithActivity(
            CommunityViewModel::class.java,
            this
        )
        val toolbar = findViewById<Toolbar>(ResourceIds.tool_bar)
        updateStatusBarHeight(toolbar)
        findViewById<ImageView>(ResourceIds.back_button).setOnClickListener { finish() }
        findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).setColorSchemeResources(R.color.brightRed)
        findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).setOnRefreshListener {
            // Runs only on a user pull, which happens after initViews has assigned both adapters
            // further down.
            var selectPosition = moreIndexAdapter.getSelectedPosition()
            var item = adapter.getPlate(selectPosition)
            communityViewModel.loadPlatePosts(true, plateId, item?.id, selectPosition, false);
        }

        moreIndexAdapter = MorePlateAdapter(this)
        adapter = CommunityMoreAdapter()

        findViewById<RecyclerView>(ResourceIds.plate_index_list).apply {
            adapter = moreIndexAdapter
        }
        findViewById<ViewPager2>(ResourceIds.plate_pager).apply {
            adapter = this@CommunityMoreActivity.adapter
            // With swiping off, pages change only through the tab click below.
            isUserInputEnabled = false
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Load a page only when it has no tags yet
                    if (this@CommunityMoreActivity.adapter.getTagCount(position) == 0) {
                        communityViewModel.loadPlatePosts(
                            true,
                            plateId,
                            this@CommunityMoreActivity.adapter.getPlate(position)?.id,
                            position,
                            true
                        )
                    }
                }
            })
        }

        // Reloads the page for the clicked item, passing false as the first argument where every
        // other load here passes true.
        adapter.onItemClick = { i, communityPlate ->
            communityViewModel.loadPlatePosts(
                false,
                plateId,
                communityPlate.id ?: "",
                i,
                true
            )
        }
        // Without smooth scroll the pager jumps straight to page i, and its onPageSelected loads
        // that page if it is still empty; tapping the current tab does nothing.
        moreIndexAdapter.setOnItemClickListener { i, communityPlate ->
            findViewById<ViewPager2>(ResourceIds.plate_pager).setCurrentItem(i, false)
        }

        communityViewModel.tagPlatesLiveData.observe(this) {
            findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).isRefreshing = false
            // Both adapters get the same list, so tab i and page i stay the same sub-plate, which
            // the refresh handler relies on when it looks up the page's plate by the tab position.
            moreIndexAdapter.updateData(it.items, it.enabled)
            adapter.updatePlates(it.items, it.enabled)
        }
        communityViewModel.errorLiveData.observe(this) {
            findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).isRefreshing = false
        }
        communityViewModel.plateTagsLiveData.observe(this) {
            findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).isRefreshing = false
            // Once a page has tags here, selecting it again no longer triggers a load.
            adapter.appendChildTags(it.selectedIndex, it.items, it.enabled)
        }
    }
}
