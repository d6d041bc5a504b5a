/*
 * Holds nine optional animated properties of a layer transform (anchor, position, scale, rotation,
 * skew, skew angle, opacity, start and end opacity). They are set once in the constructor and the
 * getters return them unchanged. createAnimation hands this whole model to a new TransformContent,
 * while toContent returns null, so callers get runtime behaviour only through createAnimation.
 */
package app.core;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

public class AnimatableValue implements ContentModel, DrawableContent {

    /**
     * Every property field may be null, and the no-argument constructor leaves all nine null, so
     * each reader must check before use.
     */
    @Nullable
    public final AnimatableAnchor anchorPoint;
    @Nullable
    public final AnimatablePointValue<PointF, PointF> position;
    @Nullable
    public final AnimatableScaleValue scale;
    @Nullable
    public final AnimatableFloat rotation;
    @Nullable
    public final IntegerKeyframes skew;
    @Nullable
    public final AnimatableFloat skewAngle;
    @Nullable
    public final AnimatableFloat opacity;
    @Nullable
    public final AnimatableFloat startOpacity;
    @Nullable
    public final AnimatableFloat endOpacity;

    /**
     * Builds a fresh TransformContent from this model on every call; nothing is cached here.
     */
    public TransformContent createAnimation() {
        return new TransformContent(this);
    }

    /**
     * Gives an empty transform by passing null for all nine properties to the full constructor.
     */
    public AnimatableValue() {
        this(null, null, null, null, null, null, null, null, null);
    }

    public AnimatableValue(@Nullable AnimatableAnchor anchorPoint, @Nullable AnimatablePointValue<PointF, PointF> position, @Nullable AnimatableScaleValue scale, @Nullable AnimatableFloat rotation, @Nullable IntegerKeyframes skew, @Nullable AnimatableFloat skewAngle, @Nullable AnimatableFloat opacity, @Nullable AnimatableFloat startOpacity, @Nullable AnimatableFloat endOpacity) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.skew = skew;
        this.skewAngle = skewAngle;
        this.opacity = opacity;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
    }

    @Nullable
    public AnimatableAnchor getAnchorPoint() { return anchorPoint; }

    @Nullable
    public AnimatableFloat getOpacity() { return opacity; }

    @Nullable
    public IntegerKeyframes getSkew() { return skew; }

    @Nullable
    public AnimatablePointValue<PointF, PointF> getPosition() { return position; }

    @Nullable
    public AnimatableFloat getRotation() { return rotation; }

    @Nullable
    public AnimatableScaleValue getScale() { return scale; }

    @Nullable
    public AnimatableFloat getStartOpacity() { return startOpacity; }

    @Nullable
    public AnimatableFloat getEndOpacity() { return endOpacity; }

    @Nullable
    public AnimatableFloat getSkewAngle() { return skewAngle; }

    /**
     * Always returns null, whatever drawable and layer are passed.
     */
    @Nullable
    @Override
    public Content toContent(LottieDrawable drawable, BaseLayer layer) {
        return null;
    }
}
