/*
 * Keyframe animation that yields Integer values: getValue boxes the result of getIntValue, which
 * reads a keyframe's start and end integers and either takes a result from the value callback or
 * blends the two ends by progress.
 */
package app.core.v100800;

import java.util.List;

public final class IntegerKeyframeAnimation extends BaseKeyframeAnimation {
    public IntegerKeyframeAnimation(List list) {
        super(list);
    }

    @Override
    public final Object getValue(Keyframe keyframe, float progress) {
        return Integer.valueOf(getIntValue(keyframe, progress));
    }

    public final int getIntValue(Keyframe keyframe, float progress) {
        Integer num;
        Integer num2;
        Object obj = keyframe.startValue;
        // Both ends must be present; a null start or end value fails with IllegalStateException
        // before any callback or blending.
        if (obj == null || (num2 = (Integer) keyframe.endValue) == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        int intValue = ((Integer) obj).intValue();
        int intValue2 = num2.intValue();
        KeyframeValueCallback valueCallback = this.valueCallback;
        // A non-null callback result is returned as is; a null result falls through to the blend
        // below.
        if (valueCallback != null) {
            keyframe.endFrame.floatValue();
            Integer valueOf = Integer.valueOf(intValue);
            Integer valueOf2 = Integer.valueOf(intValue2);
            getInterpolatedProgress();
            num = (Integer) valueCallback.getValue(valueOf, valueOf2);
            if (num != null) {
                return num.intValue();
            }
        }
        // Progress is clamped to the range 0 to 1 first, so 1.4 blends as 1.0 and -0.2 as 0.0.
        return ColorEvaluator.blendColors(intValue, NumberUtils.clamp(progress, 0.0f, 1.0f), intValue2);
    }
}
