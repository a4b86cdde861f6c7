package app.base.video.edit.timeline.slider

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Drag handle: reports each horizontal move of the finger on view in pixels, then the end of the
 * drag, or a click when the finger did not move.
 */
@SuppressLint("ClickableViewAccessibility")
class Slider(view: View) {
    interface Listener {
        fun onClick()
        fun onSlideEnd()
        fun onSlide(dx: Float)
    }

    private var listener: Listener? = null
    private var lastX = 0f
    private var moved = false

    init {
        view.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - lastX
                    if (dx != 0f) {
                        moved = true
                        lastX = event.rawX
                        listener?.onSlide(dx)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    if (moved) listener?.onSlideEnd()
                    else if (event.actionMasked == MotionEvent.ACTION_UP) listener?.onClick()
            }
            true
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }
}
