package org.brivirel.webviewapp.imagepicker.view;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** A preview page's image that the user zooms with two fingers; z() resets the zoom. */
public class PinchImageView extends ImageView {
    public final Matrix zoom = new Matrix();
    public final ScaleGestureDetector detector;

    public PinchImageView(Context context) {
        super(context);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoom.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                setImageMatrix(zoom);
                return true;
            }
        });
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1 && getScaleType() != ScaleType.MATRIX) {
            zoom.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        return detector.onTouchEvent(event);
    }

    public void z() {
        zoom.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }
}
