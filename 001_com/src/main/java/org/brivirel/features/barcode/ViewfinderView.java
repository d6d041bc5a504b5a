package org.brivirel.features.barcode;

import app.core.CameraManager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.features.R;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView extends View {

    /**
     * Alpha steps for a laser pulse; scannerAlpha would index this cyclically, though onDraw never
     * reads it.
     */
    public static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};

    /**
     * Milliseconds between laser frames, so the line moves about SCANNER_SPEED pixels every 10 ms.
     */
    public static final long ANIMATION_DELAY = 10L;

    /**
     * Alpha for the result bitmap drawn over the frame, 0xA0 = 160 of 255.
     */
    public static final int CURRENT_ALPHA = 0xA0;
    /**
     * Once the list exceeds this, the oldest points are dropped down to half of it.
     */
    public static final int MAX_RESULT_POINTS = 20;
    public static final int SCANNER_SPEED = 5;
    public static final int SCANNER_LINE_THICKNESS = 3;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int maskColor;
    public final int resultColor;
    public final int laserColor;
    public final int resultPointColor;
    public CameraManager cameraManager;
    public Bitmap resultBitmap;
    public int scannerAlpha;
    /**
     * Guarded by its own monitor in addPossibleResultPoint; anyone reading it must lock the same
     * list.
     */
    public List<ResultPoint> possibleResultPoints;
    public List<ResultPoint> lastPossibleResultPoints;
    public int scannerLineY;

    /**
     * This constructor is used when the class is built from an XML resource.
     *
     * @param context the context
     * @param attrs   attributes
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        resultPointColor = resources.getColor(R.color.possible_result_points);
        scannerAlpha = 0;
        possibleResultPoints = new ArrayList<>(5);
        lastPossibleResultPoints = null;
    }

    /**
     * Called from the decode side, so the add and trim happen under the list lock. With 21 points,
     * 11 oldest are cleared, leaving the newest 10.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            if (size > MAX_RESULT_POINTS) {
                // Trim it
                points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }

    public void setResultBitmap(Bitmap resultBitmap) {
        this.resultBitmap = resultBitmap;
        this.invalidate();
    }

    /**
     * Nulls the field before recycling so a draw never touches a recycled bitmap through this
     * view.
     */
    public void recycleResultBitmap() {
        Bitmap resultBitmap = this.resultBitmap;
        this.resultBitmap = null;
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing can be drawn until setCameraManager has been called.
        if (cameraManager == null) {
            return; // not ready yet
        }
        Rect frame = cameraManager.getFramingRect();
        Rect previewFrame = cameraManager.getPreviewRect();
        // The camera manager may not know its rectangles yet; drawing then is skipped.
        if (frame == null || previewFrame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four strips cover everything outside frame; the +1 offsets treat frame.right and
        // frame.bottom as inclusive edges.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the translucent result bitmap over the scanning rectangle
            paint.setAlpha(CURRENT_ALPHA);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            // Draw a moving "laser scanner" line to show decoding is happening
            paint.setColor(laserColor);
            // Restarts the line at the top when the frame moved down or on first draw, when
            // scannerLineY is 0.
            if (scannerLineY < frame.top) {
                scannerLineY = frame.top;
            }
            scannerLineY += SCANNER_SPEED;
            // Wraps back to the top, so the line always stays inside [top, bottom).
            if (scannerLineY >= frame.bottom) {
                scannerLineY = frame.top;
            }
            canvas.drawRect(
                    frame.left, scannerLineY, frame.right, scannerLineY + SCANNER_LINE_THICKNESS,
                    paint);

            // Request another update at the animation interval, but don't repaint the entire
            // viewfinder mask.
            postInvalidateDelayed(
                    ANIMATION_DELAY,
                    frame.left - SCANNER_LINE_THICKNESS * 2,
                    frame.top - SCANNER_LINE_THICKNESS * 2,
                    frame.right + SCANNER_LINE_THICKNESS * 2,
                    frame.bottom + SCANNER_LINE_THICKNESS * 2);
        }
    }

    /**
     * Until this is set onDraw draws nothing, and no animation loop is started.
     */
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }
}
