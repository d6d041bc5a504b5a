/*
 * Animates a crop transition by blending three things at once from a recorded start to a recorded
 * end: the overlay's crop window rectangle, its eight corner coordinates, and the image view's
 * nine-value matrix. Callers record the start with setStartState, change the crop view, record the
 * end with setEndState, then start the animation. That order matters because setStartState calls
 * reset(). Each frame writes into reused output arrays and pushes the results to both views.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropOverlayView;

public final class CropAnimation extends Animation implements Animation.AnimationListener {

    public final ImageView imageView;
    public final CropOverlayView cropOverlay;

    /**
     * Four corner points stored as x,y pairs. setStartState and setEndState copy exactly 8 floats,
     * so a shorter source array throws.
     */
    public final float[] startPoints = new float[8];
    public final float[] endPoints = new float[8];
    public final RectF startRect = new RectF();
    public final RectF endRect = new RectF();
    public final float[] startMatrix = new float[9];
    public final float[] endMatrix = new float[9];

    public final RectF animRect = new RectF();
    public final float[] animPoints = new float[8];
    public final float[] animMatrix = new float[9];

    public CropAnimation(final ImageView imageView, final CropOverlayView cropOverlay) {
        this.imageView = imageView;
        this.cropOverlay = cropOverlay;
        // Runs for 300 ms, and fillAfter keeps the final frame applied after the animation ends.
        setDuration(300);
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
    }

    public void setStartState(final float[] points, final Matrix matrix) {
        // reset() rewinds this animation so the same instance can serve a new transition.
        reset();
        System.arraycopy(points, 0, startPoints, 0, 8);
        // The rectangle is read from the overlay rather than passed in, so the overlay must
        // already show the matching state.
        startRect.set(cropOverlay.getCropWindowRect());
        matrix.getValues(startMatrix);
    }

    public void setEndState(final float[] points, final Matrix matrix) {
        System.arraycopy(points, 0, endPoints, 0, 8);
        endRect.set(cropOverlay.getCropWindowRect());
        matrix.getValues(endMatrix);
    }

    /**
     * Each value is start + (end - start) * t, where t is already shaped by the
     * accelerate-decelerate interpolator; a left edge moving from 0 to 100 sits at 50 when t is
     * 0.5.
     */
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Extend Animation and override applyTransformation() to implement a transition animation for cropping rectangle
        animRect.left = startRect.left + (endRect.left - startRect.left) * interpolatedTime;
        animRect.top = startRect.top + (endRect.top - startRect.top) * interpolatedTime;
        animRect.right = startRect.right + (endRect.right - startRect.right) * interpolatedTime;
        animRect.bottom = startRect.bottom + (endRect.bottom - startRect.bottom) * interpolatedTime;
        cropOverlay.setCropWindowRect(animRect);
        for (int i = 0; i < animPoints.length; i++) {
            animPoints[i] =
                    startPoints[i] + ((endPoints[i] - startPoints[i]) * interpolatedTime);
        }
        cropOverlay.setBounds(animPoints, imageView.getWidth(), imageView.getHeight());
        for (int i = 0; i < animMatrix.length; i++) {
            animMatrix[i] =
                    startMatrix[i] + ((endMatrix[i] - startMatrix[i]) * interpolatedTime);
        }
        // The interpolated values are set on the view's matrix, which is then passed back through
        // setImageMatrix for the view to apply.
        Matrix m = imageView.getImageMatrix();
        m.setValues(animMatrix);
        imageView.setImageMatrix(m);
        imageView.invalidate();
        cropOverlay.invalidate();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Detaches the animation from the image view once it finishes.
        imageView.clearAnimation();
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

}
