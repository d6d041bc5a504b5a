/*
 * Draws a group of contents several times, each copy under its own repeater transform and opacity.
 * The constructor creates animators for copy count and offset plus transform keyframes, adds them
 * to the layer and listens to them, so each value change invalidates the drawable.
 * absorbContents() then moves the contents listed before this one into an inner GroupContent, and
 * drawing, bounds, paths and setContents all delegate to it, so absorbContents() must run before
 * any of them.
 */
package app.core.v100800;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public final class RepeaterContent implements DrawableContent, PathProvider, ContentAbsorber, AnimationListener, PageEventListener {
    /**
     * Scratch matrix and path reused on every draw and getPath call; the path returned by getPath
     * is overwritten by the next call.
     */
    public final Matrix tempMatrix = new Matrix();
    public final Path tempPath = new Path();
    public final RenderLayer layer;
    public final String name;
    public final boolean hidden;
    public final LottieDrawable2 drawable;
    public final FloatKeyframeAnimator copies;
    public final FloatKeyframeAnimator offset;
    public final TransformKeyframes transform;
    /**
     * Null until absorbContents runs; the delegating methods need it set.
     */
    public GroupContent group;

    public RepeaterContent(LottieDrawable2 lottieDrawable, RenderLayer baseLayer, RectangleShapeSpec repeater) {
        this.drawable = lottieDrawable;
        this.layer = baseLayer;
        int type = repeater.type;
        this.name = repeater.kind;
        this.hidden = repeater.visible;
        KeyframeAnimator copiesAnimation = repeater.fill.createAnimation();
        this.copies = (FloatKeyframeAnimator) copiesAnimation;
        baseLayer.addAnimation(copiesAnimation);
        copiesAnimation.addListener(this);
        KeyframeAnimator offsetAnimation = ((FloatValueSpec) repeater.position).createAnimation();
        this.offset = (FloatKeyframeAnimator) offsetAnimation;
        baseLayer.addAnimation(offsetAnimation);
        offsetAnimation.addListener(this);
        TransformSpec transformSpec = (TransformSpec) repeater.size;
        transformSpec.getClass();
        TransformKeyframes transformKeyframes = new TransformKeyframes(transformSpec);
        this.transform = transformKeyframes;
        transformKeyframes.addAnimationsToLayer(baseLayer);
        transformKeyframes.addListeners(this);
    }

    @Override
    public final void getBounds(RectF rectF, Matrix matrix, boolean applyParents) {
        this.group.getBounds(rectF, matrix, applyParents);
    }

    @Override
    public final void invalidate() {
        // Called by the animators this object listens to, so each value change triggers a redraw.
        this.drawable.invalidateSelf();
    }

    @Override
    public final void setContents(List list, List list2) {
        this.group.setContents(list, list2);
    }

    @Override
    public final void absorbContents(ListIterator iterator) {
        // Only the first call absorbs; later calls leave the list alone.
        if (this.group != null) {
            return;
        }
        // skip back to this repeater, then take every content that precedes it
        while (iterator.hasPrevious() && iterator.previous() != this) {
        }
        ArrayList arrayList = new ArrayList();
        while (iterator.hasPrevious()) {
            arrayList.add(iterator.previous());
            iterator.remove();
        }
        // Items are collected walking backwards, so reversing restores list order. Example: with
        // [A, B, R, C] and the cursor at the end, C and R are passed, B then A are removed and
        // collected as [B, A], reversed to [A, B], leaving [R, C].
        Collections.reverse(arrayList);
        this.group = new GroupContent(this.drawable, this.layer, "Repeater", this.hidden, arrayList, null);
    }

    @Override
    public final void draw(Canvas canvas, Matrix matrix, int alpha) {
        float copiesValue = ((Float) this.copies.getValue()).floatValue();
        float offsetValue = ((Float) this.offset.getValue()).floatValue();
        TransformKeyframes transformKeyframes = this.transform;
        float startOpacity = ((Float) transformKeyframes.startOpacity.getValue()).floatValue() / 100.0f;
        float endOpacity = ((Float) transformKeyframes.endOpacity.getValue()).floatValue() / 100.0f;
        // The copy count is truncated, so 2.7 draws two copies and 0 or less draws none (so the
        // division below never sees 0). Copies are drawn from the highest index down to 0.
        for (int i = ((int) copiesValue) - 1; i >= 0; i--) {
            Matrix matrix2 = this.tempMatrix;
            matrix2.set(matrix);
            float index = i;
            // Each copy's matrix is the parent matrix pre-concatenated with the repeater transform
            // for index plus offset, so the offset shifts every copy along the repeat.
            matrix2.preConcat(transformKeyframes.getMatrixForRepeater(index + offsetValue));
            // The opacity fraction is index / count, e.g. 2/3, 1/3, 0 for three copies, so it
            // never reaches 1; start and end opacity are percentages divided by 100.
            float copyAlpha = MathUtils2.lerp(startOpacity, endOpacity, index / copiesValue) * alpha;
            this.group.draw(canvas, matrix2, (int) copyAlpha);
        }
    }

    @Override
    public final void addValueCallback(ValueCallback2 valueCallback, Object property) {
        // The transform gets the callback first; only when it declines are copies and offset
        // checked, and any other property is ignored.
        if (this.transform.applyValueCallback(valueCallback, property)) {
            return;
        }
        if (property == AnimationProperties.REPEATER_COPIES) {
            this.copies.setValueCallback(valueCallback);
        } else if (property == AnimationProperties.REPEATER_OFFSET) {
            this.offset.setValueCallback(valueCallback);
        }
    }

    @Override
    public final void resolveKeyPath(KeyPathQuery keyPath, int depth, ArrayList accumulator, KeyPathQuery currentPartialKeyPath) {
        MathUtils2.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final Path getPath() {
        // Builds one path holding the group path once per copy, each under its repeater transform
        // only, without any parent matrix.
        Path path = this.group.getPath();
        Path path2 = this.tempPath;
        path2.reset();
        float copiesValue = ((Float) this.copies.getValue()).floatValue();
        float offsetValue = ((Float) this.offset.getValue()).floatValue();
        for (int i = ((int) copiesValue) - 1; i >= 0; i--) {
            Matrix matrix = this.tempMatrix;
            matrix.set(this.transform.getMatrixForRepeater(i + offsetValue));
            path2.addPath(path, matrix);
        }
        return path2;
    }
}
