/*
 * RangeView draws a middle bar between two handle images and keeps that layout in step with a
 * start and end time in milliseconds. editBottom maps times to pixels and drag distances back to
 * times, so it must be set before updateRange or a drag can give non-zero sizes. Start-handle
 * drags move mStartTimeMs and the handle margin, while end-handle drags move mEndTimeMs and the
 * bar width. Both keep mDurationMs in step as they go. When a drag ends, the range goes to
 * onDurationChange and to config.
 */
package cc.zenrirex.redplay.ui.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import app.base.video.edit.timeline.slider.Slider
import app.lib.video.ui.edit.timeline.TimelineConverter
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.video.sticker.TextStickerConfig

/**
 * Time range selector with draggable start and end handles.
 */
class RangeView : LinearLayout {
    /**
     * Maps view ids to found children. Only non-null lookups are stored, so an id that is missing
     * is searched for again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun findCachedView(id: Int): View? = viewCache[id]
        ?: findViewById<View>(id)?.also { viewCache[id] = it }

    /**
     * mDurationMs is meant to equal mEndTimeMs minus mStartTimeMs. Only updateRange and the drag
     * handlers update it, so setting start or end directly leaves it stale until updateRange runs.
     */
    var mStartTimeMs: Long = 0
    var mDurationMs: Long = 0
    var mEndTimeMs: Long = 0

    var config: TextStickerConfig? = null
    private var startSlider: Slider? = null
    private var endSlider: Slider? = null
    var editBottom: TimelineConverter? = null

    /**
     * Fired by a tap on either handle or on the middle bar.
     */
    var onSlideClick: ((RangeView) -> Unit)? = null
    var onDurationChange: ((Long, Long) -> Unit)? = null

    var index: Long = 0
    /**
     * Used only as the upper limit for mEndTimeMs in the end-handle drag, not as a limit on the
     * duration.
     */
    var mMaxDuration: Long = 9000
    /**
     * A drag that would leave the duration at or below this value is dropped whole rather than
     * clamped.
     */
    var mMinDuration: Long = 1000
    private var edit: Boolean = true

    /**
     * INVISIBLE keeps the handles' layout space, so hiding them does not shift the middle bar.
     */
    fun setEdit(edit: Boolean) {
        this.edit = edit
        (findCachedView(R.id.iv_start_view) as ImageView).visibility =
            if (edit) VISIBLE else INVISIBLE
        (findCachedView(R.id.iv_end_view) as ImageView).visibility =
            if (edit) VISIBLE else INVISIBLE
    }

    /**
     * A null editBottom gives a zero margin. The view's own params object is changed in place and
     * then assigned back to request a new layout.
     */
    fun updateStartMargin() {
        val paramsStart =
            (findCachedView(R.id.iv_start_view) as ImageView).layoutParams as MarginLayoutParams
        paramsStart.leftMargin = editBottom?.positionOf(
            mStartTimeMs,
            (findCachedView(R.id.iv_start_view) as ImageView).measuredWidth,
        ) ?: 0
        (findCachedView(R.id.iv_start_view) as ImageView).layoutParams = paramsStart
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        initView(context)
    }

