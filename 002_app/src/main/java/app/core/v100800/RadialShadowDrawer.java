/*
 * Paints an arc segment's shadow as a radial gradient wedge. The sign of the sweep picks the
 * bounds and color order, which are written into ShadowPainter's shared static colors and
 * positions arrays, and the wedge is drawn under the given matrix, cutting out the arc itself when
 * the shadow lies outside.
 */
package app.core.v100800;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class RadialShadowDrawer extends ShadowOperation {

    public final ArcOperation shadow;

    public RadialShadowDrawer(ArcOperation arcOperation) {
        this.shadow = arcOperation;
    }

    @Override
    public final void draw(Matrix matrix, ShadowPainter painter, int elevation, Canvas canvas) {
        RectF bounds;
        ArcOperation arc = this.shadow;
        float startAngle = arc.startAngle;
        float sweepAngle = arc.sweepAngle;
        RectF arcBounds = new RectF(arc.left, arc.top, arc.right, arc.bottom);
        // A negative sweep draws the shadow inside the arc bounds, so no clipping is needed
        boolean drawInside = sweepAngle < 0.0f;
        Path path = painter.scratchPath;
        if (drawInside) {
            // Inside shadows list the colors in reverse, so the start color lands on the last stop
            // instead of the second.
            int[] colors = ShadowPainter.colors;
            colors[0] = 0;
            colors[1] = painter.endColor;
            colors[2] = painter.middleColor;
            colors[3] = painter.startColor;
            bounds = arcBounds;
        } else {
            path.rewind();
            path.moveTo(arcBounds.centerX(), arcBounds.centerY());
            path.arcTo(arcBounds, startAngle, sweepAngle);
            path.close();
            // A negative inset grows the bounds by elevation on every side: 100 wide becomes 120
            // wide at elevation 10.
            float outset = (float) (-elevation);
            arcBounds.inset(outset, outset);
            int[] outerColors = ShadowPainter.colors;
            outerColors[0] = 0;
            outerColors[1] = painter.startColor;
            outerColors[2] = painter.middleColor;
            outerColors[3] = painter.endColor;
            bounds = arcBounds;
        }
        // With bounds 120 wide and elevation 10 the radius is 60, so innerStop = 1 - 10/60 ≈ 0.83
        // and the middle stop ≈ 0.92, halfway to the edge.
        float innerStop = 1.0f - (((float) elevation) / (bounds.width() / 2.0f));
        float[] positions = ShadowPainter.positions;
        positions[1] = innerStop;
        positions[2] = ((1.0f - innerStop) / 2.0f) + innerStop;
        Paint shadowPaint = painter.shadowPaint;
        shadowPaint.setShader(new RadialGradient(bounds.centerX(), bounds.centerY(), bounds.width() / 2.0f, ShadowPainter.colors, ShadowPainter.positions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        if (!drawInside) {
            // DIFFERENCE removes the arc's own wedge, so the outside shadow does not paint over
            // the shape.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, shadowPaint);
        canvas.restore();
    }
}
