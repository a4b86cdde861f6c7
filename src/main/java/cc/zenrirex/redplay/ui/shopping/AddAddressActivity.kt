/*
 * Lets the user add a new shipping address, or edit one passed in through the "userAddress" extra,
 * and submits it through AddressViewModel. initData fills the fields from the extra and decrypts
 * the phone number. initViews wires the clear buttons, the form checks, a region picker and a
 * free-text import that runs AddressParser. Area data is read from the pca.json asset and cached
 * in areaData, which both the import and the picker use. When saveRequest emits, the saved address
 * goes back to the caller as a UserAddress extra with RESULT_OK, and the screen closes.
 */
package cc.zenrirex.redplay.ui.shopping

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.AesCrypto
import app.util.click
import app.util.getViewModelWithActivity
import app.common.main.parser.AddressParser
import app.turntable.viewmodel.AddressViewModel
import cc.zenrirex.core.util.GsonUtils
import cc.zenrirex.network.bean.UserAddress
import cc.zenrirex.network.request.UserAddressAddRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import kotlinx.android.synthetic.main.activity_add_address.*
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class AddAddressActivity : RxCoreActivity() {
    private lateinit var viewModel: AddressViewModel
    private var addressParser: AddressParser? = null
    /**
     * Set only when the screen opens with a "userAddress" extra. It decides between saving and
     * updating on submit, and it supplies the id and the list position.
     */
    private var editingAddress: UserAddress? = null
    /**
     * Built on the first tap on the region field and then reused, so its option lists hold the
     * area data as it was loaded at that moment.
     */
    private var picker: OptionsPickerView<String>? = null
    /**
     * Province to city to district names. It stays null until loadAreaData has parsed the asset.
     */
    private var areaData: Map<String, Map<String, List<String>>>? = null

    override fun getLayoutId(): Int = R.layout.activity_add_address

    override fun initData() {
        if (intent.hasExtra("userAddress")) {
            // The extra must be a serialized UserAddress. Its phone number is stored encrypted,
            // which is why the prefill below decrypts it.
            editingAddress = intent.getSerializableExtra("userAddress") as UserAddress
        }
        editingAddress?.let {
            address_save_name_edit.setText(it.userName)
            address_save_phone_edit.setText(AesCrypto.instance.decryptAes(it.phoneNumber ?: "", "AES_KEY_PLACEHOLDER"))
            address_save_detail_edit.setText(it.address)
            region_tv.text = it.region
            // The value "1" marks the default address. Any other value, including null, leaves the
            // box unchecked.
            checkbox.isChecked = it.defaultAddress == "1"
        }
    }


    override fun initViews() {
        // viewModel must be assigned before saveRequest is observed at the end of this method.
        viewModel = ViewModelProvider(this).getViewModelWithActivity(AddressViewModel::class.java, this)
        updateStatusBarHeight(tool_bar)
        back.setOnClickListener { finish() }
        checkbox_ll.setOnClickListener { checkbox.isChecked = !checkbox.isChecked }
        address_save_name_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: Editable?) {
                // The clear button is shown only while the field has text. The phone and detail
                // fields follow the same pattern with clear2 and clear3.
                clear1.visibility = if (text?.toString().isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        clear1.setOnClickListener {
            address_save_name_edit.setText("")
            clear1.visibility = View.GONE
        }
        address_save_phone_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: Editable?) {
                clear2.visibility = if (text?.toString().isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        clear2.setOnClickListener {
            address_save_phone_edit.setText("")
            clear2.visibility = View.GONE
        }
        address_save_detail_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: Editable?) {
                clear3.visibility = if (text?.toString().isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        clear3.setOnClickListener {
            address_save_detail_edit.setText("")
            clear3.visibility = View.GONE
        }
        region_tv.setOnClickListener {
            getPicker().show()
        }
        submit_tv.setOnClickListener {
            val userName = address_save_name_edit.text?.toString()
            val phone = address_save_phone_edit.text?.toString()
            val addressText = address_save_detail_edit.text?.toString()
            val region = region_tv.text?.toString()
            // The checks run in order and only the first missing field is reported. For example,
            // with both name and phone empty, only the name message is shown.
            val errorMessage = when {
                userName.isNullOrEmpty() -> "请填写收货人姓名"
                phone.isNullOrEmpty() -> "请填写手机号"
                addressText.isNullOrEmpty() -> "请填写详细地址"
                region.isNullOrEmpty() -> "请填写地址"
                else -> null
            }
            if (errorMessage != null) {
                showMessage(errorMessage)
                return@setOnClickListener
            }
            val userAddressAddRequest = UserAddressAddRequest()
            userAddressAddRequest.defaultAddress = if (checkbox.isChecked) "1" else "0"
            userAddressAddRequest.address = addressText.orEmpty()
            // The phone number is encrypted with the same key that initData uses to decrypt it, so
            // an edited address keeps the same format.
            userAddressAddRequest.phoneNumber = AesCrypto.instance.encryptAes(phone.orEmpty(), "AES_KEY_PLACEHOLDER")
            userAddressAddRequest.region = region.orEmpty()
            userAddressAddRequest.userName = userName.orEmpty()
            if (editingAddress == null) {
                viewModel.saveAddress(userAddressAddRequest)
            } else {
                // An edit keeps the original id so that updateAddress changes the existing record.
                // A null id is sent as an empty string.
                userAddressAddRequest.id = editingAddress?.id ?: ""
                viewModel.updateAddress(userAddressAddRequest)
            }
        }
        import_tv.click {
            val userMsg = userMsg_et.text?.toString()
            if (userMsg.isNullOrEmpty()) {
                showMessage("请填写地址信息")
                return@click
            }
            // The parser gets the full area map so it can match region names in the pasted text.
            // If the result is null, every field below is set to null, which clears it.
            val parse = getAddressParser()?.parse(userMsg, loadAreaData(this@AddAddressActivity))

            address_save_name_edit.setText(parse?.userName)
            address_save_phone_edit.setText(parse?.phoneNumber)
            region_tv.text = parse?.region
            address_save_detail_edit.setText(parse?.address)
        }

        // The response is copied into a UserAddress for the caller. position is -1 for a new
        // address; for an edit it is the position of the edited entry.
        viewModel.saveRequest.observe(this, Observer {
            val userAddress = UserAddress()
            val intent = Intent()
            userAddress.address = it.address
            userAddress.defaultAddress = it.defaultAddress
            userAddress.id = it.id
            userAddress.phoneNumber = it.phoneNumber
            userAddress.region = it.region
            userAddress.userName = it.userName
            userAddress.position = editingAddress?.position ?: -1
            intent.putExtra("userAddress", userAddress)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })

    }

    /**
     * 地址解析
     */
    private fun getAddressParser(): AddressParser? {
        if (addressParser == null) {
            addressParser = AddressParser()
        }
        return addressParser
    }

    /**
     * 加载assets下面的pca.json文件
     */
    private fun loadAreaData(context: Context): Map<String, Map<String, List<String>>> {
        val areaData1 = areaData
        // A cache that holds entries is returned as is. An empty or null cache causes the asset to
        // be read again.
        if (areaData1 != null && areaData1.isNotEmpty()) return areaData!!
        val am = context.assets
        var bf: BufferedReader? = null
        try {
            //建立一个BuffereReader，并且其中包含一个InputStreamReader
            bf = BufferedReader(InputStreamReader(am.open("pca.json")))
            // Only the first line is read, so the whole JSON in pca.json must be on one line.
            val result = bf.readLine()
            bf.close()
            val fromJson: Map<String, Map<String, List<String>>>? = GsonUtils.instance.fromJson(result, AddressMapTypeToken().type)
            areaData = fromJson
        } catch (e: IOException) {
            e.printStackTrace()
            // If the asset cannot be read, an empty map is returned and areaData is left as it
            // was.
            return LinkedHashMap()
        }
        return areaData!!
    }

    /**
     * Turns the nested area map into three parallel lists, indexed by province, then province and
     * city, then province, city and district, as setPicker expects.
     */
    fun getPicker(): OptionsPickerView<String> {
        if (picker == null) {
            val options1Items = ArrayList<String>()
            val options2Items = ArrayList<List<String>>()
            val options3Items = ArrayList<List<List<String>>>()
            for (entry1 in loadAreaData(this)) {
                options1Items.add(entry1.key)
                val options2Items02 = ArrayList<String>()
                val options3Items02 = ArrayList<List<String>>()
                for (entry2 in entry1.value) {
                    options2Items02.add(entry2.key)
                    options3Items02.add(entry2.value)
                }
                options2Items.add(options2Items02)
                options3Items.add(options3Items02)
            }
            picker = OptionsPickerBuilder(this
            ) { options1, option2, options3, _ ->
                val s = "${options1Items[options1]} ${if (options2Items[options1].isEmpty()) "" else options2Items[options1][option2]} ${if (options3Items[options1].isEmpty() || options3Items[options1][option2].isEmpty()) "" else options3Items[options1][option2][options3]}"
                region_tv.text = s
            }
                .isDialog(true)
                .isRestoreItem(true)
                .build<String>()
            // Places the dialog at the bottom of the screen and sets the side margins to zero so
            // it fills the full width.
            picker?.getDialog()?.window?.setGravity(Gravity.BOTTOM)
            val params = picker?.getDialogContainerLayout()?.layoutParams as FrameLayout.LayoutParams
            params.leftMargin = 0
            params.rightMargin = 0

            picker?.getDialogContainerLayout()?.layoutParams = params
            picker?.setPicker(options1Items, options2Items, options3Items)
            picker?.show()
        }

        return picker!!

    }
}
