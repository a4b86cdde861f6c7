/*
 * Uploads local images and videos to Qiniu storage and sends the post, post-edit and talk publish
 * requests through HttpClient. Upload results come back as URLs built from the caller's host and a
 * generated object key. uploadFiles chains uploadSingleFile one file at a time and collects the
 * URLs in uploadedUrls. Each successful upload is cached per Uri so a later call can skip it. The
 * three submit methods share loadingFlag from ApiRequestBase, while fetchQiniuToken does not check
 * it. Every Rx subscription is added to the base class's disposables, and the upload progress hook
 * also checks that container for cancellation.
 */
package cc.zenrirex.redplay.ui.publish.model

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import androidx.core.net.toFile
import app.version.AppInfo
import app.util.Logger
import app.network.api.ApiCallback
import app.ui.base.ApiRequestBase
import app.nav.UserPrefs
import cc.zenrirex.core.util.OkHttpUtils
import cc.zenrirex.network.HttpClient
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.QiniuToken
import cc.zenrirex.network.exception.ErrorInfoException
import cc.zenrirex.network.request.PostEditPublishRequest
import cc.zenrirex.network.request.PostPublishRequest
import cc.zenrirex.network.request.TalkPublishRequest
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.Calendar

class PublishViewModel : ApiRequestBase() {

    /**
     * HTTPS is used only when AppInfo reports the release host; a failed upload is retried up to 5
     * times with a retry interval of 30000.
     */
    private val uploadManager = UploadManager(Configuration.Builder().useHttps(AppInfo.INSTANCE.isReleaseHost()).retryMax(5).retryInterval(30000).build())
    /**
     * Collects the URLs of one uploadFiles run and is shared across its recursive calls; the
     * success callback receives this same list instance, not a copy.
     */
    private val uploadedUrls: MutableList<String> = ArrayList()
    /**
     * Entries are written only when an upload succeeds and nothing in this class removes them, so
     * a Uri stays cached for the life of the view model.
     */
    private val uploadedUrlsByUri: MutableMap<Uri, String> = mutableMapOf()//已经上传成功，将上传过的图片缓存起来，之后不必重新获取


