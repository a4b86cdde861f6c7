/*
 * Previews a source video in an editing SDK, lets the user try lookup filters and add timed text
 * subtitles, then returns either the untouched source or a newly rendered 720p file to the caller
 * as an Item. initViews wires everything: it binds the editor to video_player, sizes the preview
 * to the video's aspect ratio, starts looping playback, and registers callbacks from
 * EditBottomView, StickerHolderView and the editor. pendingFilter and selectedFilter separate the
 * filter being tried in the panel from the committed one, while paused and dragging track playback
 * across scrubbing and lifecycle changes. Subtitles reach the editor as pasters: each sticker view
 * is drawn to a bitmap and given the time window of its RangeView.
 */
package cc.zenrirex.redplay.ui.video

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.drawToBitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.util.FileManager
import app.util.Logger
import app.util.ScreenMetrics
import app.util.click
import app.util.getViewModelWithActivity
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.ui.video.sticker.ImageStickerConfig
import cc.zenrirex.redplay.ui.video.sticker.StickerConfigInterface
import cc.zenrirex.redplay.ui.video.sticker.StickerHolderView
import cc.zenrirex.redplay.ui.video.sticker.TextStickerConfig
import cc.zenrirex.redplay.ui.video.view.ContentType
import cc.zenrirex.redplay.ui.video.view.EditBottomView
import cc.zenrirex.redplay.ui.video.view.RangeView
import cc.zenrirex.redplay.view.EditText2Dialog
import com.zenrirex.filterlibrary.bean.NewCameraFilter
import com.tencent.rtmp.TXLiveBase
import com.tencent.ugc.TXVideoEditConstants
import com.tencent.ugc.TXVideoEditConstants.TXGenerateResult
import com.tencent.ugc.TXVideoEditer
import com.tencent.ugc.TXVideoEditer.TXVideoProcessListener
import com.tencent.ugc.TXVideoInfoReader
import com.tendcloud.tenddata.TCAgent
import com.zhihu.matisse.MimeType
import kotlinx.android.synthetic.main.activity_video_edit.*
import com.zhihu.matisse.internal.entity.Item
import video.join.VideoJoinViewModel
import java.io.File
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min

/**
 * Expects a "uri" string extra and an optional "isJoin" flag, as put by Launcher.start; on success
 * the result intent carries the chosen or rendered video under "item".
 */
class VideoEditActivity : RxCoreActivity() {
    init {
        // Runs in the initializer, so the flag is set before any lifecycle callback of the
        // activity.
        setStatusBarEnabled(false)
    }

    /**
     * Filter last picked in the panel and the one export checks; onHidden copies it into
     * selectedFilter, and onDismissed copies selectedFilter back, so dismissing reverts to the
     * last committed choice.
     */
    private var pendingFilter: NewCameraFilter? = null
    private var selectedFilter: NewCameraFilter? = null
    /**
     * Cap on sticker views checked in onSubtitleClick; updateSubtitleButton receives true once the
     * count reaches it.
     */
    private var maxSubtitleCount = 10
    /**
     * Assigned just before generateVideo and read again in onGenerateComplete to build the result.
     */
    private var outputPath = ""

    private lateinit var editor: TXVideoEditer
    private lateinit var postViewModel: PostViewModel
    private lateinit var videoViewModel: VideoJoinViewModel

    /**
     * True while the bottom view has paused playback for scrubbing; onResume will not restart
     * playback while it is set.
     */
    private var dragging = false
    /**
     * Mirrors whether the editor was last paused, so a user seek pauses only once.
     */
    private var paused = false


    override fun getLayoutId(): Int = R.layout.activity_video_edit

    private fun returnResult(info: TXVideoEditConstants.TXVideoInfo, path: String) {
        val item = Item(0, MimeType.MP4.toString(), info.fileSize, info.duration)
        val uri = if (path.startsWith("content")) Uri.parse(path) else Uri.fromFile(File(path))
        item.uri = uri
        val data = Intent()
        data.putExtra("item", item)
        setResult(Activity.RESULT_OK, data)
        finish()
    }


