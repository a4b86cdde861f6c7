/*
 * Opens HeaderPreviewActivity with the caller's UserInfo and reads a UserInfo back from the
 * result. Both directions use the same "userInfo" extra key. The two overrides are what this
 * contract adds to CoreActivityResultContract, which receives the optional fragment and activity
 * references.
 */
package cc.zenrirex.redplay.ui.personal.result

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cc.zenrirex.core.core.CoreActivityResultContract
import cc.zenrirex.network.bean.UserInfo
import cc.zenrirex.redplay.ui.personal.HeaderPreviewActivity
import java.lang.ref.WeakReference

class HeaderPreviewActivityResultContract(
    fragmentRef: WeakReference<Fragment>? = null,
    activityRef: WeakReference<AppCompatActivity>? = null
): CoreActivityResultContract<UserInfo, UserInfo>(fragmentRef, activityRef) {


    override fun createIntent(context: Context, input: UserInfo?): Intent {
        return Intent(context, HeaderPreviewActivity::class.java).apply {
            putExtra("userInfo", input)
        }
    }

    override fun parseOkResult(resultCode: Int, intent: Intent?): UserInfo? {
        // Returns null when the intent is null, lacks the key, or maps the key to null. The extra
        // is read twice: once for the null test and again for the cast.
        if (intent != null && intent.hasExtra("userInfo") && intent.getSerializableExtra("userInfo") != null) {
            return intent.getSerializableExtra("userInfo") as UserInfo
        }
        return null
    }
}
