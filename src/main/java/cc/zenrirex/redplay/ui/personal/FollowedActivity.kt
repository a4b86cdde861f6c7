/*
 * Shows the users and the tags that a given user follows, on two ViewPager2 pages that share one
 * swipe-refresh spinner. The userId extra picks whose lists are loaded and whether the title reads
 * as "my" list or another person's. Every load, whether from initial data, a pull to refresh,
 * load-more or a page switch, goes through loadCurrentPage, which dispatches on the current page
 * index. Results come back through the fansData and tagData observers, which stop the spinner and
 * pass the list and its isRefresh flag to FollowPagerAdapter. Follow toggles then update single
 * rows by position through callbacks.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.nav.UserPrefs
import app.util.getViewModelWithActivity
import app.ui.binding.FollowedActivityBinding
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.ui.personal.adapter.FollowPagerAdapter
import cc.zenrirex.redplay.ui.personal.model.FansViewModel
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.ui.search.adapter.TagAdapter
import cc.zenrirex.redplay.ui.search.model.TagViewModel

/**
 * 关注列表
 */
class FollowedActivity : RxBindingCoreActivity<FollowedActivityBinding>() {

    /**
     * Supplies both lists and the user follow action; tagViewModel is used only for following or
     * unfollowing tags.
     */
    private lateinit var viewModel: FansViewModel
    private lateinit var tagViewModel: TagViewModel

    /**
     * Falls back to "0" when the extra is missing, and is passed on unchanged.
     */
    private var userId = "0"
    private lateinit var adapter: FollowPagerAdapter

    override fun createBinding(): FollowedActivityBinding {
        return FollowedActivityBinding.inflate(layoutInflater)
    }

    /** 加载当前页数据 */
    private fun loadCurrentPage(isRefresh: Boolean) {
        // Page 1 with isRefresh true calls loadTags(userId, true); any index other than 0 or 1
        // loads nothing.
        when (binding.pagerView.currentItem) {
            0 -> viewModel.loadFollowing(userId, isRefresh)
            1 -> viewModel.loadTags(userId, isRefresh)
        }
    }

    /**
     * Called at startup and by pull to refresh, so a refresh reloads only the visible page and
     * leaves the other page's list as it was.
     */
    override fun initData() {
        binding.refreshLayout.isRefreshing = true
        loadCurrentPage(true)
    }

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(FansViewModel::class.java, this)
        tagViewModel = ViewModelProvider(this).getViewModelWithActivity(TagViewModel::class.java, this)
        updateStatusBarHeight(binding.toolBar)
        binding.backView.setOnClickListener { finish() }

        // The title reads as "my followed" only when this id equals the stored id string of the
        // current user.
        userId = intent.getStringExtra("userId") ?: "0"
        binding.titleView.text = getString(
                if (userId != UserPrefs.getUserIdString(this))
                    R.string.title_person_followed
                else
                    R.string.title_my_followed
        )
        binding.refreshLayout.setOnRefreshListener { initData() }
        binding.refreshLayout.setColorSchemeResources(R.color.brightRed)
        adapter = FollowPagerAdapter(this, userId)
        // With only two pages, a limit of 2 keeps both pages bound while off screen.
        binding.pagerView.offscreenPageLimit = 2
        binding.pagerView.adapter = adapter
        // Links the tab view to the pager so tab taps and swipes stay in step.
        com.angcyo.tablayout.delegate2.ViewPager2Delegate.install(binding.pagerView, binding.tabView)
        //select page
        binding.pagerView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Switching pages reloads that page only when its list is empty (or the page is not
            // bound yet). Positions outside 0 and 1 return without loading.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> if (!adapter.isFollowedPageEmpty()) return
                    1 -> if (!adapter.isTagPageEmpty()) return
                    else -> return
                }
                loadCurrentPage(true)
            }
        })
        //关注数据
        viewModel.fansData.observe(this) { pageData ->
            binding.refreshLayout.isRefreshing = false
            // A null list is passed to the adapter as an empty list.
            adapter.setFollowedData(pageData.list ?: arrayListOf(), pageData.isRefresh)
        }
        // Errors only stop the spinner; both lists and the page keep their current state.
        viewModel.errorData.observe(this) {
            binding.refreshLayout.isRefreshing = false
        }
        adapter.listener = object : FollowPagerAdapter.ItemListener {
            override fun onLoadMore(page: Int) {
                // The page argument is not used; this asks for a non-refresh load of whichever
                // page is showing.
                loadCurrentPage(false)
            }

            // The view model hands back the position with the new state, and only that row is
            // updated.
            override fun onFollowToggle(uid: String, position: Int, follow: Boolean) {
                //关注或者取消关注用户
                viewModel.followUser(follow, uid, position) { pos, flag ->
                    adapter.updateFollowedItem(pos, flag)
                }
            }
        }
        //标签数据
        viewModel.tagData.observe(this) { pageData ->
            binding.refreshLayout.isRefreshing = false
            adapter.setTagData(pageData.list!!, pageData.isRefresh)
        }
        adapter.tagListener = object : TagAdapter.OnTagClickListener {
            override fun onTagClick(tag: Tag, position: Int) {
                // After tag detail reports back, the row takes the returned followStat, and the
                // callback then clears itself so it fires only once.
                TagDetail2Activity.startWithTag(this@FollowedActivity, tag) {
                    //更新标签关注状态
                    adapter.updateTagItem(position, it.followStat)
                    TagDetail2Activity.setTagCallback(null)
                }
            }

            // Inverts the row's current state: a row with follow true sends false and is set to
            // false once followLabel calls back.
            override fun onTagAction(tagId: String, position: Int, follow: Boolean) {
                //关注或者取消关注
                tagViewModel.followLabel(tagId, !follow) {
                    adapter.updateTagItem(position, !follow)
                }
            }
        }
    }

    companion object {
        /**
         * The "userId" key must match the key read in initViews.
         */
        fun start(context: Context, userId: String) {
            val intent = Intent(context, FollowedActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }
}
