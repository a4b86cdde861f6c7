/*
 * Gives a ViewPager2 page a single scrollable child, and on each intercepted touch decides whether
 * the ancestors may take the gesture. onInterceptTouchEvent passes every event to
 * handleInterceptTouch. That method reads the nearest ViewPager2 ancestor's orientation, uses
 * canScrollInDirection to ask whether the first child can scroll along that axis, and then calls
 * requestDisallowInterceptTouchEvent on the direct parent. startX and startY carry the ACTION_DOWN
 * position over to the later move events. The host returns the FrameLayout result, so it only
 * steers its ancestors and never claims the gesture for itself.
 */
package cc.zenrirex.redplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NestedScrollableHost extends FrameLayout {
    public float startX;
    public float startY;
    /**
     * Platform touch slop in pixels, scaled for the display. A move must exceed it on at least one
     * scaled axis before handleInterceptTouch picks a side.
     */
    public int touchSlop;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public NestedScrollableHost(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Only the first child is consulted. With no children, every scroll check answers false.
     */
    private final View getChild() {
        if (getChildCount() > 0) {
            return getChildAt(0);
        }
        return null;
    }

    // Walks up the view hierarchy until the enclosing ViewPager2 is found.
    private final ViewPager2 getParentViewPager() {
        ViewParent parent = getParent();
        View view = parent instanceof View ? (View) parent : null;
        while (view != null && !(view instanceof ViewPager2)) {
            parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return (view instanceof ViewPager2) ? (ViewPager2) view : null;
    }

    /**
     * Orientation 0 is horizontal and 1 is vertical, as ViewPager2 reports them. The sign is
     * flipped because delta is finger movement while canScroll takes a content direction: a drag
     * of +30 px to the right asks canScrollHorizontally(-1). Any other orientation throws.
     */
    public final boolean canScrollInDirection(int orientation, float delta) {
        int signum = -((int) Math.signum(delta));
        if (orientation == 0) {
            View child = getChild();
            if (child != null) {
                return child.canScrollHorizontally(signum);
            }
            return false;
        } else if (orientation == 1) {
            View child2 = getChild();
            if (child2 != null) {
                return child2.canScrollVertically(signum);
            }
            return false;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public final void handleInterceptTouch(MotionEvent motionEvent) {
        ViewPager2 parentViewPager = getParentViewPager();
        Integer orientation = parentViewPager == null ? null : Integer.valueOf(parentViewPager.getOrientation());
        if (orientation == null) {
            return;
        }
        int pagerOrientation = orientation.intValue();
        boolean disallowIntercept = true;
        // Probing -1 and +1 covers both directions. A child that cannot scroll either way leaves
        // the parent free to intercept, since nothing is requested.
        boolean canScroll = canScrollInDirection(pagerOrientation, -1.0f) || canScrollInDirection(pagerOrientation, 1.0f);
        if (!canScroll) {
            return;
        }
        // Action 0 is ACTION_DOWN. It records the start point and falls through with
        // disallowIntercept still true, so the pager is blocked from the first event. Any action
        // other than down or move (2) leaves the parent's state untouched.
        if (motionEvent.getAction() == 0) {
            this.startX = motionEvent.getX();
            this.startY = motionEvent.getY();
        } else if (motionEvent.getAction() != 2) {
            return;
        } else {
            float dx = motionEvent.getX() - this.startX;
            float dy = motionEvent.getY() - this.startY;
            boolean isPagerHorizontal = pagerOrientation == 0;
            // Movement along the pager's own axis counts half.
            float scaledDx = Math.abs(dx) * (isPagerHorizontal ? 0.5f : 1.0f);
            float scaledDy = Math.abs(dy) * (isPagerHorizontal ? 1.0f : 0.5f);
            int slop = this.touchSlop;
            if (scaledDx <= slop && scaledDy <= slop) {
                return;
            }
            // Worked case: a horizontal pager with dx=40, dy=15 and slop 8 gives scaledDx 20 and
            // scaledDy 15. The gesture runs along the pager axis, so the parent stays blocked only
            // if the child can scroll toward the drag; otherwise the pager takes over. A gesture
            // across the pager axis also releases the parent.
            if (isPagerHorizontal == (scaledDy > scaledDx) || !canScrollInDirection(pagerOrientation, isPagerHorizontal ? dx : dy)) {
                disallowIntercept = false;
            }
        }
        // The request goes to the direct parent, and ViewGroup forwards it up the chain, so it
        // also reaches a ViewPager2 several levels up.
        getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        handleInterceptTouch(motionEvent);
        return super.onInterceptTouchEvent(motionEvent);
    }

    public NestedScrollableHost(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
}
