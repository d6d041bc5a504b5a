/*
 * Renders a chart's horizontal axis: it recomputes axis entries for the visible x range, measures
 * label size, draws labels at transformed x positions, and draws vertical grid lines. computeAxis
 * narrows the range when zoomed and delegates to computeAxisValues, which records
 * labelRotatedHeight on the axis. drawValues and drawGridLines both convert entry values to pixels
 * through the shared transformer and draw only within the viewport's content rect. gridPath,
 * gridPoints and gridClipRect are reused across draws and must be assigned before drawGridLines
 * runs.
 */
package app.core.v100800;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.List;

public final class YAxisLabelRenderer extends ChartAxisRenderer {
    /**
     * Although typed ChartXAxis, this is the axis whose entries, labels and grid lines every
     * drawing method reads.
     */
    public ChartXAxis axis;
    public Path gridPath;
    public float[] gridPoints;
    public RectF gridClipRect;

    public YAxisLabelRenderer(final ChartDataProvider chart, final ChartViewPort viewPort, final ChartTransformer transformer, final ChartAxisBase axisBase) {
        super(chart, viewPort, transformer, axisBase);
    }

    @Override
    public final void computeAxis(float min, float max) {
        // Below 10 pixels of content width the given range is used unchanged.
        if (((ChartViewPort)this.viewPortHandler).contentRect.width() > 10.0f) {
            final Object handler = this.viewPortHandler;
            final ChartViewPort viewPort = (ChartViewPort)handler;
            final float scaleX = viewPort.scaleX;
            final float minScaleX = viewPort.minScaleX;
            // Only recompute the range while the chart is zoomed in.
            if (scaleX > minScaleX || minScaleX > 1.0f) {
                final RectF contentRect = ((ChartViewPort)handler).contentRect;
                final float left = contentRect.left;
                final float top = contentRect.top;
                final ChartTransformer transformer = this.transformer;
                transformer.getClass();
                // Pooled points keep old coordinates, so each is zeroed after get and recycled
                // once its x value has been read.
                final PointD topLeft = (PointD)PointD.POOL.get();
                topLeft.x = 0.0;
                topLeft.y = 0.0;
                transformer.getValuesByTouchPoint(left, top, topLeft);
                final RectF contentRect2 = ((ChartViewPort)this.viewPortHandler).contentRect;
                final float right = contentRect2.right;
                final float top2 = contentRect2.top;
                final PointD topRight = (PointD)PointD.POOL.get();
                topRight.x = 0.0;
                topRight.y = 0.0;
                transformer.getValuesByTouchPoint(right, top2, topRight);
                // The range becomes the data x values at the left and right content edges, for
                // example 10 to 30 when a 400-pixel content area shows x from 10 to 30.
                min = (float)topLeft.x;
                max = (float)topRight.x;
                PointD.recycleInstance(topLeft);
                PointD.recycleInstance(topRight);
            }
        }
        this.computeAxisValues(min, max);
    }

    @Override
    public final void computeAxisValues(final float min, final float max) {
        // The superclass fills the entries first; this override then measures the label size.
        super.computeAxisValues(min, max);
        final ChartXAxis axis = this.axis;
        final String longestLabel = axis.getLongestLabel();
        final Paint labelPaint = this.labelPaint;
        labelPaint.setTypeface(axis.typeface);
        labelPaint.setTextSize(axis.textSize);
        // Width comes from the longest label; height comes from the single glyph "Q", giving one
        // line height.
        final ChartSize labelSize = DensityUtil.calcTextSize(labelPaint, longestLabel);
        final float labelWidth = labelSize.width;
        final float labelHeight = DensityUtil.calcTextHeight(labelPaint, "Q");
        final double angle = 0.0f;
        // With an angle of 0, cos is 1 and sin is 0, so a 40x12 label keeps width 40 and height
        // 12.
        final float rotatedWidth = Math.abs((float)Math.cos(angle) * labelWidth) + Math.abs(labelHeight * (float)Math.sin(angle));
        final float rotatedHeight = Math.abs(labelWidth * (float)Math.sin(angle)) + Math.abs(labelHeight * (float)Math.cos(angle));
        final ChartSize rotatedSize = (ChartSize)ChartSize.POOL.get();
        rotatedSize.width = rotatedWidth;
        rotatedSize.height = rotatedHeight;
        Math.round(labelWidth);
        Math.round(labelHeight);
        Math.round(rotatedSize.width);
        // Only the rounded rotated height is stored on the axis; the pooled sizes are returned
        // right after.
        axis.labelRotatedHeight = Math.round(rotatedSize.height);
        ChartSize.POOL.recycle(rotatedSize);
        ChartSize.POOL.recycle(labelSize);
    }

