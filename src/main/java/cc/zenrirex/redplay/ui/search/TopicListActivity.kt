/*
 * Shows a pull-to-refresh list of topics that a view model loads, and hands the tapped topic back
 * to the caller as the activity result. initViews creates the view model and registers both
 * observers, so it must run before initData, which turns on the spinner and asks for the list.
 * Either live-data callback turns the spinner off again. Tapping an item puts it under
 * "topicListBean", sets RESULT_OK and finishes.
 */
package cc.zenrirex.redplay.ui.search

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.util.getViewModelWithActivity
import app.ui.binding.TopicListActivityBinding
import app.game.adapter.TopicListAdapter
import app.community.search.TopicDetailViewModel
import cc.zenrirex.network.bean.TopicListBean
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity

class TopicListActivity : RxBindingCoreActivity<TopicListActivityBinding>() {
    lateinit var adapter: TopicListAdapter
    lateinit var topicListViewModel: TopicDetailViewModel

    override fun createBinding(): TopicListActivityBinding {
        return TopicListActivityBinding.inflate(layoutInflater)
    }

    override fun initData() {
        binding.refreshLayout.isRefreshing = true
        // 加载话题列表
        topicListViewModel.loadTopicList()
    }

    override fun initViews() {
        // Assigned here rather than at declaration, so touching the lateinit field from initData
        // before this line runs would throw.
        topicListViewModel = ViewModelProvider(this).getViewModelWithActivity(TopicDetailViewModel::class.java, this)
        updateStatusBarHeight(binding.toolBar)
        binding.backView.setOnClickListener(this::onBackClick)
        binding.refreshLayout.setOnRefreshListener(this::onRefresh)
        binding.refreshLayout.setColorSchemeResources(R.color.brightRed)

        adapter = TopicListAdapter()
        adapter.setOnItemClickListener {
            val intent = Intent()
            intent.putExtra("topicListBean", it)
            setResult(RESULT_OK, intent)
            finish()
        }
        binding.recycleView.adapter = adapter

        // 观察刷新事件
        topicListViewModel.pageEventLive.observe(this, this::onRefreshFinished)

        // 观察话题列表
        topicListViewModel.topicListLive.observe(this, this::onTopicsLoaded)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onRefresh() {
        // Pull-to-refresh goes through initData, so each refresh reloads the whole list.
        initData()
    }

    /**
     * Page events only stop the spinner; the message text is ignored.
     */
    private fun onRefreshFinished(msg: String) {
        binding.refreshLayout.isRefreshing = false
    }

    private fun onTopicsLoaded(topics: List<TopicListBean>) {
        binding.refreshLayout.isRefreshing = false
        // Passing true makes the adapter replace its contents instead of appending.
        adapter.setData(topics, true)
    }
}
