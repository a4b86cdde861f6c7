/*
 * A plain custom View: every constructor creates an empty view map and calls initView. initView
 * does nothing, and onDraw and onMeasure only defer to View, so it draws and sizes like an empty
 * View.
 */
package cc.zenrirex.redplay.ui.post.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PostAnimView extends View {
    public Map<Integer, View> viewCache;

    public PostAnimView(Context context) {
        super(context);
        this.viewCache = new LinkedHashMap();
        initView(context);
    }

    public PostAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewCache = new LinkedHashMap();
        initView(context);
    }

    public PostAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewCache = new LinkedHashMap();
        initView(context);
    }

    /**
     * Runs last in each constructor, after super, so anything added here sees the context and
     * attributes but no measured size yet.
     */
    public final void initView(Context context) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
