/*
 * Draws a gradient fill over the combined paths of its sibling contents: setContents keeps the
 * siblings that provide paths, draw joins them under the given matrix, builds or reuses a linear
 * or radial shader, and paints with an alpha from the layer alpha and the animated opacity. Color
 * stops, opacity, start and end points are keyframe animations registered on the layer, and any
 * change invalidates the drawable. Shaders are cached per type under a key quantised from the
 * animations' progress, so repeated frames reuse them. Value callbacks can override opacity, add a
 * color filter or replace the gradient colors.
 */
package app.core.v100800;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.collection.LongSparseArray;

import com.airbnb.lottie.model.content.GradientType;

import java.util.ArrayList;
import java.util.List;

public final class GradientFillContent implements DrawingContent, AnimationListener, KeyPathElement {
    public ObjectKeyframeAnimation colorAnimation;
    public ObjectKeyframeAnimation colorFilterAnimation;
    public final ValueAnimator2 colorStops;
    public final ArrayList contents;
    public final int cacheSteps;
    public final ValueAnimator2 endPoint;
    public final boolean hidden;
    public final BaseLayer layer;
    public final LottieDrawable2 drawable;
    public final ValueAnimator2 startPoint;
    /**
     * Shader caches keyed by getGradientHash, one per gradient type.
     */
    public final LongSparseArray linearCache;
    public final LongSparseArray radialCache;
    public final Path path;
    public final RectF bounds;
    public final FillPaint paint;
    public final OpacityAnimation opacity;
    public final String name;
    public final GradientType type;

    public GradientFillContent(LottieDrawable2 lottieDrawable, BaseLayer baseLayer, GradientFillProps gradientFillProps) {
        linearCache = new LongSparseArray();
        radialCache = new LongSparseArray();
        path = new Path();
        paint = new FillPaint(1);
        bounds = new RectF();
        contents = new ArrayList();
        layer = baseLayer;
        name = gradientFillProps.name;
        hidden = gradientFillProps.hidden;
        drawable = lottieDrawable;
        type = (GradientType) gradientFillProps.gradientType;
        path.setFillType((Path.FillType) gradientFillProps.fillType);
        // Duration divided by 32 and truncated: 3200 gives 100 steps, and anything under 32 gives
        // 0, so every frame shares one cache key.
        cacheSteps = (int) (lottieDrawable.composition.getDuration() / 32.0f);
        colorStops = ((AnimatableProperty) gradientFillProps.gradientColor).createAnimation();
        // Each animation reports changes to this object and is registered with the layer.
        colorStops.addListener(this);
        baseLayer.addAnimation(colorStops);
        ValueAnimator2 animation = ((AnimatableIntProperty) gradientFillProps.opacity).createAnimation();
        opacity = (OpacityAnimation) animation;
        animation.addListener(this);
        baseLayer.addAnimation(animation);
        startPoint = ((AnimatableProperty) gradientFillProps.startPoint).createAnimation();
        startPoint.addListener(this);
        baseLayer.addAnimation(startPoint);
        endPoint = ((AnimatableProperty) gradientFillProps.endPoint).createAnimation();
        endPoint.addListener(this);
        baseLayer.addAnimation(endPoint);
    }

    /**
     * Rounds the progress of start point, end point and color stops to cacheSteps steps and folds
     * each non-zero one in with 31. Example: 100 steps and progress 0.5, 0.25, 0 give 50, 25, 0,
     * so 17*31*50 = 26350, then 26350*31*25 = 20421250, and the zero color step leaves it
     * unchanged. All-zero steps give 17.
     */
    public final int getGradientHash() {
        float d = startPoint.currentPosition;
        float d2 = endPoint.currentPosition;
        int cacheSteps = this.cacheSteps;
        int round = Math.round(d * cacheSteps);
        int round2 = Math.round(d2 * cacheSteps);
        int round3 = Math.round(colorStops.currentPosition * cacheSteps);
        int i = 17;
        if (round != 0) {
            i = 17 * 31 * round;
        }
        if (round2 != 0) {
            i = i * 31 * round2;
        }
        return round3 != 0 ? i * 31 * round3 : i;
    }

