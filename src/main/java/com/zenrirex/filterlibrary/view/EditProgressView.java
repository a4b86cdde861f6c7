/*
 * Wraps a PointSeekBar with a TextView label that shows the current value, sits over the thumb and
 * hides itself three seconds after the last change. The inflated layout supplies both views. The
 * seek bar's listener stores each value in progress and moves the label. The outside
 * OnProgressChangeListener receives progress only when the seek bar calls onStartTrackingTouch,
 * which happens on release. setData moves the thumb from code and updates the label after a delay,
 * and useTextSizes swaps the number for entries of textSizes.
 */
package com.zenrirex.filterlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrirex.filterlibrary.R;

// Seek bar with a value label that follows the thumb
public class EditProgressView extends ConstraintLayout {
    public TextView progressText;
    public int[] textSizes;
    public Context context;
    public PointSeekBar seekBar;

    public OnProgressChangeListener listener;
    /**
     * When true, setTextSizes must have been called first, since setEffectProgressText indexes
     * textSizes.
     */
    public boolean useTextSizes = false;
    /**
     * Kept as one instance so removeCallbacks can cancel the pending hide before a new one is
     * posted.
     */
    public Runnable hideTextRunnable;
    /**
     * Last value reported by the seek bar, in its min..max range rather than normalized.
     */
    public double progress= 0;

    public EditProgressView(Context context) {
        super(context);
        init(context);
    }

    public EditProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public EditProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, and it must run before any setter, since they all use
     * seekBar.
     */
    public final void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_edit_progress, this);

        hideTextRunnable = this::hideProgressText;

        seekBar = view.findViewById(R.id.point_seek_bar);
        progressText = view.findViewById(R.id.progress_text);
        seekBar.setOnSeekBarChangeListener(new PointSeekBar.OnPointChangeListener() {
            @Override
            public void onProgressChanged(PointSeekBar bar, double value) {
                progress = value;
                setEffectProgressText(progress);
            }

            @Override
            public void onStartTrackingTouch() {
                // Called on release right after onProgressChanged has stored the final value, so
                // the outside listener receives the released position.
                if (listener != null) {
                    listener.onProgressChanged(progress);
                }
            }
        });
    }

    private void hideProgressText() {
        progressText.setVisibility(INVISIBLE);
    }

    private void refreshProgressText(double value) {
        setEffectProgressText(value);
    }

    public OnProgressChangeListener getmListener() {
        return listener;
    }

    public void setmListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * setProgress throws IllegalArgumentException for values outside the seek bar's min..max; the
     * thumb moves at once, but the label waits.
     */
    public void setData(double progress) {
        seekBar.setProgress(progress);
        // 通过延时400 处理setProgress 之后的布局测量，自定义view 布局测量过后，样式才会改变
        seekBar.postDelayed(()-> refreshProgressText(progress),400);

    }

    public void setDefaultBackgroundColor(int defaultBackgroundColor) {
        seekBar.setDefaultBackgroundColor(defaultBackgroundColor);
    }

    public void setEffectProgressText(double progress) {
        progressText.setVisibility(VISIBLE);
        if (useTextSizes) {
            // one textSizes entry per step of 10
            progressText.setText("" + textSizes[(int) ((50 + progress) / 10)]);
        } else {
            // Positive values get a leading plus and fractions are cut toward zero: 12.7 shows
            // +12, -3.9 shows -3 and 0 shows 0.
            progressText.setText(progress > 0 ? "+" + new Double(progress).intValue() : "" + new Double(progress).intValue());
        }

        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) progressText.getLayoutParams();
        // w is pixels per unit of value across the usable track; e.g. measured width 300, padding
        // 20 and range -100..100 give w = 260 / 200 = 1.3.
        double w = (seekBar.getMeasuredWidth() * 1.0 - seekBar.getPadding() * 2.0F)/((seekBar.getAbsoluteMaxValue() - seekBar.getAbsoluteMinValue()) * 1.0);
        // Centers the label over the thumb: with those numbers, value 0 gives 100 * 1.3 + 20 =
        // 150, and a 40px label then starts at 130.
        double margin = (progress - seekBar.getAbsoluteMinValue()) * w - progressText.getMeasuredWidth() / 2.0F + seekBar.getPadding();
        // The margin is capped so the label's right edge stays within the seek bar's width; with
        // those numbers the cap is 300 - 40 = 260.
        layoutParams.setMarginStart((int) Math.min((int) margin, seekBar.getMeasuredWidth()*1.0 - progressText.getMeasuredWidth()));
        progressText.setLayoutParams(layoutParams);
        // Restarting the timer keeps the label visible while values keep arriving and hides it 3
        // seconds after the last one.
        progressText.removeCallbacks(hideTextRunnable);
        progressText.postDelayed(hideTextRunnable, 3000);

    }

    public void setShowShadow(boolean show) {
        seekBar.setShowShadow(show);
    }

    public void setTextSizes(int[] textSizes) {
        this.textSizes = textSizes;
    }

    public interface OnProgressChangeListener {
        public void onProgressChanged(double progress);
    }
}
