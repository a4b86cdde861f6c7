/*
 * Maps a MotionEvent's pointers into a local space (raw coordinate divided by scale, minus offset)
 * and measures pan, pinch and rotation against a snapshot kept in a static field that all trackers
 * share. Build a new tracker for each event: on ACTION_DOWN the constructor replaces the snapshot
 * and records the down time and position, and on ACTION_UP it flags a tap. The constructor also
 * rebuilds the snapshot when the pointer count changes. currentTransform compares this event with
 * the stored snapshot without replacing it, so each result is measured from the last reset.
 * setPivot adds a fixed point that pairs with a single finger.
 */
package video.gesture;

import android.graphics.RectF;
import android.view.MotionEvent;

import app.util.ScreenMetrics;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps MotionEvent with some helper functions for transformation calculation
 */
public final class GestureTracker {

    /**
     * Local positions of an event's pointers, plus the pivot at index 1 when one finger is down
     * and a pivot is set.
     */
    public static final class PointerSnapshot {
        public final List<Point> points = new ArrayList<>();
        public final boolean pivotIncluded;

        public PointerSnapshot(GestureTracker wrapper) {
            super();
            int pc = wrapper.pointerCount();
            for (int i = 0; i < pc; i++) {
                // The list starts empty, so every pointer gets a new Point appended in pointer
                // order.
                Point pointOrNull = points.size() > i ? points.get(i) : null;
                Point point = pointOrNull;
                if (point == null) {
                    point = new Point();
                    points.add(point);
                }
                point.setX(wrapper.localX(i));
                point.setY(wrapper.localY(i));
            }
            // With a pivot and one finger the list holds two points, so angle() and spread()
            // measure the finger against the pivot.
            boolean hasPivot = wrapper.hasPivot() && pc == 1;
            pivotIncluded = hasPivot;
            if (hasPivot) {
                points.add(1, pivotOf(wrapper));
            }
        }

        /**
         * Reports 1 while the pivot is included, so the constructor's count check matches a
         * one-finger event rather than treating the pair as two pointers.
         */
        public final int pointCount() {
            if (pivotIncluded) {
                return 1;
            }
            return points.size();
        }

        public final Transform transformTo(GestureTracker wrapper) {

            PointerSnapshot next = new PointerSnapshot(wrapper);
            Point sourcePoint = center();
            Point targetPoint = next.center();
            float deltaX = targetPoint.getX() - sourcePoint.getX();
            float deltaY = targetPoint.getY() - sourcePoint.getY();
            // spread() is at least 1, so this never divides by zero; fingers 100 apart that move
            // to 150 apart give scaleRatio 1.5 and spreadDelta 50.
            float spreadScale = next.spread() / spread();

            // Both angles lie in [0, 360), so angleDelta can be anywhere in (-360, 360).
            return new Transform(next.spread() - spread(), next.angle() - angle(), deltaX, deltaY, spreadScale);


        }

        public final float angle() {
            float angle = 0f;

            if (points.size() == 2) {
                Point first = points.get(0);
                Point second = points.get(1);

                float diffY = first.getY() - second.getY();
                float diffX = first.getX() - second.getX();
                // Direction from the second point to the first, in degrees; first (0,0) and second
                // (10,10) give atan2(-10, -10) = -135, which becomes 225 below.
                angle = (float) Math.toDegrees(Math.atan2((double) diffY, (double) diffX));


                if (angle < 0) {
                    angle += 360;
                }
            }
            return angle;
        }

        public final float spread() {
            float spread = 1f;

            // Any point count other than two leaves spread at 1 and, in angle(), angle at 0.
            if (points.size() == 2) {
                Point first = points.get(0);
                Point second = points.get(1);

                spread = RangesKt.coerceAtLeast((float) Math.sqrt(((first.getX() - second.getX()) * (first.getX() - second.getX())) + ((first.getY() - second.getY()) * (first.getY() - second.getY()))), 1f);
            }

            return spread;
        }

        public final Point center() {

            // With a pivot the center is the pivot itself, so dx and dy track only pivot movement;
            // two points give their midpoint ((0,0) and (10,20) give (5,10)); otherwise the first
            // pointer alone is used, even when there are three or more.
            Point point = pivotIncluded ? points.get(1) :

                    (points.size() == 2 ? new Point(new RectF(points.get(0).getX(), points.get(0).getY(), points.get(1).getX(), points.get(1).getY()).centerX(), new RectF(points.get(0).getX(), points.get(0).getY(), points.get(1).getX(), points.get(1).getY()).centerY()) :
                            new Point(points.get(0).getX(), points.get(0).getY()));

            return point;
        }

    }


    public static final class Geometry {
        public Geometry() {
        }

        public final float toDp(float pixels) {

            // Turns pixels into density-independent units; at density 3, 45 px becomes 15.
            return pixels / ScreenMetrics.INSTANCE.getScreenDensity();
        }

