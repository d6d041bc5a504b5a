/*
 * Holds one animation segment: its start and end values, the frames it spans, an optional
 * interpolator and the composition whose frame range normalises it. getStartProgress and
 * getEndProgress compute progress lazily and cache it, with Float.MIN_VALUE meaning not yet
 * computed. The end value depends on the start, so getEndProgress calls getStartProgress first.
 */
package app.core.v100800;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class Keyframe {
    public float startValueFloat;
    public float endValueFloat;
    public PointF pathEndPoint;
    public PointF pathStartPoint;
    public int startValueInt;
    public final Object startValue;
    public Object endValue;
    public final float startFrame;
    public Float endFrame;
    public final Interpolator interpolator;
    public final AnimationComposition composition;
    public int endValueInt;
    public float startProgress;
    public float endProgress;

    public final float getEndProgress() {
        if (this.composition == null) {
            return 1.0f;
        }
        // Worked example: with composition frames 0 to 100, startFrame 25 and endFrame 50, start
        // progress is 0.25 and end progress is 25/100 + 0.25 = 0.5. A null endFrame makes the
        // segment run to 1.
        if (this.endProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
                this.endProgress = 1.0f;
            } else {
                float startProgress = getStartProgress();
                this.endProgress = (this.endFrame - this.startFrame) / (this.composition.endFrame - this.composition.startFrame) + startProgress;
            }
        }
        return this.endProgress;
    }

    public final float getStartProgress() {
        // Without a composition the segment spans the whole range, 0 to 1.
        if (this.composition == null)
            return 0.0f;
        else {
            if (this.startProgress == Float.MIN_VALUE)
                this.startProgress = (this.startFrame - this.composition.startFrame) / (this.composition.endFrame - this.composition.startFrame);
            return this.startProgress;
        }
    }

    /**
     * A null interpolator marks a hold keyframe.
     */
    public final boolean isHold() {
        return this.interpolator == null;
    }

    @Override
    public final String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }

    /**
     * Builds a static keyframe: the end value equals the start, there is no composition (so
     * progress spans 0 to 1) and no interpolator, so isHold returns true.
     */
    public Keyframe(Object startValue) {
        this.startValueFloat = -3987645.8F;
        this.endValueFloat = -3987645.8F;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathStartPoint = null;
        this.pathEndPoint = null;
        this.composition = null;
        this.startValue = startValue;
        this.endValue = startValue;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * endFrame may be null, in which case getEndProgress returns 1 even when a composition is set.
     */
    public Keyframe(AnimationComposition composition, Object startValue, Object endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.startValueFloat = -3987645.8F;
        this.endValueFloat = -3987645.8F;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathStartPoint = null;
        this.pathEndPoint = null;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }
}
