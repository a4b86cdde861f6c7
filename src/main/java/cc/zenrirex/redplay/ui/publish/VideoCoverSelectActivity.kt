/*
 * Lets the user choose a cover image for a video, either as a frame taken from the video or as a
 * local image. initViews opens the video with one MediaMetadataRetriever and reads its duration
 * and its size, corrected for rotation. It fills a thumbnail strip through a FrameSampler chain on
 * the base-class handler, and it changes the preview frame as the seek bar moves. Confirming
 * writes the current frame to a file. The local route runs Matisse with request code 100 and
 * passes the chosen image to the VideoCoverContract launcher, whose answer arrives in
 * onCoverPicked. Both routes end in returnResult, and onDestroy recycles the bitmaps and releases
 * the retriever.
 */
package cc.zenrirex.redplay.ui.publish

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import app.media.picker.CoverFrameAdapter
import app.publish.contract.VideoCoverContract
import app.util.ToastUtil
import app.util.FileManager
import app.util.Logger
import app.util.click
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.publish.result.VideoCoverActivityRequest
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.MimeType
import com.yanzhenjie.permission.runtime.Permission
import kotlinx.android.synthetic.main.activity_video_cover_select.*
import java.io.File
import java.util.Calendar
import kotlin.jvm.internal.Ref

class VideoCoverSelectActivity : RxCoreActivity() {

    init {
        setStatusBarEnabled(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_cover_select
    }

    override fun initData() {
    }

    override fun initViews() {
        updateStatusBarHeight(tool_bar)
        tvBack.setOnClickListener { finish() }

        mediaMetadataRetriever = MediaMetadataRetriever()
        // The "uri" extra is the string that Starter.start puts in. The retriever stays open until
        // onDestroy, because the sampler and the seek bar keep reading frames from it.
        mediaMetadataRetriever.setDataSource(this, Uri.parse(intent.getStringExtra("uri")))

        // Duration is in milliseconds. Missing metadata gives 0, which skips the thumbnail strip
        // and the seek-bar setup below.
        val duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLong() ?: 0L
        val width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                ?: ""
        val height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                ?: ""
        val rotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        // For rotations of 90 and 270 the width and height are swapped: a 1920x1080 stream with
        // rotation 90 gives videoWidth 1080 and videoHeight 1920. Values that can't be parsed
        // become 0.
        if (rotation == "90" || rotation == "270") {
            videoWidth = height.toIntOrNull() ?: 0
            videoHeight = width.toIntOrNull() ?: 0
        } else {
            videoWidth = width.toIntOrNull() ?: 0
            videoHeight = height.toIntOrNull() ?: 0
        }

        adapter = CoverFrameAdapter(this)
        rv.adapter = adapter

        // Time 0 gives the opening frame, which both previews show until the seek bar picks
        // another. A null result leaves currentFrame null, so confirm cancels.
        currentFrame = mediaMetadataRetriever.getFrameAtTime(0)
        imgCover.setImageBitmap(currentFrame)
        imgPick.setImageBitmap(currentFrame)

        if (duration > 0) {
            // 填充封面帧
            if (ViewCompat.isLaidOut(main) && !main.isLayoutRequested) {
                try {
                    val width = main.measuredWidth -
                            bottom_view.marginStart -
                            bottom_view.marginEnd
                    // Thumbnails are square, with a side equal to the rv height, so count is how
                    // many fit: 1080 wide, minus margins of 32 and 32, over a height of 120 gives
                    // 8. A zero height throws, and the catch logs it.
                    val count = width / rv.measuredHeight
                    adapter.coverCount = count
                    val index = Ref.IntRef()
                    // index starts at 0, so the first sample is posted with no delay. Because of
                    // the null-safe call, a null handler means no sampling is scheduled.
                    handler?.postDelayed(FrameSampler(duration, count, index), 50 * index.element.toLong())
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    Logger.printException(e)
                }
            } else {
                main.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

                    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // The listener is removed first so that later layout changes don't start
                        // another sampling chain.
                        v?.removeOnLayoutChangeListener(this)

                        try {
                            val width = main.measuredWidth -
                                    bottom_view.marginStart -
                                    bottom_view.marginEnd
                            val count = width / rv.measuredHeight
                            adapter.coverCount = count
                            val index = Ref.IntRef()
                            handler?.postDelayed(FrameSampler(duration, count, index), 50 * index.element.toLong())
                            adapter.notifyDataSetChanged()
                        } catch (e: Exception) {
                            Logger.printException(e)
                        }
                    }
                })
            }

            // 封面帧选择拖动条
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    val layoutParams = imgPickLine.layoutParams as ConstraintLayout.LayoutParams
                    // Progress is read as a percentage and becomes the marker's horizontal bias
                    // along the strip.
                    layoutParams.horizontalBias = this@VideoCoverSelectActivity.seekBar.progress / 100f
                    imgPickLine.layoutParams = layoutParams

                    // Bias times the duration in milliseconds, times 1000, gives the microseconds
                    // that getFrameAtTime takes: progress 25 on an 8000 ms video asks for
                    // 2,000,000.
                    val time = duration * layoutParams.horizontalBias * 1000
                    val frame = mediaMetadataRetriever.getFrameAtTime(time.toLong())

                    // 回收上一帧后换成新帧
                    if (frame != null) {
                        // The old bitmap is recycled only after a new frame has arrived, and both
                        // previews switch to the new one at once.
                        currentFrame?.apply {
                            if (!isRecycled) {
                                recycle()
                            }
                        }
                        currentFrame = frame
                        imgPick.setImageBitmap(currentFrame)
                        imgCover.setImageBitmap(currentFrame)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        }

