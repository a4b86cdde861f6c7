/*
 * Opens LotteryActivity for a String input and reads a LotteryDetail back from the "lotteryDetail"
 * extra of the result. Building the intent is handed to LotteryActivity.createIntent, so this
 * contract only handles the input default and the result parsing.
 */
package cc.zenrirex.redplay.ui.personal.result

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cc.zenrirex.core.core.CoreActivityResultContract
import cc.zenrirex.network.bean.LotteryDetail
import cc.zenrirex.redplay.ui.personal.LotteryActivity
import java.lang.ref.WeakReference

class LotteryActivityResultContract(
    fragmentRef: WeakReference<Fragment>? = null,
    activityRef: WeakReference<AppCompatActivity>? = null
    ): CoreActivityResultContract<String, LotteryDetail>(fragmentRef, activityRef) {


    override fun createIntent(context: Context, input: String?): Intent {
        // A null input is turned into an empty string before the call, and the third argument is
        // always null.
        return LotteryActivity.createIntent(context, input?: "", null)
    }

    override fun parseOkResult(resultCode: Int, intent: Intent?): LotteryDetail? {
        // Null comes back when there is no intent, no key, or a null value under the key.
        // Otherwise the stored value is cast to LotteryDetail.
        if (intent != null && intent.hasExtra("lotteryDetail") && intent.getSerializableExtra("lotteryDetail") != null) {
            return intent.getSerializableExtra("lotteryDetail") as LotteryDetail
        }
        return null
    }

}
