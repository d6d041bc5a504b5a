/*
 * Extends Path with bookkeeping: move and line calls are logged as verb codes, and the subpath
 * start and current end point are kept in step. addArc uses the verb log to decide whether to open
 * a new subpath. Curve calls update the end point without logging a verb, and reset clears all of
 * it.
 */
package app.core.v100800;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public final class ArcPath extends Path {
    /**
     * Verb codes in call order: 1 for moveTo and 2 for lineTo; an empty list means nothing has
     * been drawn since construction or reset.
     */
    public ArrayList verbs;
    public PointF startPoint;
    public PointF currentPoint;

    public ArcPath() {
        this.verbs = new ArrayList();
        this.startPoint = new PointF();
        this.currentPoint = new PointF();
    }

    public ArcPath(Path path) {
        super(path);
        this.verbs = new ArrayList();
        this.startPoint = new PointF();
        this.currentPoint = new PointF();
    }

    /**
     * Angles are in radians. The arc's start point is moved to when the verb list is empty, or
     * joined to the existing path by a line otherwise; when both angles are equal, nothing more is
     * drawn after that point.
     */
    public final void addArc(float x, float y, float radius, float startAngle, float endAngle, boolean clockwise) {
        float f = (float) (x + (Math.cos(startAngle) * radius));
        float f2 = (float) (y + (radius * Math.sin(startAngle)));

        if (this.verbs.size() == 0) {
            moveTo(f, f2);
        } else {
            lineTo(f, f2);
        }

        if (startAngle == endAngle) return;

        float startAngleDegrees = (float) ((startAngle * 180.0f) / 3.141592653589793d);
        float sweepAngle = (float) ((endAngle * 180.0f) / 3.141592653589793d) - startAngleDegrees;

        // Clockwise arcs get a sweep in [-360, 0) and other arcs one in (0, 360]; for example,
        // start 0 and end π/2 give 90, which stays 90 when not clockwise but becomes -270 when
        // clockwise.
        if (clockwise) {
            if (sweepAngle <= -360.0f) {
                sweepAngle = -360.0f;
            } else {
                while (sweepAngle >= 0.0f) sweepAngle -= 360.0f;
            }
        } else if (sweepAngle >= 360.0f) {
            sweepAngle = 360.0f;
        } else {
            while (sweepAngle <= 0.0f) sweepAngle += 360.0f;
        }

        if (sweepAngle == 0.0f) return;

        RectF rect = new RectF(x - radius, y - radius, x + radius, y + radius);

        // Path.arcTo treats the sweep modulo 360, so a full ±360 circle is drawn as two half
        // sweeps to keep it from vanishing.
        if (sweepAngle % 360.0f == 0.0f) {
            float halfSweep = sweepAngle / 2.0f;
            arcTo(rect, startAngleDegrees, halfSweep, false);
            arcTo(rect, startAngleDegrees + halfSweep, halfSweep, false);
        } else {
            arcTo(rect, startAngleDegrees, sweepAngle, false);
        }
    }

    @Override
    public final void cubicTo(float x1, float y1, float x2, float y2, float x, float y) {
        // An empty path first moves to the first control point so the curve has a starting point.
        if (this.verbs.size() == 0) {
            moveTo(x1, y1);
        }
        super.cubicTo(x1, y1, x2, y2, x, y);
        this.currentPoint.x = x;
        this.currentPoint.y = y;
    }

    @Override
    public final void lineTo(float x, float y) {
        super.lineTo(x, y);
        this.verbs.add(2);
        this.currentPoint.x = x;
        this.currentPoint.y = y;
    }

    @Override
    public final void moveTo(float x, float y) {
        super.moveTo(x, y);
        this.verbs.add(1);
        this.startPoint.x = x;
        this.startPoint.y = y;
        this.currentPoint.x = x;
        this.currentPoint.y = y;
    }

    @Override
    public final void quadTo(float x1, float y1, float x, float y) {
        if (this.verbs.size() == 0) {
            moveTo(x1, y1);
        }
        super.quadTo(x1, y1, x, y);
        this.currentPoint.x = x;
        this.currentPoint.y = y;
    }

    @Override
    public final void reset() {
        super.reset();
        this.verbs.clear();
        this.startPoint.y = 0.0f;
        this.startPoint.x = 0.0f;
        this.currentPoint.y = 0.0f;
        this.currentPoint.x = 0.0f;
    }
}
