/*
 * Sets up process-wide state when the app starts: it opens the database, tracks the resumed
 * activity and the number of live MainActivity instances through one set of lifecycle callbacks,
 * and runs the deferred startup work at once when the protocol was already agreed.
 */
package cc.zenrirex.redplay

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.nav.UserPrefs
import cc.zenrirex.database.AppDatabase
import cc.zenrirex.redplay.init.LazyMainInitializer
import java.lang.ref.WeakReference

class MainApplication : Application() {

    companion object {
        /** 当前处于前台的 Activity */
        var currentActivity: WeakReference<Activity>? = null
            private set

        /**
         * Counts MainActivity instances created and not yet destroyed, so two stacked copies give
         * 2 and closing one of them leaves 1.
         */
        private var mainActivityCount = 0

        /** 是否还有存活的 MainActivity */
        fun hasMainActivity(): Boolean = mainActivityCount > 0
    }

    override fun onCreate() {
        super.onCreate()
        AppDatabase.getDatabaseWithContext(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is MainActivity) mainActivityCount++
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                // Cleared only if the pausing activity is still the stored one, so an activity
                // that resumed before this pause arrived is not lost.
                if (currentActivity?.get() === activity) currentActivity = null
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activity is MainActivity) mainActivityCount--
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        // 已同意协议时,三方库随应用启动初始化;未同意时由 SplashActivity 在同意后初始化
        if (UserPrefs.getAgreeProtocol(this)) {
            // Called directly rather than through the startup library, so it runs on each launch
            // once the protocol is agreed.
            LazyMainInitializer().create(this)
        }
    }
}
