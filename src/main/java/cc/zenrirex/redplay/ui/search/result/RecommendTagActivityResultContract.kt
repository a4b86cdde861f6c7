package cc.zenrirex.redplay.ui.search.result

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cc.zenrirex.core.core.CoreActivityResultContract
import cc.zenrirex.redplay.ui.search.RecommendTagActivity
import java.lang.ref.WeakReference

/**
 * Opens RecommendTagActivity, which takes no input. The screen just closes, so observers of
 * resultLiveData learn that it was left; the value is true only for an OK result.
 */
class RecommendTagActivityResultContract(
    fragment: WeakReference<Fragment>? = null,
    activity: WeakReference<AppCompatActivity>? = null
) : CoreActivityResultContract<Any, Boolean>(fragment, activity) {

    override fun createIntent(context: Context, input: Any?): Intent {
        return Intent(context, RecommendTagActivity::class.java)
    }

    override fun parseOkResult(resultCode: Int, intent: Intent?): Boolean {
        return true
    }
}
