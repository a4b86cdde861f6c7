/*
 * Groups stateless helpers on one singleton object: day counts and relative-time labels from
 * epoch-millisecond timestamps, date formatting and parsing, network checks through
 * ConnectivityManager, a clipboard copy, immersive window flags, an ANDROID_ID lookup, and intents
 * for a browser or an app-store page. Most time and network helpers branch on
 * Build.VERSION.SDK_INT, using java.time or NetworkCapabilities from newer releases and Calendar,
 * SimpleDateFormat or NetworkInfo below them. No method keeps state between calls, so they can be
 * called in any order, each taking the Context or value it needs as a parameter.
 */
package app.util

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Locale

@SuppressLint("HardwareIds")
object CommonUtil2 {

    /**
     * 判断某个时间是时间戳几天前
     */
    fun daysSince(timestamp: Long): Int {
        // From API 26 both instants are cut to midnight before counting, so the result counts day
        // boundaries crossed rather than 24-hour spans, and Instant truncation uses the UTC
        // timeline. Example: a target at 23:00 UTC yesterday and now at 01:00 UTC today gives 1
        // although only two hours passed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val now = Instant.now()
            val target = Instant.ofEpochMilli(timestamp)
            ChronoUnit.DAYS.between(
                target.truncatedTo(ChronoUnit.DAYS),
                now.truncatedTo(ChronoUnit.DAYS)
            ).toInt()
        } else {
            val calendarNow = Calendar.getInstance()
            val calendarTarget = Calendar.getInstance().apply {
                timeInMillis = timestamp
            }

            // Below API 26 the count starts as the day-of-year difference in the default time zone
            // and is then corrected year by year. Example: target 30 Dec 2023 (day 364), now 2 Jan
            // 2024 (day 2) gives -362, plus the 365 days of 2023 gives 3.
            val d1 = calendarNow.get(Calendar.DAY_OF_YEAR)
            val d2 = calendarTarget.get(Calendar.DAY_OF_YEAR)
            var days = d1 - d2
            val y1 = calendarNow.get(Calendar.YEAR)
            val y2 = calendarTarget.get(Calendar.YEAR)
            // For a target in an earlier year, each pass adds the length of the target's current
            // year (365 or 366) and moves the target one year forward until it reaches the current
            // year.
            if (y1 > y2) {
                do {
                    days += calendarTarget.getActualMaximum(Calendar.DAY_OF_YEAR)
                    calendarTarget.add(Calendar.YEAR, 1)
                } while (calendarTarget.get(Calendar.YEAR) != y1)
            } else if (y1 < y2) {
                // A target in a later year steps backward, subtracting the length of each year it
                // lands in, so future timestamps give a negative count.
                do {
                    calendarTarget.add(Calendar.YEAR, -1)
                    days -= calendarTarget.getActualMaximum(Calendar.DAY_OF_YEAR)
                } while (calendarTarget.get(Calendar.YEAR) != y1)
            }
            // This return leaves the whole function with the corrected count, matching the Int
            // produced by the java.time branch.
            return days
        }
    }


    /**
     * 判断网络是否连接
     *
     * @param context 上下文
     * @return 网络已连接,则返回 true ;否则,返回 false
     */
    fun isNetworkConnected(context: Context?): Boolean {
        // A null context reports no connection instead of throwing.
        if (context == null) {
            return false
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23 only the active network is checked, and it counts only when its transports
        // include Wi-Fi or cellular; no active network, null capabilities or any other transport
        // falls through to false below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //android 6.0及以上
            connectivityManager.activeNetwork?.let { network ->
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                networkCapabilities?.let {
                    return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                }
            }
        } else {
            // 网络信息集合
            for (networkInfo in connectivityManager.allNetworkInfo) {
                // Below API 23 every network the system reports is scanned and the first one in
                // CONNECTED state returns true, whatever its type.
                if (networkInfo.state == NetworkInfo.State.CONNECTED) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * 获取网络连接状态
     * */
    fun isMobileConnected(context: Context): Boolean {
        // Answers only whether cellular data is available, not whether any network is.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // 在Android 6.0及以上，使用NetworkCapabilities来获取网络信息
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
            // From API 23 the active network must carry cellular transport, so an active Wi-Fi
            // network gives false; a missing network or missing capabilities also gives false.
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } else {
            // 在Android 6.0以下，使用NetworkInfo来获取网络信息
            val activeNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) ?: return false
            // Below API 23 the mobile network is looked up by type rather than as the active
            // network, and a connection still being set up also counts as true.
            return activeNetwork.isConnectedOrConnecting
        }
    }

    /**
     * 复制到剪切板
     */
    fun copyToClipboard(context: Context, text: String?) {
        // Null or empty text returns early, so no clip is set and no toast is shown.
        if (text.isNullOrEmpty()){
            return
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip carries an empty label; only the text itself goes on the clipboard.
        val clip = ClipData.newPlainText("", text)
        clipboard.setPrimaryClip(clip)
        ToastUtil.instance.showToastText(context, "已经复制到剪切板")
    }


    /**
     * 沉浸式全屏,隐藏状态栏和导航栏
     * @param activity
     */
    fun setImmersiveMode(activity: FragmentActivity) {
        val window = activity.window
        val decorView = window.decorView
        // The LAYOUT_* flags let content lay out behind the bars, HIDE_NAVIGATION and FULLSCREEN
        // hide them, and IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide
        // again. The flags are set on the current decor view through the deprecated
        // systemUiVisibility property.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_VISIBLE
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) //黏性模式
    }


    /**
     * 获取android id
     *
     * @param context 上下文
     * @return 返回设备的android id
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        return Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }


    /**
     * 打开系统浏览器或第三方浏览器
     *
     * @param context      上下文
     * @param url          链接地址
     */
    fun openUrl(context: Context, url: String? = null, isNewTask: Boolean = false) {
        // Null or empty URLs return at once, and any exception from parsing, resolving or starting
        // is caught and handed to Logger.printThrowable, so the caller never sees an error and is
        // not told whether a browser opened.
        try {
            if (url.isNullOrEmpty()){
                return
            }
            val intent = Intent()
            intent.data = Uri.parse(url)
            intent.action = Intent.ACTION_VIEW
            // Callers that pass a non-Activity context, such as the application context, need
            // isNewTask true, because starting an activity from outside an Activity without
            // FLAG_ACTIVITY_NEW_TASK throws.
            if (isNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The intent is started only when some activity resolves it; otherwise the call does
            // nothing.
            if (intent.resolveActivity(context.packageManager) != null) {
                try {
                    context.startActivity(intent)
                } catch (throwable: Exception) {
                    Logger.printThrowable(throwable)
                }
            }
        }catch (throwable: Exception){
            Logger.printThrowable(throwable)
        }
    }

    /**
     * 判断app是否不在前台显示(不在前台时返回true)
     */
    fun isAppInBackground(context: Context): Boolean {
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningProcesses = activityManager.runningAppProcesses
            // Finds this app's own process by matching its package name; any importance other than
            // IMPORTANCE_FOREGROUND counts as background.
            for (processInfo in runningProcesses) {
                if (processInfo.processName == context.packageName) {
                    return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                }
            }
        }catch (throwable: Exception){
            Logger.printThrowable(throwable)
        }
        // When no process matches or the lookup throws, the app is reported as being in the
        // foreground.
        return false
    }


    /**
     * 将时间戳转换为时间格式
     *
     * @param timestamp
     * @return
     */
    fun formatTime(timestamp: Long?, pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
        // A null timestamp gives an empty string.
        if (timestamp == null) return ""

        // Both branches format in the default time zone with Locale.CHINA. Example: 0 with the
        // default pattern in a UTC+8 zone gives 1970-01-01 08:00:00.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 及以上，使用 java.time
            val formatter = DateTimeFormatter.ofPattern(pattern)
                .withLocale(Locale.CHINA)
                .withZone(ZoneId.systemDefault())
            val instant = Instant.ofEpochMilli(timestamp)
            formatter.format(LocalDateTime.ofInstant(instant, ZoneId.systemDefault()))
        } else {
            // API 26 以下，使用 SimpleDateFormat
            SimpleDateFormat(pattern, Locale.CHINA).format(timestamp) ?: ""
        }
    }


    /**
     * 将时间格式转为时间戳
     * @param timeStr
     * @return
     */
    fun parseTime(timeStr: String?): Long {
        // Null or empty input returns 0. Only the fixed yyyy-MM-dd HH:mm:ss shape is read, in the
        // default time zone; text in any other shape makes either branch throw
        // (DateTimeParseException or ParseException), which is not caught here.
        if (timeStr.isNullOrEmpty()){
            return 0L
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                .withLocale(Locale.CHINA)
                .withZone(ZoneId.systemDefault())

            // The formatter's zone supplies the offset the text lacks, which lets Instant.from
            // build an instant from a plain local date-time.
            val zonedDateTime = formatter.parse(timeStr) { temporal -> Instant.from(temporal) }
            zonedDateTime.toEpochMilli()
        } else {
            // API 26 以下 使用 SimpleDateFormat
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            sdf.parse(timeStr)?.time ?: 0L
        }
    }

    /**
     * 打开应用商店
     * @param context
     * @param appPkg 要跳转的app包名
     * @param marketPkg 要打开那个应用商店
     */
    fun openMarket(context: Context, appPkg: String, marketPkg: String?): Boolean {
        var hasInstallTargetMarket = false
        val marketIntent = Intent(Intent.ACTION_VIEW)
        val uri = Uri.parse("market://details?id=$appPkg")
        marketIntent.data = uri
        // FLAG_ACTIVITY_NEW_TASK allows a non-Activity context to start the store.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A null marketPkg lets any installed store handle the link; a non-null one limits
        // resolution to that package, so false then means that store is absent or could not open
        // it.
        if (marketPkg != null) {
            marketIntent.setPackage(marketPkg)
        }
        val resolveInfo = marketIntent.resolveActivity(context.packageManager)
        if (resolveInfo != null) {
            try {
                context.startActivity(marketIntent)
                hasInstallTargetMarket = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return hasInstallTargetMarket
    }




    /**
     * 数字格式化 < 1000--> 0~999                             = num.toString()
     * 数字格式化 >= 1000 && <=9999 --> 1.0k~9.9k           = "%.1f".format(num/1000f) + "k"
     * 数字格式化 >= 10000 && <=99999 --> 1.0w~9.9w         = "%.1f".format(num/10000f) + "w"
     * 数字格式化 >= 100000 --> 10w+                        = 10w+
     *
     * */
    fun formatCount(count: Long?): String {
        // Null shows as 0, and values under 1000, negatives included, print unchanged. One decimal
        // is kept, so 1500 gives 1.5k, 23456 gives 2.3w, and 9999 rounds up to 10.0k; the decimal
        // separator follows the default locale.
        if (count==null) return "0"
        return when {
            count < 1000 -> count.toString()
            count in 1000..9999 -> "%.1f".format(count / 1000f) + "k"
            count in 10000..99999 -> "%.1f".format(count / 10000f) + "w"
            else -> "10w+"
        }
    }


    /**
     * 时间格式化(毫秒-->分:秒)
     * @param time 毫秒
     * @return
     */
    fun formatDuration(time: Long): String {
        // Milliseconds are truncated to whole seconds and minutes are not capped at 59, so
        // 3,725,000 ms gives 62:05.
        val totalSeconds = time / 1000
        val minutes = String.format("%02d", totalSeconds / 60)
        val seconds = String.format("%02d", totalSeconds % 60)
        return "$minutes:$seconds"
    }


    /**
     * 显示相对时间（刚刚，xx分钟前，xx小时前，昨天，超过某个时间显示实际时间）
     * @param time 毫秒
     * @return
     */
    fun formatRelativeTime(time: Long, pattern: String = "yyyy-MM-dd"): String {
        // From API 26 the order of checks sets the label: under one whole minute, then under 60
        // minutes, then under 24 hours shown as hours, and only from 24 hours on are midnight
        // boundaries counted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nowInstant = Instant.now()
            val targetInstant = Instant.ofEpochMilli(time)

            val diffHours = ChronoUnit.HOURS.between(targetInstant, nowInstant)
            val diffMinutes = ChronoUnit.MINUTES.between(targetInstant, nowInstant)
            val diffSeconds = ChronoUnit.SECONDS.between(targetInstant, nowInstant)

            return when {
                // Whole minutes are counted, so anything under 60 seconds shows 刚刚.
                diffMinutes == 0L -> "刚刚"
                diffMinutes < 60 -> "$diffMinutes" + "分钟前"

                // At 24 hours or more, exactly one midnight boundary gives 昨天 and more gives the
                // date in pattern. Example: 40 hours ago across two midnights gives diffDays 2 and
                // the formatted date.
                diffHours >= 24 -> {
                    val diffDays = ChronoUnit.DAYS.between(
                        targetInstant.truncatedTo(ChronoUnit.DAYS),
                        nowInstant.truncatedTo(ChronoUnit.DAYS)
                    )
                    when {
                        diffDays > 1 -> {
                            DateTimeFormatter.ofPattern(pattern)
                                .withLocale(Locale.CHINA)
                                .withZone(ZoneId.systemDefault())
                                .format(targetInstant)
                        }
                        diffDays == 1L -> "昨天"
                        else -> ChronoUnit.HOURS.between(targetInstant, nowInstant).toString() + "小时前"
                    }
                }
                else ->  "$diffHours" + "小时前"
            }
        }else{
            val nowCalendar = Calendar.getInstance()
            // Below API 26, a gap of an hour or less goes to the minute label; anything older is
            // compared by calendar fields in the default time zone.
            if (nowCalendar.timeInMillis - time > 60 * 60L * 1000){
                val targetCalendar = Calendar.getInstance().apply {
                    timeInMillis = time
                }
                // 计算时间差（小时和天数）
                val hours = (nowCalendar.timeInMillis - time) / (60 * 60 * 1000)
                val d1 = nowCalendar.get(Calendar.DAY_OF_YEAR)
                val d2 = targetCalendar.get(Calendar.DAY_OF_YEAR)
                val y1 = nowCalendar.get(Calendar.YEAR)
                val y2 = targetCalendar.get(Calendar.YEAR)


                val days = d1 - d2
                return when {
                    // Order matters: a different year or a same-year gap of 30 or more days gives
                    // the date first, then same-year gaps under 24 hours give hours, then a
                    // one-day gap gives 昨天. Example: 23:00 on 31 Dec seen at 01:00 on 1 Jan shows
                    // the date, because y1 > y2 is checked first.
                    y1 > y2 || (y1 == y2 && days >= 30) -> {
                        val sdf = SimpleDateFormat( pattern, Locale.CHINA)
                        sdf.format(targetCalendar.time)
                    }
                    hours < 24 && y1 == y2 -> "$hours" + "小时前"
                    y1 == y2 && days == 1 -> "昨天"
                    else -> {
                        val sdf = SimpleDateFormat( pattern, Locale.CHINA)
                        sdf.format(targetCalendar.time)
                    }
                }
            }else{
                // Whole minutes only, so under 60 seconds gives 刚刚, and a gap of exactly one hour
                // reaches here and shows 60分钟前.
                val minutes = (nowCalendar.timeInMillis - time) / (60 * 1000)
                return if (minutes != 0L) "$minutes" + "分钟前" else "刚刚"
            }
        }
    }




}
