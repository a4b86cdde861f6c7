/*
 * Shows the checkout screen for a turntable prize: startIntent passes a TurntableBean in the
 * intent, initData fills price, name, type and tip text from its first product, and initViews
 * wires the views and LiveData observers. For type 1 (physical) products a delivery address is
 * required; it comes from AddressDialog, from AddressViewModel's loaded list, or from the
 * add-address result contract. bindAddress is the only place that assigns selectedAddress and
 * toggles the address views. Address changes reported by the view model or the contract update the
 * picker's list, which is then re-posted to addressList. Submitting calls
 * TurntableViewModel.submitWithAddress, and drawResult opens the success screen and closes this
 * one.
 */
package cc.zenrirex.redplay.ui.shopping

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import app.util.Logger
import app.util.AesCrypto
import app.util.click
import app.util.getViewModelWithActivity
import app.ui.binding.SubmitOrderBinding
import app.login.helpers.requireLogin
import app.ui.dialog2.AddressDialog
import app.turntable.viewmodel.AddressViewModel
import app.turntable.viewmodel.TurntableViewModel
import cc.zenrirex.network.bean.TurntableBean
import cc.zenrirex.network.bean.UserAddress
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.ui.shopping.result.AddAddressActivityResultContract
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.lang.ref.WeakReference