    /**
     * Checks in this order: an empty Uri is an error, then a cached URL is returned (unless
     * useCache is false), then http/https Uris are returned unchanged, and only then is a local
     * file resolved and uploaded. The upload work runs on the io scheduler, and success or error
     * is normally delivered on the main thread; each call ends in exactly one of the two
     * callbacks.
     */
    @SuppressLint("CheckResult")
    fun uploadSingleFile(uri: Uri,
                         uploadToken : String,
                         host : String,
                         isVideo : Boolean,
                         success: ((String) -> Unit),
                         error: ((Errors) -> Unit),
                         onProgress: ((Double) -> Unit)? = null,
                         useCache: Boolean = true) {
        if (uri.toString().isEmpty()) {
            error.invoke(Errors(404, "文件不存在"))
            return
        }

        if (useCache) {
            //如果已经上传成功过，就使用缓存的地址
            uploadedUrlsByUri[uri]?.let {
                if (it.isNotEmpty()) {
                    success.invoke(it)
                    return
                }
            }
        }

        try {
            //网址不必上传，直接返回
            if (uri.scheme == "http" || uri.scheme == "https") {
                success.invoke(uri.toString())
                return
            }

            //本地资源，必须要有文件
            val file = when {
                // A content Uri is turned into a filesystem path so that the existence check and
                // the size checks below can use File.
                uri.scheme == "content" -> File(com.zhihu.matisse.internal.utils.PathUtils.getPath(contextRef.get(), uri))
                uri.scheme == "file" -> uri.toFile()

                else -> File(uri.toString())
            }


            Logger.debugTag("xx", "uri $uri ${file.exists()} ${uri.scheme} ${file.length()} $file")
            if (!file.exists()) {
                error.invoke(Errors(404, "文件不存在"))
                return
            }

            // The object key is built inside the emitter, so its millisecond timestamp comes from
            // when the upload starts on the io thread.
            Single.create<String> { emitter ->
                val key = buildObjectKey(isVideo)
                var input: java.io.InputStream? = null
                var bs: ByteArray? = null

                // build input stream
                if (Build.VERSION.SDK_INT >= 28) {
                    val it = uri
                    Logger.debugTag("xx", "uri $it")
                    input = when (it.scheme) {
                        "content" -> contextRef.get()?.contentResolver?.openInputStream(it)
                        "file" -> it.toFile().inputStream()
                        else -> FileInputStream(it.toString())
                    }
                }

                Logger.debugTag("xx", "uploadFile uri  $key  ")
                Logger.debugTag("xx", " file.exists() && file.length()  ${file.exists()} ${file.length()}")
                // Only images larger than 5 MB are re-encoded; videos and smaller images keep
                // their original bytes.
                if (!isVideo && file.exists() && file.length() > 5 * 1024 * 1024) {
                    val fs = when (uri.scheme) {
                        "content" -> contextRef.get()?.contentResolver?.openInputStream(uri)
                        "file" -> uri.toFile().inputStream()
                        else -> FileInputStream(uri.toString())
                    }

                    val options = BitmapFactory.Options()
                    val bitmap: Bitmap? = BitmapFactory.decodeStream(fs, null, options)
                    if (bitmap != null) {
                        val matrix = Matrix()
                        val targetBytes = 1024 * 1024 * 5f
                        // The scale is a byte ratio applied to both dimensions. For example, a 10
                        // MB file gives 5242880 / 10485760 = 0.5, so a 4000x3000 bitmap becomes
                        // 2000x1500 before it is re-encoded.
                        val scale: Float = targetBytes / file.length()
                        matrix.setScale(scale, scale)
                        val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                        val bao = ByteArrayOutputStream()
                        // The image is re-encoded as JPEG at quality 99, which matches the .jpeg
                        // extension that buildObjectKey gives non-video keys.
                        result.compress(Bitmap.CompressFormat.JPEG, 99, bao)
                        val ba = bao.toByteArray()
                        bs = ba
                        okhttp3.internal.Util.closeQuietly(bao)
                        Logger.debugTag("xx", 
                            "  bao.toByteArray()  ${ba.size}  --  ${bitmap.config} -!!!- ${bitmap.width} ${bitmap.height}  -  ${bitmap.allocationByteCount} -  ${scale} -- ${result.width} ${result.height}  "
                        )
                        result.recycle()
                        bitmap.recycle()
                    } else {
                        Logger.debugTag("xx", "  这个不是图片 ")
                    }
                    if (fs != null) {
                        okhttp3.internal.Util.closeQuietly(fs)
                    }
                }

                // When no compressed bytes were produced, the whole stream is read into memory; on
                // API below 28 input is null, so bs stays null here.
                if (bs == null) {
                    bs = input?.readBytes()
                    Logger.debugTag("xx", "  input.readBytes()  ${bs?.size} --  ${file.length()}")
                }
                input?.let {
                    okhttp3.internal.Util.closeQuietly(it)
                }

                if (bs != null) {
                    // The URL joins host and the returned key with File.separator, which is "/" on
                    // Android. The UploadOptions cancellation hook returns disposables.isDisposed,
                    // so clearing the view model's subscriptions stops the upload in progress.
                    uploadManager.put(bs, key, uploadToken, { k, info, response ->
                        val url = (host + File.separator + k)
                        //上传成功,将上传过的图片缓存起来，之后不必重新获取
                        if (info.isOK) {
                            uploadedUrlsByUri[uri] = url
                        }

                        // Once the emitter is disposed it would drop the result, so the caller's
                        // callbacks are called directly from the upload thread instead of going
                        // through the main-thread observer.
                        if (emitter.isDisposed) {
                            if (info.isOK) {
                                success.invoke(url)
                            } else {
                                error.invoke(Errors(info.statusCode, info.error))
                            }
                        } else {
                            if (info.isOK) {
                                emitter.onSuccess(url)
                            } else {
                                emitter.onError(ErrorInfoException(info.error ?: "", info.statusCode))
                            }
                        }
                        Logger.debugTag("xx", " key $k info $info response $response ")
                    }, UploadOptions(null, if (isVideo) "video/*" else "image/*", false,
                            { key, p -> Logger.debugTag("xx", " key $key info $p  "); onProgress?.invoke(p) }, { disposables.isDisposed }))
                } else {
                    // On API 28 and above, null bytes mean the stream could not be opened, so the
                    // call fails with 404. Below 28 the File itself is uploaded, with an empty
                    // MIME type and no progress logging.
                    if (Build.VERSION.SDK_INT >= 28) {
                        emitter.onError(ErrorInfoException("文件不存在", 404))
                    } else {
                        uploadManager.put(file, key, uploadToken, { k, info, response ->

                            val url = (host + File.separator + k)
                            //上传成功,将上传过的图片缓存起来，之后不必重新获取
                            if (info.isOK) {
                                uploadedUrlsByUri[uri] = url
                            }
                            if (emitter.isDisposed) {
                                if (info.isOK) {
                                    success.invoke(url)
                                } else {
                                    error.invoke(Errors(info.statusCode, info.error))
                                }
                            } else {
                                if (info.isOK) {
                                    emitter.onSuccess(url)
                                } else {
                                    emitter.onError(ErrorInfoException(info.error ?: "", info.statusCode))
                                }
                            }

                        }, UploadOptions(null, "", false, { key, p -> onProgress?.invoke(p) }, { disposables.isDisposed }))
                    }
                }
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<String> {
                        override fun onSuccess(url: String) {
                            success.invoke(url)
                        }

                        // An ErrorInfoException keeps its upload status code; any other throwable
                        // is reported as status 400 with its message.
                        override fun onError(e: Throwable) {
                            (e as java.lang.Throwable).printStackTrace()
                            error.invoke(if (e is ErrorInfoException) {
                                Errors(e.status, e.message ?: "")
                            } else {
                                Errors(400, e.message ?: "")
                            })
                        }

                        // Adding the subscription to disposables ties it to the view model's
                        // lifetime, which the upload cancellation hook also reads.
                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                        }
                    })
        } catch (e: Exception) {
            // Any exception thrown while resolving the file or setting up the Single is reported
            // as the same 404 "file missing" error.
            Logger.printThrowable(e)
            error.invoke(Errors(404, "文件不存在"))
        }
    }

    /**
     * Uploads the list one by one, starting the next upload only from the previous one's success
     * callback. The caller's list is consumed, because each uploaded Uri is removed from index 0.
     * The first failure ends the chain without calling success, and no progress callback is passed
     * on. An empty list calls success at once, with an empty list when clearUploaded is true.
     */
    fun uploadFiles(files: MutableList<Uri>,
                    uploadToken : String,
                    host : String,
                    isVideo: Boolean,
                    success: ((List<String>) -> Unit),
                    error: ((Errors) -> Unit),
                    clearUploaded: Boolean = true) {
        if (clearUploaded) {
            uploadedUrls.clear()
        }
        if (files.isNotEmpty()) {
            val file = files[0]
            uploadSingleFile(file,
                    uploadToken,
                    host,
                    isVideo,
                    { url ->
                        files.removeAt(0)
                        // URLs are added in upload order, which matches the original order of
                        // files.
                        uploadedUrls.add(url)
                        // The recursive call passes clearUploaded = false so that URLs from
                        // earlier files are kept.
                        uploadFiles(files, uploadToken, host, isVideo, success, error, false)
                    },
                    { e ->
                        error.invoke(e)
                    })
        } else {
            success.invoke(uploadedUrls)
        }
    }

    /**
     * Builds keys such as "hongwan/v/<userId>/<millis>.mp4" for videos or
     * "hongwan/p/<userId>/<millis>.jpeg" for images. Two uploads started in the same millisecond
     * by the same user would get the same key.
     */
    fun buildObjectKey(isVideo: Boolean): String = "hongwan/${if (isVideo) "v" else "p"}/" +
            "${UserPrefs.getUserIdString(contextRef.get())}/" +
            "${Calendar.getInstance().timeInMillis}" + (if (isVideo) {
        ".mp4"
    } else {
        ".jpeg"
    })

    @SuppressLint("CheckResult")
    fun getVideoDuration(url: String?, callback: ((Long) -> Unit)?) {
        Single.create<Long> { emitter ->
            val request = okhttp3.Request.Builder().url("$url?avinfo").build()
            OkHttpUtils.getClientWithContext(contextRef.get()).newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: java.io.IOException) {
                    emitter.onError(Throwable(e))
                }

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    try {
                        // An empty or missing body gives JSONObject(""), which throws and is
                        // routed to onError by the catch below.
                        val result = JSONObject(response.body()?.string() ?: "")
                        if (result.has("format")) {
                            val format = result.getJSONObject("format")
                            if (format.has("duration")) {
                                val duration = format.getString("duration")
                                // The value is multiplied as a Float before truncation to Long, so
                                // fractional milliseconds are dropped.
                                emitter.onSuccess((duration.toFloat() * 1000).toLong())
                            } else {
                                emitter.onError(Throwable())
                            }
                        } else {
                            emitter.onError(Throwable())
                        }
                    } catch (e: Exception) {
                        emitter.onError(e)
                    }
                }
            })
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : SingleObserver<Long> {
                    override fun onSuccess(duration: Long) {
                        callback?.invoke(duration)
                    }

                    override fun onError(e: Throwable) {
                        (e as java.lang.Throwable).printStackTrace()
                        callback?.invoke(0)
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }
                })
    }

    /**
     * If a publish request is already running, the call returns without invoking either callback.
     * The flag is cleared on both the success and the error path, so a stream that ends without
     * either would leave later submits blocked.
     */
    @SuppressLint("CheckResult")
    fun submitEditPost(request: PostEditPublishRequest,
                   success: ((PostRecommend) -> Unit),
                   error: ((Errors) -> Unit)) {
        if (loadingFlag.get()) {
            return
        }

        loadingFlag.set(true)
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).editPost(request),
                object : ApiCallback<PostRecommend>() {

                    override fun onNext(t: PostRecommend) {
                        loadingFlag.set(false)
                        success.invoke(t)
                    }

                    override fun onError(err: Errors) {
                        loadingFlag.set(false)
                        error.invoke(err)
                    }

                })
    }

    /**
     * The response body is ignored and success gets no arguments, unlike submitEditPost, which
     * hands back the PostRecommend.
     */
    @SuppressLint("CheckResult")
    fun submitPost(request: PostPublishRequest,
                   success: (() -> Unit),
                   error: ((Errors) -> Unit)) {
        // Shares loadingFlag with the other submit methods, so only one publish request runs at
        // a time.
        if (loadingFlag.get()) {
            return
        }

        loadingFlag.set(true)
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).publishPost(request),
                object : ApiCallback<Any?>() {

                    override fun onNext(obj: Any?) {
                        loadingFlag.set(false)
                        success.invoke()
                    }

                    override fun onError(err: Errors) {
                        loadingFlag.set(false)
                        error.invoke(err)
                    }

                })
    }

    /**
     * Uses the same loadingFlag guard as the other submit methods and passes the raw response
     * object to success.
     */
    @SuppressLint("CheckResult")
    fun submitTalk(request: TalkPublishRequest,
               success: ((Any) -> Unit),
               error: ((Errors) -> Unit)) {
        if (loadingFlag.get()) {
            return
        }

        loadingFlag.set(true)
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).publishTalk(request),
                object : ApiCallback<Any>() {

                    override fun onNext(obj: Any) {
                        loadingFlag.set(false)
                        success.invoke(obj)
                    }

                    override fun onError(err: Errors) {
                        loadingFlag.set(false)
                        error.invoke(err)
                    }

                })
    }

    /**
     * Not guarded by loadingFlag, so it can run alongside a publish request. Errors are first
     * shown to the user through showMessage and then forwarded to the caller.
     */
    fun fetchQiniuToken(success: ((QiniuToken) -> Unit),
            error: ((Errors) -> Unit)) {
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).fileUploadToken, object : ApiCallback<QiniuToken?>() {

            override fun onError(err: Errors) {
                showMessage(err.responseMessage)
                error.invoke(err)
            }

            override fun onNext(t: QiniuToken?) {
                t?.let {
                    success.invoke(it)
                } ?: error.invoke(Errors(400, "获取失败"))
            }

        })
    }
}
