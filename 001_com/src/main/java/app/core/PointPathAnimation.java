/*
 * Wraps a list of point keyframes and builds the Lottie PointKeyframeAnimation that interpolates
 * those points; each createAnimation call returns a new instance over the same list.
 */
package app.core;

import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import android.graphics.PointF;

import java.util.List;

public class PointPathAnimation extends BaseKeyframeAnimation<PointF, PointF> {

    public PointPathAnimation(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        return new PointKeyframeAnimation(keyframes);
    }
}
