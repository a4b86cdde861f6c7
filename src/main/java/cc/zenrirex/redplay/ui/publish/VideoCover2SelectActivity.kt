/*
 * Lets the user pick a video cover from frames grabbed out of the video given as the "uri" string
 * extra, and returns the pick as a saved image file. Once the root layout has a size, initViews
 * works out how many square frames fit in the strip and asks the video editor for that many evenly
 * spaced thumbnails. ThumbnailCallback hands each frame to ThumbnailUpdater through the activity's
 * handler, and ThumbnailUpdater fills the strip. Frame 0 becomes the default cover. Seek bar moves
 * request one more frame, which postCoverBitmap makes the current cover. onSaveClicked writes
 * coverBitmap to disk and returns its path and size, and onDestroy recycles the bitmaps and
 * releases the editor.
 */
package cc.zenrirex.redplay.ui.publish

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.ResourceIds
import app.media.picker.CoverFrameAdapter
import app.util.FileManager
import app.util.Logger
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import com.tencent.ugc.TXVideoEditer
import com.tencent.ugc.TXVideoInfoReader
import com.zhihu.matisse.internal.utils.PathUtils
import java.io.File
import java.util.Calendar

/**
 * 视频封面截取2
 * 封面直接截取
 */
class VideoCover2SelectActivity : RxCoreActivity() {

    init {
        isStatusBarEnabled = false
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_cover_select
    }

    /**
     * Assigned in initViews and released in onDestroy, so onDestroy needs initViews to have run
     * first.
     */
    lateinit var mTXVideoEditor: TXVideoEditer
    /**
     * covers holds one slot per requested frame, in the same order as the request's time list;
     * onDestroy recycles every non-null slot.
     */
    lateinit var adapter: CoverFrameAdapter
    /**
     * The current cover: frame 0 of the strip at first, then the latest seek-bar frame. It may be
     * the same object as adapter.covers[0].
     */
    private var coverBitmap: Bitmap? = null

