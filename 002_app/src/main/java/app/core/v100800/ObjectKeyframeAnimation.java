/*
 * An animation with no keyframes that yields a value computed by its callback, with the one stored
 * object passed as both arguments. setProgress only records the position, the linear keyframe
 * progress is fixed at 1, and listeners are notified only while a callback is set.
 */
package app.core.v100800;

import java.util.Collections;

public final class ObjectKeyframeAnimation extends ValueAnimator2 {
    public final Object value;


    public ObjectKeyframeAnimation(ValueCallback2 valueCallback, Object object) {
        super(Collections.emptyList());
        new KeyframeStub();

        this.setValueCallback(valueCallback);
        this.value = object;
    }

    @Override
    public final void setProgress(float f) {
        this.currentPosition = f;
    }

    @Override
    public final void notifyListeners() {
        if (this.valueCallback != null) {
            super.notifyListeners();
        }
    }

    @Override
    public final float getLinearCurrentKeyframeProgress() {
        return 1.0f;
    }

    @Override
    public final Object getValue() {
        return this.valueCallback.compute(this.value, this.value);
    }

    @Override
    public final Object getValueForSegment(Keyframe keyframe, float f) {
        return getValue();
    }


}
