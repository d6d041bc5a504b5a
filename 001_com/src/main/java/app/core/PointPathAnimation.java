package app.core;

import android.graphics.PointF;

import java.util.List;

/**
 * Point animation driven by a list of PointF keyframes.
 */
public class PointPathAnimation extends BaseKeyframeAnimation<PointF, PointF> {

    public PointPathAnimation(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public Animation2<PointF, PointF> createAnimation() {
        return new PointKeyframeAnimation(keyframes);
    }
}
