/*
 * Shows the user's level track and score history: a horizontal, page-snapping list of levels whose
 * selection follows the scroll, and a score list loaded page by page through the view model.
 * initViews has to run before initData, since initData uses userLevelAdapter and viewModel.
 * initData reads the score extra, asks the adapter for the matching level position, moves the list
 * there through a chain of posted steps, and requests the first page of scores. Each score update
 * refills the score adapter and changes the collapsing header's scroll flags depending on whether
 * the list is empty.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import app.util.onScrollToEnd
import app.util.click
import app.util.getViewModelWithActivity
import app.ResourceIds
import app.state.ListHolder
import app.achievement.adapter.UserLevelAdapter
import app.achievement.adapter.UserScoreAdapter
import app.profile.viewmodel.UserScoreViewModel

import cc.zenrirex.network.bean.UserScoreList
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.personal.view.UserLevelInfoDialog

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar

class UserLevelActivity : RxCoreActivity() {

    private lateinit var viewModel: UserScoreViewModel
    private lateinit var userLevelAdapter: UserLevelAdapter
    private lateinit var userScoreListAdapter: UserScoreAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_user_level
    }

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(UserScoreViewModel::class.java, this)
        val toolbar = findViewById<MaterialToolbar>(ResourceIds.tool_bar)
        updateStatusBarHeight(toolbar)
        findViewById<ImageView>(ResourceIds.back).setOnClickListener(this::onBackClick)

        userLevelAdapter = UserLevelAdapter(this)
        findViewById<RecyclerView>(ResourceIds.level_list).setAdapter(userLevelAdapter)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(ResourceIds.level_list).setLayoutManager(linearLayoutManager)
        // PagerSnapHelper makes each fling stop with one level aligned, and ScrollListener selects
        // a level once scrolling goes idle.
        findViewById<RecyclerView>(ResourceIds.level_list).addOnScrollListener(ScrollListener(linearLayoutManager, this))
        PagerSnapHelper().attachToRecyclerView(findViewById(ResourceIds.level_list))

        findViewById<TextView>(ResourceIds.score_text).setTypeface(ResourcesCompat.getFont(this, R.font.dincond_bold))

        findViewById<TextView>(ResourceIds.level_info).setOnClickListener(this::onInfoClick)

        userScoreListAdapter = UserScoreAdapter(this)
        findViewById<RecyclerView>(ResourceIds.score_list).setAdapter(userScoreListAdapter)
        // Reaching the end of the list loads more with false, while initData's first load passes
        // true.
        findViewById<RecyclerView>(ResourceIds.score_list).onScrollToEnd { viewModel.loadScores(false) }
        // Score results arrive as a ListHolder through LiveData tied to this activity's lifecycle.
        viewModel.scoreResults.observe(this, this::onScoreDataChanged)

        // Tapping the title expands the app bar again, animated.
        findViewById<TextView>(ResourceIds.title_text).click {
            findViewById<AppBarLayout>(ResourceIds.app_bar).setExpanded(true, true)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onInfoClick(view: View) {
        UserLevelInfoDialog.show(UserLevelInfoDialog.Builder(this))
    }

    private fun onScoreDataChanged(holder: ListHolder<UserScoreList>) {
        // The enabled flag goes to the adapter and also decides the header behaviour below.
        userScoreListAdapter.updateItems(holder.items, holder.enabled)
        val params: AppBarLayout.LayoutParams
        // An empty list stops the header from collapsing
        if (holder.enabled && holder.items.isNullOrEmpty()) {
            params = findViewById<CollapsingToolbarLayout>(ResourceIds.collapsing_toolbar).layoutParams as AppBarLayout.LayoutParams
            // Flag 0 keeps the collapsing toolbar fixed, while the else branch lets it scroll away
            // until it is collapsed.
            params.scrollFlags = 0
            findViewById<CollapsingToolbarLayout>(ResourceIds.collapsing_toolbar).layoutParams = params
        } else {
            params = findViewById<CollapsingToolbarLayout>(ResourceIds.collapsing_toolbar).layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            findViewById<CollapsingToolbarLayout>(ResourceIds.collapsing_toolbar).setLayoutParams(params)
        }
    }

    override fun initData() {
        // A missing score extra counts as 0.
        val currentExp = intent.getIntExtra("score", 0)
        // setCurrentExp returns the adapter position used as the level for the scroll chain.
        val position = userLevelAdapter.setCurrentExp(currentExp)
        // Posting lets the list be laid out before any scrolling starts.
        findViewById<RecyclerView>(ResourceIds.level_list).post { scrollToNextLevel(position) }
        findViewById<TextView>(ResourceIds.score_text).text = currentExp.toString()
        viewModel.loadScores(true)
    }

    // Jumps next to the level on each side, then smooth scrolls onto it and selects it
    private fun scrollToNextLevel(level: Int) {
        // Each step reads itemCount again and skips positions outside 0 until itemCount, so the
        // first or last level has no neighbour to jump to. Example: level 0 with 5 items jumps to
        // 1, skips -1, then smooth scrolls to 0 and selects it.
        val itemCount = userLevelAdapter.itemCount
        var pos = level + 1
        if (pos in 0 until itemCount) findViewById<RecyclerView>(ResourceIds.level_list).scrollToPosition(pos)
        // Each step posts the next one so that the previous scroll is applied before it runs.
        findViewById<RecyclerView>(ResourceIds.level_list).post { scrollToPreviousLevel(level) }
    }

    private fun scrollToPreviousLevel(level: Int) {
        val itemCount = userLevelAdapter.itemCount
        var pos = level - 1
        if (pos in 0 until itemCount) findViewById<RecyclerView>(ResourceIds.level_list).scrollToPosition(pos)
        findViewById<RecyclerView>(ResourceIds.level_list).post { smoothScrollToLevel(level) }
    }

    private fun smoothScrollToLevel(level: Int) {
        val itemCount = userLevelAdapter.itemCount
        // A level outside the adapter range ends the chain without selecting anything.
        if (level in 0 until itemCount) {
            findViewById<RecyclerView>(ResourceIds.level_list).smoothScrollToPosition(level)
            // Selection is posted once the smooth scroll has begun; ScrollListener can select
            // again when that scroll goes idle.
            findViewById<RecyclerView>(ResourceIds.level_list).post { selectLevel(level) }
        }
    }

    private fun selectLevel(position: Int) {
        userLevelAdapter.setSelectedIndex(position)
    }

    class ScrollListener(private val manager: LinearLayoutManager,
                         private val activity: UserLevelActivity) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The first completely visible item becomes selected; the -1 returned when no item
                // is completely visible leaves the selection as it was.
                var pos = manager.findFirstCompletelyVisibleItemPosition()
                if (pos >= 0) activity.userLevelAdapter.setSelectedIndex(pos)
            }
        }
    }

    companion object {
        /**
         * The score is stored as the "score" extra that initData reads.
         */
        fun start(context: Context, score: Int) {
            val target = Intent(context, UserLevelActivity::class.java)
            target.putExtra("score", score)
            context.startActivity(target)
        }
    }
}
