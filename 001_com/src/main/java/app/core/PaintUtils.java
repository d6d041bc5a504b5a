package app.core;

import android.graphics.Paint;

/** Paints of a page's 2D canvas, set from the canvas context's style names. */
public class PaintUtils {

    public static Paint createStrokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    public static Paint createFillPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /** lineCap "butt", "round" or "square"; any other name leaves the paint as it is. */
    public static void setLineCap(Paint paint, String cap) {
        if ("butt".equals(cap)) {
            paint.setStrokeCap(Paint.Cap.BUTT);
        } else if ("round".equals(cap)) {
            paint.setStrokeCap(Paint.Cap.ROUND);
        } else if ("square".equals(cap)) {
            paint.setStrokeCap(Paint.Cap.SQUARE);
        }
    }

    /** lineJoin "miter", "round" or "bevel"; any other name leaves the paint as it is. */
    public static void setLineJoin(Paint paint, String join) {
        if ("miter".equals(join)) {
            paint.setStrokeJoin(Paint.Join.MITER);
        } else if ("round".equals(join)) {
            paint.setStrokeJoin(Paint.Join.ROUND);
        } else if ("bevel".equals(join)) {
            paint.setStrokeJoin(Paint.Join.BEVEL);
        }
    }

    /** textAlign "left"/"start", "center" or "right"/"end"; any other name leaves the paint as it is. */
    public static void setTextAlign(Paint paint, String align) {
        if ("left".equals(align) || "start".equals(align)) {
            paint.setTextAlign(Paint.Align.LEFT);
        } else if ("center".equals(align)) {
            paint.setTextAlign(Paint.Align.CENTER);
        } else if ("right".equals(align) || "end".equals(align)) {
            paint.setTextAlign(Paint.Align.RIGHT);
        }
    }
}
