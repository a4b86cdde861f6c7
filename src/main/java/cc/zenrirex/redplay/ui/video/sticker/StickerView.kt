/*
 * Draws one sticker, either a text Picture or a decoded Bitmap, through a single matrix built from
 * a centre, a scale, a rotation and the decode sample size. The same matrix maps touches back into
 * content space for hit tests and places the frame corners used for the delete and transform
 * buttons. The holder reads and writes the transform through getCurrentTransformState and
 * applyTransform. refresh rebuilds the content at construction, when the memory scale changes, and
 * for text stickers on every size change.
 */
package cc.zenrirex.redplay.ui.video.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Picture
import android.view.View
import video.gesture.GestureTracker
import video.gesture.StickerUtils
import kotlin.math.hypot

/**
 * One sticker over the video preview, as large as its holder: a text picture or an image drawn
 * at a centre point with a scale and a rotation in degrees. In edit it also draws its frame, the
 * delete button on the top-left corner and the transform button on the bottom-right one.
 */
@SuppressLint("ViewConstructor")
class StickerView(
    context: Context,
    val config: StickerConfigInterface,
    holder: StickerHolderView
) : View(context) {
    /**
     * Each change redraws, so the frame and buttons appear or vanish at once.
     */
    var isInEdit = false
        set(value) {
            field = value
            invalidate()
        }

    private var picture: Picture? = null
    private var bitmap: Bitmap? = null
    private var memoryScale = 1f
    private var sampleSize = 1f
    /**
     * NaN marks a centre that has not been set yet. ensureCentre replaces it with the view's
     * middle once the view has a width.
     */
    private var centreX = Float.NaN
    private var centreY = Float.NaN
    private var stickerScale = 1f
    private var angle = 0f
    /**
     * This is the drawn radius of each button; touches count within twice this, which is 24dp.
     */
    private val buttonRadius = 12 * resources.displayMetrics.density
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = resources.displayMetrics.density
    }
    private val buttonPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    init {
        // At this point width is 0, so a text picture is built for width 0; onSizeChanged rebuilds
        // it once the real size is known.
        refresh()
    }

    /** Scales the whole view from its top-left corner, as the holder's touch mapping expects. */
    fun setScale(scale: Float) {
        pivotX = 0f
        pivotY = 0f
        scaleX = scale
        scaleY = scale
    }

    /** Rebuilds the content from the config, e.g. after its text changed. */
    fun refresh() {
        when (config) {
            is TextStickerConfig -> picture = StickerUtils.createTextStickerPicture(context, config, width, 0)
            is ImageStickerConfig -> {
                val options = BitmapFactory.Options()
                // With memoryScale 0.5, 1/0.5 gives inSampleSize 2, so the bitmap decodes at about
                // half its width and height. Values at or below 0, and at 1 or above, decode at
                // full size.
                options.inSampleSize = if (memoryScale > 0f && memoryScale < 1f) (1 / memoryScale).toInt() else 1
                // contentMatrix multiplies the scale by this, so a bitmap decoded at half size
                // still shows at the same size on screen. Text stickers never change it and keep
                // 1.
                sampleSize = options.inSampleSize.toFloat()
                bitmap = if (config.isDrawable) BitmapFactory.decodeResource(resources, config.drawableId, options)
                else BitmapFactory.decodeFile(config.path, options)
            }
        }
        invalidate()
    }

    fun setMemoryScale(scale: Float) {
        // Only a real change triggers a new decode.
        if (scale != memoryScale) {
            memoryScale = scale
            refresh()
        }
    }

    /**
     * Text stickers have no bitmap and report 0.
     */
    fun getAllocatedByteCount(): Long = bitmap?.allocationByteCount?.toLong() ?: 0L

    /**
     * Four bytes per pixel of the decoded content, e.g. 1000x500 gives 2,000,000. Converting to
     * Long first keeps the product from overflowing Int.
     */
    fun getRequestedByteCount(): Long = contentWidth().toLong() * contentHeight() * 4

    fun getCurrentTransformState(): FloatArray {
        // Before the first layout the centre can still be NaN in the returned array.
        ensureCentre()
        return floatArrayOf(centreX, centreY, stickerScale, angle)
    }

    fun applyTransform(x: Float, y: Float, scale: Float, rotation: Float) {
        centreX = x
        centreY = y
        stickerScale = scale
        angle = rotation
        invalidate()
    }

    fun onTouchReleased() {
        invalidate()
    }

    fun isTouchInside(tracker: GestureTracker): Boolean {
        val point = floatArrayOf(tracker.localX(0), tracker.localY(0))
        val inverse = Matrix()
        // A zero scale makes the matrix singular, and then no touch counts as inside.
        if (!contentMatrix().invert(inverse)) return false
        inverse.mapPoints(point)
        // The touch is mapped back into unscaled, unrotated content coordinates, so a plain
        // rectangle check works at any angle.
        return point[0] in 0f..contentWidth().toFloat() && point[1] in 0f..contentHeight().toFloat()
    }

    fun isTouchOnDeleteButton(tracker: GestureTracker): Boolean = isNearCorner(tracker, 0)

    fun isTouchOnTransformButton(tracker: GestureTracker): Boolean = isNearCorner(tracker, 2)

    private fun isNearCorner(tracker: GestureTracker, corner: Int): Boolean {
        val corners = corners()
        // Corner 0 is top-left (delete) and corner 2 is bottom-right (transform); each x sits at
        // index corner*2 and its y follows it.
        return hypot(tracker.localX(0) - corners[corner * 2], tracker.localY(0) - corners[corner * 2 + 1]) <= buttonRadius * 2
    }

    private fun contentWidth(): Int = picture?.width ?: bitmap?.width ?: 0

    private fun contentHeight(): Int = picture?.height ?: bitmap?.height ?: 0

    private fun ensureCentre() {
        if (centreX.isNaN() && width > 0) {
            centreX = width / 2f
            centreY = height / 2f
        }
    }

    private fun contentMatrix(): Matrix {
        ensureCentre()
        val matrix = Matrix()
        // This moves the content's middle to the origin, so scaling and rotation happen around the
        // sticker's centre. For example, 100x50 content at scale 2 and angle 0 with centre
        // (300,400) puts its top-left corner at (200,350).
        matrix.setTranslate(-contentWidth() / 2f, -contentHeight() / 2f)
        matrix.postScale(stickerScale * sampleSize, stickerScale * sampleSize)
        matrix.postRotate(angle)
        // A centre still unset before layout falls back to 0 instead of spreading NaN through the
        // matrix.
        matrix.postTranslate(if (centreX.isNaN()) 0f else centreX, if (centreY.isNaN()) 0f else centreY)
        return matrix
    }

    /** Top-left, top-right, bottom-right and bottom-left corners in view coordinates. */
    private fun corners(): FloatArray {
        val w = contentWidth().toFloat()
        val h = contentHeight().toFloat()
        val points = floatArrayOf(0f, 0f, w, 0f, w, h, 0f, h)
        contentMatrix().mapPoints(points)
        return points
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Text is laid out against the view width, so a new size needs a new picture.
        if (config is TextStickerConfig) refresh()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (contentWidth() == 0 || contentHeight() == 0) return
        canvas.save()
        // The content is drawn under the matrix, and restore follows so that the frame below is
        // drawn in view coordinates with an unscaled 1dp stroke.
        canvas.concat(contentMatrix())
        picture?.let { canvas.drawPicture(it) } ?: bitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        canvas.restore()
        if (isInEdit) {
            val c = corners()
            for (i in 0 until 4) {
                // The modulo joins the last corner back to the first, which closes the frame.
                val j = (i + 1) % 4
                canvas.drawLine(c[i * 2], c[i * 2 + 1], c[j * 2], c[j * 2 + 1], framePaint)
            }
            canvas.drawCircle(c[0], c[1], buttonRadius, buttonPaint)
            canvas.drawCircle(c[4], c[5], buttonRadius, buttonPaint)
        }
    }
}
