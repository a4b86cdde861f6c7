/*
 * Shows a lottery prize, lets the user choose a delivery address and claims the prize, then hands
 * the updated detail back to the caller. The detail comes in as a serializable intent extra; it is
 * posted to LotteryViewModel for immediate display and then reloaded, and the lotteryDetail
 * observer fills the header views. The chosen address is held in selectedAddress, which
 * bindAddress both sets and renders. Results from AddressViewModel, the address dialog callbacks
 * and the add/edit contract all flow back through addressList and bindAddress. initData uses
 * lotteryViewModel, which is only assigned in initViews, so initViews must run first.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Intent
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.AesCrypto
import app.util.getViewModelWithActivity
import app.util.loadImageUrl
import app.ui.binding.LotteryReceiveBinding
import app.ui.dialog2.AddressDialog
import app.turntable.viewmodel.AddressViewModel
import app.ui.dialog.RuleDialog
import app.ui.dialog.TipDialog
import cc.zenrirex.network.bean.LotteryDetail
import cc.zenrirex.network.bean.UserAddress
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.ui.personal.model.LotteryViewModel
import cc.zenrirex.redplay.ui.shopping.result.AddAddressActivityResultContract
import java.lang.ref.WeakReference

class LotteryReceiveActivity : RxBindingCoreActivity<LotteryReceiveBinding>() {
    private lateinit var lotteryViewModel: LotteryViewModel
    private lateinit var addressViewModel: AddressViewModel
    /**
     * Created on the first tap of the address card by initAddressDialog, and null until then.
     */
    private var addressDialog: AddressDialog? = null
    /**
     * Written by bindAddress and by the addressList observer; once it is non-null, later list
     * updates keep it instead of choosing again.
     */
    private var selectedAddress: UserAddress? = null

    private val addAddressContract = AddAddressActivityResultContract(activityRef = WeakReference(this))
    override fun createBinding(): LotteryReceiveBinding = LotteryReceiveBinding.inflate(layoutInflater)

    override fun initData() {
        // Without the extra, nothing loads and the spinner never starts. The refresh listener
        // calls this method again, so pulling to refresh repeats both the post and the reload.
        if (intent.hasExtra("lotteryDetail")) {
            binding.refreshLayout.isRefreshing = true
            val lotteryDetail = intent.getSerializableExtra("lotteryDetail") as LotteryDetail
            // The passed copy is shown at once, and loadDetail replaces it when the server
            // answers.
            lotteryViewModel.lotteryDetail.postValue(lotteryDetail)
            lotteryViewModel.loadDetail(lotteryDetail.id)
        }
    }

    override fun initViews() {
        lotteryViewModel = ViewModelProvider(this).getViewModelWithActivity(LotteryViewModel::class.java, this)
        addressViewModel = ViewModelProvider(this).getViewModelWithActivity(AddressViewModel::class.java, this)
        updateStatusBarHeight(binding.toolBar)
        binding.apply {
            backView.setOnClickListener { finish() }
            refreshLayout.setOnRefreshListener { initData() }
            refreshLayout.setColorSchemeResources(R.color.brightRed)
            lotteryInfoTitle.paint.isUnderlineText = true
            lotteryInfoTitle.setOnClickListener {
                TipDialog(this@LotteryReceiveActivity)
                    .setMessage(lotteryViewModel.lotteryDetail.value?.detail)
                    .show()
            }
            missionRule.setOnClickListener {
                RuleDialog(this@LotteryReceiveActivity).show()
            }
            // A flags value of 0 is the legacy HTML mode.
            lotteryReceiveConfirmTip.text = HtmlCompat.fromHtml(getString(R.string.lottery_receive_confirm_tip), 0)
        }
        lotteryViewModel.lotteryDetail.observe(this) { lotteryDetail: LotteryDetail ->
            binding.refreshLayout.isRefreshing = false
            binding.imageView.loadImageUrl(lotteryDetail.bannerPicUrl)
            binding.nameView.text = lotteryDetail.title
            // A null val is shown as ￥0.
            binding.priceView.text = "￥${lotteryDetail.`val` ?: 0}"
            binding.lotteryTime.text = getString(R.string.lottery_time, lotteryDetail.endTime ?: "")
            binding.lotteryNumber.text = lotteryDetail.number
        }
        lotteryViewModel.errors.observe(this) {
            binding.refreshLayout.isRefreshing = false
        }
        // Passing null means no callback runs after the load; the addressList observer below does
        // the selection.
        addressViewModel.loadAddresses(null)
        addressViewModel.addressList.observe(this) {
            // Prefer the default address, otherwise fall back to the first one
            if (selectedAddress == null) {
                for (userAddress in it) {
                    if (userAddress.defaultAddress == "1") {
                        selectedAddress = userAddress
                        break
                    }
                }
            }
            // Example: for [A with "0", B with "1"] the loop picks B; if no address has "1" it
            // picks A; an empty list leaves null, and bindAddress shows the add-address title.
            if (selectedAddress == null) {
                selectedAddress = it.firstOrNull()
            }
            bindAddress(selectedAddress)
        }
        binding.lotteryReceiveConfirm.setOnClickListener {
            // The grey background set by bindAddress does not disable the button, so this check is
            // what blocks claiming without an address.
            if (selectedAddress == null) {
                showToast(R.string.address_add_title)
                return@setOnClickListener
            }
            // Empty strings stand in for missing ids rather than stopping the request.
            val addressId = selectedAddress?.id ?: ""
            val lotteryId = lotteryViewModel.lotteryDetail.value?.id ?: ""
            lotteryViewModel.receiveReward(addressId, lotteryId) {
                val lotteryDetail = lotteryViewModel.lotteryDetail.value
                // This changes the object held by the LiveData in place, so the caller receives a
                // detail with receiveStat set to true.
                lotteryDetail?.receiveStat = true
                val intent = Intent()
                intent.putExtra("lotteryDetail", lotteryDetail)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        // The selected address gets "1" only when its id matches the result value, and "0"
        // otherwise. The result count is passed to the dialog as a row index, and the dialog's
        // list is posted again so the addressList observer runs.
        addressViewModel.defaultResult.observe(this) {
            selectedAddress?.also { address ->
                address.defaultAddress = if (address.id == it.value) "1" else "0"
                bindAddress(selectedAddress)
            }
            addressDialog?.markDefaultAt(it.count)
            addressViewModel.addressList.postValue(addressDialog?.getAddresses())
        }
        addressViewModel.deleteResult.observe(this) {
            // If the deleted id is the selected one, the selection is cleared. The following list
            // post then falls back to the default address or the first one.
            if (it.value == selectedAddress?.id) bindAddress(null)
            addressDialog?.removeAddressAt(it.count)
            addressViewModel.addressList.postValue(addressDialog?.getAddresses())
        }
        addressViewModel.errors.observe(this) {
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        }
        addAddressContract.resultLiveData.observe(this) { userAddress: UserAddress? ->
            if (userAddress == null) return@observe
            addressDialog?.updateAddress(userAddress, this)
            val addresslist = addressViewModel.addressList.value
            // When no list is cached yet, the new address is selected directly and becomes a
            // one-item list.
            if (addresslist.isNullOrEmpty()) {
                bindAddress(userAddress)
                addressViewModel.addressList.postValue(listOf(userAddress))
            } else {
                // Re-binding the same id refreshes the card after that address was edited.
                if (userAddress.id == selectedAddress?.id) {
                    bindAddress(userAddress)
                } else {
                    // A new default address replaces the default flag of the selected one
                    if (userAddress.defaultAddress == "1") {
                        selectedAddress?.defaultAddress = "0"
                        bindAddress(selectedAddress)
                    }
                }
                addressViewModel.addressList.postValue(addressDialog?.getAddresses())
            }
        }
        // If no addresses are cached, they are loaded first. An empty result opens the add screen
        // instead of the dialog.
        binding.addressCardView.setOnClickListener {
            initAddressDialog()
            if (addressViewModel.addressList.value.isNullOrEmpty()) {
                addressViewModel.loadAddresses {
                    if (addressViewModel.addressList.value.isNullOrEmpty()) {
                        addAddressContract.launcher?.launch(null)
                    } else addressDialog?.show(this)
                }
            } else addressDialog?.show(this)
        }
    }

    /**
     * Keeps a single dialog instance. onSelected opens the add screen empty, onSetDefault opens it
     * with the given address, onEdit calls setDefaultAddress, onDelete calls deleteAddress, and
     * onItemClick selects the address.
     */
    private fun initAddressDialog() {
        if (addressDialog == null) {
            addressDialog = AddressDialog(true)
            addressDialog?.callback2 = object : AddressDialog.Callback2 {
                override fun onSelected() {
                    addAddressContract.launcher?.launch(null)
                }

                override fun onSetDefault(userAddress: UserAddress) {
                    addAddressContract.launcher?.launch(userAddress)
                }

                override fun onDelete(userAddress: UserAddress, position: Int) {
                    addressViewModel.deleteAddress(userAddress.id, position)
                }

                override fun onEdit(userAddress: UserAddress, position: Int) {
                    addressViewModel.setDefaultAddress(userAddress.id, position)
                }

                override fun onItemClick(userAddress: UserAddress, position: Int) {
                    bindAddress(userAddress)
                }

                // Each time the dialog opens, it receives the current list and the selected id, or
                // an empty list when nothing is loaded.
                override fun onShown() {
                    addressDialog?.also {
                        it.setAddresses(addressViewModel.addressList.value ?: arrayListOf(), selectedAddress?.id, this@LotteryReceiveActivity)
                    }
                }
            }
        }
    }

    /**
     * Sets selectedAddress and renders it together, so the card and the claim request always use
     * the same address.
     */
    private fun bindAddress(userAddress: UserAddress?) {
        selectedAddress = userAddress
        binding.apply {
            if (userAddress == null) {
                addressDetailView.visibility = View.GONE
                addressAddTitle.visibility = View.VISIBLE
                // A grey background marks that no address is chosen.
                lotteryReceiveConfirm.background = AppCompatResources.getDrawable(this@LotteryReceiveActivity, R.drawable.shape_e2e2e2_22)
            } else {
                addressDetailView.visibility = View.VISIBLE
                addressAddTitle.visibility = View.GONE
                lotteryReceiveConfirm.background = AppCompatResources.getDrawable(this@LotteryReceiveActivity, R.drawable.shape_bright_red_22)
                // Only the value "1" counts as the default address here.
                addressDefault.visibility = if (userAddress.defaultAddress == "1") View.VISIBLE else View.GONE
                regionView.text = userAddress.region
                addressView.text = userAddress.address
                // The phone number arrives encrypted
                detailView.text = "${userAddress.userName ?: ""} " + AesCrypto.instance.decryptAes(userAddress.phoneNumber ?: "", "AES_KEY_PLACEHOLDER")
            }
        }
    }
}