        /**
         * Straight-line distance between the two points, returned in the same density-independent
         * units, so the tap limit of 15 works the same at every screen density.
         */
        public final float distance(float startX, float startY, float endX, float endY) {

            float dx = startX - endX;
            float dy = startY - endY;
            float distance =(float) Math.sqrt((dx * dx + dy * dy));

            return toDp(distance);
        }
    }


    public static final class Point {

        public float x;
        public float y;

        public Point() {
            this.x = 0;
            this.y = 0;
        }

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    public static final class Transform {

        public final float spreadDelta;
        public final float angleDelta;
        public final float dx;
        public final float dy;
        public final float scaleRatio;

        public Transform(float spreadDelta, float angleDelta, float dx, float dy, float scaleRatio) {
            this.spreadDelta = spreadDelta;
            this.angleDelta = angleDelta;
            this.dx = dx;
            this.dy = dy;
            this.scaleRatio = scaleRatio;
        }

        public float getAngleDelta() {
            return angleDelta;
        }


        public float getScaleRatio() {
            return scaleRatio;
        }

        public float getDx() {
            return dx;
        }

        public float getDy() {
            return dy;
        }

    }

    /**
     * Shared instance whose distance() feeds the tap test in the constructor.
     */
    public static final Geometry geometry = new Geometry();

    public Point pivot;

    /**
     * These statics carry the down time, position and tap result from the ACTION_DOWN tracker to
     * the later trackers of the same gesture.
     */
    public static long lastDownTime;
    public MotionEvent lastEvent;
    public static float downX;
    public static float downY;
    public static boolean tapped;

    /**
     * Static, so trackers built for later events in a gesture compare against the snapshot taken
     * at its last reset.
     */
    public static GestureTracker.PointerSnapshot lastSnapshot;
    /**
     * Set by resetSnapshot and never cleared; setPivot uses it to rebuild the snapshot so the
     * reset in the constructor also includes the pivot.
     */
    public boolean snapshotStale;

    public final MotionEvent event;
    public final float scale;
    public final float offsetX;
    public final float offsetY;

    public GestureTracker(MotionEvent event, float scale, float offsetX, float offsetY) {
        super();
        this.event = event;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        int actionMasked = actionMasked();

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            resetSnapshot();


            // lastEvent is an instance field and still null here, so this branch runs on every
            // ACTION_DOWN.
            if (lastEvent == null || !Intrinsics.areEqual(lastEvent, event)) {
                lastEvent = event;
                lastDownTime = System.currentTimeMillis();
                downX = localX(0);
                downY = localY(0);
                tapped = false;
            }

        } else if (actionMasked == MotionEvent.ACTION_UP &&
                System.currentTimeMillis() - GestureTracker.lastDownTime < 200
                && GestureTracker.geometry.distance(downX, downY, localX(0), localY(0)) < 15f) {

            // Reached only for an ACTION_UP within 200 ms of the down and less than 15 units from
            // the down position.
            tapped = true;

        }
        // Zeroing the down time makes the elapsed time huge, so a gesture that used more than one
        // finger cannot count as a tap.
        if (pointerCount() != 1) {
            lastDownTime = 0;
        }
        PointerSnapshot snapshot = lastSnapshot;
        if (snapshot != null) {
            Intrinsics.checkNotNull(snapshot);


            // A finger was added or lifted, so deltas against the old snapshot would compare
            // unlike point sets; start measuring again from this event.
            if (snapshot.pointCount() != pointerCount()) {
                resetSnapshot();
            }
        }
    }


    /**
     * Strips the pointer index bits, so multi-touch actions compare equal to their plain action
     * codes.
     */
    public final int actionMasked() {
        return event.getAction() & MotionEvent.ACTION_MASK;
    }

    public final int pointerCount() {
        return event.getPointerCount();
    }

    /**
     * Creates the shared snapshot on first use, in which case the result is the identity: zero
     * deltas and scale 1.
     */
    public final Transform currentTransform() {
        if (lastSnapshot == null) {
            lastSnapshot = new PointerSnapshot(this);
        }
        PointerSnapshot pointerSnapshot = lastSnapshot;
        Intrinsics.checkNotNull(pointerSnapshot);
        return pointerSnapshot.transformTo(this);

    }

    /**
     * Touch x divided by scale, minus offsetX; x 300 at scale 2 with offset 50 gives 100.
     */
    public final float localX(int pointIndex) {
        return event.getX(pointIndex) / scale - offsetX;

    }

    public final float localY(int pointIndex) {
        return event.getY(pointIndex) / scale - offsetY;

    }

    public final boolean isTap() {
        return tapped;

    }


    public final boolean hasPivot() {
        return pivot != null;

    }

    public final boolean isSnapshotStale() {
        return snapshotStale;
    }

    public final void resetSnapshot() {
        lastSnapshot = new PointerSnapshot(this);
        snapshotStale = true;
    }

    public final void setPivot(float pivotX, float pivotY) {
        pivot = new Point(pivotX, pivotY);
        if (isSnapshotStale()) {
            resetSnapshot();
        }
    }

    /**
     * Static accessor the snapshot constructor uses to read the pivot it inserts.
     */
    public static final Point pivotOf(GestureTracker instance) {
        return instance.pivot;
    }

}
