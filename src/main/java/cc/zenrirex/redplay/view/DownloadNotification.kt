/*
 * Shows download progress as a system notification, through one shared instance built lazily from
 * the context that init() stores. updateProgress() changes the one shared builder and posts it
 * with the URL as tag and id 1, so each URL gets its own notification. cancelNotification() uses
 * the same tag and id to remove it.
 */
package cc.zenrirex.redplay.view

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import cc.zenrirex.redplay.R
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode

class DownloadNotification(context: Context) {
    companion object {
        /**
         * Held weakly and read only when the lazy instance is first built.
         */
        private var mContext: WeakReference<Context>? = null

        // Built on first access; init() has to store a context before that.
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DownloadNotification(mContext!!.get()!!)
        }

        fun init(context: Context): DownloadNotification {
            // Replaces the reference only when none is held or it was cleared; the lazy instance
            // is built only once, so a later context never changes an existing instance.
            if (mContext == null || mContext!!.get() == null) {
                mContext = WeakReference(context.applicationContext)
            }
            return instance
        }
    }

    private var notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val builder: NotificationCompat.Builder


    init {
        // Notification channels exist only from API 26, so older versions skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel("1", "download", NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = context.getColor(R.color.brightRed)
            notificationChannel.setShowBadge(true)
            notificationChannel.description = "用来显示下载进度"
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // The channel id "1" matches the channel created above.
        builder = NotificationCompat.Builder(context, "1")
        builder.setContentTitle("正在更新...")
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_round))
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setAutoCancel(false)
            .setContentText("下载进度:0%")
            .setProgress(100, 0, false)
    }

    /**
     * The tag and id must match those passed to notify() in updateProgress().
     */
    fun cancelNotification(url: String) {
        notificationManager.cancel(url, 1)
    }

    fun cancelAll() {
        notificationManager.cancelAll()
    }

    /**
     * Percent is progress * 100 / max, truncated: progress 512 of max 2048 gives 51200f / 2048 =
     * 25.0, shown as "下载进度:25%".
     */
    fun updateProgress(url: String, max: Long, progress: Int) {
        builder.setProgress(max.toInt(), progress, false)
        builder.setContentText("下载进度:${(progress * 100f / max).toInt()}%")
        notificationManager.notify(url, 1, builder.build())
    }
}
