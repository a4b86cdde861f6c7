/*
 * Shows the user's block list in a pull-to-refresh list that pages in more entries as the user
 * scrolls. initViews wires the views, the scroll listener and the view model observers. initData
 * then starts the first refresh load. Each result either replaces or extends the adapter's items,
 * depending on its isRefresh flag. Block toggles raised by the adapter go through
 * viewModel.toggleBlock, and the returned state is written back at the same row.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Context
import android.content.Intent

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.profile.viewmodel.BlackListViewModel
import app.util.CommonUtil2
import app.util.getViewModelWithActivity

import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.personal.adapter.BlackListAdapter

import kotlinx.android.synthetic.main.activity_black_list.*

class BlackListActivity : RxCoreActivity() {
    private lateinit var viewModel: BlackListViewModel
    private lateinit var blackListAdapter: BlackListAdapter

    override fun getLayoutId(): Int = R.layout.activity_black_list

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(BlackListViewModel::class.java, this)

        updateStatusBarHeight(tool_bar)
        ivBack.setOnClickListener { finish() }
        srlBlackList.setOnRefreshListener { initData() }
        srlBlackList.setColorSchemeResources(R.color.brightRed)
        blackListAdapter = BlackListAdapter(this)
        val manager = LinearLayoutManager(this)
        rvBlackList.layoutManager = manager
        rvBlackList.adapter = blackListAdapter
        // Holds the vertical delta of the latest onScrolled call, so an idle state after scrolling
        // up, or with no scroll at all, never requests another page.
        var dy = 0
        // Loads the next page once scrolling down stops at the last item
        rvBlackList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                    // The itemCount > 0 check keeps items[size - 1] from being read on an empty
                    // list. With 20 items, index 19 must be the last visible one.
                    if (lastVisibleItemPosition >= blackListAdapter.itemCount - 1 && blackListAdapter.itemCount > 0 && dy > 0) {
                        // Passing false appends rather than replaces. The cursor is the parsed
                        // blackTime of the last loaded entry, so the next page continues after it.
                        viewModel.loadBlackList(false, CommonUtil2.parseTime(blackListAdapter.items[blackListAdapter.items.size - 1].blackTime))
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, scrollDy: Int) {
                dy = scrollDy
            }
        })

        viewModel.blackListResult.observe(this) { list ->
            srlBlackList.isRefreshing = false
            // A null list becomes an empty one, so a refresh with no data clears the adapter.
            blackListAdapter.updateData(list.list ?: ArrayList(), list.isRefresh)
        }
        // Errors only stop the spinner; items already shown stay in place.
        viewModel.errorResult.observe(this) { srlBlackList.isRefreshing = false }
        // The position is captured when the row raises the event, and the toggle result is applied
        // to that same index once the view model calls back.
        blackListAdapter.fansUnit = { uid, position, block ->
            viewModel.toggleBlock(block, uid) {
                blackListAdapter.setBlocked(position, it)
            }
        }

    }

    override fun initData() {
        srlBlackList.isRefreshing = true
        // The values true and 0L ask for the first page from the start and replace any current
        // items.
        viewModel.loadBlackList(true, 0L)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BlackListActivity::class.java))
        }
    }
}
