/*
 * Lists notification messages of code "1" from NoticeViewModel, with pull-to-refresh and paging on
 * scroll. Each result on messageList stops the spinner, marks code "1" read and is handed to
 * NoticeLikedAdapter without conversion. Tapping a row's content first fetches the post through
 * loadPostRecommend. Only then does it open the screen that fits that post.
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

import cc.zenrirex.network.bean.SocialMessageList
import cc.zenrirex.network.bean.Total
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.message.adapter.NoticeLikedAdapter
import cc.zenrirex.redplay.ui.post.PostTextActivity
import cc.zenrirex.redplay.ui.post.PostVideoActivity
import cc.zenrirex.redplay.ui.post.TalkActivity

class NoticeLikedActivity : RxCoreActivity() {

    private lateinit var adapter: NoticeLikedAdapter
    private lateinit var viewModel: NoticeViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_liked
    }

    override fun initViews() {
        updateStatusBarHeight(findViewById<Toolbar>(ResourceIds.toolBar))
        findViewById<ImageView>(ResourceIds.backButton).setOnClickListener { onBackClicked(it) }

        viewModel = ViewModelProvider(this).getViewModelWithActivity(NoticeViewModel::class.java, this)
        adapter = NoticeLikedAdapter(this)
        
        findViewById<RecyclerView>(ResourceIds.recyclerView).adapter = adapter
        // Reaching the list end requests the next page with false instead of true. The code "1"
        // must stay the same here, in initData and in markMessagesRead.
        findViewById<RecyclerView>(ResourceIds.recyclerView).onScrollToEnd {
            viewModel.loadMessages("1", false)
        }
        
        // A content click carries a post id that may be null, and that id is passed on unchanged
        // to loadPostRecommend.
        adapter.setContentClickListener(object : NoticeLikedAdapter.OnContentClickListener {
            override fun onContentClick(postId: String?) {
                // No screen opens until the post arrives. A post with video goes to
                // PostVideoActivity. Otherwise shuoshuo equal to "1" selects TalkActivity, and any
                // other value, null included, selects PostTextActivity.
                viewModel.loadPostRecommend(postId) { postRecommend ->
                    if (postRecommend.hasVideo()) {
                        PostVideoActivity.startWithPost(this@NoticeLikedActivity, postRecommend)
                    } else {
                        if (postRecommend.shuoshuo == "1") {
                            TalkActivity.start(this@NoticeLikedActivity, postRecommend, null)
                        } else {
                            PostTextActivity.start(this@NoticeLikedActivity, postRecommend, null)
                        }
                    }
                }
            }
        })
        
        viewModel.messageList.observe(this, Observer { total ->
            onDataLoaded(total)
        })
        
        // The emitted value is ignored; any emission only stops the spinner.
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
        viewModel.loadMessages("1", true)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onDataLoaded(total: Total<List<SocialMessageList>>) {
        findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).isRefreshing = false
        // Messages are marked read on every page received, not only the first, and before the rows
        // are shown.
        viewModel.markMessagesRead("1")
        
        // isRefresh from the result tells the adapter whether this page comes from a true or a
        // false load.
        adapter.updateData(total.list!!, total.isRefresh)
    }

    private fun onLoadingChanged(isLoading: Boolean?) {
        findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).isRefreshing = false
    }

    private fun onRefresh() {
        // Pull-to-refresh reruns initData, reloading with true and showing the spinner.
        initData()
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, NoticeLikedActivity::class.java))
        }
    }
}
