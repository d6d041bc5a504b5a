/*
 * Holds gradient-color keyframes and, on each createAnimation call, builds a new Lottie
 * GradientColorKeyframeAnimation from them.
 */
package app.core;

import com.airbnb.lottie.animation.keyframe.GradientColorKeyframeAnimation;
import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class ShapeKeyframeAnimation extends BaseKeyframeAnimation<GradientColor, GradientColor> {

    public ShapeKeyframeAnimation(List<Keyframe<GradientColor>> keyframes) {
        super(keyframes);
    }

    @Override
    public com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation<GradientColor, GradientColor> createAnimation() {
        // Passes the inherited keyframes field, so every animation built here uses the same list.
        return new GradientColorKeyframeAnimation(keyframes);
    }

}
