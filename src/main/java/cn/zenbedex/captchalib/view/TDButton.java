/*
 * A compound view that inflates the icon-and-text layout into itself and passes setter calls on to
 * the inner TextView and ImageView. The constructor reads the optional tdTextSize attribute for
 * the text size. stopLoading only clears whatever animation is running on the icon.
 */
package cn.zenbedex.captchalib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenbedex.captchalib.R;

/**
 * 验证按钮：图标 + 文字（布局 buttonview）
 */
public class TDButton extends LinearLayout {
    private final ImageView icon;
    private final TextView text;

    public TDButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.buttonview, this, true);
        icon = (ImageView) findViewById(R.id.unbindimage);
        text = (TextView) findViewById(R.id.unbindtext);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TDButton);
        // Without the attribute, the value falls back to the layout's own size. getTextSize
        // already returns pixels, so COMPLEX_UNIT_PX leaves either value unscaled.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.TDButton_tdTextSize, text.getTextSize()));
        a.recycle();
    }

    public void setText(int resId) {
        text.setText(resId);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setIconResource(int resId) {
        icon.setImageResource(resId);
    }

    public void stopLoading() {
        icon.clearAnimation();
    }
}
