/*
 * Shows the topic rank list. initViews binds the views, gets the TopicDetailViewModel and
 * subscribes to it, and initData starts a load with the refresh spinner on. topicListLive replaces
 * the adapter's rows, while pageEventLive only stops the spinner. initData reads the lateinit view
 * model, so it relies on initViews having run first.
 */
package cc.zenrirex.redplay.ui.search

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.community.search.TopicDetailViewModel
import app.game.adapter.TopicRankAdapter
import app.ui.binding.TopicListActivityBinding
import app.util.getViewModelWithActivity
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity

/**
 * 话题排行榜: the topic list in rank order; a row opens the topic detail.
 */
class TopicRankActivity : RxBindingCoreActivity<TopicListActivityBinding>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TopicRankActivity::class.java))
        }
    }

    private val adapter = TopicRankAdapter()
    private lateinit var topicListViewModel: TopicDetailViewModel

    override fun createBinding(): TopicListActivityBinding {
        return TopicListActivityBinding.inflate(layoutInflater)
    }

    override fun initData() {
        binding.refreshLayout.isRefreshing = true
        topicListViewModel.loadTopicList()
    }

    override fun initViews() {
        topicListViewModel = ViewModelProvider(this).getViewModelWithActivity(TopicDetailViewModel::class.java, this)
        updateStatusBarHeight(binding.toolBar)
        binding.titleView.setText(R.string.topic_rank_title)
        binding.backView.setOnClickListener { finish() }
        // Pull to refresh reuses initData, so a refresh is the same full reload as the first one.
        binding.refreshLayout.setOnRefreshListener { initData() }
        binding.refreshLayout.setColorSchemeResources(R.color.brightRed)
        binding.recycleView.layoutManager = LinearLayoutManager(this)
        binding.recycleView.adapter = adapter
        // Any page event ends the spinner, even when no new list arrives, so the spinner does not
        // stay on after a failed load.
        topicListViewModel.pageEventLive.observe(this) { binding.refreshLayout.isRefreshing = false }
        topicListViewModel.topicListLive.observe(this) {
            binding.refreshLayout.isRefreshing = false
            adapter.setData(it, true)
        }
    }
}
