/*
 * Shows integral detail entries in tabbed ViewPager2 pages with pull-to-refresh. The tabs and
 * pager are linked by ViewPager2Delegate, and each pager position is passed to
 * IntegralDetailViewModel as the page argument. Results come back through integralResult, whose
 * selectedIndex names the page to fill. Position 0 is fetched on open and on refresh, other
 * positions when first selected while empty or when the adapter's listener fires, and either
 * result LiveData stops the spinner.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2

import app.login.helpers.requireLogin
import app.profile.viewmodel.IntegralDetailViewModel
import app.util.getViewModelWithActivity

import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.personal.adapter.IntegralDetailPagerAdapter

import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate2.ViewPager2Delegate

class IntegralDetailActivity : RxCoreActivity() {
    private lateinit var integralDetailViewModel: IntegralDetailViewModel
    private lateinit var adapter: IntegralDetailPagerAdapter
    companion object {
        /**
         * Wraps the start in requireLogin; with a null context the safe call skips startActivity.
         */
        fun startIntent(context: Context?) {
            requireLogin(context) {
                context?.startActivity(Intent(context, IntegralDetailActivity::class.java))
            }
        }
    }

    /**
     * The page argument is the pager position, and showProgress tells the view model whether to
     * show its progress UI.
     */
    private fun requestPage(showProgress: Boolean, page: Int) {
        integralDetailViewModel.loadIntegralDetail(showProgress, page)
    }

    /**
     * Also serves as the refresh handler, so a pull always reloads position 0 with progress,
     * whichever tab is showing.
     */
    override fun initData() {
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true
        requestPage(true, 0)
    }

    override fun getLayoutId(): Int = R.layout.activity_integral_detail

    override fun initViews() {
        integralDetailViewModel = ViewModelProvider(this)
            .getViewModelWithActivity(IntegralDetailViewModel::class.java, this)

        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        updateStatusBarHeight(toolbar)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            finish()
        }
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            initData()
        }

        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setColorSchemeResources(
            R.color.brightRed
        )
        val viewPager = findViewById<ViewPager2>(R.id.pager_view)
        ViewPager2Delegate.install(viewPager, findViewById<DslTabLayout>(R.id.tab_layout))
        adapter = IntegralDetailPagerAdapter()
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Fetches only when the selected page has no items yet, so returning to a loaded
                // tab reuses its data.
                if (adapter.itemEmpty(position)) {
                    requestPage(true, position)
                }
            }
        })
        // The adapter invokes this itself, and the load runs without progress.
        adapter.onPageSelectedListener = object : IntegralDetailPagerAdapter.OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                requestPage(false, position)
            }
        }
        // Stops the spinner on any loading update, covering loads that produce no integralResult.
        integralDetailViewModel.loadingResult.observe(this@IntegralDetailActivity) {
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        }

        integralDetailViewModel.integralResult.observe(this@IntegralDetailActivity) {
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            // selectedIndex decides which page gets the items, and the enabled flag is passed as
            // reset.
            adapter.updatePageData(
                data = it.items,
                page = it.selectedIndex,
                reset = it.enabled
            )
        }
    }
}
