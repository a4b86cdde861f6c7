/*
 * View that draws one dashed vertical line down its left edge, from the top to the measured
 * height, with a paint built in every constructor.
 */
package cc.zenrirex.redplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cc.zenrirex.redplay.R;

import app.util.DensityUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DashView extends View {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public Paint mPaint;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = this.getMeasuredWidth();
        float height = this.getMeasuredHeight();
        // The line runs along x = 0, and the paint keeps its default stroke width, which Android
        // draws as a one-pixel hairline.
        canvas.drawLine(0, 0, 0, height, mPaint);
    }

    public final void initPaint(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(R.color.pinkishGreyThree));
        mPaint.setStyle(Paint.Style.STROKE);
        // Dash pattern is 4 dp drawn then 3 dp gap, converted to pixels for the current density.
        // Phase 0 starts the line with a drawn segment at the top.
        mPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtils.intDipToPx(4, context), DensityUtils.intDipToPx(3, context)}, 0));
    }

    public DashView(Context context) {
        super(context);
        initPaint(context);
    }

    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public DashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }
}
