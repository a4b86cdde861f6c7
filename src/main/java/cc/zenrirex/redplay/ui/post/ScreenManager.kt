package cc.zenrirex.redplay.ui.post

import android.app.Activity
import android.content.pm.ActivityInfo

/**
 * Keeps an activity in the orientation it has now.
 */
object ScreenManager {
    fun lockCurrentScreen(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
    }
}