    override fun onBackPressed() {
        // The activity only closes when toggleVisibility returns true; otherwise the press is
        // consumed by the bottom view.
        if (edit_bottom_view.toggleVisibility()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // editor is assigned in initViews, so it must have run before destruction reaches this
        // line.
        editor.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        editor.pausePlay()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // A timeline drag in progress keeps playback paused even after the activity returns to the
        // foreground.
        if (!dragging) {
            editor.resumePlay()
            paused = false
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The immersive and transparent status bar flags are applied again on every focus change.
        applyStatusBarStyle()
    }

    fun onBackClick(view: View) {
        finish()
    }

    /**
     * Hides the play overlay and resumes the preview from where it stopped.
     */
    fun onPreviewClick(view: View) {
        iv_play.visibility = View.GONE
        editor.resumePlay()
        paused = false
    }


    /**
     * Hands each thumbnail to the bottom view by its index; the timestamp is not forwarded.
     */
    fun onThumbnailReady(index: Int, timestampMs: Long, bitmap: Bitmap) {
        edit_bottom_view.postThumbnailBitmap(index, bitmap)
    }

    override fun initData() {
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun applyStatusBarStyle() {
        val decorView = window.decorView
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Converts every sticker view into an editor paster. If video_player is already laid out, the
     * conversion happens now; otherwise it waits for the next layout pass, because the scale
     * depends on the player's measured width.
     */
    private fun buildPasterList() {
        if (ViewCompat.isLaidOut(video_player) && !video_player.isLayoutRequested) {
            val paste = sticker_holder_view.stickerViews.map { view ->
                val paste = TXVideoEditConstants.TXPaster()
                // Leaving edit mode and forcing visibility before drawToBitmap keeps the snapshot
                // the same as what the user saw.
                view.isInEdit = false
                view.visibility = View.VISIBLE
                var map = view.drawToBitmap()

                // Scales the snapshot uniformly to the player width, e.g. a 720x1280 bitmap with a
                // 1080-wide player uses a factor of 1.5 and becomes 1080x1920.
                if (video_player.measuredWidth != map.width) {
                    val w = map.width
                    val h = map.height
                    val matrix = Matrix()
                    val scaleSize = video_player.measuredWidth.toFloat() / map.width
                    matrix.postScale(scaleSize, scaleSize)
                    map = Bitmap.createBitmap(map, 0, 0, w, h, matrix, true)

                }
                paste.pasterImage = map
                // Only x, y and width are set: the overlay is anchored at the top-left and spans
                // the bitmap's width.
                val rc = TXVideoEditConstants.TXRect()
                rc.x = 0f
                rc.y = 0f
                rc.width = paste.pasterImage.width.toFloat()
                paste.frame = rc
                // The paster shows only within the time window taken from the sticker's config,
                // which its RangeView keeps current.
                paste.startTime = view.config.startTimeMs
                paste.endTime = view.config.endTimeMs
                paste
            }.toList()
            // Replaces the editor's whole paster list with one entry per current sticker.
            editor.setPasterList(paste)
        } else {
            video_player.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removes itself first so the pasters are built once, on the first layout
                    // change only.
                    v.removeOnLayoutChangeListener(this)
                    val paste = sticker_holder_view.stickerViews.map { view ->
                        val paste = TXVideoEditConstants.TXPaster()
                        view.isInEdit = false
                        view.visibility = View.VISIBLE
                        var map = view.drawToBitmap()
                        if (video_player.measuredWidth != map.width) {
                            val w = map.width
                            val h = map.height
                            val matrix = Matrix()
                            val scaleSize = video_player.measuredWidth.toFloat() / map.width
                            matrix.postScale(scaleSize, scaleSize)
                            map = Bitmap.createBitmap(map, 0, 0, w, h, matrix, true)
                        }
                        paste.pasterImage = map
                        val rc = TXVideoEditConstants.TXRect()
                        rc.x = 0f
                        rc.y = 0f
                        rc.width = paste.pasterImage.width.toFloat()
                        paste.frame = rc
                        paste.startTime = view.config.startTimeMs
                        paste.endTime = view.config.endTimeMs
                        paste
                    }.toList()
                    editor.setPasterList(paste)
                }
            })

        }
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initViews() {
        // Both view models are obtained through the activity-scoped helper; progressLiveData on
        // videoViewModel reports render progress.
        videoViewModel = (ViewModelProvider(this).getViewModelWithActivity(VideoJoinViewModel::class.java, this))
        postViewModel = (ViewModelProvider(this).getViewModelWithActivity(PostViewModel::class.java, this))

        iv_back.setOnClickListener {
            onBackClick(it)
        }
        updateStatusBarHeight(tool_bar)
        // Records analytics events, the second typed by the isJoin extra.
        TCAgent.onEvent(this, "视频导入", "导入")
        TCAgent.onEvent(this, "视频拼接", "拼接", hashMapOf("type" to if (intent.getBooleanExtra("isJoin", false)) "单视频" else "多视频"))
        // The string form of the URI given to Launcher.start, used both as the editor's source and
        // as the result when nothing needs rendering.
        val sourcePath = intent.getStringExtra("uri")
        editor = TXVideoEditer(this)
        editor.setVideoPath(sourcePath)
        Logger.debugTag("xx", " sdkver " + TXLiveBase.getSDKVersionStr() + " ")
        val param = TXVideoEditConstants.TXPreviewParam()
        param.videoView = video_player
        param.renderMode = TXVideoEditConstants.PREVIEW_RENDER_MODE_FILL_EDGE
        editor.initWithPreview(param)
        // Source metadata used for the aspect ratio, the loop bounds, the range limits and the
        // thumbnail count.
        val info = TXVideoInfoReader.getInstance(this).getVideoFileInfo(sourcePath)
        Logger.debugTag("xx", " info height ${info?.height}  width ${info?.width} duration ${info?.duration} ")
        val p = video_player.layoutParams as ConstraintLayout.LayoutParams
        p.goneTopMargin = ScreenMetrics.getStatusBarHeight(this)
        // preview aspect ratio follows the source video
        p.dimensionRatio = "${info?.width}:${info?.height}"
        video_player.layoutParams = p
        // Returns the texture unchanged, so frames pass through without extra processing.
        editor.setCustomVideoProcessListener(object : TXVideoEditer.TXVideoCustomProcessListener {
            override fun onTextureDestroyed() {

            }

            override fun onTextureCustomProcess(texture: Int, width: Int, height: Int, timestamp: Long): Int {
                return texture
            }

        })
        editor.setTXVideoPreviewListener(object : TXVideoEditer.TXVideoPreviewListener {
            override fun onPreviewFinished() {
                // Restarts from 0 whenever the preview reaches the end, so playback loops over the
                // full duration.
                editor.startPlayFromTime(0, info!!.duration)
            }

            override fun onPreviewProgress(time: Int) {
                // The reported time is divided by 1000 to give the millisecond value the bottom
                // view and sticker holder use, e.g. 2500000 becomes 2500.
                edit_bottom_view.updateCurrentTime(((time / 1000).toLong()))
                sticker_holder_view.setPlaybackTime(time / 1000L)
            }
        })
        // Render progress for this listener is only logged; the user-facing progress comes from
        // the generate listener.
        editor.setVideoProcessListener(object : TXVideoProcessListener {
            override fun onProcessComplete(result: TXGenerateResult?) {
                Logger.debugTag("xx", " onProcessComplete ${result?.retCode} ${result?.descMsg}")
            }

            override fun onProcessProgress(progress: Float) {
                Logger.debugTag("xx", " onProcessProgress $progress")
            }

        })
        iv_play.setOnClickListener {
            onPreviewClick(it)
        }

        iv_play.visibility = View.GONE
        editor.startPlayFromTime(0, info!!.duration)

        // Opening the filter panel pauses playback and hides the stickers and the toolbar.
        tv_filter.click {
            edit_bottom_view.applyPlayState(false, false)
            sticker_holder_view.visibility = View.GONE
            tool_bar.visibility = View.GONE
            edit_bottom_view.showContent(ContentType.Filter)
        }
        tv_subtitle.click {
            edit_bottom_view.applyPlayState(false, false)
            // The subtitle panel shows the editable sticker layer, and refreshOneFrame redraws the
            // current frame.
            sticker_holder_view.visibility = View.VISIBLE
            editor.refreshOneFrame()
            tool_bar.visibility = View.GONE
            edit_bottom_view.showContent(ContentType.Subtitle)
        }


        edit_bottom_view.setDuration(info.duration)
        edit_bottom_view.callBack = object : EditBottomView.Callback2 {
            override fun onSubtitleClick() {
           // At the cap, a message is shown and the button state is refreshed instead of adding a
           // sticker.
           if (sticker_holder_view.stickerViews.size >= maxSubtitleCount) {
               showMessage("最多添加${maxSubtitleCount}个字幕")
               edit_bottom_view.updateSubtitleButton(sticker_holder_view.stickerViews.size >= maxSubtitleCount)
               return
           }
                edit_bottom_view.applyPlayState(false)
                edit_bottom_view.rangeViewContainer.clearEditing()
                val config = TextStickerConfig()
                config.text = "点击输入字幕"
                // The timestamp becomes the key linking the sticker, its RangeView and the range
                // container entry.
                config.index = Calendar.getInstance().timeInMillis
                sticker_holder_view.addTextSticker(config)

                val rangeView = RangeView(this@VideoEditActivity)
                rangeView.index = config.index
                // A range may stretch across the whole video but never shrink below one second.
                rangeView.mMaxDuration = info.duration // 视频总时长限制
                rangeView.mMinDuration = 1000L // 固定最小时长
                rangeView.editBottom = edit_bottom_view
                // The new window starts at the playhead and lasts 3 s, clamped to the end. With a
                // 10000 ms video and the playhead at 8500, it becomes 7000–10000. At 2000, it is
                // 2000–5000. With a 2000 ms video, it is 0–2000.
                var start = edit_bottom_view.mCurrentTimeMs
                var end = start + 3000 // 初始时长固定为3秒
                if (end > info.duration) {
                    end = info.duration
                    start = max(0L, end - 3000)
                } else {
                    end = min(end, info.duration)
                }
                rangeView.mEndTimeMs = end
                rangeView.mStartTimeMs = start
                // Keeps the config's window in step while the user drags the range handles.
                rangeView.onDurationChange = { start, end ->
                    config.startTimeMs = start
                    config.endTimeMs = end
                }
                // Copies the initial window so the config holds it before any drag callback.
                config.startTimeMs = rangeView.mStartTimeMs
                config.endTimeMs = rangeView.mEndTimeMs

                rangeView.updateRange()
                // Tapping a range selects the matching sticker and marks that range as being
                // edited.
                rangeView.onSlideClick = {
                    sticker_holder_view.selectTextById(it.index)
                    edit_bottom_view.rangeViewContainer.setEditingView(it.index)
                }

                edit_bottom_view.rangeViewContainer.addRangeView(config.index, rangeView)
                edit_bottom_view.updateSubtitleButton(sticker_holder_view.stickerViews.size >= maxSubtitleCount)
            }


            override fun onHidden(type: ContentType?) {
                // Hiding a panel commits the tried filter and resumes playback. For the subtitle
                // panel, the sticker layer is hidden, and the stickers are rebuilt as pasters so
                // the editor draws them instead.
                tool_bar.visibility = View.VISIBLE
                selectedFilter = pendingFilter
                sticker_holder_view.visibility = View.GONE
                edit_bottom_view.visibility = View.GONE
                edit_bottom_view.applyPlayState(true, false)
                if (type == ContentType.Subtitle) {
                    editor.refreshOneFrame()
                    buildPasterList()
                }
            }

            override fun onSeek(time: Long, fromUser: Boolean) {
                // Only a user seek during playback pauses it; programmatic seeks just move the
                // frame.
                if (fromUser && !paused) {
                    editor.pausePlay()
                    paused = true
                }
                editor.previewAtTime(time)
            }

            override fun onDismissed(type: ContentType?) {
                edit_bottom_view.applyPlayState(true, false)
                tool_bar.visibility = View.VISIBLE
                // The subtitle branch also reverts, which empties the paster list even if it was
                // built by an earlier onHidden.
                if (type == ContentType.Subtitle) {
                    // Dismissing the subtitle panel discards every sticker and range, and the
                    // editor's paster list with them, so export matches the screen.
                    sticker_holder_view.clearStickers()
                    edit_bottom_view.rangeViewContainer.removeAllRangeViews()
                    editor.setPasterList(emptyList())
                    editor.refreshOneFrame()
                } else {
                    val filter = selectedFilter
                    if (filter != null) {
                        // Re-applies the committed filter, replacing whatever onFilterSelected
                        // previewed; a percent of 80 gives a strength of 0.8.
                        editor.setFilter(BitmapFactory.decodeResource(resources, filter.lookup), filter.percent.toFloat() / 100.toFloat(), null, 0f, 1f)
                    }else {
                        editor.setFilter(null)
                    }
                    pendingFilter = selectedFilter
                }

                sticker_holder_view.visibility = View.GONE
            }

            override fun onPlay() {
                // Posted to the handler, so the state change and the resume happen on its thread
                // after the current event.
                handler?.post {
                    dragging = false
                    if (paused) {
                        editor.pausePlay()
                    }
                    editor.resumePlay()
                    paused = false
                }
            }

            override fun onPause(fromUser: Boolean) {
                // Marks a drag so that onResume does not restart playback under the user.
                dragging = true
                editor.pausePlay()
                paused = true
            }

            override fun onFilterSelected(position: Int, filter: NewCameraFilter) {
                pendingFilter = filter
                // Position 0 removes the filter; any other position previews the filter's lookup
                // bitmap at percent/100 strength. Nothing is committed until onHidden.
                if (position == 0) {
                    editor.setFilter(null)
                }else {
                    editor.setFilter(BitmapFactory.decodeResource(resources, filter.lookup), filter.percent.toFloat() / 100.toFloat(), null, 0f, 1f)
                }
            }

        }
        editor.setVideoGenerateListener(object : TXVideoEditer.TXVideoGenerateListener {
            override fun onGenerateComplete(result: TXGenerateResult?) {
                Logger.debugTag("xx", " onGenerateComplete ${result?.retCode} ${result?.descMsg} ")
                // A retCode of 0 returns the rendered file with freshly read metadata; any other
                // result, or null, shows the SDK's message and stays on screen.
                if (result != null && result.retCode == 0) {
                    val fileInfo = TXVideoInfoReader.getInstance(this@VideoEditActivity).getVideoFileInfo(outputPath)
                    returnResult(fileInfo, outputPath)
                }else {
                    showMessage(result?.descMsg)
                }
            }

            override fun onGenerateProgress(progress: Float) {
                Logger.debugTag("xx", " onGenerateProgress $progress ")
                // postValue lets progress be published from whichever thread the SDK calls back
                // on.
                videoViewModel.progressLiveData.postValue(progress)
            }

        })

        sticker_holder_view.setCallback(object : StickerHolderView.StickerCallback {
            override fun onStickerDeselected(sci: StickerConfigInterface?) {
                // A missing config maps to key 0, matching how ranges are keyed elsewhere in these
                // callbacks.
                edit_bottom_view.rangeViewContainer.stopEditing(sci?.index ?: 0L)
            }

            override fun onImageStickerRemoved(config: ImageStickerConfig?) {
                edit_bottom_view.updateSubtitleButton(sticker_holder_view.stickerViews.size >= maxSubtitleCount)
            }
            override fun onTextStickerRemoved(config: TextStickerConfig?) {
                edit_bottom_view.rangeViewContainer.removeRangeView(config?.index ?: 0L)
                edit_bottom_view.updateSubtitleButton(sticker_holder_view.stickerViews.size >= maxSubtitleCount)
            }

            override fun onTextStickerTouched(config: TextStickerConfig?, selected: Boolean) {
                // The placeholder text opens as an empty field, so the user types fresh text; on
                // confirm, the new text is written into the config and the sticker is redrawn.
                EditText2Dialog.show(EditText2Dialog.Builder(this@VideoEditActivity).setText(if (config?.text == "点击输入字幕") "" else config?.text ?: "")
                    .setConfirmListener {
                        if (config != null) {
                            sticker_holder_view.refreshTextSticker(config.apply { text = it })
                        }
                    },
                    null)
            }
            override fun onTextStickerDoubleTapped(config: TextStickerConfig?, selected: Boolean) {

            }

            override fun onImageStickerSelected(config: ImageStickerConfig?, selected: Boolean) {
            }

            override fun onTextStickerTransformed(config: TextStickerConfig?) {
            }

            override fun onTextStickerFlip(config: TextStickerConfig?, x: Boolean) {
            }
            override fun onTextStickerSelected(config: TextStickerConfig?, selected: Boolean) {
                edit_bottom_view.rangeViewContainer.setEditingView(config?.index ?: 0L)
            }
            override fun onSelectionCleared() {
                edit_bottom_view.rangeViewContainer.clearEditing()
            }
        })

        tv_export.click {
            var content = ""
            // Joins the text of every text sticker into one string for checkPostSubtitle.
            sticker_holder_view.stickerViews.forEach {
                if (it.config is TextStickerConfig) {
                    content += (it.config as TextStickerConfig).text
                }
            }
            // Any sticker counts as a subtitle, while a filter counts only when pendingFilter
            // exists and its filterType is not 3.
            val hasSubtitle = sticker_holder_view.stickerViews.isNotEmpty()
            val filter = pendingFilter != null
            val hasFilter = if (filter) {
                pendingFilter!!.filterType != 3
            }else {
                false
            }
            TCAgent.onEvent(this@VideoEditActivity, "视频导出", "导出", hashMapOf("type" to when {
                hasSubtitle && hasFilter -> "有滤镜有字幕"
                hasSubtitle && !hasFilter -> "仅字幕"
                !hasSubtitle && hasFilter -> "仅滤镜"
                else -> "无滤镜无字幕"
            }))
            if (!hasSubtitle && !hasFilter) {
                // With neither a subtitle nor a filter, the source is returned as-is, using the
                // metadata read at start, with no re-encoding.
                returnResult(info, sourcePath!!)
            }else {
                postViewModel.checkPostSubtitle(content) {
                    // Inside the checkPostSubtitle block: progress resets to 0, playback pauses,
                    // and a 720p render starts.
                    videoViewModel.progressLiveData.postValue(0f)
                    editor.pausePlay()
                    paused = true
                    // The output goes to <storage dir>/video/<current millis>.mp4; any existing
                    // file at that path is deleted first.
                    outputPath = FileManager.INSTANCE.getStorageDir(this@VideoEditActivity, true).absolutePath + File.separator + "video" + File.separator + "${Calendar.getInstance().timeInMillis}.mp4"
                    File(outputPath).delete()
                    editor.generateVideo(TXVideoEditConstants.VIDEO_COMPRESSED_720P, outputPath)
                }
            }
        }
        // Both calls use whole seconds, one thumbnail per second, e.g. a 12500 ms video gets 12
        // slots and 12 thumbnails.
        edit_bottom_view.setSize((info.duration / 1000).toInt())
        editor.getThumbnail((info.duration / 1000).toInt(), resources.getDimensionPixelOffset(R.dimen.video_thumb_width), resources.getDimensionPixelOffset(R.dimen.video_thumb_height), false) { index, timestamp, bitmap ->
            onThumbnailReady(index, timestamp, bitmap)
        }
    }

    companion object Launcher {
        /**
         * Stores the URI as a string and starts for result with request code 900; the caller
         * receives the Item under "item".
         */
        fun start(context: FragmentActivity, uri: Uri, isJoin: Boolean) {
            val intent = Intent(context, VideoEditActivity::class.java)
            intent.putExtra("uri", uri.toString())
            intent.putExtra("isJoin", isJoin)
            context.startActivityForResult(intent, 900)
        }
    }

}
