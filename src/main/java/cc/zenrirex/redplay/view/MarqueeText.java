/*
 * TextView that scrolls its text as an endless single-line marquee even without real focus. It
 * reports itself as always focused and ignores focus changes.
 */
package cc.zenrirex.redplay.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 描述：自定义滚动文字
 */
public final class MarqueeText extends AppCompatTextView {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public final void initMarquee(Context context) {
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        // -1 repeats the marquee indefinitely.
        setMarqueeRepeatLimit(-1);
        setFocusableInTouchMode(true);
    }

    public MarqueeText(Context context) {
        super(context);
        initMarquee(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMarquee(context);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMarquee(context);
    }

    @Override
    public boolean isFocused() {
        // TextView runs its marquee while the view reports focus or selection. Always returning
        // true keeps it scrolling when another view holds focus.
        return true;
    }

    /**
     * Skipping super keeps focus changes from reaching TextView, so losing focus cannot stop the
     * marquee.
     */
    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

    }
}
