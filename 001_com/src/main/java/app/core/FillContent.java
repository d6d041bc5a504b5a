/*
 * Fills the union of the paths supplied by sibling path contents with an animated color and
 * opacity while a Lottie layer is drawn. The constructor creates the color and opacity animations,
 * registers itself as their listener and adds them to the owning layer, so every value change
 * reaches onValueChanged and invalidates the drawable. setContents collects the path sources that
 * follow it, and draw and getBounds each rebuild the shared path field from them under the parent
 * matrix. That path is scratch state that each call overwrites.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

public class FillContent implements PaintingContent, ValueChangeNotifier.AnimationListener, KeyPathContent {

    public final Path          path         = new Path();
    public final Paint         paint        = new XfermodePaint(1);
    public final com.airbnb.lottie.model.layer.BaseLayer layer;
    public final String        name;
    public final boolean       hidden;
    public final List<PathSource> contents     = new ArrayList<>();

    @Nullable
    public ValueChangeNotifier<ColorFilter, ColorFilter> colorFilterAnimation;
    public final LottieDrawable lottieDrawable;
    public final ValueChangeNotifier<Integer, Integer>  opacityAnimation;
    public final ValueChangeNotifier<Integer, Integer>  fillColorAnimation;

    public FillContent(LottieDrawable l, com.airbnb.lottie.model.layer.BaseLayer baseLayer, FillShape fill) {
        this.layer    = baseLayer;
        this.name     = fill.getName();
        this.hidden   = fill.isHidden();
        this.lottieDrawable  = l;
        // If either color or opacity is absent, both animations stay null, the path keeps its
        // default fill type and no listeners or layer animations are registered.
        if (fill.getColor() == null || fill.getOpacity() == null) {
            this.fillColorAnimation = null;
            this.opacityAnimation = null;
            return;
        }
        path.setFillType(fill.getFillType());
        fillColorAnimation = fill.getColor().createAnimation();
        // The listener is added before the animation is handed to the layer, so the first value
        // change already invalidates the drawable.
        fillColorAnimation.addUpdateListener(this);
        baseLayer.addAnimation(fillColorAnimation);
        opacityAnimation = fill.getOpacity().createAnimation();
        opacityAnimation.addUpdateListener(this);
        baseLayer.addAnimation(opacityAnimation);
    }

    @Override public void onValueChanged() {
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        for (int i = 0; i < contentsAfter.size(); i++) {
            Content content = contentsAfter.get(i);
            if (content instanceof PathSource) {
                this.contents.add((PathSource) content);
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) return;
        Tracer.beginSection("FillContent#draw");
        // The cast requires the color animation to be a ColorAnimation, whose getIntValue yields
        // the packed ARGB int.
        paint.setColor(((ColorAnimation) fillColorAnimation).getIntValue());
        // Opacity is a 0 to 100 percentage scaled by the parent's 0 to 255 alpha. For parentAlpha
        // 255 and opacity 50: 1.0 × 50 / 100 × 255 = 127.5, truncated to 127.
        int alpha = (int) (parentAlpha / 255f * opacityAnimation.getValue().intValue() / 100f
            * 255f);
        // Clamping keeps out-of-range opacity values inside Paint's 0 to 255 alpha range.
        paint.setAlpha(ValueUtils.clamp(alpha, 0, 255));
        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }
        // Resetting first stops the previous frame's geometry from piling up in the reused path.
        path.reset();
        for (int i = 0; i < contents.size(); i++) {
            // Each source path is transformed by parentMatrix as it is added, so the drawn union
            // is already in parent coordinates.
            path.addPath(contents.get(i).getPath(), parentMatrix);
        }
        canvas.drawPath(path, paint);
        Tracer.endSection("FillContent#draw");
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        path.reset();
        for (int i = 0; i < contents.size(); i++) {
            path.addPath(contents.get(i).getPath(), parentMatrix);
        }
        path.computeBounds(outBounds, false);
        // Add padding to account for rounding errors.
        outBounds.set(outBounds.left - 1, outBounds.top - 1, outBounds.right + 1,
                outBounds.bottom + 1);
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable KeyframeValue<T> callback) {
        // Color and opacity only swap the callback on the existing animations; the unchecked casts
        // assume the callback produces Integer values.
        if (property == AnimatableProperty.COLOR) {
            fillColorAnimation.setValueCallback((KeyframeValue<Integer>) callback);
        } else if (property == AnimatableProperty.OPACITY) {
            opacityAnimation.setValueCallback((KeyframeValue<Integer>) callback);
        } else if (property == AnimatableProperty.COLOR_FILTER) {
            // The old color filter animation is detached from the layer before it is replaced, so
            // the layer holds at most one for this fill.
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }
            // A null callback removes the color filter animation, and draw then skips setting a
            // filter.
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new CallbackAnimation<>(callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        }
    }

    @Override public void resolveKeyPath(ContentKeyPath keyPath, int depth,
            List<ContentKeyPath> accumulator, ContentKeyPath currentPartialKeyPath) {
        // Key path matching is delegated to the shared ValueUtils helper, with this content as the
        // match target.
        ValueUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }
}
