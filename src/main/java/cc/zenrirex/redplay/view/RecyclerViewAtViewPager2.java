/*
 * A RecyclerView that claims gestures from its parent before its own dispatch runs, so that a
 * horizontally scrolling list can sit inside a ViewPager2. dispatchTouchEvent records the down
 * point, then on each move compares horizontal and vertical travel and tells the parent whether it
 * may intercept. Up and cancel release the parent. The overridden
 * requestDisallowInterceptTouchEvent stores the last value passed to this view in
 * interceptDisallowed, and later moves consult it. setDispatch(false) skips all of this and leaves
 * the parent's intercept state as it was.
 */
package cc.zenrirex.redplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RecyclerViewAtViewPager2 extends RecyclerView {
    /**
     * When false, dispatchTouchEvent sends no requests to the parent and only forwards events to
     * RecyclerView.
     */
    public boolean dispatchEnabled;
    public int downX;
    public int downY;
    public boolean interceptDisallowed;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public RecyclerViewAtViewPager2(Context context) {
        super(context);
        this.dispatchEnabled = true;
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public RecyclerViewAtViewPager2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.dispatchEnabled = true;
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public RecyclerViewAtViewPager2(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.dispatchEnabled = true;
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override // android.view.ViewGroup
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.interceptDisallowed = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public final void setDispatch(boolean dispatch) {
        this.dispatchEnabled = dispatch;
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "ev");
        if (this.dispatchEnabled) {
            int action = motionEvent.getAction();
            // Action 0 is ACTION_DOWN. The parent is blocked at once, so it cannot take the
            // gesture before the first move is judged.
            if (action == 0) {
                this.downX = (int) motionEvent.getX();
                this.downY = (int) motionEvent.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (action != 1) {
                if (action == 2) {
                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();
                    // Horizontal travel dominates here. If interceptDisallowed holds, the parent
                    // stays blocked. Otherwise it is blocked only while the list can scroll the
                    // way the finger pulls: downX 200 and x 150 give canScrollHorizontally(50),
                    // meaning content further right. At the end of the list this is false and the
                    // pager may page.
                    if (Math.abs(x - this.downX) > Math.abs(y - this.downY)) {
                        if (this.interceptDisallowed) {
                            getParent().requestDisallowInterceptTouchEvent(this.interceptDisallowed);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(this.downX - x));
                        }
                    } else {
                        // Vertical or equal travel keeps the parent blocked, leaving the gesture
                        // to this list.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (action == 3) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // The event always reaches RecyclerView, whether or not dispatch handling ran.
        return super.dispatchTouchEvent(motionEvent);
    }
}
