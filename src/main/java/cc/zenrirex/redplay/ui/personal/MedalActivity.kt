/*
 * Shows the user's medal walls in a collapsing, pull-to-refresh list, loads them through the
 * shared view model, and opens a detail screen for a tapped medal whose returned achievement is
 * written back into the adapter. initViews must run before initData, since initData uses the view
 * model assigned there. When the list arrives, empty walls are dropped, null medals are stripped,
 * and the wall and slot of the achievement passed in the intent are recorded. The app bar then
 * collapses, and a chain of posted steps scrolls to that wall, centers it and asks the adapter to
 * select the slot.
 */
package cc.zenrirex.redplay.ui.personal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.getViewModelWithActivity
import app.nav.UserPrefs
import app.ResourceIds
import app.achievement.model.MedalInfoResult
import app.profile.viewmodel.MedalViewModel
import cc.zenrirex.network.bean.AchievementDTO
import cc.zenrirex.network.bean.AchievementWallDTOS
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.bean.MedalList
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.personal.adapter.TotalModelAdapter
import cc.zenrirex.redplay.ui.personal.result.MedalInfoActivityResultContract
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MedalActivity : RxCoreActivity() {
    /**
     * Assigned in initViews; initData and refresh read it, so running either before initViews
     * throws on the uninitialized lateinit property.
     */
    private lateinit var medalViewModel: MedalViewModel
    private var selectedAchievement: AchievementDTO? = null
    /**
     * Stays null unless beforeCreate registered it, and the safe call in the adapter listener then
     * launches nothing.
     */
    private var medalInfoLauncher: ActivityResultLauncher<MedalInfoResult>? = null
    private lateinit var totalModelAdapter: TotalModelAdapter

    override fun beforeCreate() {
        // Registered before super.beforeCreate because result launchers must be registered before
        // the activity is started.
        medalInfoLauncher = registerForActivityResult(MedalInfoActivityResultContract()) { result ->
            onMedalInfoResult(result)
        }
        super.beforeCreate()
    }

    /**
     * A null result leaves the list untouched; otherwise the returned achievement replaces the one
     * at the wall index and slot position carried by the result.
     */
    private fun onMedalInfoResult(actResult: MedalInfoResult?) {
        actResult?.let {
            totalModelAdapter.updateAchievement(
                it.achievementDTO,
                it.index,
                it.position
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_medal
    }

    override fun initData() {
        // Shows the spinner before the request; onMedalListLoaded or onErrorLoaded clears it.
        findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).isRefreshing = true
        medalViewModel.loadMedals()
    }

    override fun initViews() {
        medalViewModel =
            ViewModelProvider(this).getViewModelWithActivity(MedalViewModel::class.java, this)
        val titleView = findViewById<View>(ResourceIds.bgToolBar)
        updateStatusBarHeight(titleView)
        findViewById<AppCompatImageView>(ResourceIds.backButton).setOnClickListener {
            onBackClicked(
                it
            )
        }
        findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).setOnRefreshListener { onRefreshRequested() }
        findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).setColorSchemeResources(R.color.brightRed)
        // Avatar and nickname both come from stored user info, fetched separately for each, and
        // receive null when none is stored.
        Glide.with(this)
            .load(UserPrefs.getUserInfo(this)?.avatarUrl)
            .circleCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(findViewById<ImageView>(ResourceIds.avatarView))
        findViewById<TextView>(ResourceIds.nickNameView).text =
            UserPrefs.getUserInfo(this)?.nickName
        totalModelAdapter = TotalModelAdapter(this)
        findViewById<RecyclerView>(ResourceIds.medalListView).adapter = totalModelAdapter
        // Sends the tapped achievement, its wall index and its slot position to the detail screen
        // through the launcher.
        totalModelAdapter.listener = { position, pos, achievementDTO ->
            medalInfoLauncher?.launch(
                MedalInfoResult(
                    achievementDTO,
                    position,
                    pos
                )
            )
        }
        findViewById<AppBarLayout>(ResourceIds.appBarLayout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                onAppBarOffsetChanged(appBarLayout, verticalOffset)
            })
        // Both observers follow this activity's lifecycle, and both results stop the refresh
        // spinner.
        medalViewModel.errorResult.observe(this) { onErrorLoaded(it) }
        medalViewModel.medalResult.observe(this) { onMedalListLoaded(it) }
        // Optional extra naming the medal to scroll to and highlight once the list loads.
        if (intent.hasExtra("achievementDTO")) {
            selectedAchievement = intent.getSerializableExtra("achievementDTO") as AchievementDTO
        }
    }

    private fun onBackClicked(v: View?) {
        finish()
    }

    private fun onRefreshRequested() {
        // A refresh reruns the full load, spinner included.
        initData()
    }

    /**
     * Pull-to-refresh is enabled only at offset 0, with the app bar fully expanded; any collapse
     * gives a negative offset and disables it, so scrolling back up does not start a refresh.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).isEnabled = verticalOffset >= 0
    }

    /**
     * The error itself is not shown; only the spinner stops.
     */
    private fun onErrorLoaded(it: Errors?) {
        findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).isRefreshing = false
    }

    private fun onMedalListLoaded(it: MedalList?) {
        findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).isRefreshing = false
        // Missing counts show as "0"; for example, 3 completed with a null total formats with "3"
        // and "0".
        findViewById<TextView>(ResourceIds.totalCountView).text = getString(
            R.string.model_text_total,
            it?.completeAchievementCount?.toString() ?: "0",
            it?.achievementCount?.toString() ?: "0"
        )
        // -1 means no match was found, which makes scrollToIndex return early.
        var index = -1
        var pos = -1
        val subList = mutableListOf<AchievementWallDTOS>()
        it?.achievementWallDTOS?.forEachIndexed { wallIndex, medalResult ->
            val dataList = medalResult?.achievementDTOList
            // Null walls, walls with no list, and walls holding only null entries are skipped and
            // never reach the adapter.
            if (medalResult == null || dataList == null || dataList.filterNotNull().isEmpty()) {
                return@forEachIndexed
            }
            medalResult.run {
                // Replaces the wall's list in place with a null-free copy, so slot positions count
                // only real medals; [null, A, B] becomes [A, B] and B gets position 1.
                achievementDTOList = medalResult.achievementDTOList?.filterNotNull()?.toMutableList()
            }

            // If several medals match, the last one wins.
            medalResult.achievementDTOList?.forEachIndexed { position, achievement ->
                if (achievement?.id == selectedAchievement?.id) {
                    // subList.size before the add is the index this wall will take among the kept
                    // walls; if raw wall 1 is skipped, a match in raw wall 2 gets index 1.
                    index = subList.size
                    pos = position
                }
            }

            subList.add(medalResult)
        }
        totalModelAdapter.updateWalls(subList)
        // Collapses the app bar without animation, then posts the scroll so it runs after the list
        // has taken the new walls.
        GlobalScope.launch(Dispatchers.Main) {
            findViewById<AppBarLayout>(ResourceIds.appBarLayout).setExpanded(false, false)
            findViewById<RecyclerView>(ResourceIds.medalListView).post {
                scrollToIndex(
                    index,
                    pos
                )
            }
        }
    }

    private fun scrollToIndex(index: Int, pos: Int) {
        // Also rejects the -1 left when no medal matched.
        if (index < 0 || index >= totalModelAdapter.itemCount) {
            return
        }
        findViewById<RecyclerView>(ResourceIds.medalListView).scrollToPosition(index)
        // scrollToPosition only brings the wall on screen; posting waits for layout so its view
        // holder exists for centerOnItem.
        findViewById<RecyclerView>(ResourceIds.medalListView).post { centerOnItem(index, pos) }
    }

    private fun centerOnItem(position: Int, pos: Int) {
        // If the holder is not laid out yet, the view is null and centering is skipped, but the
        // highlight still runs.
        val view =
            findViewById<RecyclerView>(ResourceIds.medalListView).findViewHolderForAdapterPosition(
                position
            )?.itemView
        view?.let {
            // Scroll by the item's vertical center minus half the list height
            val viewCenter = (it.top + it.bottom) / 2.0f
            // Example: top 200 and bottom 500 give a center of 350, and a list height of 600
            // gives a half of 300, so the list scrolls by 50.
            val offset =
                (viewCenter - findViewById<RecyclerView>(ResourceIds.medalListView).height / 2.0f).toInt()
            findViewById<RecyclerView>(ResourceIds.medalListView).scrollBy(0, offset)
        }
        // Posted so the highlight happens after the scrollBy has been applied.
        findViewById<RecyclerView>(ResourceIds.medalListView).post {
            highlightItem(
                position,
                pos
            )
        }
    }

    private fun highlightItem(index: Int, pos: Int) {
        totalModelAdapter.selectChild(index, pos)
    }
}
