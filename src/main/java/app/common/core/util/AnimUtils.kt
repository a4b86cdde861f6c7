package app.common.core.util

import android.app.Activity

/**
 * Screen transition used when a screen is being left.
 */
object AnimUtils {
    fun exitAnim(activity: Activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
