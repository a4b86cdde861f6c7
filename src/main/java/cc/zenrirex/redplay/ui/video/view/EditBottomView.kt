/*
 * A bottom editing panel for video: a horizontal strip of thumbnails acts as a timeline, with
 * either a filter list or subtitle range views shown beneath it. Scrolling the strip is turned
 * into a time by the ratio of accumulated scroll offset to strip width times the duration, and
 * user drags report seeks through Callback2. Playback updates go the other way, scrolling the
 * strip toward the matching offset. The TimelineConverter methods share the same offset, width and
 * duration so that range views line up with the strip. setDuration and the thumbnail count must be
 * in place before any time and pixel conversions give useful values.
 */
package cc.zenrirex.redplay.ui.video.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtil2
import app.util.ScreenMetrics
import app.util.click
import cc.zenrirex.redplay.R
import com.zenrirex.filterlibrary.bean.NewCameraFilter
import app.video.join.adapter.FilterAdapter
import app.video.join.adapter.ThumbAdapter
import app.lib.video.ui.edit.timeline.TimelineConverter

class EditBottomView : ConstraintLayout, TimelineConverter {

    /**
     * Latest timeline time in milliseconds, written both by strip scrolling and by
     * updateCurrentTime.
     */
    var mCurrentTimeMs: Long = 0
        private set

    private var displayWidth: Float = 0f

    private var duration: Long = 0

    /**
     * Total strip width, the adapter item count times the thumb dimension; e.g. 20 thumbs at 50px
     * give 1000px, the length that maps onto the full duration.
     */
    val thumbnailPicListDisplayWidth: Float
        get() = (thumbAdapter.itemCount * resources.getDimension(R.dimen.video_thumb_width)).also {
            displayWidth = it
        }
    val rangeViewContainer: RangeViewContainer get() = findViewById(R.id.range_view_container)

    private lateinit var filterAdapter: FilterAdapter
    private lateinit var thumbAdapter: ThumbAdapter
    /**
     * Running sum of every horizontal dx since creation, used as the strip position instead of
     * reading it back from the RecyclerView.
     */
    private var scrollOffset = 0
    /**
     * Last RecyclerView scroll state, used to tell a user drag apart from programmatic scrolling.
     */
    private var scrollState = 0
    /**
     * Stays null until showContent applies a type, and is passed to the dismiss callbacks.
     */
    private var contentType: ContentType? = null
    var callBack: Callback2? = null

