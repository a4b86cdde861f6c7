/*
 * Opens UserEditActivity with an optional UserInfo and reads the edited UserInfo back from the
 * result. Both directions use the "userInfo" extra key.
 */
package cc.zenrirex.redplay.ui.personal.result

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cc.zenrirex.core.core.CoreActivityResultContract
import cc.zenrirex.network.bean.UserInfo
import cc.zenrirex.redplay.ui.personal.UserEditActivity
import java.lang.ref.WeakReference

class UserEditActivityResultContract(
    fragmentRef: WeakReference<Fragment>? = null,
    activityRef: WeakReference<AppCompatActivity>? = null
): CoreActivityResultContract<UserInfo, UserInfo>(fragmentRef, activityRef) {


    override fun createIntent(context: Context, input: UserInfo?): Intent {
        val intent =  Intent(context, UserEditActivity::class.java)
        // The extra is added only for a non-null input; with null the activity receives no
        // "userInfo" extra.
        input?.also {
            intent.putExtra("userInfo", it)
        }
        return intent
    }

    override fun parseOkResult(resultCode: Int, intent: Intent?): UserInfo? {
        // Returns null for a null intent, a missing key, or a null stored value; otherwise the
        // value is cast to UserInfo.
        if (intent != null && intent.hasExtra("userInfo") && intent.getSerializableExtra("userInfo") != null) {
            return intent.getSerializableExtra("userInfo") as UserInfo
        }
        return null
    }
}