    /**
     * covers[0] and coverBitmap can be one bitmap, so the isRecycled checks stop it being recycled
     * twice. The editor is released before the base class tears down.
     */
    override fun onDestroy() {
        for (bitmap in adapter.covers) {
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        if (coverBitmap != null && !coverBitmap!!.isRecycled) {
            coverBitmap!!.recycle()
        }
        // 释放视频
        mTXVideoEditor.release()
        super.onDestroy()
    }

    override fun initViews() {
        val toolBar = findViewById<Toolbar>(ResourceIds.tool_bar)
        updateStatusBarHeight(toolBar)
        findViewById<TextView>(ResourceIds.tv_back).setOnClickListener {
            onBackClicked(
                it
            )
        }
        // The same string is used as the editor's source path and for reading duration and frame
        // size.
        val uri = intent.getStringExtra("uri")
        // Directory where ThumbnailUpdater writes frame 0 as index0.png; it is created before any
        // thumbnail can arrive.
        val tempPath = FileManager.INSTANCE.getStorageDir(this, true).absolutePath + File.separator + "video"

        FileManager.INSTANCE.ensureDirectory(tempPath)

        mTXVideoEditor = TXVideoEditer(this)
        mTXVideoEditor.setVideoPath(uri)
        mTXVideoEditor.setRenderRotation(0)
        val videoInfo = TXVideoInfoReader.getInstance(this).getVideoFileInfo(uri)
        val timeMs = videoInfo.duration
        Logger.debugTag("xx", "duration, $timeMs $uri ${PathUtils.getPath(this, Uri.parse(uri))}  info.width : ${videoInfo.width}  info.height: ${videoInfo.height} ")

        adapter = CoverFrameAdapter(this)
        val recyclerView = findViewById<RecyclerView>(ResourceIds.recycler_view)
        recyclerView.adapter = adapter
        // With a duration of zero or less, no strip or seek bar handler is set up. coverBitmap
        // then stays null and save returns RESULT_CANCELED.
        if (timeMs > 0) {
            val mainView = findViewById<ConstraintLayout>(ResourceIds.main)
            // The frame count needs measured sizes, so work starts right away only if the root
            // view has already been laid out with no layout pending.
            if (ViewCompat.isLaidOut(mainView) && !mainView.isLayoutRequested) {
                try {
                    val measuredWidth = findViewById<ConstraintLayout>(ResourceIds.main).measuredWidth
                    val layoutParams = findViewById<CardView>(ResourceIds.bottom_view).run {
                        val layoutParams = this.layoutParams
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            MarginLayoutParamsCompat.getMarginStart(layoutParams)
                        } else {
                            0
                        }
                    }
                    val layoutParams1 = findViewById<CardView>(ResourceIds.bottom_view).run {
                        val layoutParams = this.layoutParams
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            MarginLayoutParamsCompat.getMarginEnd(layoutParams)
                        } else {
                            0
                        }
                    }
                    // Usable strip width divided by the strip's height gives how many square
                    // frames fit, rounded down. For example, width 1080 with margins 16 and 16 and
                    // height 104 gives 1048 / 104 = 10. A height of zero makes the division throw,
                    // and the catch below only logs it.
                    val measuredWidth1 = (measuredWidth - layoutParams - layoutParams1) / recyclerView.measuredHeight
                    adapter.coverCount = measuredWidth1
                    val times = ArrayList<Long>()
                    for (i in 0 until measuredWidth1) {
                        // Spreads frames evenly from time 0 and never reaches the end. With 10000
                        // ms and 10 frames, i = 3 gives 3000, and the last frame is 9000.
                        val value = (timeMs.toFloat() / measuredWidth1 * i).toLong()
                        Logger.debugTag("xx", "value, $i time $value ")
                        times.add(value)
                        // Null placeholders size the list up front, so ThumbnailUpdater can set
                        // covers[index] as frames arrive in any order.
                        adapter.covers.add(null)
                    }
                    // Frames are asked for at the video's own width and height. Each one comes
                    // back to ThumbnailCallback with its index into times.
                    mTXVideoEditor.getThumbnail(
                        times,
                        videoInfo.width,
                        videoInfo.height,
                        false,
                        ThumbnailCallback(times, this, tempPath)
                    )
                } catch (e: Exception) {
                    Logger.printThrowable(e)
                }

            } else {
                // 如果 view 未显示或者没布局完成,也就是没测量尺寸,先监听布局改变，再完成业务逻辑
                val onLayoutChangeListener = object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed on the first call, so later layout passes do not request a
                        // second batch or append more placeholders to covers.
                        view.removeOnLayoutChangeListener(this)
                        try {
                            val measuredWidth =
                                this@VideoCover2SelectActivity.findViewById<ConstraintLayout>(ResourceIds.main)
                                    .measuredWidth
                            val layoutParams =
                                this@VideoCover2SelectActivity.findViewById<CardView>(ResourceIds.bottom_view).run {
                                    val layoutParams = this.layoutParams
                                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                                        MarginLayoutParamsCompat.getMarginStart(layoutParams)
                                    } else {
                                        0
                                    }
                                }
                            val layoutParams1 =
                                this@VideoCover2SelectActivity.findViewById<CardView>(ResourceIds.bottom_view).run {
                                    val layoutParams = this.layoutParams
                                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                                        MarginLayoutParamsCompat.getMarginEnd(layoutParams)
                                    } else {
                                        0
                                    }
                                }
                            // Same computation as the already-laid-out branch, run once real sizes
                            // exist.
                            val measuredWidth1 =
                                (measuredWidth - layoutParams - layoutParams1) / this@VideoCover2SelectActivity.findViewById<RecyclerView>(
                                    ResourceIds.recycler_view
                                ).measuredHeight
                            adapter.coverCount = measuredWidth1
                            val times = ArrayList<Long>()
                            for (i in 0 until measuredWidth1) {
                                val value = (timeMs.toFloat() / measuredWidth1 * i).toLong()
                                Logger.debugTag("xx", "value, $i time $value ")
                                times.add(value)
                                adapter.covers.add(null)
                            }
                            mTXVideoEditor.getThumbnail(
                                times,
                                videoInfo.width,
                                videoInfo.height,
                                false, ThumbnailCallback(times, this@VideoCover2SelectActivity, tempPath)
                            )
                        } catch (e: Exception) {
                            Logger.printThrowable(e)
                        }
                    }
                }
                // Both the strip request and the seek bar wiring below run before this listener
                // fires.
                mainView.addOnLayoutChangeListener(onLayoutChangeListener)
            }
            // 滑动条事件
            findViewById<AppCompatSeekBar>(ResourceIds.seek_bar).setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                // This assumes a seek bar max of 100, so progress maps to a bias from 0 to 1 that
                // places the indicator. For example, progress 25 and timeMs 8000 give startTime
                // 8000 * 0.25 = 2000. Each change sends one request, and its result goes to
                // postCoverBitmap, not to the strip.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    val seekBarParams = findViewById<View>(ResourceIds.seek_indicator).layoutParams as ConstraintLayout.LayoutParams
                    seekBarParams.horizontalBias = findViewById<AppCompatSeekBar>(ResourceIds.seek_bar).progress / 100f
                    findViewById<View>(ResourceIds.seek_indicator).layoutParams = seekBarParams
                    val startTime = (timeMs * seekBarParams.horizontalBias).toLong()
                    val times = listOf(startTime)
                    val surface = this@VideoCover2SelectActivity
                    // The lambda's timeMs parameter hides the outer duration, and only index and
                    // bitmap go on to postCoverBitmap.
                    mTXVideoEditor.getThumbnail(times, videoInfo.width, videoInfo.height, false,
                        TXVideoEditer.TXThumbnailListener { index, timeMs, bitmap ->
                            surface.postCoverBitmap(index,timeMs,bitmap)
                        })
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })
        }
        // Save is wired whatever the duration, so it can finish with RESULT_CANCELED when no frame
        // ever arrived.
        findViewById<TextView>(ResourceIds.tv_save).setOnClickListener { onSaveClicked(it) }

    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * The file name is the crop folder plus "cover", the current epoch milliseconds and ".jpeg".
     * The caller gets back "url" as that path string, plus the bitmap's width and height.
     */
    private fun onSaveClicked(view: View) {
        if (coverBitmap != null) {
            // 保存到指定目录下
            val tempFile = FileManager.INSTANCE.getStorageDir(this, true).absolutePath + File.separator +
                    "crop" + File.separator + "cover" +
                    Calendar.getInstance().timeInMillis + ".jpeg"
            val file = File(tempFile)
            if (file.exists()) {
                FileManager.INSTANCE.deleteFile(tempFile)
            }
            FileManager.INSTANCE.obtainFile(tempFile)
            FileManager.INSTANCE.saveBitmapAsPng(tempFile, coverBitmap!!)
            val intent = Intent()
            intent.putExtra("url", tempFile)
            intent.putExtra("width", coverBitmap!!.width)
            intent.putExtra("height", coverBitmap!!.height)

            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    /**
     * Runs on whatever thread the editor calls back on. It only logs and reposts the work through
     * the activity's handler, and times is used only in that log line.
     */
    class ThumbnailCallback(
        private val times: List<Long>,
        private val activity: VideoCover2SelectActivity,
        private val path: String
    ) :
        TXVideoEditer.TXThumbnailListener {
        override fun onThumbnail(index: Int, timeMs: Long, bitmap: Bitmap?) {
            Logger.debugTag("xx", "index, $index timeMs, $timeMs times ${times[index]} ${bitmap?.run { this.width }}  ${bitmap?.run { this.height }} ")
            // If the activity's handler is null, the frame is dropped and its strip slot stays
            // null.
            activity.handler?.post(ThumbnailUpdater(index, activity, bitmap, path))
        }

        class ThumbnailUpdater(
            private val index: Int,
            private val activity: VideoCover2SelectActivity,
            private val bitmap: Bitmap?,
            private val path: String
        ) : Runnable {
            override fun run() {
                // Only the first frame becomes the default cover and is written to disk. Later
                // frames only fill their strip slot.
                if (index == 0) {
                    activity.coverBitmap = bitmap
                    if (activity.coverBitmap != null) {
                        val filePath = "${path}${File.separator}index${index}.png"
                        FileManager.INSTANCE.saveBitmapAsPng(filePath, bitmap!!)
                        // 如果截取了第一帧，更新自定义选择封面
                        activity.findViewById<ImageView>(ResourceIds.iv_custom_cover).setImageBitmap(activity.coverBitmap)
                        // 如果截取了第一帧，更新选择封面
                        activity.findViewById<ImageView>(ResourceIds.iv_select_cover).setImageBitmap(activity.coverBitmap)
                    }
                }
                // The strip slot always takes the bitmap, even a null one, so a missing frame
                // leaves an empty cell.
                activity.adapter.covers[index] = bitmap
                activity.adapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Handles frames from the seek bar. A null frame keeps the current cover. The old cover is
     * recycled only when no strip slot holds it, because frame 0 of the strip may be that same
     * bitmap.
     */
    private fun postCoverBitmap(index: Int, timeMs: Long, bitmap: Bitmap?) {
        handler?.post(Runnable {
            if (bitmap != null) {
                if (coverBitmap != null && !coverBitmap!!.isRecycled && adapter.covers.none { it === coverBitmap }) {
                    coverBitmap!!.recycle()
                }
                coverBitmap = bitmap
                // 更新选择封面
                findViewById<ImageView>(ResourceIds.iv_select_cover).setImageBitmap(this.coverBitmap)
                findViewById<ImageView>(ResourceIds.iv_custom_cover).setImageBitmap(this.coverBitmap)
            }
        })
    }
}
