package app.lib.video.ui.edit.timeline

/**
 * Maps times on the video to pixels on the thumbnail strip and back. RangeView places its handles
 * and middle bar through it.
 */
interface TimelineConverter {
    /** Left margin for a view of width leftMargin whose edge sits at timeMs. */
    fun positionOf(timeMs: Long, leftMargin: Int): Int

    /** Width on the strip of a span of timeMs. */
    fun widthOf(timeMs: Long): Int

    /** Time covered by positionPx pixels of the strip. */
    fun timeAt(positionPx: Float): Long
}
