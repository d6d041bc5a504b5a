/*
 * Lottie layer that draws nothing and reports no area. The override p has an empty body, and
 * getBounds lets the base class run, then overwrites the result with an empty rectangle.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.layer.Layer;

public class EmptyLottieLayer extends BaseLayer {
    public EmptyLottieLayer(LottieDrawable lottieDrawable, Layer layer) {
        super(lottieDrawable, layer);
    }

    @Override
    public void p(Canvas canvas, Matrix parentMatrix, int alpha) {
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        outBounds.set(0, 0, 0, 0);
    }
}
