/*
 * Downloads a URL through HttpClient and streams the response body into a file, reporting
 * progress, completion and errors to a per-URL DownloadListener. download validates its input,
 * picks the target path, registers the listener and subscribes on the IO scheduler. The one
 * ResponseBody it receives goes to writeToFile, which copies it in 1 KB chunks. The callbacks map
 * also serves as the in-progress registry read by isDownloading and the duplicate check, and each
 * ending path removes the URL from it. The shared instance comes from getInstance, which must
 * store a context before instance is first read.
 */
package cc.zenrirex.network.download

import android.content.Context
import android.text.TextUtils
import app.util.FileManager
import app.util.Md5Util
import app.network.api.download.DownloadListener
import cc.zenrirex.network.HttpClient
import io.reactivex.FlowableSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlin.LazyThreadSafetyMode
import okhttp3.ResponseBody
import org.reactivestreams.Subscription

class DownloadUtil(private val context: Context) {
    /**
     * Keyed by URL; a download started with a null listener gets no entry, so isDownloading and
     * the duplicate check do not see it.
     */
    private val callbacks: ConcurrentMap<String, DownloadListener?> = ConcurrentHashMap()
    private val subscriptions: ConcurrentMap<String, Subscription> = ConcurrentHashMap()
    /**
     * Holds one disposable per subscription, so cancelAll can cancel every request at once.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // 全局保存
        var appContextRef: WeakReference<Context>? = null
        // 此处用lazy委托，第一次访问 instance 时才创建实例，后续访问直接返回已有实例
        // SYNCHRONIZED模式，确保在多线程环境中也只会创建一个实例，适合单例模式
        val instance: DownloadUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED, DownloadUtilInstanceLambda)
        // The context is stored only when the reference is empty or cleared; the lazy instance
        // reads it once, on first access.
        fun getInstance(context: Context): DownloadUtil {
            if (appContextRef?.get() == null) {
                appContextRef = WeakReference(context.applicationContext)
            }
            return instance
        }
    }

    /**
     * Clearing the CompositeDisposable cancels the live subscriptions; the maps are emptied so the
     * same URLs can be downloaded again.
     */
    fun cancelAll() {
        callbacks.clear()
        subscriptions.clear()
        disposables.clear()
    }

    fun download(
        url: String,
        path: String,
        callback: DownloadListener?,
        renameWithTimestamp: Boolean
    ) {
        // The duplicate check runs before validation, so a URL already in progress is rejected
        // even if path is empty.
        if (callbacks[url] != null) {
            callback?.onError(url, "任务正在下载中")
            return
        }
        if (TextUtils.isEmpty(url)) {
            callback?.onError(url, "下载地址是空的")
            return
        }

        if (TextUtils.isEmpty(path)) {
            callback?.onError(url, "保存文件的地址是空")
            return
        }

        // Example: path "/sdcard/dl" and a URL ending "/b.apk" give "/sdcard/dl/" + md5(url) +
        // current millis + "b.apk"; a URL ending in "/" yields an empty file-name tail.
        val savePath = if (renameWithTimestamp) {
            val parts = url.split("/")
            val fileName = parts[parts.size - 1]
            path + File.separator.takeIf { sep ->
                !path.endsWith(sep)
            }.orEmpty() + Md5Util.instance.md5(url) + Calendar.getInstance().timeInMillis + fileName
        } else {
            // Without renaming, path is used as the full file path, not as a directory.
            path
        }

        // A listener is registered before the request starts, so isDownloading and the duplicate
        // check see it at once.
        if (callback != null) callbacks[url] = callback
        // Both the subscription and the file writing run on IO threads, so writeToFile, including
        // its progress and completion callbacks, runs off the main thread.
        HttpClient.getInstance(context)
            .downloadFile2(url)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : FlowableSubscriber<ResponseBody> {
                override fun onNext(responseBody: ResponseBody) {
                    writeToFile(url, responseBody, savePath, callback)
                }

                override fun onComplete() {

                }

                // Errors are posted to the main thread, but the map entry is removed at once, so a
                // retry is accepted before the listener hears of the failure.
                override fun onError(e: Throwable?) {
                    AndroidSchedulers.mainThread().scheduleDirect { callback?.onError(url, e?.localizedMessage) }
                    callbacks.remove(url)
                }

                override fun onSubscribe(disposable: Subscription) {
                    // Exactly one item is requested, matching the single ResponseBody that onNext
                    // hands to writeToFile.
                    disposable.request(1)
                    disposables.add(Disposables.fromSubscription(disposable))
                    subscriptions[url] = disposable
                }

            })
    }

    fun isDownloading(url: String): Boolean {
        return callbacks[url] != null
    }

    /**
     * Replaces any existing file, copies the body while reporting percent progress, then reports
     * completion and frees the URL slot. Errors are posted to the main thread, and the response
     * body is closed on every path.
     */
    fun writeToFile(
        url: String,
        body: ResponseBody,
        filePath: String,
        callback: DownloadListener?
    ) {
        var fos: FileOutputStream? = null
        try {
            val outputFile = File(filePath)
            // An existing file is deleted and then recreated by FileOutputStream; only a missing
            // file goes through FileManager.createFile, which can create what is needed for the
            // path.
            if (outputFile.exists()) {
                outputFile.delete()
            } else {
                FileManager.INSTANCE.createFile(outputFile)
            }
            fos = FileOutputStream(outputFile)
            val inputStream = body.byteStream()
            val total = body.contentLength()
            var process: Long = 0
            callback?.onProgress(url, total, 0)
            val os = ByteArray(1024)
            var online = inputStream.read(os)
            while (online != -1) {
                fos.write(os, 0, online)
                process += online.toLong()
                online = inputStream.read(os)
                // Progress is reported only when the length is known. Example: total 2048, after
                // the first 1024-byte read, 100 * 1024 / 2048 gives 50. An unknown length (-1)
                // skips every update after the initial 0.
                if (total > 0) callback?.onProgress(url, total, (100 * process / total).toInt())
            }
            callback?.onComplete(url, filePath)
            callbacks.remove(url)
            inputStream.close()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            if (callback == null) {
                callbacks.remove(url)
                return
            }
            AndroidSchedulers.mainThread().scheduleDirect { callback.onError(url, "FileNotFoundException") }
            callbacks.remove(url)
        } catch (e: IOException) {
            e.printStackTrace()
            if (callback == null) {
                callbacks.remove(url)
                return
            }
            AndroidSchedulers.mainThread().scheduleDirect { callback.onError(url, "IOException") }
            callbacks.remove(url)
        } finally {
            // runCatching suppresses a second close error after the success path has already
            // closed the stream.
            runCatching { fos?.close() }
            body.close()
        }
    }
}
