/*
 * Holds a list of point keyframes and turns it into an animatable value. A single holding keyframe
 * makes the value static, and a holding first keyframe selects the fixed-value animatable over the
 * interpolating one.
 */
package app.core.v100800;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdData2 implements KeyframeSource {
    public final List points;

    public AdData2(ArrayList list) {
        this.points = list;
    }

    /**
     * The default list has one keyframe at the origin. Any list passed in must also hold at least
     * one entry, because createAnimatable reads element 0.
     */
    public AdData2() {
        this.points = Collections.singletonList(new Keyframe(new PointF(0.0f, 0.0f)));
    }

    @Override
    public final List getKeyframes() {
        return this.points;
    }

    @Override
    public final boolean isStatic() {
        return this.points.size() == 1 && ((Keyframe) this.points.get(0)).isHold();
    }

    @Override
    public final ValueAnimator2 createAnimatable() {
        // Only the first keyframe is checked here, unlike isStatic, which also requires the list
        // size to be exactly one.
        if (((Keyframe) this.points.get(0)).isHold()) {
            return new StaticAnimatable(this.points, 1);
        }
        return new PointsAnimatable(this.points);
    }
}
