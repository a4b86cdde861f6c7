/*
 * ConstraintLayout that negotiates touch ownership with its parent. On touch down it blocks parent
 * interception, and it keeps blocking while a move is more vertical than horizontal. Horizontal
 * moves, cancel and up let the parent intercept again. After that choice the event always goes
 * through the normal dispatch.
 */
package cc.zenrirex.redplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ConstrainLayoutViewPager2 extends ConstraintLayout {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Position of the last ACTION_DOWN in this view's coordinates. Moves are compared with it
     * rather than with the previous move, so the direction is judged over the whole drag.
     */
    public float lastX = 0;

    public float lastY = 0;

    public ConstrainLayoutViewPager2(Context context) {
        super(context);
    }

    public ConstrainLayoutViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstrainLayoutViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = ev.getX();
                float eventY = ev.getY();
                float xDiff = Math.abs(eventX - lastX);
                float yDiff = Math.abs(eventY - lastY);
                // Ties go to the parent: a move of 10 px across and 10 px down lets the parent
                // intercept.
                if (xDiff < yDiff) {
                    //父容器不抢事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    //父容器抢事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                //父容器 抢事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                //父容器 抢事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
