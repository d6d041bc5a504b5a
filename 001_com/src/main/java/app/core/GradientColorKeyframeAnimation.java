/*
 * Interpolates between gradient keyframes into one reused GradientColor, sized once from the first
 * keyframe's start value, so each getValue call overwrites and returns that same object.
 */
package app.core;

import java.util.List;

/**
 * GradientColor 的关键帧管理
 */
public class GradientColorKeyframeAnimation extends KeyframeAnimation<GradientColor> {
    public final GradientColor gradientColor;

    public GradientColorKeyframeAnimation(List<app.core.Keyframe<GradientColor>> keyframes) {
        super(keyframes);
        // 我们假设所有关键帧GradientColor都具有相同的颜色数量
        int colorCount = keyframes.get(0).startValue != null ? keyframes.get(0).startValue.getSize() : 0;
        gradientColor = new GradientColor(new float[colorCount], new int[colorCount]);
    }

    @Override
    public GradientColor getValue(Keyframe<GradientColor> keyframe, float keyframeProgress) {
        gradientColor.lerp(keyframe.startValue, keyframe.endValue, keyframeProgress);
        // Callers all share this instance and must copy it if they need it after the next call.
        return gradientColor;
    }
}
