/*
 * Draws a horizontal slider with a thin track, a colored segment running from the position of
 * value zero to the thumb, and a thumb bitmap. The position is kept as normalizedValue in 0..1 and
 * mapped to the user range minValue..maxValue (by default -100..100) with normalizedToValue and
 * valueToNormalized. It is mapped to pixels with valueToX, leaving half a thumb of padding at each
 * end. onTouchEvent moves the thumb only for a gesture that starts on it, reading the active
 * pointer, and reports the user value to the OnPointChangeListener during the drag and on release.
 * setProgress sets the value from code without notifying anyone.
 */
package com.zenrirex.filterlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.util.DensityUtils;

import com.zenrirex.filterlibrary.R;

public class PointSeekBar extends View {
    /**
     * Shared by every instance; onDraw sets its color and shadow before each track rectangle, so
     * track colors never depend on what another bar drew last.
     */
    public static final Paint paint = new Paint(1);
    public static final int defaultColor = Color.argb(255, 51, 181, 229);
    public final float thumbHalfWidth;
    public final float thumbWidth;
    public final float thumbHalfHeight;
    /**
     * Equals thumbHalfWidth, so the thumb center at normalized 0 or 1 sits exactly at a track end
     * and the thumb stays inside the view.
     */
    public final float padding;
    public final float trackHeight;
    public final Bitmap thumbBitmap;
    public final Bitmap pressedThumbBitmap;
    public double minValue;
    public double maxValue;
    /**
     * Fraction of the track, 0 at the left (minValue) and 1 at the right (maxValue); drawing and
     * hit tests work on this, not on the user value.
     */
    public double normalizedValue = 0;
    public boolean notifyWhileDragging = true;
    public OnPointChangeListener listener;
    public int touchSlop;
    public float touchX;
    /**
     * Id of the pointer whose x drives the thumb; replaced on ACTION_DOWN, on ACTION_POINTER_DOWN
     * and when that pointer lifts.
     */
    public int activePointerId = 255;
    public boolean shadowEnabled = false;
    /**
     * A touch that lands on the thumb sets this, and ACTION_DOWN then also starts dragging at
     * once; ACTION_MOVE ignores gestures without it.
     */
    public boolean thumbPressed;
    public int backgroundColor;
    public final int progressColor;
    public boolean dragging;

    public PointSeekBar(Context context) {
        this(context, null);
    }

