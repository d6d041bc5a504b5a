/*
 * Represents one rectangle command whose behaviour is chosen by type, with its geometry stored in
 * drawing units. draw converts the four values to pixels through the DrawContext and then clears,
 * fills, strokes or extends the shared path. isContentVisible only answers true for type 0. It
 * decides whether the rectangle covers everything drawn, first by comparing against the known area
 * size. Failing that, it captures a bitmap, finds the bounds of the pixels that are neither
 * transparent nor white, and tests whether the rectangle encloses them.
 */
package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class DrawRectOperation extends Operation {
    /**
     * Selects the behaviour of draw: 0 clears, 1 fills, 2 adds a quadratic curve, 3 adds a
     * rectangle to the path, and any other value strokes.
     */
    public final int type;
    public final float height;
    /**
     * All four geometry values are in drawing units and are converted to pixels only when drawing.
     */
    public final float left;
    public final float top;
    public final float width;

    public DrawRectOperation(String str, String str2, float f2, float f3, float f4, float f5, int i2) {
        super(str, str2);
        this.type = i2;
        this.left = f2;
        this.top = f3;
        this.width = f4;
        this.height = f5;
    }

    @Override
    public final boolean isContentVisible(DrawContext drawContext) {
        int i2 = this.type;
        // Every type other than 0 returns false at once.
        if (i2 != 0) {
            return false;
        }
        drawContext.getClass();
        RectF rectF = new RectF();
        rectF.left = 0.0f;
        rectF.top = 0.0f;
        // The area size comes from the context when both of its sides are positive, else from the
        // registered widget, else from the host view's measured size. If none of these has two
        // positive sides, rectF becomes null and the method returns false.
        int i3 = drawContext.width;
        if (i3 <= 0 || drawContext.height <= 0) {
            Object obj = RegistryState.lock;
            BaseWidget widget = ViewRegistry.instance.find(drawContext.pageId, drawContext.elementId);
            if (widget != null) {
                int widgetWidth = widget.getWidth();
                int widgetHeight = widget.getHeight();
                if (widgetWidth <= 0 || widgetHeight <= 0) {
                    View hostView = (ViewWrapper) widget.hostView;
                    if (hostView != null) {
                        int measuredWidth = hostView.getMeasuredWidth();
                        int measuredHeight = hostView.getMeasuredHeight();
                        if (measuredWidth <= 0 || measuredHeight <= 0) {
                            rectF = null;
                        } else {
                            rectF.right = drawContext.pxToUnits(measuredWidth);
                            rectF.bottom = drawContext.pxToUnits(measuredHeight);
                        }
                    } else {
                        rectF = null;
                    }
                } else {
                    rectF.right = drawContext.pxToUnits(widgetWidth);
                    rectF.bottom = drawContext.pxToUnits(widgetHeight);
                }
            } else {
                rectF = null;
            }
        } else {
            rectF.right = drawContext.pxToUnits(i3);
            rectF.bottom = drawContext.pxToUnits(drawContext.height);
        }
        if (rectF != null) {
            float f2 = this.left;
            float f3 = rectF.left;
            // Fast path: a rectangle that starts at or before the origin and reaches the area's
            // right and bottom edges covers everything. For example, left 0, top 0, width 100 and
            // height 50 over a 100 by 50 area return true.
            if (f2 <= f3) {
                float f4 = this.top;
                if (f4 <= rectF.top && f2 + this.width >= rectF.right && f4 + this.height >= rectF.bottom) {
                    return true;
                }
            }
            // Otherwise the actual pixels decide, and with no bitmap the answer is false.
            Bitmap bitmap = drawContext.captureBitmap();
            if (bitmap == null) {
                return false;
            }
            int width2 = bitmap.getWidth();
            int height2 = bitmap.getHeight();
            int[] iArr = new int[width2 * height2];
            // Copies all pixels once so the scans below can index the array as row times width
            // plus column.
            bitmap.getPixels(iArr, 0, width2, 0, 0, width2, height2);
            // A pixel that is not transparent and not white counts as content.
            int leftEdge = -1;
            // Each scan stops at the first column or row with content and records the last blank
            // index before it; when every column is blank, leftEdge ends at width minus one and the
            // whole bitmap is used as the bounds.
            leftScan:
            for (int i5 = 0; i5 < width2; i5++) {
                for (int i6 = 0; i6 < height2; i6++) {
                    int i7 = iArr[i6 * width2 + i5];
                    // The masks pick alpha, red, green and blue out of an ARGB int.
                    if ((i7 & -16777216) != 0 && (((i7 & 16711680) >> 16) != 255 || ((i7 & 65280) >> 8) != 255 || (i7 & 255) != 255)) {
                        break leftScan;
                    }
                }
                leftEdge = i5;
            }
            int i8 = width2 - 1;
            Rect rect;
            if (leftEdge == i8) {
                rect = new Rect(0, 0, width2, height2);
            } else {
                // rightEdge ends as the first blank column after the content, found by scanning
                // from the last column back toward leftEdge.
                int rightEdge = -1;
                rightScan:
                for (int i10 = i8; i10 >= leftEdge; i10--) {
                    for (int i11 = 0; i11 < height2; i11++) {
                        int i12 = iArr[i11 * width2 + i10];
                        if ((i12 & -16777216) != 0 && (((i12 & 16711680) >> 16) != 255 || ((i12 & 65280) >> 8) != 255 || (i12 & 255) != 255)) {
                            break rightScan;
                        }
                    }
                    rightEdge = i10;
                }
                // The top and bottom scans look only at columns from leftEdge up to, but not
                // including, rightEdge.
                int topEdge = -1;
                topScan:
                for (int i14 = 0; i14 < height2; i14++) {
                    for (int i15 = leftEdge; i15 < rightEdge; i15++) {
                        int i16 = iArr[i14 * width2 + i15];
                        if ((i16 & -16777216) != 0 && (((i16 & 16711680) >> 16) != 255 || ((i16 & 65280) >> 8) != 255 || (i16 & 255) != 255)) {
                            break topScan;
                        }
                    }
                    topEdge = i14;
                }
                int i17 = height2 - 1;
                // If every row in that band is blank, the whole bitmap is used as the bounds, just
                // as for the columns.
                if (topEdge == i17) {
                    rect = new Rect(0, 0, width2, height2);
                } else {
                    // bottomEdge ends as the first blank row below the content, found by scanning
                    // from the last row up to just past topEdge.
                    int bottomEdge = -1;
                    bottomScan:
                    for (int i18 = i17; i18 > topEdge; i18--) {
                        for (int i19 = leftEdge; i19 < rightEdge; i19++) {
                            int i20 = iArr[i18 * width2 + i19];
                            if ((i20 & -16777216) != 0 && (((i20 & 16711680) >> 16) != 255 || ((i20 & 65280) >> 8) != 255 || (i20 & 255) != 255)) {
                                break bottomScan;
                            }
                        }
                        bottomEdge = i18;
                    }
                    rect = new Rect(leftEdge, topEdge, rightEdge, bottomEdge);
                }
            }
            // The pixels are already copied, so the bitmap can be recycled before the comparison.
            bitmap.recycle();
            // The start is rounded up and the size rounded down, which shrinks the rectangle to
            // whole values. For example, left 0.4 and width 9.8 give a span from 1 to 10.
            int ceil = (int) Math.ceil(this.left);
            int ceil2 = (int) Math.ceil(this.top);
            int floor = (int) Math.floor(this.width);
            int floor2 = (int) Math.floor(this.height);
            // The rounded rectangle must enclose the content bounds on all four sides, compared
            // directly against the bitmap's pixel coordinates.
            if (ceil > rect.left || ceil2 > rect.top || ceil + floor < rect.right || ceil2 + floor2 < rect.bottom) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void draw(DrawContext drawContext) {
        int i2 = this.type;
        if (i2 == 0) {
            // The canvas types do nothing when the context has no canvas, while the path types 2
            // and 3 need only the path.
            if (drawContext.canvas != null) {
                float d = drawContext.unitsToPx(this.left);
                float d2 = drawContext.unitsToPx(this.top);
                float d3 = drawContext.unitsToPx(this.width);
                float d4 = drawContext.unitsToPx(this.height);
                // Type 0 punches a hole: the CLEAR transfer mode erases the rectangle on the main
                // canvas, and on the overlay canvas when one is present.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.TRANSPARENT);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                drawContext.canvas.drawRect(d, d2, d + d3, d2 + d4, paint);
                Canvas canvas = drawContext.overlayCanvas;
                if (canvas != null) {
                    canvas.drawRect(d, d2, d + d3, d2 + d4, paint);
                }
                // When a view is attached, its background is then drawn onto the main canvas.
                // Without a background, the rectangle is drawn again with the same transparent
                // paint in the normal transfer mode.
                View view = drawContext.view;
                if (view != null) {
                    Drawable background = view.getBackground();
                    if (background != null) {
                        background.draw(drawContext.canvas);
                    } else {
                        paint.setXfermode(null);
                        drawContext.canvas.drawRect(d, d2, d + d3, d2 + d4, paint);
                    }
                }
            }
        } else if (i2 == 1) {
            if (drawContext.canvas != null) {
                float d = drawContext.unitsToPx(this.left);
                float d2 = drawContext.unitsToPx(this.top);
                float d3 = drawContext.unitsToPx(this.width);
                float d4 = drawContext.unitsToPx(this.height);
                // Type 1 fills the rectangle with the shared fill paint.
                drawContext.canvas.drawRect(d, d2, d + d3, d2 + d4, drawContext.paintState.fillPaint);
            }
        } else if (i2 != 2) {
            if (i2 != 3) {
                if (drawContext.canvas != null) {
                    float d = drawContext.unitsToPx(this.left);
                    float d2 = drawContext.unitsToPx(this.top);
                    float d3 = drawContext.unitsToPx(this.width);
                    float d4 = drawContext.unitsToPx(this.height);
                    // Any type other than 0 to 3 outlines the rectangle with the shared stroke
                    // paint.
                    drawContext.canvas.drawRect(d, d2, d + d3, d2 + d4, drawContext.paintState.strokePaint);
                }
            } else {
                float d = drawContext.unitsToPx(this.left);
                float d2 = drawContext.unitsToPx(this.top);
                float d3 = drawContext.unitsToPx(this.width);
                float d4 = drawContext.unitsToPx(this.height);
                // Type 3 appends a closed rectangle to the current path, wound counter-clockwise.
                drawContext.paintState.path.addRect(d, d2, d + d3, d2 + d4, Path.Direction.CCW);
            }
        } else {
            float d = drawContext.unitsToPx(this.left);
            float d2 = drawContext.unitsToPx(this.top);
            float d3 = drawContext.unitsToPx(this.width);
            float d4 = drawContext.unitsToPx(this.height);
            // Type 2 reuses the four fields as a curve. Left and top become the control point, and
            // width and height become the end point, all in pixels.
            drawContext.paintState.path.quadTo(d, d2, d3, d4);
        }
    }
}
