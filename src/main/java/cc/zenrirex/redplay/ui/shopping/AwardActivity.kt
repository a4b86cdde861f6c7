/*
 * Shows the user's award orders on two tab pages, loading the current page through OrderViewModel
 * and filling AwardPagerAdapter each time orderResult emits. Swipe refresh, selecting an empty tab
 * and a successful confirm all go through initData, which reloads the current page with isRefresh
 * true. Confirming an order depends on the product type: type 1 opens an address dialog backed by
 * AddressViewModel, and any other type shows a receive notice. The add-address launcher is
 * registered in beforeCreate so that dialog callbacks can open that screen later and pass its
 * result back into the dialog.
 */
package cc.zenrirex.redplay.ui.shopping

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.bean.OrderInfo
import cc.zenrirex.network.bean.UserAddress
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.shopping.adapter.AwardPagerAdapter
import cc.zenrirex.redplay.ui.shopping.result.AddAddressActivityResultContract
import cc.zenrirex.redplay.ui.shopping.view.ReceiveNoticeDialog

import com.angcyo.tablayout.delegate2.ViewPager2Delegate

import app.login.helpers.requireLogin
import app.ui.dialog2.AddressDialog
import app.turntable.viewmodel.AddressViewModel
import app.turntable.viewmodel.OrderViewModel
import app.util.getViewModelWithActivity

import kotlinx.android.synthetic.main.activity_award.*

class AwardActivity : RxCoreActivity() {
  private lateinit var awardViewModel: OrderViewModel
  private lateinit var addressViewModel: AddressViewModel
  // Created on first use by initAddressManager and then reused, so its callback is attached only
  // once.
  private var addressManager: AddressDialog? = null
  private var addressLauncher: ActivityResultLauncher<UserAddress?>? = null
  private lateinit var adapter : AwardPagerAdapter

  companion object {
    /**
     * The start is wrapped in requireLogin. The index extra picks the first tab and is read at the
     * end of initViews.
     */
    fun startIntent(context: Context, index: Int = 0) = requireLogin(context) {
      context.startActivity(Intent(context, AwardActivity::class.java).also { it.putExtra("index", index) })
    }
  }

  override fun beforeCreate() {
    // registerForActivityResult must be called before the activity is started, which is why it
    // happens in this hook.
    addressLauncher = registerForActivityResult(AddAddressActivityResultContract()) { address ->
      onAddressResult(address)
    }
    super.beforeCreate()
  }

  override fun initData() {
    // Setting isRefreshing from code does not fire the refresh listener, so the spinner is turned
    // on here by hand. It is cleared when orderResult or errors emits.
    srlAward.isRefreshing = true
    loadAwardData(true)
  }

  override fun getLayoutId(): Int = R.layout.activity_award

