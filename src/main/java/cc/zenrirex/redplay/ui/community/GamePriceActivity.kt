/*
 * Shows a paged list of game prices that can be narrowed by region and by a price filter dialog,
 * with pull-to-refresh. Region choice, dialog confirm and pull-to-refresh all end in initData,
 * which turns on the spinner and asks HomeViewModel for a fresh load using the countryType, upType
 * and sections fields. Scrolling to the end asks for more with the same fields. Results come back
 * through gamePriceData into the adapter. initViews must run before initData, because it assigns
 * the lateinit view model and registers the observers.
 */
package cc.zenrirex.redplay.ui.community

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.home.adapter.GamePriceAdapter
import app.home.adapter.GamePriceFilterAdapter
import app.home.adapter.RegionFilterAdapter
import app.home.viewmodel.HomeViewModel
import app.state.ValueHolder
import app.ui.filter.GameFilterDialog
import app.util.getViewModelWithActivity
import app.util.onScrollToEnd

import cc.zenrirex.network.bean.GamePrice
import cc.zenrirex.network.request.CountryType
import cc.zenrirex.network.request.GamePriceSectionReq
import cc.zenrirex.network.request.UpType
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity

class GamePriceActivity:RxCoreActivity() {
    private val priceAdapter = GamePriceAdapter(false)
    private val countryAdapter: RegionFilterAdapter? = RegionFilterAdapter()
    private lateinit var homeGameViewModel:HomeViewModel
    private var countryType:CountryType?=null
    private var upType:UpType?=null
    /**
     * pageIndex and pageSize keep the dialog's last confirmed values and are handed back through
     * setSelected, so the dialog reopens with them; both stay null until the first confirm.
     */
    private var pageIndex:Int?=null
    private var sections:List<GamePriceSectionReq>?=null
    private var pageSize:Int?=null
    
    companion object Launcher {
        fun launch(context: Context){
            context.startActivity(Intent(context,GamePriceActivity::class.java))
        }
    }

    override fun getLayoutId(): Int =R.layout.activity_game_price

    private fun onBackClick(view: View){
        finish()
    }

    override fun initViews() {
        // homeGameViewModel is lateinit and is only assigned here, so initData and the scroll
        // callback depend on this running first.
        homeGameViewModel = ViewModelProvider(this).getViewModelWithActivity(HomeViewModel::class.java,this)
        updateStatusBarHeight(findViewById<Toolbar>(R.id.tool_bar))

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            onBackClick(it)
        }

        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            onRefresh()
        }


        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setColorSchemeResources(R.color.brightRed)

        findViewById<RecyclerView>(R.id.filter_region_recycle).adapter = countryAdapter

        findViewById<RecyclerView>(R.id.rv_game_prices).adapter = priceAdapter

        findViewById<TextView>(R.id.tv_action).setOnClickListener {
            onFilterClick(it)
        }

        // Choosing a region stores it and reloads from scratch, keeping the current price filter
        // fields.
        countryAdapter?.setOnRegionSelected {
            countryType = it
            initData()
        }

        // 滑到底部时加载下一页
        findViewById<RecyclerView>(R.id.rv_game_prices).onScrollToEnd {
            // Uses the same filter fields as initData, but passes false where initData passes
            // true, so this call asks for more items instead of a reload.
            homeGameViewModel.loadGamePrices(false,countryType,upType,20,null,sections)
        }

        // Both observers are bound to this activity's lifecycle, and each of them clears the
        // spinner that initData turned on.
        homeGameViewModel.gamePriceData.observe(this){
            onSectionsLoaded(it)
        }
        homeGameViewModel.failureEvent.observe(this){
            onErrorLoaded(it)
        }
    }

    private fun onRefresh() {
        initData()
    }

    private fun onFilterClick(view: View) {
        GameFilterDialog.show(
            GameFilterDialog.Builder(this)
                .setOnConfirmListener(object : GamePriceFilterAdapter.PriceFilterListener {
                    override fun onPriceSelected(
                        upType: UpType?,
                        pageIndex: Int,
                        sections: List<GamePriceSectionReq>?,
                        pageSize: Int,
                    ) {
                        setPriceSection(pageIndex, pageSize, upType, sections)
                    }
                }).setSelected(pageIndex, pageSize)
        )
    }

    /**
     * All four dialog values are stored before reloading, so later scroll-to-end loads and the
     * next opening of the dialog use the same choices.
     */
    private fun setPriceSection(pageIndex: Int, pageSize: Int, upType: UpType?, sections: List<GamePriceSectionReq>?) {
        this@GamePriceActivity.pageIndex = pageIndex
        this@GamePriceActivity.pageSize = pageSize
        this@GamePriceActivity.upType = upType
        this@GamePriceActivity.sections = sections
        initData()
    }

    override fun initData() {
        // The spinner is shown for every reload, including ones started by filters, and is hidden
        // again only when onSectionsLoaded or onErrorLoaded runs.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true
        homeGameViewModel.loadGamePrices(true,countryType,upType,20,null,sections)
    }


    private fun onSectionsLoaded(sectionsValueHolder: ValueHolder<List<GamePrice>>) {
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        // A null value is treated as an empty list, which clears the list. enabled tells the
        // adapter whether this is a refresh that replaces the list.
        priceAdapter.setPrices(sectionsValueHolder.value?: arrayListOf(),sectionsValueHolder.enabled)
    }

    /**
     * Only stops the spinner: the message is not shown and the list keeps whatever items it
     * already had.
     */
    private fun onErrorLoaded(errMsg: String?) {
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
    }
}