    @Override
    public final void draw(Canvas canvas, Matrix matrix, int i) {
        if (hidden) {
            return;
        }
        TraceUtil.beginSection("GradientFillContent#draw");
        // The path is rebuilt every frame from the siblings' current paths, each transformed by
        // the matrix.
        path.reset();
        for (int i2 = 0; i2 < contents.size(); i2++) {
            path.addPath(((PathProvider) contents.get(i2)).getPath(), matrix);
        }
        path.computeBounds(bounds, false);
        Shader shader;
        if (type == GradientType.LINEAR) {
            // A cache hit skips building; a miss builds a shader from the current animated values
            // and stores it under the same key.
            long gradientHash = getGradientHash();
            LongSparseArray longSparseArray = linearCache;
            shader = (LinearGradient) longSparseArray.get(gradientHash);
            if (shader == null) {
                PointF pointF = (PointF) startPoint.getValue();
                PointF pointF2 = (PointF) endPoint.getValue();
                GradientStops gradientStops = (GradientStops) colorStops.getValue();
                // The int array from the stops, passed through getColors, is the color argument
                // and the float array is the stop positions, the order the gradient constructor
                // takes them in.
                shader = new LinearGradient(pointF.x, pointF.y, pointF2.x, pointF2.y, getColors(gradientStops.positions), gradientStops.colors, Shader.TileMode.CLAMP);
                longSparseArray.put(gradientHash, shader);
            }
        } else {
            long gradientHash2 = getGradientHash();
            LongSparseArray longSparseArray2 = radialCache;
            shader = (RadialGradient) longSparseArray2.get(gradientHash2);
            if (shader == null) {
                PointF pointF3 = (PointF) startPoint.getValue();
                PointF pointF4 = (PointF) endPoint.getValue();
                GradientStops gradientStops2 = (GradientStops) colorStops.getValue();
                int[] colors = getColors(gradientStops2.positions);
                float[] fArr = gradientStops2.colors;
                float f = pointF3.x;
                float f2 = pointF3.y;
                // Radius is the start-to-end distance, e.g. (0,0) to (3,4) gives 5; zero becomes
                // 0.001 because the radial gradient constructor throws for a radius of 0 or less.
                double hypot = Math.hypot(pointF4.x - f, pointF4.y - f2);
                if (hypot <= 0.0d) {
                    hypot = 0.001d;
                }
                shader = new RadialGradient(f, f2, (float) hypot, colors, fArr, Shader.TileMode.CLAMP);
                longSparseArray2.put(gradientHash2, shader);
            }
        }
        // The gradient points are untransformed animation values while the path was transformed,
        // so the same matrix is applied to the shader.
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        ObjectKeyframeAnimation objectKeyframeAnimation = colorFilterAnimation;
        if (objectKeyframeAnimation != null) {
            paint.setColorFilter((ColorFilter) objectKeyframeAnimation.getValue());
        }
        // Layer alpha (0-255) times opacity percent (0-100): 255 and 50 give 255/255*50/100*255 =
        // 127.5, truncated to 127, then clamped to 0-255.
        int alpha = (int) (i / 255.0f * ((Integer) opacity.getValue()).intValue() / 100.0f * 255.0f);
        PointF sharedPoint = MathUtils2.sharedPoint;
        paint.setAlpha(Math.max(0, Math.min(255, alpha)));
        canvas.drawPath(path, paint);
        TraceUtil.endSection();
    }

    @Override
    public final void getBounds(RectF rectF, Matrix matrix, boolean z) {
        path.reset();
        for (int i = 0; i < contents.size(); i++) {
            path.addPath(((PathProvider) contents.get(i)).getPath(), matrix);
        }
        path.computeBounds(rectF, false);
        rectF.set(rectF.left - 1.0f, rectF.top - 1.0f, rectF.right + 1.0f, rectF.bottom + 1.0f);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void onValueChanged() {
        drawable.invalidateSelf();
    }

    @Override
    public final void setContents(List list, List list2) {
        for (int i = 0; i < list2.size(); i++) {
            NamedListener namedListener = (NamedListener) list2.get(i);
            if (namedListener instanceof PathProvider) {
                contents.add((PathProvider) namedListener);
            }
        }
    }

    @Override
    public final void addValueCallback(ValueCallback2 valueCallback2, Object obj) {
        if (obj == LottieProperty.OPACITY) {
            opacity.setValueCallback(valueCallback2);
            return;
        }
        if (obj == LottieProperty.COLOR_FILTER) {
            ObjectKeyframeAnimation objectKeyframeAnimation = colorFilterAnimation;
            BaseLayer layer = this.layer;
            if (objectKeyframeAnimation != null) {
                layer.removeAnimation(objectKeyframeAnimation);
            }
            if (valueCallback2 == null) {
                colorFilterAnimation = null;
                return;
            }
            ObjectKeyframeAnimation objectKeyframeAnimation2 = new ObjectKeyframeAnimation(valueCallback2, null);
            colorFilterAnimation = objectKeyframeAnimation2;
            objectKeyframeAnimation2.addListener(this);
            layer.addAnimation(colorFilterAnimation);
            return;
        }
        if (obj == LottieProperty.GRADIENT_COLOR) {
            ObjectKeyframeAnimation objectKeyframeAnimation3 = colorAnimation;
            BaseLayer layer2 = this.layer;
            if (objectKeyframeAnimation3 != null) {
                layer2.removeAnimation(objectKeyframeAnimation3);
            }
            if (valueCallback2 == null) {
                colorAnimation = null;
                return;
            }
            // Cleared because the cache key follows animation progress only and would not change
            // with the new colors.
            linearCache.clear();
            radialCache.clear();
            ObjectKeyframeAnimation objectKeyframeAnimation4 = new ObjectKeyframeAnimation(valueCallback2, null);
            colorAnimation = objectKeyframeAnimation4;
            objectKeyframeAnimation4.addListener(this);
            layer2.addAnimation(colorAnimation);
        }
    }

    @Override
    public final void resolveKeyPath(KeyPath keyPath, int i, ArrayList arrayList, KeyPath keyPath2) {
        MathUtils2.resolveKeyPath(keyPath, i, arrayList, keyPath2, this);
    }

    /**
     * Without a color override the array is returned untouched. With one, the override values are
     * written into the given array when the lengths match, changing the stops object's own array,
     * or else into a new array of the override's length.
     */
    public final int[] getColors(int[] colorArray) {
        ObjectKeyframeAnimation objectKeyframeAnimation = colorAnimation;
        if (objectKeyframeAnimation != null) {
            Integer[] numArr = (Integer[]) objectKeyframeAnimation.getValue();
            if (colorArray.length == numArr.length) {
                for (int i = 0; i < colorArray.length; i++) {
                    colorArray[i] = numArr[i].intValue();
                }
            } else {
                colorArray = new int[numArr.length];
                for (int i2 = 0; i2 < numArr.length; i2++) {
                    colorArray[i2] = numArr[i2].intValue();
                }
            }
        }
        return colorArray;
    }
}
