/*
 * Holds three mutable points that can be built empty or from given points.
 */
package app.core.v100800;

import android.graphics.PointF;

public final class PointTriple {
    public final PointF first;
    public final PointF second;
    public final PointF third;

    /**
     * Allocates three new points at the origin so callers can fill them in place.
     */
    public PointTriple() {
        this.first = new PointF();
        this.second = new PointF();
        this.third = new PointF();
    }

    /**
     * Stores the given points by reference, so later changes made to them through other references
     * show up here.
     */
    public PointTriple(PointF firstPoint, PointF secondPoint, PointF thirdPoint) {
        this.first = firstPoint;
        this.second = secondPoint;
        this.third = thirdPoint;
    }
}