    /**
     * pos is the pixel y of the label row, and anchor shifts each label by fractions of its width
     * and line height.
     */
    public final void drawValues(final Canvas canvas, final float pos, final ChartPointF anchor) {
        final ChartXAxis axis = this.axis;
        axis.getClass();
        final boolean centered = axis.isCenterAxisLabelsEnabled();
        // Positions are interleaved x,y pairs; only even slots are filled, and the odd y slots
        // stay 0 for the transform.
        final int count = axis.entryCount * 2;
        final float[] positions = new float[count];
        for (int i = 0; i < count; i += 2) {
            if (centered) {
                // Centered mode moves only where a label is drawn; the label text still comes from
                // entries at the same index.
                positions[i] = axis.centeredEntries[i / 2];
            }
            else {
                positions[i] = axis.entries[i / 2];
            }
        }
        // Converts every pair in place from values to pixels; only the x of each pair is used
        // afterwards.
        this.transformer.pointValuesToPixel(positions);
        final List typefaces = axis.labelTypefaces;
        final List styles = axis.labelStyles;
        for (int i = 0; i < count; i += 2) {
            // Paint is reset to the axis defaults on every label, so one label's overrides never
            // carry into the next.
            final Paint paint = this.labelPaint;
            paint.setTypeface(axis.typeface);
            paint.setTextSize(axis.textSize);
            paint.setColor(axis.textColor);
            final float x = positions[i];
            // Labels whose x falls outside the content area are skipped.
            if (((ChartViewPort)this.viewPortHandler).isInBoundsX(x)) {
                final AxisValueFormatter formatter = axis.getValueFormatter();
                final float[] entries = axis.entries;
                final int index = i / 2;
                final String label = formatter.getFormattedValue(entries[index]);
                // Overrides apply only when typefaces has an element at this index, and styles
                // must hold at least as many elements, since it is read at the same index.
                if (typefaces != null && index < typefaces.size()) {
                    final Typeface typeface = (Typeface)typefaces.get(index);
                    final TextStyle style = ((LabelStyle)styles.get(index)).textStyle;
                    if (typeface != null) {
                        paint.setTypeface(typeface);
                    }
                    if (style != null) {
                        paint.setTextSize(style.size);
                        paint.setColor(style.color);
                    }
                }
                final Paint.FontMetrics metrics = DensityUtil.FONT_METRICS;
                final float lineHeight = paint.getFontMetrics(metrics);
                final int length = label.length();
                final Rect bounds = DensityUtil.TEXT_BOUNDS;
                paint.getTextBounds(label, 0, length, bounds);
                // Starting at -bounds.left and -ascent puts the text's top-left corner at (x,
                // pos).
                float drawX = 0.0f - bounds.left;
                float drawY = -metrics.ascent + 0.0f;
                final Paint.Align textAlign = paint.getTextAlign();
                paint.setTextAlign(Paint.Align.LEFT);
                // Example: anchor (0.5, 0) with a 40-pixel-wide label shifts it left by 20,
                // centering it on x.
                if (anchor.x != 0.0f || anchor.y != 0.0f) {
                    drawX -= bounds.width() * anchor.x;
                    drawY -= lineHeight * anchor.y;
                }
                // Text is drawn left-aligned; the paint's previous alignment is restored right
                // after.
                canvas.drawText(label, drawX + x, drawY + pos, paint);
                paint.setTextAlign(textAlign);
            }
        }
    }

