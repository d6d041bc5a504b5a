/*
 * Keyframe animation that yields a point along each keyframe's path. A keyframe without a path
 * gives its start value. Otherwise, a non-null value from the callback wins, and failing that, the
 * point is read from a PathMeasure at the given fraction of the path's length.
 */
package app.core.v100800;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public final class PointsAnimatable extends KeyframeAnimation {
    /**
     * Returned on every path-based lookup, so its contents change on the next call and must be
     * copied if kept.
     */
    public final PointF pointResult = new PointF();
    public final float[] positionBuffer = new float[2];
    public final PathMeasure pathMeasure = new PathMeasure();
    /**
     * The keyframe the PathMeasure was last loaded with; the path is reloaded only when the
     * keyframe changes.
     */
    public PathKeyframe lastPath;

    public PointsAnimatable(final List list) {
        super(list);
    }

    @Override
    public final Object getValue(final Keyframe frame, final float keyframeProgress) {
        PathKeyframe keyframe = (PathKeyframe) frame;
        Path path = keyframe.path;
        if (path == null) {
            return (PointF) keyframe.startValue;
        } else {
            ValueCallback2 valueCallback = this.valueCallback;
            PointF pointFValue;
            // 1. 自定义 callback
            if (valueCallback != null) {
                keyframe.endFrame.floatValue();
                Object endValue = keyframe.endValue;
                getProgress();
                pointFValue = (PointF) valueCallback.getValueInternal(keyframe.startValue, endValue);
                if (pointFValue != null) {
                    return pointFValue;
                }
            }
            // 2. 构造 path
            if (lastPath != keyframe) {
                pathMeasure.setPath(path, false);
                lastPath = keyframe;
            }
            // 3. 计算路径
            PathMeasure measure = this.pathMeasure;
            // Progress is a fraction of the length: a 200-unit path at 0.25 yields the position 50
            // units along it; the tangent is not needed, so null is passed.
            measure.getPosTan(
                    keyframeProgress * measure.getLength(),
                    positionBuffer,
                    null);
            pointResult.set(positionBuffer[0], positionBuffer[1]);
            return pointResult;
        }
    }
}
