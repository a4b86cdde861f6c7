package cc.zenrirex.redplay.ui.shopping

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.nav.UserPrefs
import app.profile.viewmodel.UserProfileViewModel
import app.turntable.ui.NoticeAwardAdapter
import app.turntable.ui.ShoppingAdapter
import app.turntable.viewmodel.TurntableViewModel
import app.util.click
import app.util.getViewModelWithActivity

import cc.zenrirex.network.bean.TurntableBean
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.personal.IntegralDetailActivity
import cc.zenrirex.redplay.ui.shopping.view.MoreShoppingDialog

/**
 * Points shop. It shows the user's points balance, read from the server each time the shop comes
 * to the front (the value a caller passes is not always the balance), the latest winners, the
 * featured prizes and, in a bottom sheet, the full paged prize list. A prize opens
 * ShoppingDescribeActivity, where it is exchanged or drawn.
 */
class ShoppingActivity : RxCoreActivity() {

    private lateinit var viewModel: TurntableViewModel
    private lateinit var userViewModel: UserProfileViewModel

    private val shoppingAdapter = ShoppingAdapter(0)
    private val noticeAdapter = NoticeAwardAdapter()
    private val moreShoppingDialog = MoreShoppingDialog()

    companion object {
        fun start(context: Context, integral: String) {
            val intent = Intent(context, ShoppingActivity::class.java)
            intent.putExtra("integral", integral)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_shopping

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(TurntableViewModel::class.java, this)
        updateStatusBarHeight(findViewById(R.id.tool_bar))
        findViewById<View>(R.id.back_view).setOnClickListener { finish() }

        userViewModel = ViewModelProvider(this).getViewModelWithActivity(UserProfileViewModel::class.java, this)
        val integralView = findViewById<TextView>(R.id.integral_view)
        userViewModel.userInfo.observe(this) { integralView.text = it?.integral?.toString() }
        integralView.typeface = ResourcesCompat.getFont(this, R.font.dincond_bold)
        // the balance opens the points history
        integralView.click { IntegralDetailActivity.startIntent(this) }

        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).apply {
            setColorSchemeResources(R.color.brightRed)
            setOnRefreshListener { initData() }
        }

        findViewById<RecyclerView>(R.id.notice_recycle_view).adapter = noticeAdapter
        findViewById<RecyclerView>(R.id.recycle_view).adapter = shoppingAdapter
        // Both the tag and the row open the detail page, where the prize is taken.
        shoppingAdapter.setItemClickListener { _, bean -> ShoppingDescribeActivity.start(this, bean) }

        // Opening the sheet reloads the list from the first page; reaching its end loads the
        // next page.
        moreShoppingDialog.setListener(object : MoreShoppingDialog.MoreShoppingListener {
            override fun onPanelChanged(opened: Boolean) {
                viewModel.loadTurntablePage(opened, 20, 0)
            }

            override fun onItemAction(position: Int, bean: TurntableBean) {
                ShoppingDescribeActivity.start(this@ShoppingActivity, bean)
            }
        })
        findViewById<View>(R.id.more_view).click { moreShoppingDialog.show(this) }
        findViewById<View>(R.id.award_view).click { AwardActivity.startIntent(this) }

        viewModel.turntableList.observe(this) {
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            shoppingAdapter.submitData(it ?: ArrayList(), true)
        }
        viewModel.prizeNames.observe(this) { noticeAdapter.submitData(it ?: ArrayList(), true) }
        // enabled carries the refresh flag of the page.
        viewModel.pageResult.observe(this) { moreShoppingDialog.updateData(it.value ?: ArrayList(), it.enabled) }
        viewModel.errors.observe(this) {
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        }
    }

    override fun onResume() {
        super.onResume()
        // After a draw or an exchange the shop shows the lowered balance.
        userViewModel.loadUserInfo(UserPrefs.getUserIdString(this))
    }

    override fun initData() {
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true
        viewModel.loadTurntableConfig(null)
        viewModel.loadPrizeNames()
    }
}
