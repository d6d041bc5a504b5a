package app.core;

import com.airbnb.lottie.value.Keyframe;

import java.util.Collections;
import java.util.List;

/**
 * The keyframes of one animated property, from which its animation is made (lottie's own BaseAnimatableValue, which
 * it keeps package-private).
 */
public abstract class BaseKeyframeAnimation<V, O> implements com.airbnb.lottie.model.animatable.AnimatableValue<V, O> {
    public final List<Keyframe<V>> keyframes;

    /** One value that never changes. */
    public BaseKeyframeAnimation(V value) {
        this(Collections.singletonList(new Keyframe<>(value)));
    }

    public BaseKeyframeAnimation(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public List<Keyframe<V>> getKeyframes() {
        return keyframes;
    }

    @Override
    public boolean isStatic() {
        return keyframes.isEmpty() || (keyframes.size() == 1 && keyframes.get(0).isStatic());
    }
}
