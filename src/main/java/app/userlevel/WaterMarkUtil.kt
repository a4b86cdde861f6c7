/*
 * Stamps a badge into the lower-right corner of a bitmap by putting an icon resource and a text
 * value into an inflated layout. The layout is measured twice to fit its content, rendered to a
 * bitmap, scaled to 12% of the source width and drawn onto the source. The source is drawn on in
 * place and returned, so it must be mutable; a null source returns null with no work done.
 */
package app.userlevel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.drawToBitmap
import android.content.Context
import cc.zenrirex.redplay.R
import app.util.Logger
import kotlin.math.roundToInt

object WaterMarkUtil {


    fun drawWaterMark(sourceMap: Bitmap?, value: String, context: Context) : Bitmap? {
        if (sourceMap == null) {
            return null
        }
        // Matching inDensity and inTargetDensity stops the decoder from rescaling, so the icon
        // keeps its stored pixel size.
        val scaleOption = BitmapFactory.Options()
        val density = context.resources.displayMetrics.density
        scaleOption.inPreferredConfig = Bitmap.Config.ARGB_8888
        scaleOption.inJustDecodeBounds = false
        scaleOption.inSampleSize = 1
        scaleOption.inTargetDensity = context.resources.displayMetrics.densityDpi
        scaleOption.inDensity = context.resources.displayMetrics.densityDpi
        val mark = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_water_mark, scaleOption)
        val canvas = Canvas(sourceMap)
        val targeBitmap2 = LayoutInflater.from(context).inflate(R.layout.layout_water_mark, null, false)
        val waterMarkView = targeBitmap2.findViewById<ImageView>(R.id.water_mark)
        waterMarkView.setImageBitmap(mark)
        val idView = targeBitmap2.findViewById<TextView>(R.id.id_view)
        idView.text = value
        // The size is in raw pixels, not density-scaled, so the label is 30 px before the final
        // scaling.
        idView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f)
        // The first pass uses a 100 dp square (300 px at density 3) only so the children get
        // measured sizes for the second pass to read.
        targeBitmap2.measure(
                View.MeasureSpec.makeMeasureSpec((density * 100).roundToInt(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((density * 100).roundToInt(), View.MeasureSpec.EXACTLY))
        targeBitmap2.layout(0, 0, targeBitmap2.measuredWidth, targeBitmap2.measuredHeight)
        Logger.infoMessage(" id_view "  + idView.measuredWidth + " -- "+ targeBitmap2.measuredWidth + " -- "+ targeBitmap2.measuredHeight)

        // The second pass shrinks the view to its content: the text width plus its end margin, and
        // the text height plus its bottom margin plus the icon height. For example, a 120 px text
        // with an 8 px end margin gives a 128 px width.
        targeBitmap2.measure(View.MeasureSpec.makeMeasureSpec(idView.measuredWidth + if (idView.layoutParams is ViewGroup.MarginLayoutParams)
            MarginLayoutParamsCompat.getMarginEnd(idView.layoutParams as ViewGroup.MarginLayoutParams) else 0, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(idView.measuredHeight + (if (idView.layoutParams is ViewGroup.MarginLayoutParams) (idView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin else 0) + waterMarkView.measuredHeight, View.MeasureSpec.EXACTLY))
        targeBitmap2.layout(0, 0, targeBitmap2.measuredWidth, targeBitmap2.measuredHeight)
        Logger.infoMessage(" id_view "  + idView.measuredWidth + " -- "+ targeBitmap2.measuredWidth + " -- "+ targeBitmap2.measuredHeight)
        val toBitmap = targeBitmap2.drawToBitmap()
        // A 1000 px wide source and a 128 px badge give 120/128 = 0.9375, used for both axes so
        // the aspect ratio holds.
        val scx = sourceMap.getWidth() * 0.12f/ toBitmap.getWidth()
        val scy = scx
        val matrix = Matrix()
        matrix.postScale(scx, scy)
        val rotateBitmap = Bitmap.createBitmap(toBitmap, 0, 0, toBitmap.getWidth(),
                toBitmap.getHeight(), matrix, true)
        // Sets the badge's right and bottom edges at 97% of the source size, leaving a 3% inset
        // from the corner.
        val x = sourceMap.getWidth() * 0.97f - rotateBitmap.getWidth()
        val y = sourceMap.getHeight() * 0.97f - rotateBitmap.getHeight()
        val paint2 = Paint()
        paint2.isAntiAlias = true
        paint2.isDither = true
        canvas.drawBitmap(rotateBitmap, x, y, paint2)
        return sourceMap
    }
}
