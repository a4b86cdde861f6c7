/*
 * Sends user feedback, user reports and block requests to the backend. It uses an activity-scoped
 * `PublishViewModel` to upload any attached images before the main request. `attachActivity` must
 * run first, because the upload paths use the lateinit `publishViewModel`. A shared `loadingFlag`
 * lets only one request run at a time. Every success and error callback clears the flag, and
 * success callbacks also run the caller's `success` lambda. With images, control passes from
 * fetching an upload token, to the upload, to the final API call.
 */
package cc.zenrirex.redplay.ui.home

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.network.api.ApiCallback
import com.zhihu.matisse.internal.entity.Item
import app.ui.base.ApiRequestBase
import app.util.BitmapUtils
import app.util.Logger
import app.util.ToastUtil
import app.util.getViewModelWithActivity
import cc.zenrirex.network.HttpClient
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.request.FeedbackAddRequest
import cc.zenrirex.network.request.PubFile
import cc.zenrirex.network.request.ReportRequest
import cc.zenrirex.redplay.ui.publish.model.PublishViewModel

/**
 * @Description: 举报/反馈viewModel
 */
class ReportViewModel : ApiRequestBase() {
    /**
     * Assigned in `attachActivity`; the image branches of `feedbackAdd` and `userReport` throw if
     * they run before that.
     */
    private lateinit var publishViewModel: PublishViewModel

    override fun attachActivity(context: FragmentActivity) {
        super.attachActivity(context)
        // Gets the `PublishViewModel` scoped to the host activity, so its token fetching and
        // upload logic are shared with that screen.
        publishViewModel = ViewModelProvider(context).getViewModelWithActivity(PublishViewModel::class.java, context)
    }

    fun feedbackAdd(request: FeedbackAddRequest, images: List<Item>, success: () -> Unit) {
        // While a request is in flight, further calls do nothing except show the busy message from
        // the final else branch.
        if (!loadingFlag.get()) {
            loadingFlag.set(true)
            if (images.isNotEmpty()) {
                // Three chained async steps follow: token fetch, then upload, then `addFeedback`.
                // A failure at any step clears `loadingFlag` and shows the error as a toast.
                publishViewModel.fetchQiniuToken({ token ->
                    publishViewModel.uploadFiles(
                            images.map { it.uri }.toMutableList(),
                            token.token,
                            token.host,
                            isVideo = false,
                            success = {

                                val files = arrayListOf<PubFile>()

                                it.forEachIndexed { index, s ->
                                    val item = PubFile()

                                    // Width and height are read from the local image at the same
                                    // index as the uploaded URL. This relies on the upload
                                    // returning URLs in input order. If the context is gone, the
                                    // PubFile carries only the URL.
                                    contextRef.get()?.let { context ->
                                        val size = BitmapUtils.instance.getImageSize(context, images[index].uri)
                                        item.setPictureHeight(size.height.toString())
                                        item.setPictureWidth(size.width.toString())
                                    }
                                    item.setPictureUrl(s)

                                    files.add(item)
                                }

                                request.setFiles(files)


                                val observer = HttpClient.getInstance(contextRef.get()).addFeedback(request)
                                subscribeWithErrorHandling(observer, object : ApiCallback<Any>() {
                                    override fun onError(errors: Errors) {
                                        // Clearing the flag before the toast lets the user
                                        // resubmit right after a failure.
                                        loadingFlag.set(false)
                                        ToastUtil.instance.showToastText(contextRef.get(), errors.responseMessage)
                                    }

                                    override fun onNext(pubResponse: Any) {
                                        loadingFlag.set(false)
                                        // On success, a thank-you message appears before the
                                        // caller's `success` runs.
                                        showMessage("感谢您的反馈，我们已经收到，祝您生活愉快")
                                        success()
                                    }
                                })

                            },
                            error = {
                                loadingFlag.set(false)
                                ToastUtil.instance.showToastText(contextRef.get(), it.responseMessage)
                            })
                }, {
                    loadingFlag.set(false)
                    ToastUtil.instance.showToastText(contextRef.get(), it.responseMessage)
                })
            } else {
                // Without images the request goes straight out. Errors here go through
                // `showMessage` rather than a toast.
                val observer = HttpClient.getInstance(contextRef.get()).addFeedback(request)
                subscribeWithErrorHandling(observer, object : ApiCallback<Any>() {
                    override fun onError(errors: Errors) {
                        loadingFlag.set(false)
                        showMessage(errors.responseMessage)
                    }

                    override fun onNext(pubResponse: Any) {
                        loadingFlag.set(false)
                        showMessage("感谢您的反馈，我们已经收到，祝您生活愉快")
                        success()
                    }
                })
            }

        } else {
            // Busy path: nothing is sent and the flag is left as is.
            showMessage("稍等，正在上传")
        }
    }

