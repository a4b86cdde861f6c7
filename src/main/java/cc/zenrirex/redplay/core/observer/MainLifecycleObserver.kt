/*
 * Holds an activity weakly and answers two questions for it: whether the teen-mode time limit is
 * used up, and what text the clipboard holds. Both do nothing once the activity is gone.
 */
package cc.zenrirex.redplay.core.observer

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.LifecycleObserver
import app.nav.UserPrefs
import java.lang.ref.WeakReference

/**
 * 页面的青少年模式时长判断与剪贴板读取
 */
class MainLifecycleObserver(private val weak: WeakReference<out Activity>) : LifecycleObserver {

    /**
     * 青少年模式开启且有时长限制时,从记录的开始时间起用满时长即被拦截
     */
    fun isBlocked(): Boolean {
        val context = weak.get() ?: return false
        val limit = UserPrefs.getTeenageLimit(context)
        val start = UserPrefs.getTeenageStartCount(context)
        // Times are in milliseconds: with a limit of 3600000 and a start 3600000 ms ago the page
        // is blocked, while a limit or start of 0 never blocks.
        return UserPrefs.getOpenTeenage(context) && limit > 0 && start > 0 &&
                System.currentTimeMillis() - start >= limit
    }

    /**
     * 读取剪贴板文字;页面获得焦点后才能读到,故投递到窗口上执行
     */
    fun readText(block: (String) -> Unit) {
        val activity = weak.get() ?: return
        activity.window.decorView.post {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = clipboard.primaryClip
            val text = if (clip != null && clip.itemCount > 0) clip.getItemAt(0).coerceToText(activity)?.toString() else null
            if (!text.isNullOrEmpty()) {
                block(text)
            }
        }
    }
}
