/*
 * Maps a nullable Boolean to an intent that opens AddressActivity and maps that screen's result
 * back to a UserAddress. createIntent adds the "select" extra only when the input is non-null.
 * parseResult reads the serialized "userAddress" extra only on RESULT_OK. The companion launch
 * uses startActivity, so no result is delivered that way.
 */
package app.address.select

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import cc.zenrirex.network.bean.UserAddress
import cc.zenrirex.redplay.ui.shopping.AddressActivity

/**
 * Activity回调参数
 */
class AddressSelectContract : ActivityResultContract<Boolean?, UserAddress?>() {
    override fun createIntent(context: Context, select: Boolean?): Intent {
        val intent = Intent(context, AddressActivity::class.java)
        if (select != null) {
            intent.putExtra("select", select)
        }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): UserAddress? = when (resultCode) {
        RESULT_OK -> {
            // Any other result code, a missing extra or a null extra all give null.
            val userAddress = intent.takeIf { it?.hasExtra("userAddress") == true && it.getSerializableExtra("userAddress") != null }
            userAddress?.getSerializableExtra("userAddress") as UserAddress?
        }
        else -> null
    }

    companion object {
        fun launch(context: Context, select: Boolean) {
            val contract = AddressSelectContract()
            context.startActivity(contract.createIntent(context, select))
        }
    }
}
