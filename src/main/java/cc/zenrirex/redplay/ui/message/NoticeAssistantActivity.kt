/*
 * Shows a paged list of notices of one message type, taken from the "messageType" extra with "5"
 * as the default. initViews must run first, because it creates the view model, the adapter and the
 * observers; initData then starts a refresh load. Each emission of messageList marks that type as
 * read, stops the spinner and passes the page to the adapter, which is told whether this was a
 * refresh. Scrolling to the end requests the next page, and pull-to-refresh reruns initData.
 */
package cc.zenrirex.redplay.ui.message

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.util.onScrollToEnd
import app.util.getViewModelWithActivity
import app.ui.binding.NoticeAssistantBinding
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.ui.message.adapter.NoticeAssistantAdapter

class NoticeAssistantActivity : RxBindingCoreActivity<NoticeAssistantBinding>() {

    lateinit var viewModel: NoticeViewModel

    /**
     * The scroll-to-end listener reads this field, so later pages use the type that the last
     * initData call read.
     */
    var messageType: String = "5"
    lateinit var adapter: NoticeAssistantAdapter

    override fun createBinding(): NoticeAssistantBinding {
        return NoticeAssistantBinding.inflate(layoutInflater)
    }

    /**
     * Also serves as the pull-to-refresh handler. It must run after initViews, because viewModel
     * is only assigned there.
     */
    override fun initData() {
        binding.refreshLayout.isRefreshing = true
        // A missing extra falls back to "5", which gives the assistant title.
        messageType = intent.getStringExtra("messageType") ?: "5"
        viewModel.loadMessages(messageType, isRefresh = true)
        // Only "4" selects the push title. Any other value, including the default "5", shows the
        // assistant title.
        if (messageType == "4") {
            binding.titleView.text = getString(R.string.message_notice_push)
        } else {
            binding.titleView.text = getString(R.string.message_notice_assistant)
        }
    }

    override fun initViews() {
        updateStatusBarHeight(binding.toolBar)
        binding.backView.setOnClickListener { finish() }

        viewModel = ViewModelProvider(this).getViewModelWithActivity(NoticeViewModel::class.java, this)
        adapter = NoticeAssistantAdapter(this)
        binding.recycleView.adapter = adapter
        // Calls with isRefresh false, so each call asks the view model for the next page of the
        // same type.
        binding.recycleView.onScrollToEnd {
            viewModel.loadMessages(messageType, isRefresh = false)
        }

        viewModel.messageList.observe(this) {
            viewModel.markMessagesRead(messageType)
            binding.refreshLayout.isRefreshing = false
            // A null list is handed over as an empty list rather than failing. it.isRefresh tells
            // the adapter whether this page is a refresh or a further page.
            adapter.updateItems(it.list ?: ArrayList(), it.isRefresh)
        }
        // The emitted value is ignored; this observer only ends the refresh spinner.
        viewModel.refreshNeeded.observe(this) {
            binding.refreshLayout.isRefreshing = false
        }

        binding.refreshLayout.setOnRefreshListener {
            // A pull re-reads the extra, resets the title and reloads from the first page.
            initData()
        }
        binding.refreshLayout.setColorSchemeResources(R.color.brightRed)
    }

    companion object Launcher {

        fun start(context: Context, messageType: String) {
            val intent = Intent(context, NoticeAssistantActivity::class.java)
            intent.putExtra("messageType", messageType)
            context.startActivity(intent)
        }

    }
}