  override fun initViews() {
    awardViewModel = ViewModelProvider(this).getViewModelWithActivity(OrderViewModel::class.java, this)
    addressViewModel = ViewModelProvider(this).getViewModelWithActivity(AddressViewModel::class.java, this)
    updateStatusBarHeight(tool_bar)
    ivAwardBack.setOnClickListener(this::onBackClicked)
    srlAward.setOnRefreshListener { onRefreshAction() }
    srlAward.setColorSchemeResources(R.color.brightRed)

    adapter = AwardPagerAdapter()
    pager_view.adapter = adapter
    ViewPager2Delegate.install(pager_view, tabLayout)
    pager_view.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(position: Int) {
        // Only a page the adapter reports as empty is reloaded, so switching back to a filled tab
        // keeps its items.
        if (adapter.isPageEmpty(position)) {
          initData()
        }
      }
    })

    adapter.listener  = object : AwardPagerAdapter.PagerListener {
      // Unlike initData, this loads the current tab with isRefresh false.
      override fun onPageSelected(position: Int) {
        loadAwardData(false)
      }

      override fun onItemConfirm(orderInfo: OrderInfo, index: Int, position: Int) {
        orderBindAddress(orderInfo, index, position)
      }

      override fun onItemSelected(orderInfo: OrderInfo, position: Int, index: Int) {
        awardViewModel.cancelOrder(orderInfo.id) {
          runOnUiThread {
            // Once cancelOrder reports success, the order's status is set to 4 locally, so only
            // that row updates and the page is not reloaded.
            orderInfo.orderStat = 4
            adapter.updateOrder(orderInfo, position, index)
          }
        }
      }
    }
    awardViewModel.errors.observe(this) { onErrors(it) }
    awardViewModel.orderResult.observe(this) { result ->
      srlAward.isRefreshing = false
      adapter.updateItems(result.selectedIndex, result.items, result.enabled)
    }
    // The page callback is already registered, so choosing a start tab here can trigger its first
    // load when that page is empty.
    pager_view.currentItem = intent.getIntExtra("index", 0)
  }

  private fun initAddressManager() {
    if (addressManager == null) {
      addressManager = AddressDialog(true).also { dialog ->
        dialog.callback2 = object : AddressDialog.Callback2 {
          override fun onItemClick(userAddress: UserAddress, position: Int) {}
          override fun onDelete(userAddress: UserAddress, position: Int) {}
          override fun onSelected() {
            // Passing null opens the add-address screen with no address. onSetDefault passes the
            // chosen one instead.
            addressLauncher?.launch(null)
          }
          override fun onSetDefault(userAddress: UserAddress) {
            addressLauncher?.launch(userAddress)
          }
          override fun onEdit(userAddress: UserAddress, position: Int) {}
          override fun onShown() {
            // Falls back to an empty list when nothing is loaded. If several addresses have the
            // flag "1", the last one in the list becomes the default.
            val itemList = addressViewModel.addressList.value ?: mutableListOf()
            var defaultId: String? = null
            for (userAddress in itemList) {
              if(userAddress.defaultAddress=="1") defaultId = userAddress.id
            }
            addressManager?.setAddresses(itemList, defaultId, this@AwardActivity)
          }
        }
      }
    }
  }

  private fun loadAwardData(isRefresh: Boolean) {
    // Only tabs 0 and 1 load anything. For example, tab 1 calls loadOrders(1, isRefresh, 0), and
    // any other index does nothing.
    when(pager_view.currentItem) {
      0 -> awardViewModel.loadOrders(0, isRefresh, 1)
      1 -> awardViewModel.loadOrders(1, isRefresh, 0)
    }
  }

  /**
   * Products of type 1 need a shipping address; all others only show a receive notice.
   */
  private fun orderBindAddress(info: OrderInfo, index: Int, position: Int) {
    if (info.productVO?.type == 1) {
      // If handler is null, nothing is posted and the confirm step is skipped.
      handler?.post {
        bindOrderAddress(info)
      }
    } else {
      handler?.post {
        showReceiveNotice(info)
      }
    }
  }

  private fun bindOrderAddress(orderInfo: OrderInfo) {
    val addressList = addressViewModel.addressList.value
    // With no cached addresses, the list is loaded first and the dialog opens in the callback, so
    // onShown finds a filled list.
    if (addressList.isNullOrEmpty()) {
      addressViewModel.loadAddresses {
        initAddressManager()
        addressManager?.show(this@AwardActivity) { address ->
          awardViewModel.confirmOrder(orderInfo.id, address.id) {
            handler?.post {
              // After a confirm, page 1 is emptied and the pager returns to page 0, which then
              // reloads.
              adapter.updateItems(1, mutableListOf(), true)
              pager_view.currentItem = 0
              initData()
            }
          }
        }
      }
    } else {
      initAddressManager()
      addressManager?.show(this@AwardActivity) { address ->
        awardViewModel.confirmOrder(orderInfo.id, address.id) {
          handler?.post {
            adapter.updateItems(1, mutableListOf(), true)
            pager_view.currentItem = 0
            initData()
          }
        }
      }
    }
  }

  private fun showReceiveNotice(orderInfo: OrderInfo) {
    ReceiveNoticeDialog.showDialog(
      ReceiveNoticeDialog.Builder(this@AwardActivity)
        .setOrderInfo(orderInfo)
        .setConfirmListener {
          // Products that need no address are confirmed with an empty address id.
          awardViewModel.confirmOrder(orderInfo.id, "") {
            handler?.post {
              adapter.updateItems(1, mutableListOf(), true)
              pager_view.currentItem = 0
              initData()
            }
          }
        }
    )
  }

  private fun onBackClicked(v: View) = finish()

  private fun onRefreshAction() {
    initData()
  }

  private fun onErrors(errors: Errors) {
    // Errors only stop the spinner and leave the shown pages unchanged.
    srlAward.isRefreshing = false
  }

  private fun onAddressResult(address: UserAddress?) {
    if (address != null) {
      addressManager?.updateAddress(address, this@AwardActivity)
      // The dialog's merged list is posted back to the view model, so later onShown and
      // bindOrderAddress calls see the new address.
      addressViewModel.addressList.postValue(addressManager?.getAddresses())
    }
  }
}
