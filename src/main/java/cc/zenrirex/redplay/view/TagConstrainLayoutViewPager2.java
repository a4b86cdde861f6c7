/*
 * A ConstraintLayout that decides, for each touch gesture, whether its parent may intercept the
 * touch stream, based on the drag direction and the page position in currentItem and totalItem.
 * The parent is blocked on down, up and cancel and during mostly vertical moves. It is released
 * only for a horizontal drag that runs past the first or last page. Callers keep currentItem and
 * totalItem current through the setters, and every event still goes on to the normal dispatch.
 */
package cc.zenrirex.redplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/*
* 只有在首页继续右滑或末页继续左滑时，才允许父容器拦截触摸事件
* */
public final class TagConstrainLayoutViewPager2 extends ConstraintLayout {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public float downX, downY;
    /**
     * Both start at 0, so until totalItem is set, the end checks below hold at item 0 and every
     * horizontal drag is released to the parent.
     */
    public int currentItem, totalItem;

    public TagConstrainLayoutViewPager2(@NonNull Context context) {
        super(context);
    }

    public TagConstrainLayoutViewPager2(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagConstrainLayoutViewPager2(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = ev.getX();
                this.downY = ev.getY();
                // Blocking at the start of each gesture gives this view the first moves, before
                // any direction is known.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float disX = moveX - this.downX;
                float disY = moveY - this.downY;
                // A tie in distance counts as horizontal. For example, with totalItem 5 and
                // currentItem 4, a leftward drag (disX below 0) meets the last-page check and
                // hands the gesture to the parent.
                if (Math.abs(disX) >= Math.abs(disY)) {
                    if (disX < 0) {
                        if (this.currentItem >= this.totalItem - 1) {
                            this.getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            this.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        if (this.currentItem <= 0) {
                            this.getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            this.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                } else {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public final int getCurrentItem() {
        return this.currentItem;
    }

    public final void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public final int getTotalItem() {
        return this.totalItem;
    }

    public final void setTotalItem(int totalItem) {
        this.totalItem = totalItem;
    }
}
