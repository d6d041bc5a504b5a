/*
 * Animated point that has no keyframes of its own and is driven by two float animators, one for x
 * and one for y. Setting progress moves both, copies their values into one shared PointF and
 * notifies listeners.
 */
package app.core.v100800;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;

public final class PointFAnimatableValue extends ValueAnimator2 {
    /**
     * Reused and changed in place on every progress change; callers needing a snapshot must copy
     * it.
     */
    public final PointF point = new PointF();
    public final ValueAnimator2 xValue;
    public final ValueAnimator2 yValue;

    public PointFAnimatableValue(FloatValueAnimator xAnimator, FloatValueAnimator yAnimator) {
        super(Collections.emptyList());
        this.xValue = xAnimator;
        this.yValue = yAnimator;
        // Runs only after both animators are assigned, because setProgress reads them.
        setProgress(this.currentPosition);
    }

    @Override
    public final Object getValue() {
        return this.point;
    }

    @Override
    public final Object getValueForSegment(AnimationKeyframe keyframe, float f) {
        // Ignores the keyframe and fraction; the point is computed only in setProgress.
        return this.point;
    }

    @Override
    public final void setProgress(float f) {
        this.xValue.setProgress(f);
        this.yValue.setProgress(f);
        // Both animators must yield Float values, or this cast fails.
        float floatValue = ((Float) this.xValue.getValue()).floatValue();
        float floatValue2 = ((Float) this.yValue.getValue()).floatValue();
        this.point.set(floatValue, floatValue2);
        int i = 0;
        while (true) {
            ArrayList arrayList = this.listeners;
            // Listeners are notified in list order, after both coordinates are set.
            if (i < arrayList.size()) {
                ((ValueChangeListener) arrayList.get(i)).onChanged();
                i++;
            } else {
                return;
            }
        }
    }
}