    public PointSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.PointSeekBar, defStyleAttr, 0);
        // Both thumb images fall back to the seek_bar_thumb resource when their attribute is not
        // set.
        Drawable thumbDrawable = styledAttributes.getDrawable(R.styleable.PointSeekBar_thumbDrawable);
        if (thumbDrawable == null) {
            thumbDrawable = getResources().getDrawable(R.drawable.seek_bar_thumb);
        }

        if (thumbDrawable instanceof BitmapDrawable) {
            this.thumbBitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
        } else {
            // Drawables that are not bitmaps are rendered once at their intrinsic size into a new
            // ARGB_8888 bitmap, so drawThumb can always use drawBitmap.
            this.thumbBitmap = Bitmap.createBitmap(thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            thumbDrawable.setBounds(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
            Canvas canvas = new Canvas(this.thumbBitmap);
            thumbDrawable.draw(canvas);
        }

        Drawable pressedThumbDrawable = styledAttributes.getDrawable(R.styleable.PointSeekBar_pressedThumbDrawable);
        if (pressedThumbDrawable == null) {
            pressedThumbDrawable = this.getResources().getDrawable(R.drawable.seek_bar_thumb);
        }

        if (pressedThumbDrawable instanceof BitmapDrawable) {
            this.pressedThumbBitmap = ((BitmapDrawable) pressedThumbDrawable).getBitmap();
        } else {
            this.pressedThumbBitmap = Bitmap.createBitmap(pressedThumbDrawable.getIntrinsicWidth(), pressedThumbDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            pressedThumbDrawable.setBounds(0, 0, pressedThumbDrawable.getIntrinsicWidth(), pressedThumbDrawable.getIntrinsicHeight());
            Canvas canvas = new Canvas(this.pressedThumbBitmap);
            pressedThumbDrawable.draw(canvas);
        }

        // Without these attributes the range is -100..100, which puts value 0 at the middle of the
        // track.
        this.minValue = styledAttributes.getFloat(R.styleable.PointSeekBar_minValue, -100);
        this.maxValue = styledAttributes.getFloat(R.styleable.PointSeekBar_maxValue, 100);
        this.backgroundColor = styledAttributes.getColor(R.styleable.PointSeekBar_defaultBackgroundColor, Color.GRAY);
        this.progressColor = styledAttributes.getColor(R.styleable.PointSeekBar_progressColor, defaultColor);
        styledAttributes.recycle();
        // Only the unpressed bitmap's size is used, for hit testing, padding and measured height.
        this.thumbWidth = (float) this.thumbBitmap.getWidth();
        this.thumbHalfWidth = thumbWidth * 0.5f;
        this.thumbHalfHeight = (float) this.thumbBitmap.getHeight() * 0.5f;
        this.trackHeight = DensityUtils.dipToPx(1.5F, context);
        this.padding = thumbHalfWidth;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Minimum horizontal travel before a held thumb that is not yet dragging starts to drag in
        // ACTION_MOVE.
        this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    /**
     * Clamps only at 0; the values passed in come from xToNormalized, which already keeps them
     * within 0..1.
     */
    private void setNormalizedValue(double value) {
        this.normalizedValue = Math.max(0, value);
        invalidate();
    }

    /**
     * Stops a scrolling parent from taking over the gesture once the thumb is being dragged.
     */
    public final void requestParentDisallowIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public final void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
        // Centers the bitmap on screenCoord horizontally and on the view's vertical middle.
        canvas.drawBitmap(pressed ? this.pressedThumbBitmap : this.thumbBitmap, screenCoord - thumbHalfWidth,
                this.getHeight() * 0.5f - thumbHalfHeight, paint);
    }

    public final boolean isTouchOnThumb(float touchX) {
        return isHitThumbAt(touchX, normalizedValue);
    }

    public final boolean isHitThumbAt(float touchX, double value) {
        // A touch hits when it is within half a thumb width of the thumb center; with a 40px
        // thumb, a touch 20px away hits and one 21px away does not.
        return Math.abs(touchX - valueToX(value)) <= thumbHalfWidth;
    }

    public final float valueToX(double value) {
        // With width 200 and padding 20, normalized 0 maps to x 20, 1 maps to 180 and 0.5 maps to
        // 20 + 0.5 * 160 = 100.
        return (float) ((double) this.padding + value * (this.getWidth() - this.padding * 2f));
    }

    public final double normalizedToValue(double normalized) {
        // E.g. with range -100..100, normalized 0.25 gives -100 + 0.25 * 200 = -50.
        return this.minValue + normalized * (this.maxValue - this.minValue);
    }

    public final void handlePointerUp(MotionEvent e) {
        // The bits under mask 0xff00, shifted down by 8, hold the index of the pointer that went
        // up, as with MotionEvent.ACTION_POINTER_INDEX_MASK.
        int pointerIndex = (e.getAction() & '\uff00') >> 8;
        if (e.getPointerId(pointerIndex) == this.activePointerId) {
            // If the active pointer lifted, control moves to the other of the first two pointers
            // (index 1 if index 0 lifted, else index 0) so a drag goes on with the finger still
            // down.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            this.touchX = e.getX(newPointerIndex);
            this.activePointerId = e.getPointerId(newPointerIndex);
        }
    }

    /**
     * These getters let EditProgressView turn a value into a label offset using the same range and
     * padding as valueToX.
     */
    public double getAbsoluteMaxValue() {
        return this.maxValue;
    }

    public double getAbsoluteMinValue() {
        return this.minValue;
    }

    public float getPadding() {
        return this.padding;
    }

    public void startDragging() {
        this.dragging = true;
    }

    public void stopDragging() {
        this.dragging = false;
    }

    public final double xToNormalized(float x) {
        // Inverse of valueToX, clamped to 0..1: with width 200 and padding 20, x 110 gives (110 -
        // 20) / 160 = 0.5625 and x 5 gives 0. A view no wider than two paddings returns 0, which
        // avoids dividing by zero or by a negative width.
        if ((float) this.getWidth() <= this.padding * 2f) {
            return 0;
        } else {
            return Math.min(1, Math.max(0, (x - this.padding) / ((float) this.getWidth() - this.padding * 2f)));
        }
    }

    public final void updateValueFromEvent(MotionEvent e) {
        // Reads the active pointer's x, so a second finger moves the thumb only after it becomes
        // the active pointer.
        float x = e.getX(e.findPointerIndex(this.activePointerId));
        setNormalizedValue(xToNormalized(x));
    }

    public final double valueToNormalized(double value) {
        // E.g. range -100..100 maps value 0 to 0.5; an empty range returns 0 instead of dividing
        // by zero.
        if (0 == this.maxValue - this.minValue) {
            return 0.0;
        } else {
            return (value - this.minValue) / (this.maxValue - this.minValue);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // progressColor 之前的颜色
        RectF backgroundRect = new RectF(padding,
                (float) getHeight() * 0.5f - this.trackHeight * 0.5f, getWidth() - padding,
                getHeight() * 0.5f + trackHeight * 0.5f);
        // The full track is drawn first in backgroundColor, and the same rectangle is then
        // narrowed and drawn again in progressColor.
        paint.setColor(backgroundColor);
        if (shadowEnabled) {
            paint.setShadowLayer(5, 0, 1, getContext().getResources().getColor(R.color.seek_bar_shadow));
        } else {
            paint.clearShadowLayer();
        }
        canvas.drawRect(backgroundRect, paint);
        // The colored segment spans from the pixel of value 0 to the thumb, whichever is further
        // left; with range -100..100, width 200 and padding 20, a thumb at 50 (x 140) colors
        // 100..140, and a thumb at -50 (x 60) colors 60..100.
        if (valueToX(valueToNormalized(0)) < valueToX(normalizedValue)) {
            Log.d("View", "thumb: right");
            backgroundRect.left = valueToX(valueToNormalized(0));
            backgroundRect.right = valueToX(normalizedValue);
        } else {
            Log.d("View", "thumb: left");
            backgroundRect.right = valueToX(valueToNormalized(0));
            backgroundRect.left = valueToX(normalizedValue);
        }

        paint.setColor(progressColor);
        canvas.drawRect(backgroundRect, paint);
        drawThumb(valueToX(normalizedValue), this.thumbPressed, canvas);
        Log.d("View", "thumb: " + normalizedToValue(normalizedValue));
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width constraint the bar takes 200 pixels; otherwise it uses the offered size,
        // whether that size is exact or a maximum.
        int defaultWidth = 200;
        int width;

        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = defaultWidth;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        // Height is the thumb bitmap's height, cut down if the parent offers less.
        int height = thumbBitmap.getHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            height = Math.min(height, maxHeight);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false and takes no part in the gesture.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The pointer that went down becomes active, and its x is stored as touchX, the
                // start point for the slop check.
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                int pointerIndex = event.findPointerIndex(activePointerId);
                this.touchX = event.getX(pointerIndex);
                thumbPressed = isTouchOnThumb(touchX);
                // A touch that starts away from the thumb is passed to the default View handling
                // and does not start a drag.
                if (!thumbPressed) {
                    return super.onTouchEvent(event);
                }

                setPressed(true);
                invalidate();

                // On the thumb, dragging starts at once and the thumb jumps to the touch x before
                // the parent is told not to intercept.
                startDragging();
                updateValueFromEvent(event);
                requestParentDisallowIntercept();

                break;
            case MotionEvent.ACTION_MOVE:
                if (thumbPressed) {
                    if (dragging) {
                        updateValueFromEvent(event);
                    } else {
                        // Not yet dragging: the drag starts only once the active pointer has moved
                        // more than touchSlop pixels from touchX.
                        pointerIndex = event.findPointerIndex(activePointerId);
                        float x = event.getX(pointerIndex);
                        if (Math.abs(x - touchX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            startDragging();
                            updateValueFromEvent(event);
                            requestParentDisallowIntercept();
                        }
                    }

                    // Reports the user value on each move while notifyWhileDragging is on;
                    // EditProgressView uses this to move its label.
                    if (notifyWhileDragging && listener != null) {
                        listener.onProgressChanged(this, normalizedToValue(normalizedValue));
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // Both branches set the thumb to the release x; the else branch handles a release
                // that arrives with no drag in progress.
                if (dragging) {
                    updateValueFromEvent(event);
                    stopDragging();
                    setPressed(false);
                } else {
                    startDragging();
                    updateValueFromEvent(event);
                    stopDragging();
                }

                thumbPressed = false;
                invalidate();
                // The final value is reported first and onStartTrackingTouch second;
                // EditProgressView relies on this order, because the second call forwards the
                // value that the first call stored.
                if (listener != null) {
                    listener.onProgressChanged(this, normalizedToValue(normalizedValue));
                    listener.onStartTrackingTouch();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                // Unlike ACTION_UP, a cancel leaves the value where it is and notifies nobody.
                if (dragging) {
                    stopDragging();
                    setPressed(false); // Same as in the ACTION_UP case.
                }

                thumbPressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event);
                invalidate();
                break;
            // Track the newest pointer when several are down.
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerIndex = event.getPointerCount() - 1;
                // The new pointer's x becomes touchX, but normalizedValue changes only on a later
                // move or release.
                touchX = event.getX(pointerIndex);
                activePointerId = event.getPointerId(pointerIndex);
                invalidate();
                break;
            default: // do nothing
                break;
        }

        // Handled events return true so the bar keeps receiving the rest of the gesture.
        return true;
    }

    public void setDefaultBackgroundColor(int defaultBackgroundColor) {
        this.backgroundColor = defaultBackgroundColor;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnPointChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(double value) {
        // Sets the value from code without notifying the listener; with range -100..100, -100 and
        // 100 are accepted, while 150 normalizes to 1.25 and throws.
        double normalized = valueToNormalized(value);
        if (normalized > 1 || normalized < 0) {
            throw new IllegalArgumentException("Value should be in the middle of max and min value");
        }
        normalizedValue = normalized;
        invalidate();
    }

    public void setShowShadow(boolean show) {
        shadowEnabled = show;
        invalidate();
    }

    /**
     * onProgressChanged receives values in the min..max range; onStartTrackingTouch is called only
     * on ACTION_UP, right after the last onProgressChanged.
     */
    public interface OnPointChangeListener {
        public void onProgressChanged(PointSeekBar seekBar, double value);

        public void onStartTrackingTouch();
    }
}
