/*
 * Draws an ImageSpan's drawable so that its vertical middle lines up with the middle of the text
 * line instead of sitting on the baseline.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 自定义图片Span，让图片与文字居中对齐
 */
public final class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();

        // 计算图片居中的垂直位置
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text middle is y plus (ascent + descent) / 2; for example y = 100, ascent = -40,
        // descent = 10 and a drawable bottom of 20 give 85 - 10 = 75.
        float transY = ((float)(y + y + fm.descent + fm.ascent)) / 2 - drawable.getBounds().bottom / 2.0f;

        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas); // 绘制图片
        canvas.restore();
    }
}