    /**
     * Starts true, so the first play-button tap switches to the paused state.
     */
    private var isPlaying = true

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Called from every constructor after super, so it inflates the panel layout into this view
     * and wires all listeners before anything else runs.
     */
    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_edit_bottom, this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            hide()
        }
        // Unlike iv_close, this reports onHidden rather than onDismissed.
        findViewById<ImageView>(R.id.tv_cancel).setOnClickListener {
            isVisible = false
            callBack?.onHidden(contentType)
            slideOut()
        }
        findViewById<AppCompatTextView>(R.id.tv_subtitle).click(100) {
            callBack?.onSubtitleClick()
        }

        filterAdapter = FilterAdapter(context)
        findViewById<RecyclerView>(R.id.filter_list_view).run {
            adapter = filterAdapter
        }
        filterAdapter.setOnFilterSelectedListener { idx, filter ->
            callBack?.onFilterSelected(idx, filter)

        }
        thumbAdapter = ThumbAdapter(context)
        findViewById<RecyclerView>(R.id.recycler).run {
            adapter = thumbAdapter
        }
        findViewById<ImageView>(R.id.btn_play).setOnClickListener {
            // Flips the local state and fires onPlay or onPause through applyPlayState.
            applyPlayState(!isPlaying)
        }
        findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: strip width 1000px, duration 20000ms, offset 250 gives 5000ms.
                scrollOffset += dx
                val time = (scrollOffset / thumbnailPicListDisplayWidth * duration).toLong()
                // Only a user drag seeks; smooth scrolls started by updatePlaybackPosition update
                // the time without feeding a seek back.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    callBack?.onSeek(time, true)
                    // Passing pausing=true swaps the icon to play without calling onPause.
                    applyPlayState(false, true)
                }
                mCurrentTimeMs = time
                // Range views position themselves from the offset, so each one is refreshed on
                // every scroll step.
                for (item in rangeViewContainer.allViews) {
                    item.value.updateStartMargin()
                }
            }
        })

        findViewById<RecyclerView>(R.id.recycler).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isTouching = true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isTouching = false
                }
            }
            // Returning false lets the RecyclerView still handle the touch and scroll normally.
            false
        }
    }

    private var isTouching = false

    private fun updatePlaybackPosition(
        currentTime: Long
    ) {
        findViewById<TextView>(R.id.tv_current_time).text =
            CommonUtil2.formatDuration(currentTime)
        // While the user is dragging, the strip is left alone so playback does not fight the
        // finger.
        if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
            if (currentTime == 0L) {
                findViewById<RecyclerView>(R.id.recycler).smoothScrollBy(
                    (ScreenMetrics.screenWidth / 2f - scrollOffset).toInt(),
                    0
                )
            }
            // Uses the posted argument, so a scroll in between does not change the target.
            val percentage = currentTime.toFloat() / duration
            // Example: width 1000px, duration 20000ms, time 5000ms gives 250px; with offset 100
            // the strip scrolls 150px.
            val distance = thumbnailPicListDisplayWidth * percentage - scrollOffset
            var dis = distance
            if (scrollOffset == 0) {
                // 处于初始位置
                dis =
                    percentage * thumbnailPicListDisplayWidth + ScreenMetrics.screenWidth / 2f
            }
            findViewById<RecyclerView>(R.id.recycler).smoothScrollBy(
                dis.toInt(),
                0
            )
        }
    }

    /**
     * The time is stored immediately, but the strip only follows when the panel is visible, and
     * that work is posted to the view's message queue.
     */
    fun updateCurrentTime(
        currentTime: Long
    ) {
        this.mCurrentTimeMs = currentTime
        if (this.isVisible) {
            post {
                updatePlaybackPosition(
                    currentTime
                )
            }
        }
    }

    fun updateSubtitleButton(hasSubtitle: Boolean) {
        // A true flag shows the "none" variant of the icon and label, and false shows the add
        // variant.
        if (hasSubtitle) {
            findViewById<AppCompatTextView>(R.id.tv_subtitle).setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.mipmap.edit_add_subtitle_none,
                0,
                0
            )
            findViewById<AppCompatTextView>(R.id.tv_subtitle).text =
                context.resources.getString(R.string.edit_add_subtitle_none)
        } else {
            findViewById<AppCompatTextView>(R.id.tv_subtitle).setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.mipmap.edit_add_subtitle,
                0,
                0
            )
            findViewById<AppCompatTextView>(R.id.tv_subtitle).text =
                context.resources.getString(R.string.edit_add_subtitle)
        }
    }

    /**
     * Returns false after hiding a visible panel; when hidden it only returns true and leaves
     * showing it to the caller.
     */
    fun toggleVisibility(): Boolean {
        if (isVisible) {
            hide()
        } else {
            return true
        }
        return false
    }

    /**
     * Reports onDismissed, while the cancel button reports onHidden.
     */
    fun hide() {
        this.isVisible = false
        callBack?.onDismissed(contentType)
        slideOut()
    }

    /**
     * Animates up from its own measured height, which is why showContent waits for a layout first.
     */
    fun slideIn() {
        val animator = AnimatorSet()
        animator.playTogether(
            ObjectAnimator.ofFloat(this, "translationY", measuredHeight.toFloat(), 0f)
        )
        animator.start()
    }

    fun slideOut() {
        val animator = AnimatorSet()
        animator.playTogether(
            ObjectAnimator.ofFloat(this, "translationY", 0f, measuredHeight.toFloat())
        )
        animator.start()
    }

    /**
     * With pausing=true only the icon and the stored state change, and neither callback fires;
     * onPause is therefore only ever called with false.
     */
    fun applyPlayState(playing: Boolean, pausing: Boolean = false) {
        isPlaying = playing
        if (playing) {
            findViewById<ImageView>(R.id.btn_play).setImageResource(R.mipmap.edit_pause)
            if (!pausing) {
                callBack?.onPlay()
            }
        } else {
            findViewById<ImageView>(R.id.btn_play).setImageResource(R.mipmap.edit_play)
            if (!pausing) {
                callBack?.onPause(pausing)
            }
        }
    }

    fun showContent(type: ContentType) {
        this.isVisible = true
        // Before the first layout, measuredHeight is not reliable for slideIn, so the setup is
        // deferred to a one-shot layout listener.
        if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so this setup runs for just one layout pass.
                    removeOnLayoutChangeListener(this)
                    this@EditBottomView.contentType = type
                    // The subtitle button and range container appear only for Subtitle, the filter
                    // list only for Filter, and any other type shows an empty title.
                    findViewById<AppCompatTextView>(R.id.tv_subtitle).isVisible =
                        type == ContentType.Subtitle
                    findViewById<RecyclerView>(R.id.filter_list_view).isVisible =
                        type == ContentType.Filter
                    findViewById<RangeViewContainer>(R.id.range_view_container).isVisible =
                        type == ContentType.Subtitle
                    slideIn()
                    findViewById<TextView>(R.id.tv_content_title).text =
                        when (type) {
                            ContentType.Filter -> context.resources.getString(R.string.edit_filter)
                            ContentType.Subtitle -> context.resources.getString(R.string.edit_subtitle)
                            else -> ""
                        }
                }
            })
        } else {
            this@EditBottomView.contentType = type
            findViewById<AppCompatTextView>(R.id.tv_subtitle).isVisible =
                type == ContentType.Subtitle
            findViewById<RecyclerView>(R.id.filter_list_view).isVisible =
                type == ContentType.Filter
            findViewById<RangeViewContainer>(R.id.range_view_container).isVisible =
                type == ContentType.Subtitle
            slideIn()
            findViewById<TextView>(R.id.tv_content_title).text =
                when (type) {
                    ContentType.Filter -> context.resources.getString(R.string.edit_filter)
                    ContentType.Subtitle -> context.resources.getString(R.string.edit_subtitle)
                    else -> ""
                }
        }

    }

    interface Callback2 {
        fun onSeek(time: Long, applyPlay: Boolean)
        fun onPause(pausing: Boolean)
        fun onPlay()
        fun onDismissed(contentType: ContentType?)
        fun onHidden(type: ContentType?)
        fun onSubtitleClick()
        fun onFilterSelected(idx: Int, effect: NewCameraFilter)
    }

    /**
     * Returns a horizontal position for a time, treating the screen center as the playhead; e.g.
     * screen 1080, leftMargin 40, time width 250, offset 100 gives 540-40+250-100=650.
     */
    override fun positionOf(
        timeMs: Long,
        leftMargin: Int
    ): Int = ScreenMetrics.screenWidth / 2 - leftMargin + widthOf(timeMs) - scrollOffset

    /**
     * Proportional share of the strip width; e.g. 5000ms of 20000ms over 1000px gives 250px.
     */
    override fun widthOf(
        timeMs: Long
    ): Int = (timeMs.toFloat() / duration * thumbnailPicListDisplayWidth).toInt()

    /**
     * Inverse of widthOf: 250px of a 1000px strip with a 20000ms duration gives 5000ms.
     */
    override fun timeAt(positionPx: Float): Long = (positionPx / thumbnailPicListDisplayWidth * duration).toLong()

    fun postThumbnailBitmap(index: Int, bitmaps: Bitmap) {
        // Posted to the strip's queue, so the adapter change runs on the UI thread after pending
        // work.
        findViewById<RecyclerView>(R.id.recycler).post {
            thumbAdapter.setBitmap(index, bitmaps)
        }
    }

    /**
     * Every time and pixel conversion divides or multiplies by this value, so it has to be set
     * before the strip scrolls.
     */
    fun setDuration(duration: Long) {
        this.duration = duration
    }

    /**
     * Strip width comes from the adapter's item count, so conversions follow whatever this call
     * does to that count.
     */
    fun setSize(size: Int) {
        thumbAdapter.addPlaceholders(size)

    }
}