class SubmitOderActivity : RxBindingCoreActivity<SubmitOrderBinding>() {
    companion object {
        /**
         * Returns without starting anything when turntableBean is null; otherwise the launch
         * happens inside requireLogin's block, under the same extra key that initData reads back.
         */
        fun startIntent(context: Context, turntableBean: TurntableBean?) {
            turntableBean ?: return

            requireLogin(context) {
                val intent = Intent(context, SubmitOderActivity::class.java)
                intent.putExtra("turntableBean", turntableBean)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Assigned in initViews; initData and the dialog callbacks use addressViewModel, so they
     * depend on initViews having run first.
     */
    lateinit var viewModel: TurntableViewModel
    lateinit var addressViewModel: AddressViewModel
    /**
     * Current delivery address; null means none is chosen, which blocks submit for physical goods.
     */
    private var selectedAddress: UserAddress?=null
    private var turntableBean: TurntableBean? = null
    private var addressPicker: AddressDialog? = null
    /**
     * Holds the activity weakly; its launcher is used with safe calls, so a null launcher makes
     * the add-address actions do nothing, and saved addresses arrive through resultLiveData
     * observed in initViews.
     */
    private val addAddressContract =
        AddAddressActivityResultContract(activityRef = WeakReference(this))

    /**
     * Creates the dialog once and reuses it; every path that shows it calls this first, so the
     * callbacks are attached before show.
     */
    private fun initAddressPicker() {
        if (addressPicker == null) {
            addressPicker = AddressDialog(true)
            addressPicker!!.callback2 = object : AddressDialog.Callback2 {
                override fun onItemClick(userAddress: UserAddress, position: Int) {
                    bindAddress(userAddress)
                }

                // Asks the view model to make this address default; the outcome arrives in
                // defaultResult together with the position.
                override fun onEdit(userAddress: UserAddress, position: Int) {
                    addressViewModel.setDefaultAddress(userAddress.id, position)
                }

                override fun onDelete(userAddress: UserAddress, position: Int) {
                    addressViewModel.deleteAddress(userAddress.id, position)
                }

                // onSetDefault and onSelected both open the add-address screen, with this address
                // as input or with null.
                override fun onSetDefault(userAddress: UserAddress) {
                    addAddressContract.launcher?.launch(userAddress)
                }

                override fun onSelected() {
                    addAddressContract.launcher?.launch(null)
                }

                // Refills the dialog from the latest addressList each time it is shown, using an
                // empty list when none is loaded and passing the selected id, or null when none is
                // chosen.
                override fun onShown() {
                    val addressList = addressViewModel.addressList.value ?: arrayListOf()
                    addressPicker?.setAddresses(addressList,
                        selectedAddress?.id,
                        this@SubmitOderActivity)
                }
            }
        }

    }

    /**
     * Pass null to clear the choice and show the empty-address prompt. A defaultAddress of exactly
     * "1" shows the default badge; any other value hides it.
     */
    fun bindAddress(userAddress:UserAddress?){
        selectedAddress=userAddress
        if (userAddress != null) {
            binding.flowView.visibility=View.VISIBLE
            if (userAddress.defaultAddress == "1")
                binding.addressDefault.visibility=View.VISIBLE
            else
                binding.addressDefault.visibility=View.GONE
            binding.regionView.visibility = View.VISIBLE
            binding.addressView.visibility = View.VISIBLE
            binding.detailView.visibility = View.VISIBLE
            // INVISIBLE rather than GONE, so the prompt keeps its space in the layout while
            // hidden.
            binding.shoppingSubmitOderAddress.visibility = View.INVISIBLE

            binding.regionView.text = userAddress.region
            binding.addressView.text = userAddress.address
            // The stored phone number is decrypted with AesCrypto before it is shown next to the
            // user name; a null number is passed in as an empty string.
            binding.detailView.text = "${userAddress.userName} ${AesCrypto.instance.decryptAes(
                    userAddress.phoneNumber ?: "", "AES_KEY_PLACEHOLDER"
                )}"
        } else {
            binding.addressDefault.visibility=View.GONE
            binding.regionView.visibility = View.GONE
            binding.addressView.visibility = View.GONE
            binding.detailView.visibility = View.GONE
            binding.flowView.visibility = View.GONE
            // addressLayer is the tap target that opens the picker, so it is shown whenever no
            // address is bound.
            binding.addressLayer.visibility = View.VISIBLE
            binding.shoppingSubmitOderAddress.visibility = View.VISIBLE
        }
        Logger.debugTag("xx", " userAddress.defaultAddress ${userAddress?.defaultAddress}")
    }

    /**
     * Colors the strings from service_qq and order_success_tip4 inside orderSuccessTip2 in
     * lightOrange without underline; the spans' onClick does nothing. It must run after the tip
     * text is set, because the indexes are found in the current text, and a string that is absent
     * (index -1) is skipped.
     */
    private fun styleServiceTipLinks() {
        val spannable = SpannableString(binding.orderSuccessTip2.text)
        val qqStr = getString(R.string.service_qq)
        val wechatStr = getString(R.string.order_success_tip4)
        val qqStart = binding.orderSuccessTip2.text.indexOf(qqStr)
        val wechatStart = binding.orderSuccessTip2.text.indexOf(wechatStr)
        if (qqStart >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {}

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = this@SubmitOderActivity.resources.getColor(R.color.lightOrange)
                    ds.isUnderlineText = false
                }
            }, qqStart, qqStart + qqStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        if (wechatStart >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {}

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = this@SubmitOderActivity.resources.getColor(R.color.lightOrange)
                    ds.isUnderlineText = false
                }
            }, wechatStart, wechatStart + wechatStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.orderSuccessTip2.text = spannable
    }

    /**
     * Reads the bean only when the extra exists; without it only the refresh spinner is stopped.
     * Also runs on every pull-to-refresh.
     */
    override fun initData() {
        if (intent.hasExtra("turntableBean")) {
            turntableBean = intent.getSerializableExtra("turntableBean") as TurntableBean
            val firstProduct = turntableBean!!.productVOList?.firstOrNull()
            // A null price is shown as 0.
            binding.priceView.text = (turntableBean?.price ?: 0).toString()
            binding.priceView2.text = (turntableBean?.price ?: 0).toString()
            binding.nameView.text = firstProduct?.name
            // Null or any type outside 1 to 4 leaves the label unchanged.
            when (firstProduct?.type) {
                1 -> binding.shoppingType.text = "实物商品"
                2 -> binding.shoppingType.text = "虚拟商品"
                3 -> binding.shoppingType.text = "积分商品"
                4 -> binding.shoppingType.text = "复活码"
            }

            Glide.with(this).load(firstProduct?.iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.imageView)

            // A null productId is formatted as an empty string.
            binding.shoppingSubmitOderNumber.text =
                getString(R.string.shopping_submit_oder_number, firstProduct?.productId ?: "")
            //看看商品类型：2虚拟商品，3积分商品(0没有之说)，1实物商品
            when (turntableBean?.firstProduct?.type) {
                // Types 2 and 4 show the tip block with different text and then style the links;
                // every other type hides it.
                2 -> {
                    binding.orderTipLayer.visibility = View.VISIBLE
                    binding.orderTip1.visibility = View.VISIBLE
                    binding.orderSuccessTip2.visibility = View.VISIBLE
                    binding.orderSuccessTip2.text = resources.getString(R.string.order_success_tip2)
                    styleServiceTipLinks()
                }
                4 -> {
                    binding.orderTipLayer.visibility = View.VISIBLE
                    binding.orderTip1.visibility = View.VISIBLE
                    binding.orderSuccessTip2.visibility = View.VISIBLE
                    binding.orderSuccessTip2.text =
                        resources.getString(R.string.order_submit_tip_code2)
                    styleServiceTipLinks()
                }
                else -> {
                    binding.orderTipLayer.visibility = View.GONE
                    binding.orderTip1.visibility = View.GONE
                    binding.orderSuccessTip2.visibility = View.GONE
                }
            }
            //如果类型为1实物商品，要用户选择收获地址(填写个人信息)
            val isPhysicalGoods = turntableBean?.firstProduct?.type == 1

            // Non-physical goods hide the whole address area, including the tap target, so no
            // address can be chosen and submit sends an empty id.
            if (!isPhysicalGoods) {
                binding.shoppingSubmitOderAddress.visibility = View.GONE
                binding.addressBackRight.visibility = View.GONE
                binding.detailView.visibility = View.GONE
                binding.addressView.visibility = View.GONE
                binding.regionView.visibility = View.GONE
                binding.addressDefault.visibility = View.GONE
                binding.flowView.visibility=View.GONE
                binding.addressLayer.visibility = View.GONE
            } else {
                // Physical goods with no address yet: show the empty state and load the list, and
                // the addressList observer then picks one. The early return skips the refresh
                // reset below, leaving it to that observer or to the errors observer.
                if (selectedAddress == null) {
                    bindAddress(null)
                    addressViewModel.loadAddresses {}
                    return
                }
            }
        }
        binding.refreshLayout.isRefreshing = false
    }

    override fun createBinding(): SubmitOrderBinding {
        return SubmitOrderBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // Both view models come from this activity's ViewModelProvider.
        viewModel = ViewModelProvider(this).getViewModelWithActivity(TurntableViewModel::class.java, this)
        addressViewModel = ViewModelProvider(this).getViewModelWithActivity(AddressViewModel::class.java, this)
        //handle top part
        updateStatusBarHeight(binding.toolBar)
        binding.backView.setOnClickListener {
            finish()
        }

        //handle middle part
        binding.refreshLayout.setOnRefreshListener { initData() }
        binding.refreshLayout.setColorSchemeResources(R.color.brightRed)
        // Auto-selects only while nothing is chosen: each entry with defaultAddress "1" is bound
        // in turn, so the last such entry wins, and with none the first entry is taken. E.g. [A
        // "0", B "1", C "1"] selects C, [A "0", B "0"] selects A, and an empty list leaves the
        // selection null.
        addressViewModel.addressList.observe(this) {
            binding.refreshLayout.isRefreshing = false
            if (selectedAddress == null){
                var moveDefault=false
                it.forEach { item->
                    if (item.defaultAddress=="1"){
                        moveDefault=true
                        bindAddress(item)
                    }
                }
                if (!moveDefault){
                    if (it.isNotEmpty()){
                        bindAddress(it[0])
                    }
                }
            }
        }
        // initAddressPicker must come first, because both branches below reach the dialog through
        // a safe call.
        binding.addressLayer.setOnClickListener {
            initAddressPicker()
            //如果地址数据集合为空，请求数据了，然后弹出对话框
            if (addressViewModel.addressList.value.isNullOrEmpty()) {
                // After loading, an empty list opens the add-address screen instead of an empty
                // dialog.
                addressViewModel.loadAddresses {
                    val addressList = addressViewModel.addressList.value
                    if (addressList.isNullOrEmpty()) {
                        addAddressContract.launcher?.launch(null)
                    } else {
                        addressPicker?.show(this) { bindAddress(it) }
                    }
                }
            } else {
                addressPicker?.show(this) { bindAddress(it) }
            }

        }

        //handel bottom part
        binding.submitView.click {
            // Blocks submit only for physical goods without an address; other goods submit with an
            // empty address id.
            val isPhysicalGoods = turntableBean?.firstProduct?.type == 1
            if (isPhysicalGoods && selectedAddress==null) {
                showMessage("请先选择地址")
                return@click
            }
            if (turntableBean != null) {
                viewModel.submitWithAddress(turntableBean?.turntableId,selectedAddress?.id?:"")
            } else {
                showMessage("请先选择一个商品")
            }
        }


        // Opens the success screen with the result and closes this page, so back does not return
        // to the form.
        viewModel.drawResult.observe(this) {
            OderSuccessActivity.start(this, it)
            finish()
        }

        //handle address viewModel callback

        addressViewModel.defaultResult.observe(this) {
            // it.value is the id that became default and it.count its position in the picker; the
            // selected address gets its flag set to match, so the badge follows.
            selectedAddress?.let { address ->
                if (address.id==it.value){
                    address.defaultAddress="1"
                }else{
                    address.defaultAddress="0"
                }
                bindAddress(selectedAddress)
            }
            addressPicker?.markDefaultAt(it.count)
            // The picker's updated list is posted back as addressList; while an address is
            // selected the addressList observer does not reselect.
            addressViewModel.addressList.postValue(addressPicker?.getAddresses())
        }

        addressViewModel.deleteResult.observe(this) {
            // Deleting the selected address clears the selection, so when the list below is
            // re-posted the addressList observer picks the default or first remaining entry.
            if (it.value==selectedAddress?.id){
                bindAddress(null)
            }
            addressPicker?.removeAddressAt(it.count)
            addressViewModel.addressList.postValue(addressPicker?.getAddresses())
        }

        // Errors only stop the spinner; no message is shown here.
        addressViewModel.errors.observe(this) {
            binding.refreshLayout.isRefreshing = false
        }
        binding.priceView.typeface =
            ResourcesCompat.getFont(this, R.font.dincond_bold)
        binding.priceView2.typeface =
            ResourcesCompat.getFont(this, R.font.dincond_bold)


        // Receives the address saved on the add-address screen; null results are ignored. With an
        // empty list it becomes both the selection and the whole list. Otherwise an edit of the
        // selected address rebinds it, and a different address saved as default sets the selected
        // one's flag to "0" so its badge is hidden.
        addAddressContract.resultLiveData.observe(this) {
            if (it!=null){
                addressPicker?.updateAddress(it,this)
                if (addressViewModel.addressList.value.isNullOrEmpty()){
                    bindAddress(it)
                    addressViewModel.addressList.postValue(mutableListOf(it))
                }else{
                    if (it.id==selectedAddress?.id){
                        bindAddress(it)
                    }else{
                        if (it.defaultAddress=="1"){
                            selectedAddress?.defaultAddress="0"
                            bindAddress(selectedAddress)
                        }
                    }
                    addressViewModel.addressList.postValue(addressPicker?.getAddresses())
                }
            }
        }
    }
}
