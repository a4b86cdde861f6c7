/*
 * Launches AddAddressActivity and reads back the address it returns. A UserAddress can be passed
 * in to prefill the screen. Both directions use the same "userAddress" extra key, so the activity
 * must read and write under that key.
 */
package cc.zenrirex.redplay.ui.shopping.result

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cc.zenrirex.core.core.CoreActivityResultContract
import cc.zenrirex.network.bean.UserAddress
import cc.zenrirex.redplay.ui.shopping.AddAddressActivity
import java.lang.ref.WeakReference

class AddAddressActivityResultContract(
    fragmentRef: WeakReference<Fragment>? = null, activityRef: WeakReference<AppCompatActivity>? = null
) : CoreActivityResultContract<UserAddress, UserAddress>(
    fragmentRef, activityRef
) {
    override fun createIntent(context: Context, value: UserAddress?): Intent {
        val intent = Intent(context, AddAddressActivity::class.java)
        // With a null input, the activity is started with no address extra.
        if (null != value) {
            intent.putExtra("userAddress", value)
        }
        return intent
    }

    override fun parseOkResult(resultCode: Int, intent: Intent?): UserAddress? {
        // Returns null when the result intent is missing, lacks the extra, or holds null under it.
        // Otherwise the serialized value is cast to UserAddress.
        if (null != intent && intent.hasExtra("userAddress") && null != intent.getSerializableExtra("userAddress")) {
            return intent.getSerializableExtra("userAddress") as UserAddress
        }
        return null
    }
}
