/*
 * Helpers for stickers: a hex colour check, a text sticker rendered into a Picture, and a scale
 * pulse on a view. createTextStickerPicture inflates the subtitle layout with no parent. It
 * measures and lays the layout out by hand, then records its drawing into a Picture sized to the
 * final measured width and height.
 */
package video.gesture

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Picture
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.Logger
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.video.sticker.TextStickerConfig
import java.util.regex.Pattern

object StickerUtils {

    /**
     * 判断是否为合法的颜色值
     */
    @JvmStatic
    fun isValidColor(colorStr: String?): Boolean {
        if (colorStr == null || colorStr.length == 0) {
            return false
        }
        // Accepts '#' followed by exactly 8, 6 or 3 hex digits; "#FFF" and "#80FF0000" pass, while
        // "#FFFF" and "FFF" fail.
        val regex = "^#([0-9a-fA-F]{8}|[0-9a-fA-F]{6}|[0-9a-fA-F]{3})$"
        val p = Pattern.compile(regex)
        val m = p.matcher(colorStr)
        return m.matches()
    }

    @JvmStatic
    fun createTextStickerPicture(context: Context,config: TextStickerConfig, minW: Int, minH: Int): Picture {
        Logger.debugTag("xx", " createTextSticker $minW - $minH")

        val contentView =
            LayoutInflater.from(context).inflate(R.layout.layout_sticker_subtitle, null, false) as ConstraintLayout
        val tvSubtitle = contentView.findViewById<View>(R.id.tv_subtitle) as TextView
        tvSubtitle.text = config.text ?: ""
        var _w = minW
        // When minW is 0 or less, the probe pass is skipped and _w stays non-positive, so the
        // later passes measure with no width limit.
        if (minW > 0) {
            contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            contentView.layout(0, 0, contentView.measuredWidth, contentView.measuredHeight)
            // The natural width decides the mode. For minW 120, content 80 wide sets _w to 0 and
            // the picture stays 80 wide. Content 200 wide is measured at exactly 120, so the text
            // wraps.
            if (contentView.measuredWidth < minW) {
                _w = 0
            }
        }
        // 内容宽度不小于 minW 时按 minW 固定宽度测量，否则不限宽度
        contentView.measure(if (_w > 0) MeasureSpec.makeMeasureSpec(minW, MeasureSpec.EXACTLY) else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        contentView.layout(0, 0, contentView.measuredWidth, contentView.measuredHeight)
        contentView.measure(if (_w > 0) MeasureSpec.makeMeasureSpec(minW, MeasureSpec.EXACTLY) else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        contentView.layout(0, 0, contentView.measuredWidth, contentView.measuredHeight)
        val toPicture = Picture()
        val startRecording = toPicture.beginRecording(contentView.measuredWidth, contentView.measuredHeight)
        contentView.draw(startRecording)
        toPicture.endRecording()
        return toPicture
    }


    /**
     * 播放动画
     */
    @JvmStatic
    fun playPulseAnimation(view: View) {
        val scaleAnimatorSet = AnimatorSet()
        // Each axis goes 1.0 to 1.1 and back to 1.0 over the animator's default duration, so the
        // view ends at its original scale.
        val scaleX = ObjectAnimator.ofFloat(
            view, "scaleX", 1.0f, 1.1f, 1f
        )
        val scaleY = ObjectAnimator.ofFloat(
            view, "scaleY", 1.0f, 1.1f, 1f
        )
        scaleAnimatorSet.playTogether(scaleX, scaleY)
        scaleAnimatorSet.start()
    }
}
