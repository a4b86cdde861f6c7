/*
 * Shows a paged, pull-to-refresh list of followers for the user whose id arrives in the "userId"
 * extra, with a follow toggle on each row. initViews creates the view model, reads the id and
 * registers observers that hand each loaded page to the adapter and stop the spinner. initData
 * then requests the first page. Later pages load when a downward scroll comes to rest on the last
 * row.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.nav.UserPrefs
import app.util.getViewModelWithActivity
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.personal.adapter.FansAdapter
import cc.zenrirex.redplay.ui.personal.model.FansViewModel

class FansActivity : RxCoreActivity() {
    /**
     * Stays "0" when the launching intent carries no "userId" extra.
     */
    private var userId = "0"
    private lateinit var fansAdapter: FansAdapter
    private lateinit var viewModel: FansViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    /**
     * Depends on viewModel and userId from initViews; called earlier, the lateinit viewModel
     * throws UninitializedPropertyAccessException.
     */
    override fun initData() {
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true
        viewModel.loadFollowers(userId, true)
    }

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(FansViewModel::class.java, this)
        val toolbar: Toolbar = findViewById(R.id.tool_bar)
        this.updateStatusBarHeight(toolbar)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        userId = intent.getStringExtra("userId") ?: "0"
        // Picks the "my fans" title only when the id equals the logged-in user's id string; any
        // other id, including "0", gets the other-person title.
        findViewById<TextView>(R.id.tv_title).text =
            if (userId != UserPrefs.getUserIdString(this)) getString(R.string.title_person_fans) else getString(
                R.string.title_my_fans
            )
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).run {
            setOnRefreshListener {
                viewModel.loadFollowers(userId, true)
            }
            this.setColorSchemeResources(R.color.brightRed)
        }
        fansAdapter = FansAdapter(this, userId)
        val manager = LinearLayoutManager(this@FansActivity)
        // last vertical scroll delta; more items are loaded only when scrolling down
        var scrollDy = 0
        val onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollDy = dy
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val listCount = fansAdapter.itemCount

                    // Loads the next page only if the list is non-empty, the last scroll moved
                    // downward and the last row is visible. For example, with 20 items, position
                    // 19 visible and dy 12, it loads; with dy -5, it does not.
                    if (listCount > 0 && scrollDy > 0 && manager.findLastVisibleItemPosition() >= listCount - 1) {
                        viewModel.loadFollowers(userId, false)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = manager
            adapter = fansAdapter
            this.addOnScrollListener(onScrollListener)
        }

        viewModel.fansData.observe(
            this,
            Observer { total ->
                findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
                // A null list is passed as empty, along with the page's isRefresh flag.
                fansAdapter.updateData(total.list ?: arrayListOf(), total.isRefresh)
            })
        viewModel.errorData.observe(this,
            Observer {
                findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            })
        // A row's follow tap goes to the view model with the row's position, and the view model's
        // reply updates the follow state of that same row.
        fansAdapter.fansUnit = { uid, adapterPos, isFollow ->
            viewModel.followUser(isFollow, uid, adapterPos) { pos, follow ->
                fansAdapter.setFollowed(pos, follow)
            }
        }
    }


    companion object Launcher {
        /**
         * Puts the id under the "userId" key, which initViews reads back.
         */
        fun start(context: Context, userId: String) {
            val intent = Intent(context, FansActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }
}
