/*
 * Opens LotteryReceiveActivity with an optional LotteryDetail and reads a LotteryDetail back. The
 * same "lotteryDetail" extra key is used for input and result, so the activity must write its
 * result under that key for parseOkResult to find it.
 */
package cc.zenrirex.redplay.ui.personal.result

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cc.zenrirex.core.core.CoreActivityResultContract
import cc.zenrirex.network.bean.LotteryDetail
import cc.zenrirex.redplay.ui.personal.LotteryReceiveActivity
import java.lang.ref.WeakReference

class LotteryReceiveActivityResultContract(
    fragmentRef: WeakReference<Fragment>? = null,
    activityRef: WeakReference<AppCompatActivity>? = null
): CoreActivityResultContract<LotteryDetail,LotteryDetail>(fragmentRef,activityRef) {


    override fun createIntent(context: Context, input: LotteryDetail?): Intent {
        val intent =  Intent(context, LotteryReceiveActivity::class.java)
        // The extra is attached only for a non-null input, so a null input starts the activity
        // with no "lotteryDetail" extra at all.
        input?.also {
            intent.putExtra("lotteryDetail", it)
        }
        return intent
    }

    override fun parseOkResult(resultCode: Int, intent: Intent?): LotteryDetail? {
        // Any of a null intent, a missing key or a null value yields null. Otherwise the value is
        // cast to LotteryDetail.
        if (intent != null && intent.hasExtra("lotteryDetail") && intent.getSerializableExtra("lotteryDetail") != null) {
            return intent.getSerializableExtra("lotteryDetail") as LotteryDetail
        }
        return null
    }

}
