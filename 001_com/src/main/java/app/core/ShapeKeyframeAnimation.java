package app.core;

import java.util.List;

public class ShapeKeyframeAnimation extends BaseKeyframeAnimation<GradientColor, GradientColor> {

    public ShapeKeyframeAnimation(List<Keyframe<GradientColor>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<GradientColor, GradientColor> createAnimation() {
        // Every call returns a new animation built over the same keyframes list.
        return new GradientColorKeyframeAnimation(keyframes);
    }

}
