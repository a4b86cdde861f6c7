/*
 * Runs a background job that publishes a talk post. It reads the post request as JSON from the
 * job's input, uploads each attached media file one after another using a token and host fetched
 * once, writes the returned URLs into the post, and then submits it. Control passes from
 * runPublish to fetchQiniuToken, then through uploadFile, which calls itself once per upload, and
 * finally to postPublish. One SingleEmitter carries the job's result throughout. The request,
 * files and cover fields hold state between these asynchronous callbacks.
 */
package cc.zenrirex.redplay.ui.publish.model

import android.content.Context
import android.net.Uri
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.nav.UserPrefs
import app.util.Logger
import app.util.ToastUtil
import cc.zenrirex.core.util.GsonUtils
import cc.zenrirex.network.request.PostType
import cc.zenrirex.network.request.PublishFiles
import cc.zenrirex.network.request.TalkPublishRequest
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import kotlin.math.roundToInt

class PublishTalkWorker(private val context: Context, private val workerParams: WorkerParameters) :
    RxWorker(context, workerParams) {

    /**
     * Deserialized post; its pubLishFiles list is used as a queue, with the head entry uploaded
     * and then removed.
     */
    private var request: TalkPublishRequest? = null

    private val disposables = CompositeDisposable()

    private val viewModel = PublishViewModel()

    /**
     * Finished entries with remote URLs, collected in upload order and put back into the request
     * before it is submitted.
     */
    private val files: MutableList<PublishFiles> = mutableListOf()

    /**
     * Local path of the first file, sent with every progress update.
     */
    private var cover = ""

    override fun createWork(): Single<Result> {
        // The job ends only when a callback calls the emitter, not when runPublish returns.
        return Single.create<Result> { runPublish(it) }
    }

    private fun runPublish(emitter: SingleEmitter<Result>) {
        viewModel.attach(context)
        workerParams.inputData.getString("uid")
        val json = workerParams.inputData.getString("request") ?: ""
        try {
            // A parse exception, or the !! below failing on a null result, is caught and reported
            // through onError.
            this.request = GsonUtils.instance.fromJson(json, TalkPublishRequest::class.java)
            // With no attachments, no token is needed and the post is submitted right away.
            if (this.request!!.pubLishFiles.isEmpty()) {
                postPublish(this.request!!, emitter)
            } else {
                viewModel.fetchQiniuToken({ token ->
                    if (this.request!!.pubLishFiles.isNotEmpty()) {
                        // The post type decides whether the first entry's videoUrl or pictureUrl
                        // is uploaded first and used as the cover.
                        val isVideo = this.request?.type == PostType.VIDEO.value
                        val uri = if (isVideo) {
                            cover = this.request?.pubLishFiles?.get(0)?.videoUrl ?: ""
                            Uri.parse(this.request?.pubLishFiles?.get(0)?.videoUrl)
                        } else {
                            cover = this.request?.pubLishFiles?.get(0)?.pictureUrl ?: ""
                            Uri.parse(this.request?.pubLishFiles?.get(0)?.pictureUrl)
                        }
                        // The same token and host are passed to every later recursive upload.
                        uploadFile(uri, token.token, token.host, isVideo, emitter)
                    }
                }, { error ->
                    ToastUtil.instance.showToastText(context, error.responseMessage)
                    // Each emitter call is guarded, so nothing is emitted after the subscriber has
                    // been disposed.
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable(error.responseMessage))
                    }
                })
            }
        } catch (ex: Exception) {
            if (!emitter.isDisposed) {
                // The exception message may be null, so the Throwable can have no message.
                emitter.onError(Throwable(ex.message?.let { it }))
            }
        }
    }

    private fun postPublish(request: TalkPublishRequest, emitter: SingleEmitter<Result>) {
        viewModel.submitTalk(request, {
            // Success returns empty output data.
            val data = Data.Builder().build()
            ToastUtil.instance.showToastText(context, "发布成功🎉")
            if (!emitter.isDisposed) {
                emitter.onSuccess(Result.success(data))
            }
        }, { error ->
            ToastUtil.instance.showToastText(context, error.responseMessage)
            if (!emitter.isDisposed) {
                emitter.onError(Throwable(error.responseMessage))
            }
        })
    }

    private fun uploadFile(
        uri: Uri, token: String, host: String, isVideo: Boolean, emitter: SingleEmitter<Result>
    ) {
        viewModel.uploadSingleFile(uri, token, host, isVideo, { url ->
            if (this.request?.pubLishFiles?.get(0)?.coverType == "1") {
                if (isVideo) {
                    this.request?.pubLishFiles?.get(0)?.videoUrl = url
                } else {
                    this.request?.pubLishFiles?.get(0)?.pictureUrl = url
                }
                this.request?.pubLishFiles?.get(0)?.also {
                    if (it.pictureUrl?.startsWith("http") == true && it.videoUrl?.startsWith("http") == true) {
                        val f = PublishFiles()
                        f.pictureUrl = it.pictureUrl ?: ""
                        f.pictureHeight = it.pictureHeight ?: ""
                        f.pictureWidth = it.pictureWidth ?: ""
                        f.videoHeight = it.videoHeight ?: ""
                        f.videoUrl = it.videoUrl ?: ""
                        f.videoWidth = it.videoWidth ?: ""
                        f.coverType = it.coverType ?: ""
                        files.add(f)
                        this.request?.pubLishFiles?.removeAt(0)
                    }
                }
            } else {
                // Any other coverType moves the entry at once. The uploaded URL goes into the
                // field for its media type, and the other field is left blank.
                val f = PublishFiles()
                f.pictureUrl = if (isVideo) "" else url
                f.pictureHeight = this.request?.pubLishFiles?.get(0)?.pictureHeight ?: ""
                f.pictureWidth = this.request?.pubLishFiles?.get(0)?.pictureWidth ?: ""
                f.videoHeight = this.request?.pubLishFiles?.get(0)?.videoHeight ?: ""
                f.videoUrl = if (isVideo) url else ""
                f.videoWidth = this.request?.pubLishFiles?.get(0)?.videoWidth ?: ""
                f.coverType = this.request?.pubLishFiles?.get(0)?.coverType ?: ""
                files.add(f)
                this.request?.pubLishFiles?.removeAt(0)
            }
            // Each upload starts the next one until the queue is empty, so uploads run one at a
            // time in list order.
            if (this.request?.pubLishFiles?.isNotEmpty() == true) {
                if (this.request?.type == PostType.VIDEO.value) {
                    val videoUrl = this.request?.pubLishFiles?.get(0)?.videoUrl
                    val pictureUrl = this.request?.pubLishFiles?.get(0)?.pictureUrl
                    // For a video post, a video that is still local is uploaded before the entry's
                    // picture.
                    if (videoUrl?.startsWith("http") != true) {
                        uploadFile(Uri.parse(videoUrl), token, host, true, emitter)
                    } else if (pictureUrl?.startsWith("http") == true) {
                        uploadFile(Uri.parse(videoUrl), token, host, true, emitter)
                    } else {
                        uploadFile(Uri.parse(pictureUrl), token, host, false, emitter)
                    }
                } else {
                    val url = this.request?.pubLishFiles?.get(0)?.pictureUrl
                    uploadFile(Uri.parse(url), token, host, false, emitter)
                }
            } else {
                // The queue is empty here, so the list is rebuilt from files in the original
                // order, now holding remote URLs.
                this.request?.pubLishFiles?.addAll(files)
                postPublish(this.request!!, emitter)
            }
        }, { error ->
            ToastUtil.instance.showToastText(context, error.responseMessage)
            if (!emitter.isDisposed) {
                emitter.onError(Throwable(error.responseMessage))
            }
        }, {
            // Overall progress across all files, held below 100 until the post is published
            val max = (files.size + (this.request?.pubLishFiles?.size ?: 0)).toDouble()
            val current = files.size.toDouble()
            // Example: with 1 file done and 3 queued, max is 4. A value of 0.5 for the current
            // file gives 100/4 × 1.5 = 37.5, which rounds to 38.
            val percent = (100 / max * (current + it))
            val data =
                Data.Builder().putInt("percent", Math.min(percent.roundToInt(), 99))
                    .putString("cover", cover).build()
            // Progress is published so observers of the work can read percent and cover.
            setCompletableProgress(data)
        })
    }

    override fun onStopped() {
        Logger.debugTag("xx", " onStopped ")
        // Releases the view model and the disposables when the work is stopped.
        viewModel.onCleared()
        disposables.dispose()
        super.onStopped()
    }

    companion object {

        /**
         * The tag is per user, so cancelWork can target all of that user's publish jobs.
         */
        fun getWorkTag(uid: String) = "talk-" + uid
        fun enqueuePublish(context: Context, request: TalkPublishRequest) {
            val uid = UserPrefs.getUserIdString(context)
            val data =
                Data.Builder().putString("uid", uid)
                    .putString("request", GsonUtils.instance.toJson(request)).build()
            // NOT_REQUIRED lets the job start even without a network connection.
            val workRequest = OneTimeWorkRequestBuilder<PublishTalkWorker>().setInputData(data)
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build()
                ).addTag(getWorkTag(uid)).build()
            WorkManager.getInstance(context).enqueue(workRequest)
        }

        fun cancelWork(context: Context, uid: String) {
            // pruneWork removes records of finished work before the cancel runs.
            WorkManager.getInstance(context).pruneWork()
            // Each state of the cancel operation is logged as it changes.
            WorkManager.getInstance(context)
                .cancelAllWorkByTag(getWorkTag(uid)).state.observeForever { logWorkState(it) }
        }

        private fun logWorkState(state: Operation.State) {
            Logger.debugTag("xx", "cancelWork  $state  ")
        }
    }
}
