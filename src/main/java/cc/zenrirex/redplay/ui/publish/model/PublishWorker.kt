/*
 * Runs a saved post draft as background work: it loads the draft row by user id and time, parses
 * its JSON into a publish request, uploads each local media item and then submits the post.
 * Uploads run one at a time in a fixed order: public files, then secret attachments, then vote
 * option images, with each success callback choosing the next step. Each uploaded item is removed
 * from the head of its list in the request, and a copy carrying the returned url goes into a
 * matching accumulator list. postPublish merges those lists back before submitting. A progress
 * percent and a cover value are reported as work progress, and the draft row is deleted once the
 * server accepts the post.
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

import cc.zenrirex.core.util.GsonUtils
import cc.zenrirex.database.AppDatabase
import cc.zenrirex.database.bean.PublishPostBean
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.request.PostPublishRequest
import cc.zenrirex.network.request.PostType
import cc.zenrirex.network.request.PublishFiles
import cc.zenrirex.network.request.VoteOptionRequest

import app.nav.UserPrefs
import app.util.Logger
import app.util.ToastUtil

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable

import kotlin.math.roundToInt

class PublishWorker(
  private val context: Context,
  private val workerParams: WorkerParameters
) : RxWorker(context, workerParams) {
  /**
   * Holds the draft query subscription so that onStopped can dispose it.
   */
  private val disposables = CompositeDisposable()

  /**
   * Owned by this worker; it is attached to the context at the start of createWork and cleared in
   * onStopped.
   */
  private val viewModel = PublishViewModel()

  /**
   * The parsed request. Its lists are consumed from the head as uploads finish, so at any moment
   * they hold only the items still waiting to upload.
   */
  var postRequest: PostPublishRequest? = null
  /**
   * Uploaded public file entries in upload order, appended to the request in postPublish.
   */
  private val files = arrayListOf<PublishFiles>()
  private val secretFiles = arrayListOf<PublishFiles>()
  private val voteOptions = arrayListOf<VoteOptionRequest>()
  /**
   * The loaded draft row; its time is the key used to delete it after a successful submit.
   */
  var publishBean: PublishPostBean? = null

  override fun createWork(): Single<Result> {
    return Single.create { emitter ->
      viewModel.attach(context)
      // If the key is absent, toString on the null result yields the text "null", and that text is
      // used as the query uid. A missing time reads as 0.
      val uid = workerParams.inputData.getString("uid").toString()
      val time = workerParams.inputData.getLong("time", 0)

      val disposable =
        AppDatabase.getDatabaseWithContext(context).publishPostDao().findByUidAndTime(uid = uid, time = time)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())
          .subscribe({ bean ->
            publishBean = bean
            // The draft stores the whole request as JSON in its value column.
            var request = GsonUtils.instance.fromJson(
              bean.value,
              PostPublishRequest::class.java
            )
            postRequest = request

            // Skips fetching an upload token only when nothing could need uploading. A vote of
            // type 2 always fetches a token, even with no options, and then reaches the final
            // publish branch. A vote of another type with options also fetches a token, then
            // publishes with its options unchanged.
            if (request.pubLishFiles!!.isEmpty() && (request.secretAttachRequest?.pubLishFileList.isNullOrEmpty()) && request.postVoteRequest?.voteType != 2 && request.postVoteRequest?.voteOptions.isNullOrEmpty()) {
              // This is the same object just parsed, read back through the field.
              request = this.postRequest!!
              postPublish(request, emitter)
              return@subscribe
            }

            // One token and host are fetched here and reused by every later upload in the chain.
            viewModel.fetchQiniuToken({ qiniuToken ->
              if (postRequest!!.pubLishFiles!!.isNotEmpty()) {
                // In a video post the first item's video is uploaded first. Otherwise its picture
                // is, and uploadFile picks up any second half.
                val isVideo = postRequest?.type == PostType.VIDEO.value
                if (isVideo) {
                  // The first item's local path becomes the cover value reported with every
                  // progress update.
                  cover = postRequest?.pubLishFiles?.get(0)?.videoUrl ?: ""
                  val uri = Uri.parse(postRequest?.pubLishFiles?.get(0)?.videoUrl)
                  uploadFile(uri, qiniuToken.token, qiniuToken.host, true, emitter)
                } else {
                  cover = postRequest?.pubLishFiles?.get(0)?.pictureUrl ?: ""
                  val uri = Uri.parse(postRequest?.pubLishFiles?.get(0)?.pictureUrl)
                  uploadFile(uri, qiniuToken.token, qiniuToken.host, false, emitter)
                }
              } else if (postRequest!!.secretAttachRequest?.pubLishFileList.isNullOrEmpty().not()) {
                // A secret item with a non-empty video url is uploaded as video, and otherwise as
                // a picture. An item with neither falls through to publishing.
                val videoUrl =
                  postRequest!!.secretAttachRequest?.pubLishFileList?.get(0)?.videoUrl
                if (videoUrl.isNullOrEmpty().not()) {
                  val uri = Uri.parse(videoUrl)
                  uploadSecretAttachFile(uri, qiniuToken.token, qiniuToken.host, true, emitter)
                  return@fetchQiniuToken
                } else {
                  val pictureUrl = postRequest!!.secretAttachRequest?.pubLishFileList?.get(0)?.pictureUrl
                  if (pictureUrl.isNullOrEmpty().not()) {
                    val uri = Uri.parse(pictureUrl)
                    uploadSecretAttachFile(uri, qiniuToken.token, qiniuToken.host, false, emitter)
                  } else {
                    request = this.postRequest!!
                    postPublish(request, emitter)
                  }
                }
              } else if (postRequest!!.postVoteRequest?.voteType == 2 && (postRequest!!.postVoteRequest?.voteOptions.isNullOrEmpty().not())) {
                // The vote option text holds the local image path at this point and is uploaded as
                // a picture.
                val voteUrl = postRequest!!.postVoteRequest?.voteOptions?.get(0)?.voteOption
                val uri = Uri.parse(voteUrl)
                uploadPostVoteFile(uri, qiniuToken.token, qiniuToken.host, false, emitter)
              } else {
                postPublish(postRequest!!, emitter)
              }
            }, { errors ->
              ToastUtil.instance.showToastText(
                context, errors.responseMessage
              )
              // The disposed check keeps a late error from being emitted after the work has been
              // stopped.
              if (!emitter.isDisposed)
                emitter.onError(Throwable(errors.responseMessage))
            })

          }, { erro ->
            Logger.printThrowable(erro)
            emitter.onError(erro)
          })
      // Registered so that onStopped can cancel a draft query that is still pending.
      this.disposables.add(disposable)
    }
  }


  /**
   * Final step of every successful upload chain, and also the direct path when there is nothing to
   * upload.
   */
  private fun postPublish(
    postRequest: PostPublishRequest?,
    emitter: SingleEmitter<Result>
  ) {
    // The source lists are empty by now for every uploaded category, so this puts the uploaded
    // entries back in their original order. Vote options of a type other than 2 were never
    // consumed, so they stay as they were and nothing is added to them.
    postRequest?.pubLishFiles?.addAll(files)
    postRequest?.secretAttachRequest?.pubLishFileList?.addAll(secretFiles)
    postRequest?.postVoteRequest?.voteOptions?.addAll(voteOptions) //添加文件信息

    // Clears the local-only vote data before the request is sent.
    postRequest?.postVoteRequest?.localVoteOption = null //去掉本地对象

    viewModel.submitPost(postRequest!!, {
      // The delete is keyed only by the draft's time and is fired without waiting; the success
      // result does not depend on it.
      if (publishBean?.time != null) {
        AppDatabase.getDatabaseWithContext(context).publishPostDao()
          .deleteByTime(time = publishBean?.time!!)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe()
      }
      // The success result carries no output values; the percent is only ever sent as progress.
      val data = Data.Builder().build()
      ToastUtil.instance.showToastText(
        context,
        "发布成功🎉"
      )
      if (!emitter.isDisposed)
        emitter.onSuccess(Result.success(data))
    }, { errors ->
      handleError(errors, emitter)
    })
  }

  /**
   * Shared failure path for token fetch, uploads and submit. It shows the server message and fails
   * the work with it.
   */
  private fun handleError(
    errors: Errors,
    emitter: SingleEmitter<Result>
  ) {
    ToastUtil.instance.showToastText(context, errors.responseMessage)
    // Skipped once the Single is disposed; in RxJava 2 an onError on a disposed emitter goes to
    // the global error handler instead.
    if (!emitter.isDisposed)
      emitter.onError(Throwable(errors.responseMessage))
  }

  /**
   * Uploads the head public file, then recurses from its success callback, so only one upload is
   * in flight at a time. When the list empties, it moves on to secret attachments, then vote
   * images, then publishing.
   */
  private fun uploadFile(
    uri: Uri,
    token: String,
    host: String,
    isVideo: Boolean,
    emitter: SingleEmitter<Result>
  ) {
    viewModel.uploadSingleFile(uri, token, host, isVideo, { url ->
      if (postRequest?.pubLishFiles?.get(0)?.coverType == "1") {
        if (isVideo) {
          postRequest?.pubLishFiles?.get(0)?.videoUrl = url
        } else {
          postRequest?.pubLishFiles?.get(0)?.pictureUrl = url
        }

        // the item carries a picture and a video; it is moved only once both are uploaded
        if (postRequest?.pubLishFiles?.get(0)?.pictureUrl?.startsWith("http") == true) {
          if (postRequest?.pubLishFiles?.get(0)?.videoUrl?.startsWith("http") == true) {
            // A fresh copy is stored, not the request's own element, which is removed right after.
            val files = PublishFiles().apply {
              pictureUrl = postRequest?.pubLishFiles?.get(0)?.pictureUrl ?: ""
              pictureHeight = postRequest?.pubLishFiles?.get(0)?.pictureHeight ?: ""
              pictureWidth = postRequest?.pubLishFiles?.get(0)?.pictureWidth ?: ""
              videoHeight = postRequest?.pubLishFiles?.get(0)?.videoHeight ?: ""
              videoUrl = postRequest?.pubLishFiles?.get(0)?.videoUrl ?: ""
              videoWidth = postRequest?.pubLishFiles?.get(0)?.videoWidth ?: ""
              coverType = postRequest?.pubLishFiles?.get(0)?.coverType ?: ""
            }
            this.files.add(files)
            postRequest?.pubLishFiles?.removeAt(0)
          }
        }
      } else {
        // A single-media item is finished after one upload: the url goes into the video or picture
        // field according to isVideo, and the other field is left empty.
        val files = PublishFiles().apply {
          pictureUrl = if (isVideo) "" else url
          pictureHeight = postRequest?.pubLishFiles?.get(0)?.pictureHeight ?: ""
          pictureWidth = postRequest?.pubLishFiles?.get(0)?.pictureWidth ?: ""
          videoHeight = postRequest?.pubLishFiles?.get(0)?.videoHeight ?: ""
          videoUrl = if (isVideo) url else ""
          videoWidth = postRequest?.pubLishFiles?.get(0)?.videoWidth ?: ""
          coverType = postRequest?.pubLishFiles?.get(0)?.coverType ?: ""
        } //添加上传完成的七牛url
        this.files.add(files)
        postRequest?.pubLishFiles?.removeAt(0) //删除本地的url
      }

      // Picks the next upload from the head item, which may be a half-done cover-type-"1" item.
      if (postRequest?.pubLishFiles?.isNotEmpty() == true) {
        val isVideo = postRequest?.type == PostType.VIDEO.value
        if (isVideo) {
          val videoUrl = postRequest?.pubLishFiles?.get(0)?.videoUrl
          when {
            // A video that has not been uploaded yet goes first.
            videoUrl?.startsWith("http") != true ->
              uploadFile(Uri.parse(videoUrl), token, host, true, emitter)
            // The video is already remote and so is the picture, so this branch re-sends the video
            // url.
            postRequest?.pubLishFiles?.get(0)?.pictureUrl?.startsWith("http") == true ->
              uploadFile(Uri.parse(videoUrl), token, host, true, emitter)
            else -> uploadFile(
              Uri.parse(postRequest?.pubLishFiles?.get(0)?.pictureUrl),
              token,
              host,
              false,
              emitter
            )
          }
        } else {
          // In non-video posts each item is uploaded through its picture url.
          uploadFile(
            Uri.parse(postRequest?.pubLishFiles?.get(0)?.pictureUrl),
            token,
            host,
            false,
            emitter
          )
        }
      } else if (postRequest!!.secretAttachRequest?.pubLishFileList.isNullOrEmpty().not()) {
        // Secret attachments start only after every public file is gone. A non-empty video url
        // decides the first item's media type.
        val videoUrl =
          postRequest!!.secretAttachRequest?.pubLishFileList?.get(0)?.videoUrl
        if (videoUrl.isNullOrEmpty().not()) {
          val uri = Uri.parse(videoUrl)
          uploadSecretAttachFile(uri, token, host, true, emitter)
          return@uploadSingleFile
        } else {
          val pictureUrl =
            postRequest!!.secretAttachRequest?.pubLishFileList?.get(0)?.pictureUrl
          if (pictureUrl.isNullOrEmpty().not()) {
            val uri = Uri.parse(pictureUrl)
            uploadSecretAttachFile(uri, token, host, false, emitter)
          } else
            postPublish(postRequest!!, emitter)
        }
      } else if (postRequest!!.postVoteRequest?.voteType == 2 && (postRequest!!.postVoteRequest?.voteOptions.isNullOrEmpty()
          .not())
      ) {
        // Vote images upload only for vote type 2, starting with the first option.
        val voteUrl =
          postRequest!!.postVoteRequest?.voteOptions?.get(0)?.voteOption
        val uri = Uri.parse(voteUrl)
        uploadPostVoteFile(uri, token, host, false, emitter)
      } else {
        postPublish(postRequest!!, emitter)
      } // 循环向七牛传已压缩的文件，存储到本地url跑完后，删除本地的url
    }, { errors ->
        handleError(errors, emitter)
    },
      { progress ->
        updateProgress(progress)
      })
  }

  /**
   * Set once in createWork from the first public item and sent unchanged with each progress
   * update.
   */
  var cover = ""

  /**
   * The total counts uploaded entries plus items still queued; vote options count only for vote
   * type 2. The progress argument is added to the finished count as a partial item.
   */
  private fun updateProgress(progress: Double) {
    val totalCount =
      (
          voteOptions.size + (if (postRequest?.postVoteRequest?.voteType == 2) (postRequest?.postVoteRequest?.voteOptions?.size
              ?: 0) else 0) + files.size + secretFiles.size +
              (postRequest?.pubLishFiles?.size ?: 0) + (postRequest?.secretAttachRequest?.pubLishFileList?.size
              ?: 0)
          ).toDouble()
    val finishCount = (files.size + secretFiles.size + voteOptions.size).toDouble()
    // For example, 3 public files with 1 done and the second half uploaded: total 3, finished 1,
    // so round(100 / 3 × 1.5) = 50. The cap keeps the value at 99 at most while work is running.
    val percent = (100.0 / totalCount * (finishCount + progress)).roundToInt().coerceAtMost(99)
    val data = Data.Builder().putInt(
      "percent",
      percent
    ).putString("cover", cover).build()
    // Progress data holds "percent" and "cover".
    setCompletableProgress(data)
  }

  companion object {
    /**
     * One tag per user, so cancelWork reaches every publish job that user enqueued.
     */
    fun buildTag(uid: String) = "post-$uid"

    /**
     * Takes the draft's time as its key; createWork reloads the draft by that time together with
     * the user id.
     */
    fun enqueueWork(context: Context, time: Long) {
      val uid = UserPrefs.getUserIdString(context)
      val data = Data.Builder()
        .putString("uid", uid)
        .putLong("time", time)
        .build()

      // With NOT_REQUIRED, the work may start without a network.
      val postRequest = OneTimeWorkRequestBuilder<PublishWorker>()
        .setInputData(data)
        .setConstraints(
          Constraints.Builder()
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build()
        )
        .addTag(buildTag(uid))
        .build()
      WorkManager.getInstance(context)
        .enqueue(postRequest)
    }

    fun cancelWork(context: Context, uid: String) {
      // Drops finished work records before cancelling the pending jobs tagged for this user.
      WorkManager.getInstance(context).pruneWork()
      // The cancel operation's state is only logged; nothing waits on it.
      WorkManager.getInstance(context).cancelAllWorkByTag(buildTag(uid))
        .state.observeForever { state -> logCancelState(state) }
    }

    private fun logCancelState(state: Operation.State) {
      Logger.debugTag("xx", "cancelWork  $state  ")
    }
  }

  /**
   * Uploads the head vote option image and records a new option with the remote url and the same
   * description, then repeats until the list is empty and publishes. Vote images are always sent
   * as pictures.
   */
  private fun uploadPostVoteFile(
    uri: Uri,
    token: String,
    host: String,
    isVideo: Boolean,
    emitter: SingleEmitter<Result>
  ) {
    viewModel.uploadSingleFile(uri, token, host, isVideo, { url ->
      voteOptions.add(
        VoteOptionRequest().apply {
          voteOption = url
          voteDesc = postRequest?.postVoteRequest?.voteOptions?.get(0)?.voteDesc
        }
      )
      postRequest?.postVoteRequest?.voteOptions?.removeAt(0) //删除本地的url
      // Vote images are the last category, so an empty list leads straight to publishing.
      if (postRequest?.postVoteRequest?.voteOptions?.isNotEmpty() == true) {
        val voteUrl = postRequest!!.postVoteRequest?.voteOptions?.get(0)?.voteOption
        val uri = Uri.parse(voteUrl)
        uploadPostVoteFile(uri, token, host, false, emitter)
      } else postPublish(postRequest!!, emitter)
    }, { errors ->
        handleError(errors, emitter)
    },
      { progress ->
        updateProgress(progress)
      })
  }

  /**
   * Same head-first loop as uploadFile for secret attachments, with no two-part cover case: each
   * item finishes after a single upload.
   */
  private fun uploadSecretAttachFile(
    uri: Uri,
    token: String,
    host: String,
    isVideo: Boolean,
    emitter: SingleEmitter<Result>
  ) {
    viewModel.uploadSingleFile(uri, token, host, isVideo, { url ->

      val files = PublishFiles().apply {
        pictureUrl = if (isVideo) "" else url
        pictureHeight = postRequest?.secretAttachRequest?.pubLishFileList?.get(0)?.pictureHeight ?: ""
        pictureWidth = postRequest?.secretAttachRequest?.pubLishFileList?.get(0)?.pictureWidth ?: ""
        videoHeight = postRequest?.secretAttachRequest?.pubLishFileList?.get(0)?.videoHeight ?: ""
        videoUrl = if (isVideo) url else ""
        videoWidth = postRequest?.secretAttachRequest?.pubLishFileList?.get(0)?.videoWidth ?: ""
        coverType = postRequest?.secretAttachRequest?.pubLishFileList?.get(0)?.coverType ?: ""
      }
      // Appended to the request's secret list in postPublish.
      secretFiles.add(files)

      postRequest?.secretAttachRequest?.pubLishFileList?.removeAt(0)

      // Only video posts can choose video for the next item; other posts always upload its picture
      // url.
      if (postRequest?.secretAttachRequest?.pubLishFileList?.isNotEmpty() == true) {
        val isVideo = postRequest?.type == PostType.VIDEO.value
        if (isVideo) {
          val videoUrl = postRequest?.secretAttachRequest?.pubLishFileList?.get(0)?.videoUrl
          when {
            // A non-empty local video url that is not yet remote is uploaded as video.
            videoUrl.isNullOrEmpty().not() && videoUrl?.startsWith("http") != true -> uploadSecretAttachFile(Uri.parse(videoUrl), token, host, true, emitter)
            // With the picture already remote, a non-empty video url is uploaded as video, and
            // otherwise the picture is uploaded again.
            postRequest?.secretAttachRequest?.pubLishFileList?.get(0)?.pictureUrl?.startsWith("http") == true -> {
              if (videoUrl.isNullOrEmpty()
                  .not()
              )
                uploadSecretAttachFile(
                  Uri.parse(videoUrl),
                  token, host, true, emitter
                )
              else uploadSecretAttachFile(
                Uri.parse(postRequest?.secretAttachRequest?.pubLishFileList?.get(0)?.pictureUrl),
                token,
                host,
                false,
                emitter
              )
            }
            else -> uploadSecretAttachFile(
              Uri.parse(
                postRequest?.secretAttachRequest?.pubLishFileList?.get(0)?.pictureUrl
              ),
              token,
              host,
              false,
              emitter
            )
          }
        } else {
          uploadSecretAttachFile(
            Uri.parse(
              postRequest?.secretAttachRequest?.pubLishFileList?.get(0)?.pictureUrl
            ), token, host, false, emitter
          )
        }
      } else if (postRequest!!.postVoteRequest?.voteType == 2 && (postRequest!!.postVoteRequest?.voteOptions.isNullOrEmpty()
          .not())
      ) {
        // Vote images follow secret attachments, and again only for vote type 2.
        val voteUrl = postRequest!!.postVoteRequest?.voteOptions?.get(0)?.voteOption
        val uri = Uri.parse(voteUrl)
        uploadPostVoteFile(uri, token, host, false, emitter)
      } else {
        postPublish(postRequest!!, emitter)
      } // 循环向七牛传已压缩的文件，存储到本地url跑完后，删除本地的url

    }, { errors ->
      handleError(errors, emitter)
    },
      { progress ->
        updateProgress(progress)
      })
  }

  /**
   * Clears the view model and disposes the draft subscription when WorkManager stops the work.
   */
  override fun onStopped() {
    Logger.debugTag("xx", " onStopped ")
    this.viewModel.onCleared()
    disposables.clear()
    super.onStopped()
  }

}
