/*
 * Acts as the process-wide handler for uncaught exceptions. `init` stores a context and the
 * previously installed handler, then puts the singleton in its place. On a crash,
 * `handleException` may write device info and stack traces to a file under a crash folder and may
 * run `crashRunnable`, and then the previous handler always gets the exception.
 */
package cc.zenrirex.core.record

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.AndroidRuntimeException
import android.util.Log
import app.util.CommonUtil2
import app.util.FileManager
import app.util.Logger
import app.version.AppInfo
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer

class MyCrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    companion object {
        val instance:MyCrashHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MyCrashHandler()
        }
        /**
         * Set from outside. It runs only for an AndroidRuntimeException, on the crashing thread,
         * before the previous handler is called.
         */
        var crashRunnable: Runnable? = null

    }
    private val tag = "xx"
    /**
     * Filled by `collectDeviceInfo` and written at the head of each crash log. Keys persist across
     * calls, so a later collection overwrites values with the same name.
     */
    private val extraInfo = HashMap<String, String>()
    private var context: Context? = null
    /**
     * This is the handler that was in place before `init`. It receives every exception after this
     * handler has finished, so the usual crash behaviour still follows.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null


    fun collectDeviceInfo(context: Context?) {
        if(context == null){
            return
        }

        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(
                context.packageName, PackageManager.GET_ACTIVITIES
            )
            val versionName = if (pi.versionName == null) "null" else pi.versionName
            val versionCode = "" + pi.versionCode
            extraInfo["versionName"] = versionName
            extraInfo["versionCode"] = versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(tag, "an error occured when collect package info", e)
        }

        // Reads every declared field of `Build` by reflection. `field[null]` only works for static
        // fields, and any field that throws is logged and skipped.
        val fields = Build::class.java.declaredFields
        for (field in fields) {
            try {
                field.isAccessible = true
                extraInfo[field.name] = field[null].toString()
                Log.d(tag, field.name + " : " + field[null])
            } catch (e: Exception) {
                Log.e(tag, "an error occured when collect crash info", e)
            }
        }
    }

    /**
     * 异常处理，若开发者没有处理则交给系统来处理
     *
     * @param ex 异常
     * @return true 已处理该异常，false 交给系统处理
     */
    fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        // Device info and the log file are produced only when `isReleaseHost` returns false.
        if(!AppInfo.INSTANCE.isReleaseHost()){
            collectDeviceInfo(context)
            //保存到文件
            saveCrashLog(ex)
        }

        val exStr = ex.toString()
        val isAndroidRuntimeException = ex is AndroidRuntimeException
        Logger.debugTag("xx", "ex $exStr  $isAndroidRuntimeException")
        if (isAndroidRuntimeException) {
            Logger.debugTag("xx", "runnable $crashRunnable ")
            crashRunnable?.run()
        }
        // Always false, so `uncaughtException` always passes the exception on to the previous
        // handler.
        return false
    }

    /**
     * Must run before a crash for the log file to be written, because `saveCrashLog` uses the
     * context stored here.
     */
    fun init(context: Context) {
        this.context = context
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    fun saveCrashLog(ex: Throwable): String? {
        val sb = StringBuffer()

        for ((key, value) in extraInfo) {
            sb.append("$key=$value\n")
        }

        val writer: Writer = StringWriter()
        val printWriter = PrintWriter(writer)
        var cause: Throwable? = ex
        // Prints the trace of `ex`, then the trace of each cause in turn, until the chain ends.
        do{
            (cause as java.lang.Throwable).printStackTrace(printWriter)
            cause = cause.cause
        }while (cause != null)
        printWriter.close()
        val result = writer.toString()
        sb.append(result)
        try {
            val timestamp = System.currentTimeMillis()
            val time = CommonUtil2.formatTime(timestamp, "yyyy_MM_dd_HH_mm_ss_SSSSSS")
            val fileName = "crash-$$time.log"

            val fileManager = FileManager.INSTANCE
            // Throws NullPointerException if `init` never set a context or if `getStorageDir`
            // returns null.
            val parent = fileManager.getStorageDir(context!!, true)!!
            val path = parent.absolutePath

            val dir = File(path, "crash")
            if (!dir.exists()) {
                dir.mkdirs()
            }

            val file = File(dir, fileName)

            FileOutputStream(file).use { it.write(sb.toString().toByteArray()) }

            return file.absolutePath

        } catch (e: IOException) {
            Log.e(tag, "an error occured while writing file...", e)
        }

        // Reached only when writing the file fails with an IOException.
        return null
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        val finished = handleException(ex)
        if (!finished) {
            defaultHandler?.uncaughtException(thread, ex)
        }
    }
}