        // 保存当前帧为封面
        tvConfirm.setOnClickListener {
            // With no frame available, confirm returns a cancelled result instead of a file.
            if (currentFrame == null) {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return@setOnClickListener
            }
            currentFrame?.apply {
                // The millisecond timestamp gives each save its own name. Any file already at that
                // path is deleted before the frame is written.
                val filePath = FileManager.INSTANCE.getStorageDir(this@VideoCoverSelectActivity,
                        true).absolutePath + File.separator + "crop" +
                        File.separator + "cover" + Calendar.getInstance().timeInMillis + ".jpeg"
                if (File(filePath).exists()) {
                    FileManager.INSTANCE.deleteFile(filePath)
                }
                FileManager.INSTANCE.obtainFile(filePath)
                FileManager.INSTANCE.saveBitmapAsPng(filePath, this)
                returnResult(filePath)
            }
        }

        tvFromLocal.click {
            // Storage and camera permissions are asked for together, and the picker opens only
            // once both are granted.
            com.yanzhenjie.permission.AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                    .onGranted {
                        Matisse.from(this)
                                .choose(MimeType.ofImage())
                                .captureStrategy(CaptureStrategy(true, packageName + ".fileprovider"))
                                .capture(false)
                                .countable(false)
                                .maxSelectable(1)
                                .showSingleMediaType(true)
                                .imageEngine(GlideEngine())
                                .forResult(100)
                    }.onDenied {
                        // The first matching branch wins, so when both groups are refused only the
                        // storage message is shown.
                        when {
                            it.contains("android.permission.READ_EXTERNAL_STORAGE") || it.contains("android.permission.WRITE_EXTERNAL_STORAGE") -> {
                                ToastUtil.instance.showToastText(this, getString(R.string.permission_storage_denied))
                            }
                            it.contains("android.permission.CAMERA") -> {
                                ToastUtil.instance.showToastText(this, getString(R.string.permission_camera_denied))
                            }
                        }
                    }.start()
        }
    }

    override fun beforeCreate() {
        // AndroidX requires launchers to be registered before the activity is started, so
        // registration happens here. The result comes back through onCoverPicked.
        imagePicker = registerForActivityResult(VideoCoverContract()) {
            onCoverPicked(it)
        }

        super.beforeCreate()
    }

    private fun onCoverPicked(uri: Uri?) {
        if (uri != null) {
            returnResult(uri.toString())
        } else {
            showMessage("处理失败")
        }
    }

    /**
     * Width and height are always the video's size, even when the cover is a picked image.
     */
    private fun returnResult(cover: String) {
        val intent = Intent()
        intent.putExtra("url", cover)
        intent.putExtra("width", videoWidth)
        intent.putExtra("height", videoHeight)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        // Thumbnails and the current frame are freed only here. The retriever is released last,
        // after nothing can read from it.
        for (item in adapter.covers) {
            item?.apply {
                if (!isRecycled) {
                    recycle()
                }
            }
        }
        currentFrame?.apply {
            if (!isRecycled) {
                recycle()
                currentFrame = null
            }
        }
        mediaMetadataRetriever.release()

        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        Logger.infoMessage("requestCode $requestCode resultCode $resultCode $intent ")
        // 100 is the Matisse request code. The first picked URI goes on to the cover contract,
        // along with the video size, rather than being returned directly.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val list = Matisse.obtainResult(intent)
            if (!list.isNullOrEmpty()) {
                val request = VideoCoverActivityRequest().apply {
                    uri = list[0]
                    videoWidth = this@VideoCoverSelectActivity.videoWidth
                    videoHeight = this@VideoCoverSelectActivity.videoHeight
                }
                imagePicker?.launch(request)
            }
        }
    }

    // 填充采样帧列表
    private inner class FrameSampler(private val duration: Long, private val count: Int, private val index: Ref.IntRef) : Runnable {

        /**
         * Each run samples the frame at index/count of the duration, in microseconds: with 10000
         * ms and 8 thumbnails, index 3 gives 3750 ms, which is 3,750,000. Each run then reposts
         * itself, so indexes 0 through count run, which is count plus one samples, and the last is
         * at the end of the video. The repost delay is 50 ms times the index before the increment,
         * so the gaps grow 0, 50, 100 ms. A null frame adds nothing, but the index still advances.
         */
        override fun run() {
            val time = ((duration.toFloat() / count * index.element) * 1000).toLong()
            Logger.infoMessage(" $time ${index.element} $count ")
            val frame = mediaMetadataRetriever.getFrameAtTime(time)
            frame?.let {
                adapter.covers.add(it)
                adapter.notifyItemChanged(index.element)
            }
            if (index.element < count) {
                handler?.postDelayed(this, 50 * index.element.toLong())
            }
            index.element++
        }
    }

    companion object Starter {

        fun start(context: AppCompatActivity, uri: Uri) {
            val intent = Intent(context, VideoCoverSelectActivity::class.java)
            intent.putExtra("uri", uri.toString())
            // Request code 800 lets the caller's onActivityResult pick out the url, width and
            // height extras that returnResult sets.
            context.startActivityForResult(intent, 800)
        }
    }

    private var imagePicker: ActivityResultLauncher<VideoCoverActivityRequest>? = null
    /**
     * Used by initViews, FrameSampler, the seek bar and onDestroy, and set in initViews before any
     * of the others use it.
     */
    private lateinit var mediaMetadataRetriever: MediaMetadataRetriever
    private lateinit var adapter: CoverFrameAdapter
    /**
     * The bitmap shown in both previews and saved on confirm. It is recycled when it is replaced
     * or when the activity is destroyed.
     */
    private var currentFrame: Bitmap? = null
    private var videoWidth = 0
    private var videoHeight = 0
}
