/*
 * Lists notification messages of code "2" from NoticeViewModel as follower rows, with
 * pull-to-refresh, paging on scroll and follow buttons. Each result arriving on messageList stops
 * the spinner, marks code "2" read, is turned into FansInfo rows and goes to NoticeFansAdapter.
 * Follow taps go through FansViewModel, whose callback hands the row position and new state back
 * to the adapter.
 */
package cc.zenrirex.redplay.ui.message

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.ResourceIds
import app.util.onScrollToEnd
import app.util.getViewModelWithActivity

import cc.zenrirex.network.bean.FansInfo
import cc.zenrirex.network.bean.SocialMessageList
import cc.zenrirex.network.bean.Total
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.message.adapter.NoticeFansAdapter
import cc.zenrirex.redplay.ui.personal.model.FansViewModel

class NoticeFansActivity : RxCoreActivity() {

    private lateinit var adapter: NoticeFansAdapter
    private lateinit var viewModel: NoticeViewModel
    private lateinit var fansViewModel: FansViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_fans
    }

    override fun initViews() {
        updateStatusBarHeight(findViewById<Toolbar>(ResourceIds.toolBar))
        findViewById<ImageView>(ResourceIds.backButton).setOnClickListener { onBackClicked(it) }

        // fansViewModel serves only follow actions, while viewModel supplies the messages.
        fansViewModel = ViewModelProvider(this).getViewModelWithActivity(FansViewModel::class.java, this)
        viewModel = ViewModelProvider(this).getViewModelWithActivity(NoticeViewModel::class.java, this)
        adapter = NoticeFansAdapter(this)
        
        findViewById<RecyclerView>(ResourceIds.recyclerView).adapter = adapter
        // Reaching the list end asks for the next page with false instead of true. The code "2"
        // must match the one used in initData and markMessagesRead.
        findViewById<RecyclerView>(ResourceIds.recyclerView).onScrollToEnd {
            viewModel.loadMessages("2", false)
        }
        
        // The adapter raises this on a follow tap. followUser gets the current followed flag, and
        // its callback reports the row position and resulting state, so only that row is updated.
        adapter.fansUnit = { uid, type, followed ->
            fansViewModel.followUser(followed, uid, type) { pos, isFollowed ->
                adapter.setFollowed(pos, isFollowed)
            }
        }
        
        viewModel.messageList.observe(this, Observer { total ->
            onDataLoaded(total)
        })
        
        // The emitted value is ignored; any emission just stops the spinner.
        viewModel.refreshNeeded.observe(this, Observer { isLoading ->
            onLoadingChanged(isLoading)
        })
        
        findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).setOnRefreshListener {
            onRefresh()
        }
        findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).setColorSchemeResources(R.color.brightRed)
    }

    override fun initData() {
        findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).isRefreshing = true
        viewModel.loadMessages("2", true)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onDataLoaded(total: Total<List<SocialMessageList>>) {
        findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).isRefreshing = false
        viewModel.markMessagesRead("2")

        // Messages without fromUserInfo are dropped, so three messages with one lacking a sender
        // give two rows. Missing text fields become empty strings, and a missing followed flag
        // becomes false.
        val fansList = total.list?.filter { it.fromUserInfo != null }?.map { item ->
            FansInfo().apply {
                avatarUrl = item.fromUserInfo?.avatarUrl ?: ""
                uid = item.fromUserInfo?.id?.toString() ?: ""
                followTime = item.createTime ?: ""
                introduction = item.fromUserInfo?.introduction ?: ""
                setSex(item.fromUserInfo?.sex?.toString() ?: "")
                nickName = item.fromUserInfo?.nickName ?: ""
                isHasFollowed = item.fromUserInfo?.userDataDTO?.followed ?: false
                // Every row is marked mutual whatever the message data says.
                isEachOther = true
                achievements = item.fromUserInfo?.achievements
            }
        }?.toMutableList()
        // A null list is passed on as an empty list, together with the result's isRefresh flag.
        adapter.updateData(fansList ?: ArrayList(), total.isRefresh)
    }

    private fun onLoadingChanged(isLoading: Boolean?) {
        findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).isRefreshing = false
    }

    private fun onRefresh() {
        // Pull-to-refresh reuses initData, so it reloads with true and shows the spinner.
        initData()
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, NoticeFansActivity::class.java))
        }
    }
}