    /**
     * Returns the larger axisMaximum of the enabled y axes, the single enabled axis's maximum, or
     * Float.MIN_VALUE when neither is enabled.
     */
    public final float getMaxOffset() {
        final ChartDataProvider chart = this.chart;
        final ChartYAxis axisLeft = ((BarLineChart)chart).getAxisLeft();
        final ChartYAxis axisRight = ((BarLineChart)chart).getAxisRight();
        float max;
        if (axisLeft.enabled) {
            max = axisLeft.axisMaximum;
        }
        else {
            max = Float.MIN_VALUE;
        }
        return axisRight.enabled ? (axisLeft.enabled ? Math.max(max, axisRight.axisMaximum) : axisRight.axisMaximum) : max;
    }

    /**
     * Returns the smaller axisMinimum of the enabled y axes; if the left is disabled,
     * Float.MAX_VALUE lets the right axis win, and it is returned as is when neither is enabled.
     */
    public final float getMinOffset() {
        final ChartDataProvider chart = this.chart;
        final ChartYAxis axisLeft = ((BarLineChart)chart).getAxisLeft();
        final ChartYAxis axisRight = ((BarLineChart)chart).getAxisRight();
        float min;
        if (axisLeft.enabled) {
            min = axisLeft.axisMinimum;
        }
        else {
            min = Float.MAX_VALUE;
        }
        return axisRight.enabled ? Math.min(min, axisRight.axisMinimum) : min;
    }

    public final void drawGridLines(final Canvas canvas) {
        final ChartXAxis axis = this.axis;
        if (axis.gridLinesEnabled && axis.enabled) {
            // The save count is restored at the end, which undoes the clip below.
            final int save = canvas.save();
            final RectF clipRect = this.gridClipRect;
            clipRect.set(((ChartViewPort)this.viewPortHandler).contentRect);
            final ChartAxisBase axisBase = this.axisBase;
            // Widening by the grid line width on both sides keeps lines at the content edges from
            // being half clipped.
            clipRect.inset(-axisBase.gridLineWidth, 0.0f);
            canvas.clipRect(clipRect);
            // The reused buffer is reallocated only when the entry count changes.
            if (this.gridPoints.length != axisBase.entryCount * 2) {
                this.gridPoints = new float[axis.entryCount * 2];
            }
            final float[] points = this.gridPoints;
            int i = 0;
            for (int n = 0; n < points.length; n += 2) {
                final float[] entries = axis.entries;
                final int index = n / 2;
                // Both slots of a pair get the entry value, but only the transformed x is used to
                // place the line.
                points[n] = entries[index];
                points[n + 1] = entries[index];
            }
            this.transformer.pointValuesToPixel(points);
            final Paint gridPaint = this.gridPaint;
            gridPaint.setColor(axis.gridColor);
            gridPaint.setStrokeWidth(axis.gridLineWidth);
            gridPaint.setPathEffect(axis.gridDashPathEffect);
            final Path path = this.gridPath;
            path.reset();
            for (; i < points.length; i += 2) {
                final float x = points[i];
                final float y = points[i + 1];
                // Each line runs the full content height at one x, from bottom to top.
                path.moveTo(x, ((ChartViewPort)this.viewPortHandler).contentRect.bottom);
                path.lineTo(x, ((ChartViewPort)this.viewPortHandler).contentRect.top);
                // Each line is drawn and the path reset on its own, so the path never holds more
                // than one segment.
                canvas.drawPath(path, gridPaint);
                path.reset();
            }
            canvas.restoreToCount(save);
        }
    }
}
