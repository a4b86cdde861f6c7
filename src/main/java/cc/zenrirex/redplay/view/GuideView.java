/*
 * Guide overlay that darkens the whole view except a highlighted area, which first shrinks from
 * the full view onto a target rectangle and then pulses around it. show() clips the target to the
 * view, resets the highlight to the full bounds and posts animateStartRunnable on a main-looper
 * handler. That runnable reposts itself every millisecond until all edges reach the target, then
 * hands over to animateEndRunnable, which keeps pulsing. onDraw erases the highlight from the mask
 * with a CLEAR paint inside its own layer. Touch downs are reported as inside or outside the
 * highlight, and every touch is consumed.
 */
package cc.zenrirex.redplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import cc.zenrirex.redplay.R;

import app.util.DensityUtils;
import app.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GuideView extends View {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public Paint paint;

    /**
     * Current cut-out in view pixels. Both runnables move it and onDraw reads it.
     */
    public final RectF highlightRect;

    /**
     * Target area clipped to the view bounds by show(). While it is empty, onAttachedToWindow
     * restarts no animation.
     */
    public final RectF showRect;

    /**
     * Holds per-tick step sizes for each edge rather than a rectangle: one thirtieth of the gap
     * between each full-view edge and the target edge.
     */
    public final RectF animateRect;

    public Runnable animateStartRunnable;

    public Runnable animateEndRunnable;

    /**
     * Every animation tick runs on the main thread through this handler, so
     * removeCallbacksAndMessages(null) stops both runnables at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public GuideCallback callBack;

    public final GuideCallback getCallBack() {
        return this.callBack;
    }

    public boolean circleMode;

    /**
     * Set once the shrink reaches showRect. It gates the pulse runnable and decides which runnable
     * a reattach restarts.
     */
    public boolean targetReached;

    /**
     * Pulse direction: true grows the highlight outward, false shrinks it back toward showRect.
     */
    public boolean expanding;

    public float cornerRadius;

    /**
     * Pulse amplitude, 5 dp in pixels: the highlight grows until every edge is at least this far
     * outside showRect.
     */
    public float animOffset;

    public final int maskColor;

    /**
     * Creates both runnables, so it must run before show() posts them; every constructor calls it.
     */
    public final void initPaints(Context context) {
        this.paint = new Paint();
        Paint paintRef = this.paint;

        paintRef.setColor(context.getResources().getColor(R.color.white));
        paintRef = this.paint;

        paintRef.setDither(true);
        paintRef = this.paint;

        paintRef.setAntiAlias(true);
        paintRef = this.paint;

        // CLEAR wipes the mask pixels under the shape, which makes the highlight see-through. It
        // relies on the separate layer saved in onDraw.
        PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paintRef.setXfermode(clearMode);
        paintRef = this.paint;

        Paint.Style fillStyle = Paint.Style.FILL;
        paintRef.setStyle(fillStyle);
        this.cornerRadius = DensityUtils.intDipToPx(30, context);
        this.animOffset = DensityUtils.intDipToPx(5, context);
        // Pulse step per tick is 1/40 of the amplitude, so a full outward sweep of 5 dp takes
        // about 40 ticks.
        final float offsetStep = this.animOffset / (float)40;
        // Shrinks the highlight from the full view towards showRect step by step
        this.animateStartRunnable = (Runnable)(new Runnable() {
            public void run() {
                // Zero is View.VISIBLE. A hidden or gone view drops the tick without reposting, so
                // the shrink halts until show() or a reattach posts it again.
                if (GuideView.this.getVisibility() == 0) {
                    // Each edge moves inward by its animateRect step but is clamped so it never
                    // passes the target edge: min for left and top, max for right and bottom.
                    float nextLeft = Math.min(GuideView.this.highlightRect.left + GuideView.this.animateRect.left, GuideView.this.showRect.left);
                    float nextTop = Math.min(GuideView.this.highlightRect.top + GuideView.this.animateRect.top, GuideView.this.showRect.top);
                    float nextRight = Math.max(GuideView.this.highlightRect.right - GuideView.this.animateRect.right, GuideView.this.showRect.right);
                    float nextBottom = Math.max(GuideView.this.highlightRect.bottom - GuideView.this.animateRect.bottom, GuideView.this.showRect.bottom);
                    StringBuilder sb = new StringBuilder();
                    Runnable it = GuideView.this.animateStartRunnable;

                    Logger.debugTag("xx", sb.append(it).append(" rectF  ").append(GuideView.this.highlightRect).append(" showRectF ").append(GuideView.this.showRect).append("  animateRectF ").append(GuideView.this.animateRect).toString());
                    GuideView.this.highlightRect.set(nextLeft, nextTop, nextRight, nextBottom);
                    GuideView.this.postInvalidate();
                    // Ends only when all four edges sit on or inside the target. Example: a target
                    // with left 300 in a view starting at 0 moves left by 10 px per tick and
                    // arrives after 30 ticks.
                    if (nextLeft >= GuideView.this.showRect.left && nextTop >= GuideView.this.showRect.top && nextRight <= GuideView.this.showRect.right && nextBottom <= GuideView.this.showRect.bottom) {
                        GuideView.GuideCallback callback = GuideView.this.getCallBack();
                        if (callback != null) {
                            callback.onShowComplete();
                        }

                        GuideView.this.targetReached = true;
                        GuideView.this.expanding = false;
                        // With expanding cleared, the first pulse tick moves one step inside
                        // showRect, which trips the inside test and turns growth back on.
                        GuideView.this.handler.post(GuideView.this.animateEndRunnable);
                    } else {
                        GuideView.this.handler.postDelayed((Runnable)this, 1L);
                    }

                }
            }
        });
        // Pulses the highlight around showRect once it has been reached
        this.animateEndRunnable = (Runnable)(new Runnable() {
            public void run() {
                if (GuideView.this.getVisibility() == 0) {
                    if (GuideView.this.targetReached) {
                        float nextLeft;
                        if (GuideView.this.expanding) {
                            nextLeft = GuideView.this.highlightRect.left - offsetStep;
                        } else {
                            nextLeft = GuideView.this.highlightRect.left + offsetStep;
                        }

                        float nextTop;
                        if (GuideView.this.expanding) {
                            nextTop = GuideView.this.highlightRect.top - offsetStep;
                        } else {
                            nextTop = GuideView.this.highlightRect.top + offsetStep;
                        }

                        float nextRight;
                        if (GuideView.this.expanding) {
                            nextRight = GuideView.this.highlightRect.right + offsetStep;
                        } else {
                            nextRight = GuideView.this.highlightRect.right - offsetStep;
                        }

                        float nextBottom;
                        if (GuideView.this.expanding) {
                            nextBottom = GuideView.this.highlightRect.bottom + offsetStep;
                        } else {
                            nextBottom = GuideView.this.highlightRect.bottom - offsetStep;
                        }

                        // Direction flips to shrinking once every edge is at least animOffset
                        // outside showRect, and to growing once every edge is on or inside it;
                        // between the two it holds. The new rect is applied either way, so an edge
                        // may overshoot by one step.
                        if (nextLeft <= GuideView.this.showRect.left - GuideView.this.animOffset && nextTop <= GuideView.this.showRect.top - GuideView.this.animOffset && nextRight >= GuideView.this.showRect.right + GuideView.this.animOffset && nextBottom >= GuideView.this.showRect.bottom + GuideView.this.animOffset) {
                            GuideView.this.expanding = false;
                        } else if (nextLeft >= GuideView.this.showRect.left && nextTop >= GuideView.this.showRect.top && nextRight <= GuideView.this.showRect.right && nextBottom <= GuideView.this.showRect.bottom) {
                            GuideView.this.expanding = true;
                        }

                        GuideView.this.highlightRect.set(nextLeft, nextTop, nextRight, nextBottom);
                        GuideView.this.postInvalidate();
                        StringBuilder sb = new StringBuilder();
                        Logger.debugTag("xx", sb.append(GuideView.this.expanding).append(" animateEndFinish ").append(GuideView.this.highlightRect).append(" ").append(GuideView.this.showRect).append(" ").toString());
                        // Reschedules itself for as long as the view stays visible. Only clearing
                        // the handler in show() or on detach, or a visibility change, stops it.
                        GuideView.this.handler.postDelayed((Runnable)this, 1L);
                    }

                }
            }
        });
    }

    public final void show(RectF showRectF, boolean circleMode) {

        if (ViewCompat.isLaidOut(this) && !this.isLayoutRequested()) {
            this.handler.removeCallbacksAndMessages(null);

            // showRect is clipped to the view, but the steps below use the unclipped showRectF. A
            // target edge beyond the view therefore gives a step of 0, and that highlight edge
            // already matches the clipped target.
            this.showRect.set(Math.max(showRectF.left, (float)0), Math.max(showRectF.top, (float)0), Math.min(showRectF.right, (float)this.getMeasuredWidth()), Math.min(showRectF.bottom, (float)this.getMeasuredHeight()));
            this.circleMode = circleMode;
            this.highlightRect.set(0.0F, 0.0F, (float)this.getMeasuredWidth(), (float)this.getMeasuredHeight());
            // Because each gap is divided by 30, every moving edge reaches its target after about
            // 30 ticks, whatever its distance.
            float leftDiff = Math.max((float)0, (showRectF.left - this.highlightRect.left) / (float)30);
            float topDiff = Math.max((float)0, (showRectF.top - this.highlightRect.top) / (float)30);
            float rightDiff = Math.max((float)0, (this.highlightRect.right - showRectF.right) / (float)30);
            float bottomDiff = Math.max((float)0, (this.highlightRect.bottom - showRectF.bottom) / (float)30);
            this.animateRect.set(leftDiff, topDiff, rightDiff, bottomDiff);
            GuideCallback callback = this.callBack;
            if (callback != null) {
                callback.onShowStart();
            }

            // Cleared so the pulse runnable stays idle until the new shrink finishes.
            this.targetReached = false;
            this.handler.post(this.animateStartRunnable);
        } else {
            // Before layout the measured size is unknown, so the same setup waits for the next
            // layout change. The listener removes itself so it runs only once.
            this.addOnLayoutChangeListener((View.OnLayoutChangeListener)(new View.OnLayoutChangeListener() {
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    view.removeOnLayoutChangeListener((View.OnLayoutChangeListener)this);
                    GuideView.this.handler.removeCallbacksAndMessages(null);

                    GuideView.this.showRect.set(Math.max(showRectF.left, (float)0), Math.max(showRectF.top, (float)0), Math.min(showRectF.right, (float)GuideView.this.getMeasuredWidth()), Math.min(showRectF.bottom, (float)GuideView.this.getMeasuredHeight()));
                    GuideView.this.circleMode = circleMode;
                    GuideView.this.highlightRect.set(0.0F, 0.0F, (float)GuideView.this.getMeasuredWidth(), (float)GuideView.this.getMeasuredHeight());
                    float leftDiff = Math.max((float)0, (showRectF.left - GuideView.this.highlightRect.left) / (float)30);
                    float topDiff = Math.max((float)0, (showRectF.top - GuideView.this.highlightRect.top) / (float)30);
                    float rightDiff = Math.max((float)0, (GuideView.this.highlightRect.right - showRectF.right) / (float)30);
                    float bottomDiff = Math.max((float)0, (GuideView.this.highlightRect.bottom - showRectF.bottom) / (float)30);
                    GuideView.this.animateRect.set(leftDiff, topDiff, rightDiff, bottomDiff);
                    GuideView.GuideCallback callback = GuideView.this.callBack;
                    if (callback != null) {
                        callback.onShowStart();
                    }

                    GuideView.this.targetReached = false;
                    GuideView.this.handler.post(GuideView.this.animateStartRunnable);
                }
            }));
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Integer sc = null;
        // Both branches save a full-view layer, so the CLEAR paint erases only the mask drawn into
        // that layer and not what lies under this view.
        if (Build.VERSION.SDK_INT >= 21) {
            if (canvas != null) {
                sc = canvas.saveLayer(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), (Paint)null);
            }
        } else if (canvas != null) {
            sc = canvas.saveLayer(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), (Paint)null, 31);
        }

        if (canvas != null) {
            canvas.drawColor(this.maskColor);

        }


        float x;
        if (this.circleMode) {
            if (canvas != null) {
                x = this.highlightRect.centerX();
                float centerY = this.highlightRect.centerY();
                // Radius is half the longer side: a 200 by 100 highlight gives a circle of radius
                // 100 centered on it, spanning its full width.
                float radius = Math.max(this.highlightRect.width(), this.highlightRect.height()) / 2.0F;
                canvas.drawCircle(x, centerY, radius, this.paint);
            }
        } else if (canvas != null) {
            x = this.cornerRadius;
            // Rectangle mode rounds corners by 30 dp on both axes.
            canvas.drawRoundRect(this.highlightRect, x, x, this.paint);
        }

        if (sc != null) {
            if (canvas != null) {
                canvas.restoreToCount(sc);
            }
        }


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts whichever stage detach cut off, shrink or pulse, but only when show() has set a
        // non-empty target.
        if (!this.showRect.isEmpty()) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler.post(this.targetReached ? this.animateEndRunnable : this.animateStartRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        this.handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Integer it;
        if (event == null) {
            it = null;
        } else {
            it = event.getAction();
        }

        // Action 0 is ACTION_DOWN. Only the press is classified, so one tap fires one callback,
        // and a null event fires none.
        if (it != null && it == 0) {
            if (this.highlightRect.contains(event.getX(), event.getY())) {
                GuideCallback callback = this.callBack;
                if (callback != null) {
                    callback.onInsideClick();
                }
            } else {
                GuideCallback callback = this.callBack;
                if (callback != null) {
                    callback.onOutsideClick();
                }
            }
        }

        // Returning true consumes every event, so views under the overlay get no touches while it
        // is receiving them.
        return true;
    }

    public final void setCallBack(GuideCallback callBack) {
        this.callBack = callBack;
    }

    public GuideView(Context context) {
        super(context);
        this.highlightRect = new RectF();
        this.showRect = new RectF();
        this.animateRect = new RectF();
        // This color fills the whole view in onDraw before the highlight is cleared from it.
        this.maskColor = this.getContext().getResources().getColor(R.color.black80);
        this.initPaints(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.highlightRect = new RectF();
        this.showRect = new RectF();
        this.animateRect = new RectF();
        this.maskColor = this.getContext().getResources().getColor(R.color.black80);
        this.initPaints(context);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.highlightRect = new RectF();
        this.showRect = new RectF();
        this.animateRect = new RectF();
        this.maskColor = this.getContext().getResources().getColor(R.color.black80);
        this.initPaints(context);
    }

    /**
     * Reports the start and end of the shrink and touch downs inside or outside the current
     * highlight. onShowComplete fires just before the pulse starts.
     */
    public interface GuideCallback {
        void onOutsideClick();

        void onInsideClick();

        void onShowStart();

        void onShowComplete();
    }
}
