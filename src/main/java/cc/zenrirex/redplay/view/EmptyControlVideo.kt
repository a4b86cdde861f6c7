/*
 * Video player view with its own layout that turns raw touches into tap and long-press callbacks.
 * onTouch stores where and when each press starts. It fires longPressClick on a move event once
 * the press outlasts the long-press timeout, and fires singleClick on release for a short press
 * that stayed within the touch slop. Every event still goes on to the base player. Drag-seeking is
 * applied to playback at once, and the seek dialog follows playback.
 */
package cc.zenrirex.redplay.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import cc.zenrirex.redplay.R
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import java.util.Calendar
import kotlin.math.abs

class EmptyControlVideo : StandardGSYVideoPlayer {
    private var downX = 0f
    private var downY = 0f
    var singleClick = {}
    var longPressClick = {}

    /**
     * Start of the current press; cleared once a long press fires, so the same press can neither
     * fire it again nor count as a tap on release.
     */
    private var downTime: Calendar? = null
    override fun getLayoutId(): Int {
        return R.layout.empty_control_video
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Left empty so a double tap triggers no player action.
     */
    override fun touchDoubleUp(e: MotionEvent) {
    }

    /**
     * Switches the seek, volume and brightness drag gestures on or off together.
     */
    fun setGestureEnabled(isEnable: Boolean) {
        mChangePosition = isEnable
        mChangeVolume = isEnable
        mBrightness = isEnable
    }

    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
    }

    override fun setProgressAndTime(
        progress: Int,
        secProgress: Int,
        currentTime: Int,
        totalTime: Int,
        forceChange: Boolean
    ) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange)
        // While the seek dialog is visible, its bar and time text follow real playback progress.
        if (mDialogProgressBar != null && mDialogProgressBar.isShown) {
            mDialogProgressBar.progress = progress
            mDialogSeekTime?.let { it.text = CommonUtil.stringForTime(currentTime) }
        }
    }

    override fun showProgressDialog(
        deltaX: Float,
        seekTime: String,
        seekTimePosition: Int,
        totalTime: String,
        totalTimeDuration: Int
    ) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration)
        // Seeks on every dialog update, so playback follows the drag live rather than waiting for
        // the finger to lift.
        seekTo(seekTimePosition)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {//手指按下屏幕
                downX = event.rawX
                downY = event.rawY
                downTime = Calendar.getInstance()
            }
            MotionEvent.ACTION_UP -> {
                val start = downTime
                val slop = ViewConfiguration.get(context).scaledTouchSlop
                // Example: a release 200 ms after the down event with 3 px of drift is a tap only
                // if the timeout is over 200 ms and the slop is at least 3 px.
                if (start != null
                    && Calendar.getInstance().timeInMillis - start.timeInMillis < ViewConfiguration.getLongPressTimeout()
                    && abs(event.rawX - downX) <= slop && abs(event.rawY - downY) <= slop
                ) {
                    singleClick.invoke()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                downTime?.let {
                    val curTime = Calendar.getInstance()
                    if (curTime.timeInMillis - it.timeInMillis >= ViewConfiguration.getLongPressTimeout()) {//长按
                        longPressClick.invoke()
                        downTime = null
                    }
                }
            }
        }

        return super.onTouch(v, event)
    }

}