    fun initView(context: Context) {

        // Attaches the layout to this view, so every later findCachedView lookup depends on this
        // call running first.
        LayoutInflater.from(context).inflate(R.layout.ugckit_layout_range_slider, this)
        startSlider = Slider(findCachedView(R.id.iv_start_view) as ImageView)
        endSlider = Slider(findCachedView(R.id.iv_end_view) as ImageView)

        val startView = findCachedView(R.id.iv_start_view) as ImageView
        // When the start handle already has a measured size, its height is copied to the bar at
        // once. Otherwise a listener waits for the first layout and removes itself, so it runs
        // only once.
        if (ViewCompat.isLaidOut(startView) && !startView.isLayoutRequested) {
            val params = findCachedView(R.id.middle_view)!!.layoutParams
            params.height = (findCachedView(R.id.iv_start_view) as ImageView).measuredHeight
            findCachedView(R.id.middle_view)!!.layoutParams = params
        } else {
            startView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    v.removeOnLayoutChangeListener(this)
                    val params = findCachedView(R.id.middle_view)!!.layoutParams
                    params.height = (findCachedView(R.id.iv_start_view) as ImageView).measuredHeight
                    findCachedView(R.id.middle_view)!!.layoutParams = params
                }
            })
        }
        // A release at the same raw x as the press counts as a click on the middle bar.
        val onMiddleTouch = object : OnTouchListener {
            private var rawX: Float = 0f

            override fun onTouch(
                v: View?,
                event: MotionEvent,
            ): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> Unit

                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL,
                    -> {
                        // Only ACTION_DOWN updates rawX before this point, because moves fall into
                        // the else branch. The press position is compared by exact float equality,
                        // so any movement at all cancels the click, and a cancel never counts.
                        if (event.action == MotionEvent.ACTION_UP && rawX == event.rawX) {
                            onSlideClick?.invoke(this@RangeView)
                        }
                        rawX = event.rawX
                        // Returning false leaves the touch unconsumed on every path.
                        return false
                    }

                    else -> return false
                }

                rawX = event.rawX
                return false
            }
        }
        findCachedView(R.id.middle_view)!!.setOnTouchListener(onMiddleTouch)
        // Must come after the sliders are created, or the null-safe calls would register nothing.
        setupSliderCallbacks()
    }

    /**
     * Recomputes the duration from the start and end times and resizes the middle bar
     * and the start handle margin to match.
     */
    fun updateRange() {
        // For example, a start of 2000 and an end of 5000 give a duration of 3000, and the bar
        // width becomes widthOf(3000).
        mDurationMs = mEndTimeMs - mStartTimeMs
        val width = editBottom?.widthOf(mDurationMs) ?: 0
        val params = findCachedView(R.id.middle_view)!!.layoutParams
        params.width = width
        findCachedView(R.id.middle_view)!!.layoutParams = params
        updateStartMargin()
    }

    fun setupSliderCallbacks() {
        startSlider?.setListener(
            object : Slider.Listener {
                override fun onClick() {
                    onSlideClick?.invoke(this@RangeView)
                }

                // Runs once a drag finishes, so listeners and config see only the final range.
                override fun onSlideEnd() {
                    onDurationChange?.invoke(mStartTimeMs, mEndTimeMs)
                    config?.setStartTimeMs(mStartTimeMs)
                    config?.setEndTimeMs(mEndTimeMs)
                }

                // Trace with start 2000, end 5000 and min 1000. An offset of +1500 passes both
                // checks, so start becomes 3500 and the duration 1500. An offset of +2500 fails
                // the first check and does nothing. An offset of -3000 is clamped to -2000, so
                // start becomes 0 and the duration 5000.
                override fun onSlide(dx: Float) {
                    val timeOffset = editBottom?.timeAt(dx) ?: 0L
                    if (mEndTimeMs - (mStartTimeMs + timeOffset) <= mMinDuration) {
                        return
                    }
                    var actualOffset = timeOffset
                    // A forward move is capped at the whole duration, and a backward move is
                    // capped so that the start never drops below zero.
                    if (timeOffset > 0 && mDurationMs - timeOffset < 0) {
                        actualOffset = mDurationMs
                    } else if (timeOffset < 0 && mStartTimeMs + timeOffset < 0) {
                        actualOffset = -mStartTimeMs
                    }
                    if (actualOffset == 0L) {
                        return
                    }
                    if (mDurationMs - actualOffset <= mMinDuration) {
                        return
                    }
                    mDurationMs -= actualOffset
                    mStartTimeMs += actualOffset

                    val paramsStart =
                        (findCachedView(R.id.iv_start_view) as ImageView).layoutParams as MarginLayoutParams
                    // updateStartMargin changes this same params object, so the margin read after
                    // it is the new one.
                    val oldLeft = paramsStart.leftMargin
                    updateStartMargin()
                    val startMarginDiff = paramsStart.leftMargin - oldLeft

                    val paramsMiddle =
                        findCachedView(R.id.middle_view)!!.layoutParams as MarginLayoutParams
                    // The bar shrinks by exactly the pixels the handle moved, so its right edge
                    // stays put while the end time is untouched.
                    paramsMiddle.width -= startMarginDiff
                    findCachedView(R.id.middle_view)!!.layoutParams = paramsMiddle
                }
            },
        )
        endSlider?.setListener(
            object : Slider.Listener {
                override fun onClick() {
                    onSlideClick?.invoke(this@RangeView)
                }

                // Reports the range the same way the start handle does.
                override fun onSlideEnd() {
                    onDurationChange?.invoke(mStartTimeMs, mEndTimeMs)
                    config?.setStartTimeMs(mStartTimeMs)
                    config?.setEndTimeMs(mEndTimeMs)
                }

                override fun onSlide(dx: Float) {
                    val timeOffset = editBottom?.timeAt(dx) ?: 0L
                    var actualOffset = timeOffset
                    // A backward move is clamped so that end cannot pass start. That gives a
                    // duration of zero, which the minimum check below then rejects.
                    if (actualOffset < 0 && mEndTimeMs + actualOffset - mStartTimeMs < 0) {
                        actualOffset = mStartTimeMs - mEndTimeMs
                    } else if (actualOffset > 0 && mEndTimeMs + actualOffset > mMaxDuration) {
                        actualOffset = mMaxDuration - mEndTimeMs
                    }
                    if (actualOffset == 0L) {
                        return
                    }
                    // For example, a duration of 1500 with an offset of -600 would give 900, so
                    // the drag is ignored.
                    if (mDurationMs + actualOffset <= mMinDuration) {
                        return
                    }
                    mDurationMs += actualOffset
                    val paramsMiddle = findCachedView(R.id.middle_view)!!.layoutParams
                    // Unlike the start handle, this recomputes the width from the full duration
                    // rather than from the pixel change.
                    paramsMiddle.width = editBottom?.widthOf(mDurationMs) ?: 0
                    mEndTimeMs += actualOffset
                    findCachedView(R.id.middle_view)!!.layoutParams = paramsMiddle
                }
            },
        )
    }
}