    /**
     * Works like `feedbackAdd`, but takes plain URIs and appends the uploaded URLs to
     * `request.url` without image sizes. A call made while busy is silently ignored.
     */
    fun userReport(request: ReportRequest, images: List<Uri>, success: () -> Unit) {
        if (!loadingFlag.get()) {
            loadingFlag.set(true)
            if (images.isNotEmpty()) {
                publishViewModel.fetchQiniuToken({ token ->
                    publishViewModel.uploadFiles(
                            images.toMutableList(),
                            token.token,
                            token.host,
                            isVideo = false,
                            success = {
                                request.url.addAll(it)
                                it.forEach {
                                    // Debug logging of each uploaded URL only; it has no effect on
                                    // the request.
                                    Logger.debugTag("xx", "这里是真实的文件呀 $it")
                                }

                                val observer = HttpClient.getInstance(contextRef.get()).reportUser(request)
                                subscribeWithErrorHandling(observer, object : ApiCallback<Any>() {
                                    override fun onError(errors: Errors) {
                                        loadingFlag.set(false)
                                        ToastUtil.instance.showToastText(contextRef.get(), errors.responseMessage)
                                    }

                                    override fun onNext(pubResponse: Any) {
                                        loadingFlag.set(false)
                                        // On success, a report-success toast appears before the
                                        // caller's `success` runs.
                                        ToastUtil.instance.showToastText(contextRef.get(), "举报成功")
                                        success()
                                    }
                                })
                            },
                            error = {
                                loadingFlag.set(false)
                                ToastUtil.instance.showToastText(contextRef.get(), it.responseMessage)
                            })
                }, {
                    loadingFlag.set(false)
                    ToastUtil.instance.showToastText(contextRef.get(), it.responseMessage)
                })
            } else {
                // No-image path: the report is sent directly, and errors are shown as toasts, as
                // in the upload path.
                val observer = HttpClient.getInstance(contextRef.get()).reportUser(request)
                subscribeWithErrorHandling(observer, object : ApiCallback<Any>() {
                    override fun onError(errors: Errors) {
                        loadingFlag.set(false)
                        ToastUtil.instance.showToastText(contextRef.get(), errors.responseMessage)

                    }

                    override fun onNext(pubResponse: Any) {
                        loadingFlag.set(false)
                        ToastUtil.instance.showToastText(contextRef.get(), "举报成功")
                        success()
                    }
                })
            }

        }
    }

    // 屏蔽用户
    fun shieldUser(shieldId: String, status: String, success: () -> Unit) {
        if (!loadingFlag.get()) {
            // An empty `shieldId` sends nothing, shows nothing and leaves `loadingFlag` unchanged.
            // The flag is set only after this check, so an invalid call cannot block later
            // requests.
            if (shieldId.isNotEmpty()) {
                loadingFlag.set(true)
                val observer = HttpClient.getInstance(contextRef.get()).shieldUser(shieldId, status)
                subscribeWithErrorHandling(observer, object : ApiCallback<Any>() {
                    override fun onError(errors: Errors) {
                        loadingFlag.set(false)
                        ToastUtil.instance.showToastText(contextRef.get(), errors.responseMessage)
                    }

                    override fun onNext(pubResponse: Any) {
                        loadingFlag.set(false)
                        // On success, a block-success toast appears and then `success` runs;
                        // errors only show a toast.
                        ToastUtil.instance.showToastText(contextRef.get(), "屏蔽成功")
                        success()
                    }
                })
            }

        }
    }
}
