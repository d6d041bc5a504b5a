/*
 * Interpolates PointF values by blending x and y separately through MathUtils3.lerp at the given
 * rate.
 */
package app.core;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class PointFKeyframe extends ValueEvaluator<PointF> {

    public final PointF tempPoint = new PointF();

    public PointFKeyframe(PointF startValue, PointF endValue) {
        super(startValue, endValue);
    }

    public PointFKeyframe(PointF startValue, PointF endValue, Interpolator interpolator) {
        super(startValue, endValue, interpolator);
    }

    @Override
    public PointF interpolate(PointF startValue, PointF endValue, float interpolateRate) {
        // Writes into the shared tempPoint and returns it, so each call overwrites the last
        // result; callers must copy it to keep it.
        tempPoint.set(MathUtils3.lerp(startValue.x, endValue.x, interpolateRate),
                MathUtils3.lerp(startValue.y, endValue.y, interpolateRate));
        return tempPoint;
    }
}
